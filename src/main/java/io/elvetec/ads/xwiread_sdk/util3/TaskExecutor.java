/*
 * Holds one process-wide thread pool, created when the class loads, that runs queued background
 * tasks such as impression sends.
 */
package io.elvetec.ads.xwiread_sdk.util3;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    private final BlockingQueue<Runnable> workQueue;
    private final ThreadPoolExecutor threadPool;
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private static TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
        workQueue = new LinkedBlockingQueue<>();
        // Core and maximum size both equal the processor count and the queue is unbounded, so
        // extra tasks wait in the queue instead of starting more threads.
        threadPool = new ThreadPoolExecutor(cpuCount, cpuCount, 1, KEEP_ALIVE_UNIT, workQueue);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
