package com.ixtavio.cmn;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ImpressionCounter {
    public static final String KEY_PREFIX = StringUtil.decode("");
    public Map<String, Integer> counts = new HashMap<String, Integer>();

    public static class InstanceHolder {
        public static final ImpressionCounter INSTANCE = new ImpressionCounter();
    }

    public int getCount(Context context, int adType) {
        int count;
        synchronized (this.counts) {
            String key = KEY_PREFIX + adType;
            if (this.counts.containsKey(key)) {
                count = this.counts.get(key);
            } else {
                count = ActivityHelper.getInt(context, key, 0);
                this.counts.put(key, count);
            }
        }
        return count;
    }

    public void increment(Context context, int adType, int eventType) {
        // Only event type 4 is counted.
        if (4 == eventType) {
            synchronized (this.counts) {
                String key = KEY_PREFIX + adType;
                int newCount;
                if (this.counts.containsKey(key)) {
                    newCount = this.counts.get(key) + 1;
                } else {
                    newCount = ActivityHelper.getInt(context, key, 0) + 1;
                }
                if (newCount < 1) {
                    newCount = 1;
                }
                this.counts.put(key, newCount);
                ActivityHelper.putInt(context, key, newCount);
            }
        }
    }
}
