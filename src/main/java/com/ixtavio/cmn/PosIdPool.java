package com.ixtavio.cmn;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PosIdPool {
    public final List<Entry> entries = new ArrayList<Entry>();
    public int next;

    public static class Entry {
        public final String posId;

        public Entry(String posId) {
            this.posId = posId;
        }
    }

    public synchronized void update(String ids) {
        entries.clear();
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                entries.add(new Entry(id.trim()));
            }
        }
    }

    public synchronized Entry select() {
        if (entries.isEmpty()) {
            return null;
        }
        next = next % entries.size();
        return entries.get(next++);
    }
}
