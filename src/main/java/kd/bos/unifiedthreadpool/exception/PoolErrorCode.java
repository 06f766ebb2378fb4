/*
 * Defines the error codes raised by the unified thread pool. Each code key gets the prefix
 * "bos.unifiedthreadpool.", and its message is a bare "%s" placeholder, so the full text comes
 * from the thrower.
 */
package kd.bos.unifiedthreadpool.exception;

import kd.bos.exception.ErrorCode;

/**
 * 错误码定义.
 */
public class PoolErrorCode {

    public static final String BOS_ERROR_CODE_PREFIX = "bos.unifiedthreadpool.";

    /**
     * For example, bos("threadPoolUnregistered", "%s") yields the code
     * "bos.unifiedthreadpool.threadPoolUnregistered".
     */
    private static final ErrorCode bos(String errorCode, String message) {
        return new ErrorCode(BOS_ERROR_CODE_PREFIX + errorCode, message);
    }

    public static final ErrorCode ILLEGAL_THREAD_NUM = bos("illegalThreadNum", "%s");

    public static final ErrorCode ILLEGAL_TASK_TYPE = bos("illegalTaskType", "%s");

    public static final ErrorCode POOL_UNREGISTERED = bos("threadPoolUnregistered", "%s");

    public static final ErrorCode POOL_REPEAT_CREATE = bos("threadPoolRepeatCreate", "%s");

    public static final ErrorCode POOL_NOT_CREATED = bos("threadPoolNotCreated", "%s");

    public static final ErrorCode ILLEGAL_CLOUD_ID = bos("illegalCloudId", "%s");

    public static final ErrorCode ILLEGAL_PARAMETER = bos("illegalParameter", "%s");

    public static final ErrorCode INVALID_INVOCATION = bos("invalidInvocation", "%s");
}
