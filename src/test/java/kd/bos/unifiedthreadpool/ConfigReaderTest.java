/*
 * Tests ConfigReader against the custom file: the pools it adds and replaces, the pools seen by a
 * caller racing the first load, and the web-node decision taken from system properties.
 */
package kd.bos.unifiedthreadpool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import kd.bos.unifiedthreadpool.api.ThreadPoolFactory;
import kd.bos.unifiedthreadpool.impl.ThreadPoolStrategyImpl;
import kd.bos.unifiedthreadpool.utils.ConfigReader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The custom file testconfig.xml is named through saas.config.UnifiedThreadPool in the pom.
 */
class ConfigReaderTest {

    @AfterEach
    void clear() {
        // Clears both properties so a test that sets them can't change isWebNode for later tests
        // in the same JVM.
        System.clearProperty("webport");
        System.clearProperty("webmserviceinone");
    }

    @Test
    void customFileAddsAndReplacesPools() throws Exception {
        assertTrue(ConfigReader.validate("bos", "job"));
        assertEquals("Custom platform pools", ConfigReader.getPoolDes("bos", "job"));
        assertEquals("", ConfigReader.getPoolDes("bos", "nosuchpool"));
        // Comparing sets makes the order from getRegionPools irrelevant; fi must list exactly calc
        // and report.
        assertEquals(new HashSet<>(Arrays.asList("calc", "report")), new HashSet<>(ConfigReader.getRegionPools("fi")));
        assertTrue(ThreadPoolFactory.create("fi", "calc", new ThreadPoolStrategyImpl(1))
                .submit(() -> Thread.currentThread().getName()).get().startsWith("fi-calc-"));
    }

    @Test
    @Timeout(10)
    void callerDuringFirstLoadSeesAllPools() throws Exception {
        // Reflection reaches the private static configs map. The test relies on emptying it to
        // make the next call load the configuration afresh.
        Field configs = ConfigReader.class.getDeclaredField("configs");
        configs.setAccessible(true);
        for (int i = 0; i < 10; i++) {
            ((Map<?, ?>) configs.get(null)).clear();
            new Thread(() -> ConfigReader.validate("bos", "job")).start();
            // Waits until the other thread has stored part of the configuration; validating
            // fi/calc after that must not see a half-loaded set. Ten rounds give the race several
            // chances, and the timeout ends a hang.
            while (ConfigReader.getPoolDes("bos", "job").isEmpty()) {
                Thread.sleep(0);
            }
            assertTrue(ConfigReader.validate("fi", "calc"));
        }
    }

    @Test
    void webNode() {
        assertFalse(ConfigReader.isWebNode());
        System.setProperty("webport", "8080");
        assertTrue(ConfigReader.isWebNode());
        System.setProperty("webmserviceinone", "true");
        assertFalse(ConfigReader.isWebNode());
    }
}
