/*
 * Tests the nested-call check. With the enable property on, a task that submits to its own pool is
 * refused unless a whitelist entry names its region or its region-pool pair. Submissions from the
 * test thread still run.
 */
package kd.bos.unifiedthreadpool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.unifiedthreadpool.api.ThreadPoolFactory;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;
import kd.bos.unifiedthreadpool.impl.ThreadPoolStrategyImpl;
import kd.bos.unifiedthreadpool.utils.Constants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NestedCheckTest {

    @AfterEach
    void clear() {
        // Later tests in the same JVM must start with the check off and no whitelist.
        System.clearProperty(Constants.NESTED_INVOCATION_DETECTED_ENABLE);
        System.clearProperty(Constants.NESTED_INVOCATION_DETECTED_WHITELIST);
    }

    /** Submits a task from inside a task of the same pool and returns the inner task's result. */
    static int nested(String region, String poolName) throws Exception {
        ThreadExecutorService pool = ThreadPoolFactory.create(region, poolName, new ThreadPoolStrategyImpl(1));
        // The outer task returns the inner Future without waiting, so one thread suffices: the
        // inner task runs after the outer one ends.
        Future<Future<Integer>> outer = pool.submit(() -> pool.submit(() -> 7));
        // If the inner submit was refused, its exception escaped the outer task, so outer.get
        // throws ExecutionException with it as cause.
        return outer.get().get();
    }

    @Test
    void nestedSubmissionIsRefusedWhenEnabled() throws Exception {
        System.setProperty(Constants.NESTED_INVOCATION_DETECTED_ENABLE, "true");
        ExecutionException e = assertThrows(ExecutionException.class, () -> nested("bos", "job"));
        assertEquals("bos.unifiedthreadpool.invalidInvocation", ((UnifiedThreadPoolException) e.getCause()).getErrorCode().getCode());
        assertEquals(7, ThreadPoolFactory.create("bos", "job", new ThreadPoolStrategyImpl(1)).submit(() -> 7).get());
        // The same nested call on fi/calc still returns 7 with the check on; the test expects that
        // pool not to be checked.
        assertEquals(7, nested("fi", "calc"));
    }

    @Test
    void nestedSubmissionRunsWhenExempt() throws Exception {
        assertEquals(7, nested("bos", "job"));
        System.setProperty(Constants.NESTED_INVOCATION_DETECTED_ENABLE, "true");
        // The entry "fi,bos" exempts whole regions, while "bos-job" below exempts a single
        // region-pool pair.
        System.setProperty(Constants.NESTED_INVOCATION_DETECTED_WHITELIST, "fi,bos");
        assertEquals(7, nested("bos", "job"));
        System.setProperty(Constants.NESTED_INVOCATION_DETECTED_WHITELIST, "bos-job");
        assertEquals(7, nested("bos", "job"));
    }
}
