package com.nf.google.data;

import com.nf.util.NFPool;

/**
 * A player's icon for the game, PNG in base64: status 1 ok, 2 failed.
 */
public class PlayerIconData {
    private static final NFPool<PlayerIconData> sPool = new NFPool<>(PlayerIconData.class);

    public String callBackName;
    public int status;
    public String playerId;
    public String playerIcon;

    public static PlayerIconData Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }
}
