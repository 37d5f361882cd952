package com.ixtavio.cmn;

import org.json.JSONObject;

import java.util.ArrayList;

public class AdConfig {
    public static final String DEFAULT_ENTRY_ADS = StringUtil.decode("");
    public static final String DEFAULT_INTERVAL_ADS = StringUtil.decode("");
    public static final String DEFAULT_SEQUENCE_ADS = StringUtil.decode("");
    public static final String DEFAULT_ODD_TICK_ADS = StringUtil.decode("");

    public static class InstanceHolder {
        public static final AdConfig INSTANCE = new AdConfig();
    }

    public final ArrayList<String> intervalAds = new ArrayList<String>();
    public final ArrayList<String> oddTickAds = new ArrayList<String>();
    public final ArrayList<String> evenTickFallbackAds = new ArrayList<String>();
    public final ArrayList<String> evenTickAds = new ArrayList<String>();
    public final ArrayList<String> evenTickSwitchedAds = new ArrayList<String>();
    public final ArrayList<String> sequenceAds = new ArrayList<String>();
    public final ArrayList<String> entryAds = new ArrayList<String>();

    public void update(String config) {
        JSONObject json;
        try {
            json = new JSONObject(config);
        } catch (Throwable t) {
            return;
        }
        fill(intervalAds, json.optString(StringUtil.decode("")));
        fill(oddTickAds, json.optString(StringUtil.decode("")));
        fill(evenTickFallbackAds, json.optString(StringUtil.decode("")));
        fill(evenTickAds, json.optString(StringUtil.decode("")));
        fill(evenTickSwitchedAds, json.optString(StringUtil.decode("")));
        fill(sequenceAds, json.optString(StringUtil.decode("")));
        fill(entryAds, json.optString(StringUtil.decode("")));
    }

    private static synchronized void fill(ArrayList<String> list, String value) {
        list.clear();
        for (String item : value.split(",")) {
            if (item.trim().length() > 0) {
                list.add(item.trim());
            }
        }
    }
}
