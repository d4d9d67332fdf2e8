package com.nf.ad;

import com.nf.adapter.BaseAdapter;
import com.nf.cinterface.AdLoadCallback;

/**
 * A pre-bid module (registered as "nf_amazon_lib") asked before the first MAX load; its answer is
 * handed to that load.
 */
public abstract class AdAdapter extends BaseAdapter {
    public abstract void LoadBanner(String unitId, AdLoadCallback callback);

    public abstract void LoadInterstitial(String unitId, AdLoadCallback callback);
}
