package kd.bos.unifiedthreadpool.api;

/**
 * How a thread pool is to be built, handed to ThreadPoolFactory.create.
 */
public interface ThreadPoolStrategy {
}
