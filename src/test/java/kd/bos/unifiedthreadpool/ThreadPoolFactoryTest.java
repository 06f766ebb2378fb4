/*
 * Tests ThreadPoolFactory.create: a new pool runs tasks on threads named after it, and a second
 * create returns the registered instance. Each bad input is refused with its own error code.
 */
package kd.bos.unifiedthreadpool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.bos.exception.ErrorCode;
import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.unifiedthreadpool.api.ThreadPoolFactory;
import kd.bos.unifiedthreadpool.exception.PoolErrorCode;
import kd.bos.unifiedthreadpool.exception.ThreadPoolCreateException;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;
import kd.bos.unifiedthreadpool.impl.ThreadPoolStrategyImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ThreadPoolFactoryTest {

    @Test
    void createdPoolRunsTasksOnItsThreadsAndIsReused() throws Exception {
        ThreadExecutorService pool = ThreadPoolFactory.create("bos", "job", new ThreadPoolStrategyImpl(2));
        assertTrue(pool.submit(() -> Thread.currentThread().getName()).get().startsWith("bos-job-"));
        // A zero-thread strategy would fail for a new pool, yet the existing pool comes back, so
        // the strategy is expected to be ignored once a pool is registered.
        assertSame(pool, ThreadPoolFactory.create("bos", "job", new ThreadPoolStrategyImpl(0)));
    }

    @Test
    void createRefusals() {
        ThreadPoolStrategyImpl two = new ThreadPoolStrategyImpl(2);
        UnifiedThreadPoolException e = refused(PoolErrorCode.ILLEGAL_PARAMETER, () -> ThreadPoolFactory.create("", "job", two));
        // The test expects the ILLEGAL_PARAMETER pattern to leave the message text unchanged.
        assertEquals("region can't be empty!", e.getMessage());
        refused(PoolErrorCode.ILLEGAL_PARAMETER, () -> ThreadPoolFactory.create("bos", null, two));
        refused(PoolErrorCode.ILLEGAL_PARAMETER, () -> ThreadPoolFactory.create("bos", "job", null));
        e = refused(PoolErrorCode.POOL_UNREGISTERED, () -> ThreadPoolFactory.create("bos", "nosuchpool", two));
        assertTrue(e instanceof ThreadPoolCreateException);
        assertEquals("bos.unifiedthreadpool.threadPoolUnregistered", e.getErrorCode().getCode());
        // fi/report is a registered pool, so the refusal here comes from the zero thread count,
        // not from registration.
        refused(PoolErrorCode.ILLEGAL_THREAD_NUM, () -> ThreadPoolFactory.create("fi", "report", new ThreadPoolStrategyImpl(0)));
    }

    /**
     * assertSame compares the exact PoolErrorCode constant, not just an equal code string; the
     * exception is returned for further checks.
     */
    static UnifiedThreadPoolException refused(ErrorCode code, Executable call) {
        UnifiedThreadPoolException e = assertThrows(UnifiedThreadPoolException.class, call);
        assertSame(code, e.getErrorCode());
        return e;
    }
}
