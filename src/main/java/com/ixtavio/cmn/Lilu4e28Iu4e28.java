package com.ixtavio.cmn;

import org.json.JSONObject;

import java.util.ArrayList;

public class Lilu4e28Iu4e28 {
    public static final String ؠ = StringUtil.decode("");
    public static final String Ԯ = StringUtil.decode("");
    public static final String ֏ = StringUtil.decode("");
    public static final String ԯ = StringUtil.decode("");

    public static class IL1Iii {
        public static final Lilu4e28Iu4e28 Ϳ = new Lilu4e28Iu4e28();
    }

    public final ArrayList<String> ހ = new ArrayList<String>();
    public final ArrayList<String> ށ = new ArrayList<String>();
    public final ArrayList<String> ނ = new ArrayList<String>();
    public final ArrayList<String> ރ = new ArrayList<String>();
    public final ArrayList<String> ބ = new ArrayList<String>();
    public final ArrayList<String> ޅ = new ArrayList<String>();
    public final ArrayList<String> ކ = new ArrayList<String>();

    public void Ϳ(String config) {
        JSONObject json;
        try {
            json = new JSONObject(config);
        } catch (Throwable t) {
            return;
        }
        fill(ހ, json.optString(StringUtil.decode("")));
        fill(ށ, json.optString(StringUtil.decode("")));
        fill(ނ, json.optString(StringUtil.decode("")));
        fill(ރ, json.optString(StringUtil.decode("")));
        fill(ބ, json.optString(StringUtil.decode("")));
        fill(ޅ, json.optString(StringUtil.decode("")));
        fill(ކ, json.optString(StringUtil.decode("")));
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
