/*
 * Subtype used for failures to create a pool, such as an unregistered pool name, so callers can
 * catch those apart.
 */
package kd.bos.unifiedthreadpool.exception;

import kd.bos.exception.ErrorCode;

/**
 * Thrown when a thread pool can't be created.
 */
public class ThreadPoolCreateException extends UnifiedThreadPoolException {

    public ThreadPoolCreateException(ErrorCode errorCode, String msg) {
        super(errorCode, msg);
    }
}
