/*
 * Wraps one shared thread pool behind a lazily created singleton; the private constructor builds
 * the pool, and execute hands each runnable to it.
 */
package com.cydavia.ease.appcatalog.cpic;

import belletec.frame.util.LoggerUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {

    private static ExecutorManager instance;

    private final static String tag = ExecutorManager.class.getSimpleName();

    private static Executor executor;


    // The cpu count
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();

    // The core pool size
    private static final int corePoolSize = cpuCount + 1;
    // The max thread count
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    // The core working queue
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    /**
     * Init the executor
     */
    public static void initExecutor() {
        LoggerUtil.Loge(tag, "poolExecutor not init");
        // With 4 processors this gives 5 core threads and a limit of 9. Threads beyond the core
        // start only once the 128-slot queue is full, and idle extra threads exit after one
        // second.
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                1,
                TimeUnit.SECONDS,
                workQueue
        );
    }

    /**
     * Execute the runnable by thread pool
     */
    public void execute(Runnable runnable) {
        // When every allowed thread is busy and the queue already holds 128 tasks, the default
        // policy of ThreadPoolExecutor throws RejectedExecutionException back to this caller.
        executor.execute(runnable);
    }

    private ExecutorManager() {
        initExecutor();
    }

    // 实现单例模式
    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }

        return instance;
    }
}
