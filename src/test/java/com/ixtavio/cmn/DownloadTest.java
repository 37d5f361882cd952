/*
 * Tests the download-side helpers one at a time. download() runs DownloadEngine against AppTest's
 * local server, readMap reads objects serialized to temporary files, and ImpressionCounter and
 * PosIdPool are called directly. The results list is shared with download(), which clears it
 * before each request and returns once await sees it filled.
 */
package com.ixtavio.cmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.download.engine.DownloadEngine;
import com.download.engine.DownloadListener;
import com.test.game.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Downloads through the engine and its cache, the cache's map file, and the counters it rests on. */
public class DownloadTest extends AppTest {
    /**
     * Each dispatch appends its code and then its value, so one call yields a pair such as (1,
     * 10).
     */
    private final List<Integer> results = new ArrayList<Integer>();

    private void download(DownloadEngine engine, String url) throws Exception {
        results.clear();
        engine.download(url, "payload", new DownloadListener() {
            @Override
            public void dispatch(String url, Object payload, int code, int value) {
                assertEquals("payload", payload);
                results.add(code);
                results.add(value);
            }
        }, 5000);
        await(() -> !results.isEmpty());
    }

    /**
     * The first download of the ten-byte reply gives 1 and 10. After the server stops, the same
     * url still gives 1 and 10, so it came from the cache. Another url gives 3 and 0, although the
     * server answers every path with the same file while it runs.
     */
    @Test
    public void downloadIsCachedAndABadUrlFails() throws Exception {
        reply("0123456789");
        DownloadEngine engine = new DownloadEngine(RuntimeEnvironment.getApplication());
        download(engine, server.url() + "file");
        assertEquals(Arrays.asList(1, 10), results);
        server.server.stop(0);
        download(engine, server.url() + "file");
        assertEquals("served from the cache", Arrays.asList(1, 10), results);
        download(engine, server.url() + "other");
        assertEquals(Arrays.asList(3, 0), results);
    }

    private static File write(Object object) throws Exception {
        File file = File.createTempFile("map", ".bin");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        }
        return file;
    }

    /**
     * A map of Integers and a list must both give null. Because generics are erased, a bare cast
     * would let the Integer map through, so readMap has to look at the entries.
     */
    @Test
    public void mapFileHoldsOnlyStrings() throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", "/path");
        assertEquals(map, FileMapCache.readMap(write(map)));
        HashMap<String, Integer> numbers = new HashMap<String, Integer>();
        numbers.put("url", 1);
        assertNull(FileMapCache.readMap(write(numbers)));
        assertNull(FileMapCache.readMap(write(new ArrayList<String>())));
    }

    /**
     * Increments with 4, 1 and 4 leave key 9 at 2, so only the calls with 4 count. A new counter
     * that also reads 2 shows the count outlives the instance.
     */
    @Test
    public void impressionCounterCountsClicksAndKeepsThem() {
        ImpressionCounter counter = new ImpressionCounter();
        counter.increment(RuntimeEnvironment.getApplication(), 9, 4);
        counter.increment(RuntimeEnvironment.getApplication(), 9, 1);
        counter.increment(RuntimeEnvironment.getApplication(), 9, 4);
        assertEquals(2, counter.getCount(RuntimeEnvironment.getApplication(), 9));
        assertEquals(2, new ImpressionCounter().getCount(RuntimeEnvironment.getApplication(), 9));
    }

    /**
     * From "a, b,,c", select yields a, b and c, trimmed and with the empty entry skipped, then
     * wraps round to a. Before any update it gives null.
     */
    @Test
    public void posIdPoolTakesEachInTurn() {
        PosIdPool pool = new PosIdPool();
        assertNull(pool.select());
        pool.update("a, b,,c");
        List<String> picked = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            picked.add(pool.select().posId);
        }
        assertEquals(Arrays.asList("a", "b", "c", "a"), picked);
    }
}
