/*
 * Wraps the fixed-size executor as the ExecutorService callers get. AbstractExecutorService wraps
 * each task in a FutureTask and hands it to execute. execute asks ConfigReader whether this region
 * and pool refuse the submission before queueing the task. The lifecycle methods go straight to
 * the executor, so shutting down the wrapper stops the pool's threads.
 */
package kd.bos.unifiedthreadpool.impl;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.unifiedthreadpool.exception.PoolErrorCode;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;
import kd.bos.unifiedthreadpool.utils.ConfigReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The pool handed to callers: runs tasks on its executor, after the nested-call check.
 */
public class ThreadPoolExecutorWrap extends AbstractExecutorService implements ThreadExecutorService {
    private static Logger logger = LoggerFactory.getLogger(ThreadPoolExecutorWrap.class);

    private final ThreadPoolExecutor executor;

    private ThreadPoolExecutorWrap(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public static ThreadPoolExecutorWrap wrap(ThreadPoolExecutor executor) {
        return new ThreadPoolExecutorWrap(executor);
    }

    /**
     * submit, invokeAll and invokeAny all pass here.
     */
    @Override
    public void execute(Runnable command) {
        String region = executor.getRegion();
        String poolName = executor.getPoolName();
        // When the check refuses, nothing is queued and the exception reaches the submitter
        // directly. A submit made from inside a task therefore fails that outer task, and the
        // outer task's Future then throws ExecutionException.
        if (ConfigReader.nestedCheckEnable(region, poolName)) {
            String msg = String.format("Uthreadpools,A task is given to [%s] of region [%s] from its own thread!", poolName, region);
            logger.error(msg);
            throw new UnifiedThreadPoolException(PoolErrorCode.INVALID_INVOCATION, msg);
        }
        // After shutdown the executor rejects with RejectedExecutionException; before that, the
        // unbounded queue accepts every task.
        executor.execute(command);
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }
}
