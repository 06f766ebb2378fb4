/*
 * Creates the two-thread pool bos/job, runs four tasks that return a square and their thread's
 * name, and prints the results. It then calls create again with eight threads and prints whether
 * the same instance came back. Last, it shows create refusing a pool name that has no
 * registration.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import kd.bos.unifiedthreadpool.api.ThreadExecutorService;
import kd.bos.unifiedthreadpool.api.ThreadPoolFactory;
import kd.bos.unifiedthreadpool.exception.UnifiedThreadPoolException;
import kd.bos.unifiedthreadpool.impl.ThreadPoolStrategyImpl;

/**
 * Creates pool bos/job, runs a few tasks on it and shows what create refuses.
 */
public class PoolExample {

    public static void main(String[] args) throws Exception {
        ThreadExecutorService pool = ThreadPoolFactory.create("bos", "job", new ThreadPoolStrategyImpl(2));
        List<Future<String>> results = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // Lambdas capture only effectively final locals, and i changes every pass.
            int n = i;
            results.add(pool.submit(() -> "task " + n + " returned " + n * n + " on thread " + Thread.currentThread().getName()));
        }
        for (Future<String> result : results) {
            // get blocks, so results print in submission order.
            System.out.println(result.get());
        }
        ThreadExecutorService again = ThreadPoolFactory.create("bos", "job", new ThreadPoolStrategyImpl(8));
        System.out.println("create again returned the same pool: " + (again == pool));
        try {
            ThreadPoolFactory.create("bos", "nosuchpool", new ThreadPoolStrategyImpl(2));
        } catch (UnifiedThreadPoolException e) {
            System.out.println("unregistered pool refused with code " + e.getErrorCode().getCode());
        }
        // Core threads never time out, so without shutdown the JVM would not exit.
        pool.shutdown();
    }
}
