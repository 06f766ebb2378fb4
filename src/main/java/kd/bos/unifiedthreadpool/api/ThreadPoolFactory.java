/*
 * Creates a named thread pool service for a region, or returns the one already made for that name.
 * create checks its arguments, asks ConfigReader whether the region/pool pair is registered, and
 * returns the instance held by ThreadPoolManager if one exists. Otherwise it fills in the
 * strategy, validates it, builds the executor with its configured description, then wraps and
 * registers it.
 */
package kd.bos.unifiedthreadpool.api;

import kd.bos.unifiedthreadpool.exception.PoolErrorCode;
import kd.bos.unifiedthreadpool.exception.ThreadPoolCreateException;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;
import kd.bos.unifiedthreadpool.helper.ThreadPoolManager;
import kd.bos.unifiedthreadpool.impl.ThreadPoolExecutor;
import kd.bos.unifiedthreadpool.impl.ThreadPoolExecutorWrap;
import kd.bos.unifiedthreadpool.impl.ThreadPoolStrategyImpl;
import kd.bos.unifiedthreadpool.utils.AssertWithLog;
import kd.bos.unifiedthreadpool.utils.ConfigReader;
import kd.bos.unifiedthreadpool.utils.Constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程池工厂产出线程池实例.
 */
public class ThreadPoolFactory {
    private static Logger logger = LoggerFactory.getLogger(ThreadPoolFactory.class);

    /**
     * Synchronized so the exist check and the later register run as one step for callers of this
     * method, and two threads cannot both build the same pool.
     */
    public static synchronized ThreadExecutorService create(String region, String threadPoolName, ThreadPoolStrategy threadPoolStrategy) throws UnifiedThreadPoolException {
        AssertWithLog.isNotEmptyWithException(region, "region can't be empty!");
        AssertWithLog.isNotEmptyWithException(threadPoolName, "threadPoolName can't be empty!");
        AssertWithLog.isNullWithException(threadPoolStrategy, "threadPoolStrategy can't be null!");
        //校验线程池是否注册
        boolean registered = ConfigReader.validate(region, threadPoolName);
        if (!registered) {
            String msg = String.format("Uthreadpools,The region [%s] of [%s] is unregistered!", region, threadPoolName);
            logger.error(msg, Constants.MODULE_NAME);
            throw new ThreadPoolCreateException(PoolErrorCode.POOL_UNREGISTERED, msg);
        }
        // An existing pool is returned as is, and the strategy passed in this call is ignored.
        if (ThreadPoolManager.exist(region, threadPoolName)) {
            return ThreadPoolManager.getExecutorService(region, threadPoolName);
        }
        // The strategy must be a ThreadPoolStrategyImpl; any other implementation fails here with
        // a ClassCastException.
        ThreadPoolStrategyImpl strategy = (ThreadPoolStrategyImpl) threadPoolStrategy;
        strategy.setRegion(region);
        strategy.setPoolName(threadPoolName);
        // Region and name are set first so validate sees them.
        strategy.validate();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(region, threadPoolName, strategy);
        executor.setDescription(ConfigReader.getPoolDes(region, threadPoolName));
        ThreadPoolExecutorWrap wrap = ThreadPoolExecutorWrap.wrap(executor);
        // The wrapper, not the raw executor, is registered, so later calls that reach the early
        // return get this same object.
        ThreadPoolManager.register(region, threadPoolName, wrap);
        return wrap;
    }
}
