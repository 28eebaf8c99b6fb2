/*
 * Runs at most one periodic task on a single background thread; schedule cancels any earlier task,
 * interrupting it if it is running, before starting the new one.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定期実行のスケジュールを管理する。
 */
public class RefreshScheduler {
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> task;

    public RefreshScheduler() {
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    public void cancel() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    public void schedule(Runnable runnable) {
        cancel();
        // First run starts at once, then every 20 seconds.
        task = executor.scheduleAtFixedRate(runnable, 0, 20, TimeUnit.SECONDS);
    }
}
