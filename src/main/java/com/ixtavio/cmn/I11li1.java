package com.ixtavio.cmn;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class I11li1 {
    public static final Map<String, Long> passTimes = new HashMap<String, Long>();

    public static synchronized boolean Ϳ(String key, long ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = passTimes.get(key);
        if (last != null && now - last < ms) {
            return false;
        }
        passTimes.put(key, now);
        return true;
    }
}
