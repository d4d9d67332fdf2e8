package com.nf.entry;

import android.app.Activity;
import android.content.Intent;

import com.nf.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Registry of the modules by name; hands each the activity, its resume and its results.
 */
public class NFAdapterManager {
    private final LinkedHashMap<String, BaseAdapter> mAdapters = new LinkedHashMap<>();

    public void AddAdapters(String name, BaseAdapter adapter) {
        mAdapters.put(name, adapter);
        Activity activity = GameEntry.Activity().GetActivity();
        if (activity != null) {
            adapter.Init(activity);
        }
    }

    public BaseAdapter GetAdapter(String name) {
        return mAdapters.get(name);
    }

    // Copies, as a module may register another while it is called.
    void Init(Activity activity) {
        for (BaseAdapter adapter : new ArrayList<>(mAdapters.values())) {
            adapter.Init(activity);
        }
    }

    void OnResume() {
        for (BaseAdapter adapter : new ArrayList<>(mAdapters.values())) {
            adapter.onResume();
        }
    }

    void OnActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseAdapter adapter : new ArrayList<>(mAdapters.values())) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
