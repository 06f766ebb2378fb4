/*
 * Fixed-size executor whose threads are named after the pool and which keeps region and pool name
 * for the wrapper's check.
 */
package kd.bos.unifiedthreadpool.impl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed-size pool whose threads are named region-poolName-N.
 */
public class ThreadPoolExecutor extends java.util.concurrent.ThreadPoolExecutor {

    private final String region;

    private final String poolName;

    private String description;

    public ThreadPoolExecutor(String region, String poolName, ThreadPoolStrategyImpl strategy) {
        // Core and maximum are both threadNum, and the queue is unbounded, so extra tasks wait
        // instead of adding threads or being rejected; a count below 1 throws
        // IllegalArgumentException.
        super(strategy.getThreadNum(), strategy.getThreadNum(), 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), threadFactory(region + "-" + poolName + "-"));
        this.region = region;
        this.poolName = poolName;
    }

    private static ThreadFactory threadFactory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        // There is one counter per pool, so threads are named bos-job-1, bos-job-2, and so on.
        return task -> new Thread(task, prefix + count.incrementAndGet());
    }

    public String getRegion() {
        return region;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
