// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.mediation;

/** The reward a user earned; the callers read nothing from it. */
public class MaxReward {
}
