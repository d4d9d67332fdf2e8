// Plain stand-in of the AppLovin MAX SDK for this SDK's code; not the vendor's SDK.
package com.applovin.sdk;

/** What the SDK hands back once initialised; the callers read nothing from it. */
public class AppLovinSdkConfiguration {
}
