package com.nf.util;

import java.util.LinkedHashMap;

/**
 * Key/value parameters of an analytics event, passed on in NFNotification events.
 */
public class NFBundle extends LinkedHashMap<String, Object> {
    public static NFBundle CreateAuto(String key, Object value) {
        NFBundle bundle = new NFBundle();
        bundle.put(key, value);
        return bundle;
    }
}
