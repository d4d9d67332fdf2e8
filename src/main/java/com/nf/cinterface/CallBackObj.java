/*
 * One-object callback; NFActivityManager calls it with null after a return from the background.
 */
package com.nf.cinterface;

public interface CallBackObj {
    void onCallBack(Object object);
}
