package com.ixtavio.cmn;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class IntervalGate {
    public static final Map<String, Long> passTimes = new HashMap<String, Long>();

    public static synchronized boolean tryPass(String key, long ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = passTimes.get(key);
        if (last != null && now - last < ms) {
            return false;
        }
        passTimes.put(key, now);
        return true;
    }
}
