/*
 * Keeps one process-wide registry of created pools in a static concurrent map, so a pool
 * registered on one thread is found from any other. Each method is a single map operation on the
 * key region_poolName, and nothing here builds or shuts down pools.
 */
package kd.bos.unifiedthreadpool.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.unifiedthreadpool.api.ThreadExecutorService;

/**
 * Holds the created pools, keyed by region and pool name.
 */
public class ThreadPoolManager {

    private static final Map<String, ThreadExecutorService> pools = new ConcurrentHashMap<>();

    private static String key(String region, String poolName) {
        return region + "_" + poolName;
    }

    public static boolean exist(String region, String poolName) {
        return pools.containsKey(key(region, poolName));
    }

    public static ThreadExecutorService getExecutorService(String region, String poolName) {
        // Gives null when nothing is registered under the key.
        return pools.get(key(region, poolName));
    }

    public static void register(String region, String poolName, ThreadExecutorService service) {
        pools.put(key(region, poolName), service);
    }
}
