/*
 * Lazily creates one three-thread pool shared by all callers; synchronization keeps simultaneous
 * first calls from making two pools, and extra tasks wait in the queue.
 */
package com.example.mysdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadPoolManager {
    private static ExecutorService threadPool;

    public static synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(3);
        }
        return threadPool;
    }
}
