/*
 * Holds the thread count a pool is built with, which ThreadPoolExecutor uses for both core and
 * maximum size. The count is fixed at construction. Region and pool name are set later and are
 * used only so validate can name the pool in its error.
 */
package kd.bos.unifiedthreadpool.impl;

import kd.bos.unifiedthreadpool.api.ThreadPoolStrategy;
import kd.bos.unifiedthreadpool.exception.PoolErrorCode;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pool with a fixed number of threads.
 */
public class ThreadPoolStrategyImpl implements ThreadPoolStrategy {
    private static Logger logger = LoggerFactory.getLogger(ThreadPoolStrategyImpl.class);

    private final int threadNum;

    private String region;

    private String poolName;

    public ThreadPoolStrategyImpl(int threadNum) {
        this.threadNum = threadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public void validate() {
        if (threadNum < 1) {
            // If the setters were never called, region and pool name print as null.
            String msg = String.format("Uthreadpools,The thread number %d of [%s] in region [%s] is below 1!", threadNum, poolName, region);
            logger.error(msg);
            throw new UnifiedThreadPoolException(PoolErrorCode.ILLEGAL_THREAD_NUM, msg);
        }
    }
}
