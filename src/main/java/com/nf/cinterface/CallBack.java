package com.nf.cinterface;

/**
 * A result code with an optional value, e.g. the consent codes 0, 1 and 3 of NFCMP.
 */
public interface CallBack {
    void onCallBack(int code, Object value);
}
