/*
 * Guards for caller input. Both checks share fail, so a refusal always reaches the log before the
 * exception is thrown.
 */
package kd.bos.unifiedthreadpool.utils;

import kd.bos.unifiedthreadpool.exception.PoolErrorCode;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;
import kd.bos.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter checks that log the message and throw ILLEGAL_PARAMETER with it.
 */
public class AssertWithLog {
    private static Logger logger = LoggerFactory.getLogger(AssertWithLog.class);

    public static void isNotEmptyWithException(String value, String msg) {
        // Fails on whatever StringUtils.isEmpty counts as empty; the factory tests show an empty
        // region refused.
        if (StringUtils.isEmpty(value)) {
            fail(msg);
        }
    }

    public static void isNullWithException(Object value, String msg) {
        if (value == null) {
            fail(msg);
        }
    }

    private static void fail(String msg) {
        logger.error(msg);
        // msg goes in as the format argument of the ILLEGAL_PARAMETER pattern.
        throw new UnifiedThreadPoolException(PoolErrorCode.ILLEGAL_PARAMETER, msg);
    }
}
