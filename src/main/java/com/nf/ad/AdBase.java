package com.nf.ad;

import com.nf.adapter.BaseAdapter;

/**
 * Base of the ad module that the AdManager serves; the game's ad calls are named after ActionName's
 * values (ShowAd, CheckAd, CloseAd).
 */
public abstract class AdBase extends BaseAdapter {
    public abstract void ShowAdInspector();

    public abstract void ShowAd(int type, String placeId);

    public abstract boolean CheckAd(int type, String placeId);

    public abstract void CloseAd(int type);
}
