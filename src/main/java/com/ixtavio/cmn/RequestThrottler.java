package com.ixtavio.cmn;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestThrottler {
    public final Map<String, Long> lastRequestTimes = new HashMap<String, Long>();
    public int intervalMillis = 120000;

    public RequestThrottler(int interval) {
        this.intervalMillis = interval;
    }

    // Records the time for the key unless it was already recorded within the interval.
    public synchronized void throttle(String key) {
        if (!TextUtils.isEmpty(key) && !isWithinInterval(key)) {
            lastRequestTimes.put(key, SystemClock.elapsedRealtime());
        }
    }

    synchronized boolean isWithinInterval(String key) {
        boolean throttled = false;
        synchronized (this) {
            if (!TextUtils.isEmpty(key)) {
                if (this.lastRequestTimes.containsKey(key)) {
                    Long lastTime = this.lastRequestTimes.get(key);
                    if (!(lastTime == null || lastTime.longValue() == 0 ||
                        SystemClock.elapsedRealtime() - lastTime.longValue() >=
                                this.intervalMillis)) {
                        throttled = true;
                    }
                }
            }
        }
        return throttled;
    }
}
