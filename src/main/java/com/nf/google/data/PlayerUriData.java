package com.nf.google.data;

import android.net.Uri;

import com.nf.util.NFPool;

/**
 * The icon of a player whose score was loaded, kept for loadPlayerIcon.
 */
public class PlayerUriData {
    private static final NFPool<PlayerUriData> sPool = new NFPool<>(PlayerUriData.class);

    public Uri scoreHolderIconImageUri;

    public static PlayerUriData Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }
}
