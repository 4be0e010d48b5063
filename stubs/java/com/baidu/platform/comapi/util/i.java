// Stand-in for the Baidu Map SDK internal com.baidu.platform.comapi.util.i: the SDK's background worker.
package com.baidu.platform.comapi.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "map-worker");
        t.setDaemon(true);
        return t;
    });

    public static Executor b() {
        return WORKER;
    }
}
