package kd.bos.unifiedthreadpool.api;

import java.util.concurrent.ExecutorService;

/**
 * A thread pool handed out by ThreadPoolFactory.
 */
public interface ThreadExecutorService extends ExecutorService {
}
