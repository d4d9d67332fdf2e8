package com.nf.cinterface;

/**
 * Answer of a pre-bid adapter: the key and value to hand to the MAX request.
 */
public interface AdLoadCallback {
    void onSuccess(String key, Object value);

    void onFailure(String key, Object value);
}
