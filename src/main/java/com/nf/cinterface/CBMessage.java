package com.nf.cinterface;

import android.os.Message;

/**
 * Receives the messages that the SDK sends to the game's activity.
 */
public interface CBMessage {
    void onCallBack(Message msg);
}
