package com.nf.model;

import com.alibaba.fastjson.JSON;
import com.nf.util.NFPool;

/**
 * A login result for the game: mType 1 signed in, 2 not signed in. toString() is its JSON.
 */
public class NFUserData {
    private static final NFPool<NFUserData> sPool = new NFPool<>(NFUserData.class);

    public int mType;
    public String mNickName;
    public String mUid;

    public static NFUserData Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
