/*
 * Unchecked exception that keeps its ErrorCode, so callers and tests can tell refusals apart by
 * code.
 */
package kd.bos.unifiedthreadpool.exception;

import kd.bos.exception.ErrorCode;

/**
 * Thrown by the thread pools; its message is the error code's message formatted with the args.
 */
public class UnifiedThreadPoolException extends RuntimeException {

    private final ErrorCode errorCode;

    public UnifiedThreadPoolException(ErrorCode errorCode, Object... args) {
        // Arguments beyond the pattern's format specifiers are ignored, and a null errorCode
        // throws NullPointerException here.
        super(String.format(errorCode.getMessage(), args));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
