package com.nf.google.listener;

/**
 * The game's receiver of Play Games results, handed in through NFGPGames.SetListener.
 */
public interface GPGameListener {
    void LoginData(String data);

    void DoCustomCallBack(String json);
}
