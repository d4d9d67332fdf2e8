package com.nf.google.data;

import com.nf.util.NFPool;

/**
 * A saved-game answer to the game: status 1 ok, 2 failed, 3 conflict (conflictData is the other device's version).
 */
public class SaveGameData {
    private static final NFPool<SaveGameData> sPool = new NFPool<>(SaveGameData.class);

    public String callBackName;
    public int status;
    public String saveName;
    public String saveData;
    public String conflictData;

    public static SaveGameData Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }
}
