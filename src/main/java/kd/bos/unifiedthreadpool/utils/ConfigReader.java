/*
 * Loads the registry of allowed thread pools from XML and answers lookups against it. validate
 * fills the shared map the first time it finds the map empty: first from the bundled default
 * resource, then from each path the SaaS layer lists. It then tests the region_poolName key.
 * getPoolDes, getRegionPools and nestedCheckEnable read the same map but never load it, so they
 * find no entries until validate has run. nestedCheckEnable combines a per-pool nestable flag, a
 * whitelist system property and a global switch.
 */
package kd.bos.unifiedthreadpool.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.config.ConfigSense;
import kd.bos.config.SaasLayer;
import kd.bos.instance.Instance;
import kd.bos.util.SAXReaderUtil;
import kd.bos.util.StringUtils;
import kd.bos.util.WebPortUtil;

import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取线程池注册配置.
 */
public class ConfigReader {

    private static Logger logger = LoggerFactory.getLogger(ConfigReader.class);

    /**
     * key:region+poolName
     */
    private static final Map<String, PoolConfig> configs = new ConcurrentHashMap<>(6);

    /**
     * 默认配置文件路径.
     */
    private static final String CONFIG_PATH = "/kd/bos/unifiedthreadpool/threadpoolconfig.xml";

    /**
     * Joins region and pool name into the map key, e.g. "bos" and "cache" give "bos_cache".
     */
    private static final String SPLIT = "_";

    /**
     * Returns "" when the key is absent or the map is not yet loaded. The value is the des
     * attribute of the region element, shared by every pool in that region, and may be null if
     * that attribute is missing.
     */
    public static String getPoolDes(String region, String poolName) {
        String key = region + SPLIT + poolName;
        PoolConfig config = configs.get(key);
        return config == null ? "" : config.des;
    }

    /**
     * Scans every entry, so result order follows the ConcurrentHashMap and is not fixed. Before
     * loading, or for an unknown region, the list is empty.
     */
    public static List<String> getRegionPools(String region) {
        List<String> pools = new ArrayList<>(6);
        for (Map.Entry<String, PoolConfig> entry : configs.entrySet()) {
            PoolConfig val = entry.getValue();
            if (val.region.equals(region)) {
                pools.add(val.poolName);
            }
        }
        return pools;
    }

    /**
     * Loading runs only while the map is empty, so if both sources yield no entries it is
     * attempted again on every call. Custom entries load after the default ones and replace any
     * with the same key.
     */
    public static synchronized boolean validate(String region, String poolName) {
        if (configs.isEmpty()) {
            init();
            initCustomConfig();
        }
        String key = region + SPLIT + poolName;
        return configs.containsKey(key);
    }

    /**
     * Returns true only on a web node that is not deployed together with services in one instance.
     */
    public static boolean isWebNode() {
        //服务和web合并部署时不视为web节点
        return WebPortUtil.isWebNode() && !Instance.isWebMserviceInOne();
    }

    /**
     * Returns true only when the current thread name starts with "region-poolName", the pool is
     * not marked nestable, neither the region nor "region-poolName" is on the whitelist, and the
     * global switch is on.
     */
    public static boolean nestedCheckEnable(String region, String poolName) {
        String threadName = Thread.currentThread().getName();
        String threadNamePrefix = region + "-" + poolName;
        if (!threadName.startsWith(threadNamePrefix)) {
            return false;
        }
        String key = region + SPLIT + poolName;
        //配置为可嵌套的线程池免检查
        PoolConfig config = configs.get(key);
        if (config != null && config.nestable) {
            return false;
        }
        String whiteListConfig = System.getProperty(Constants.NESTED_INVOCATION_DETECTED_WHITELIST);
        if (StringUtils.isNotEmpty(whiteListConfig)) {
            String regionPoolName = region + "-" + poolName;
            // Whitelist entries are compared exactly, with no trimming, so "bos, x" holds the
            // entry " x" rather than "x".
            String[] whiteList = whiteListConfig.split(",");
            List<String> toList = Arrays.asList(whiteList);
            boolean inWhiteList = (toList.contains(region) || toList.contains(regionPoolName));
            if (inWhiteList) {
                return false;
            }
        }
        return isNestable();
    }

    public static boolean isNestable() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // an absent property gives false.
        return Boolean.getBoolean(Constants.NESTED_INVOCATION_DETECTED_ENABLE);
    }

    private static void initCustomConfig() {
        String[] paths = SaasLayer.getConfigByType(ConfigSense.UnifiedThreadPool);
        // Each listed path is read as a classpath resource, just like the default file.
        for (String path : paths) {
            String text = getConfigText(path);
            if (StringUtils.isNotEmpty(text)) {
                parseConfig(text);
            }
        }
    }

    private static void init() {
        String text = getConfigText(CONFIG_PATH);
        if (StringUtils.isNotEmpty(text)) {
            parseConfig(text);
        }
    }

    /**
     * Expects a root element whose children are region elements (name, des) holding pool elements
     * (name or text, optional nestable). Any exception is logged and ends this document, but
     * entries already put stay in the map.
     */
    private static void parseConfig(String text) {

        try {
            Document document = SAXReaderUtil.parseText(text);
            List<Element> elements = document.getRootElement().elements();
            for (Element element : elements) {
                String region = element.attributeValue("name");
                String des = element.attributeValue("des");
                List<Element> child = element.elements();
                for (Element ch : child) {
                    String poolName = ch.attributeValue("name");
                    if (StringUtils.isEmpty(poolName)) {
                        // A pool element without a name attribute uses its text as the name.
                        poolName = ch.getText();
                    }
                    boolean nestable = false;
                    String nestableStr = ch.attributeValue("nestable");
                    if (StringUtils.isNotEmpty(nestableStr)) {
                        nestable = Boolean.parseBoolean(nestableStr);
                    }
                    String key = region + SPLIT + poolName;
                    configs.put(key, new PoolConfig(region, des, poolName, nestable));
                }
            }
        } catch (Exception e) {
            logger.error("unifiedthreadpool threadpoolconfig.xml init error:{}", e.getMessage());
        }
    }

    /**
     * Returns null when the resource is missing, and the text read so far (possibly "") on a read
     * error. Lines are joined without separators, and the reader uses the platform default
     * charset.
     */
    private static String getConfigText(String path) {
        StringBuilder text = new StringBuilder();
        try (InputStream stream = ConfigReader.class.getResourceAsStream(path)) {
            if (stream == null) {
                logger.info("threadpoolconfig.xml is not exist:{}", path);
                return null;
            }
            try (InputStreamReader inputStreamReader = new InputStreamReader(stream); BufferedReader reader = new BufferedReader(inputStreamReader)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
            }
        } catch (Exception e) {
            logger.error("unifiedthreadpool threadpoolconfig.xml init error:{}", e.getMessage());
        }
        return text.toString();
    }

    /**
     * One registered pool. des comes from its region element.
     */
    private static class PoolConfig {
        private String region;

        private String des;

        private String poolName;

        private boolean nestable;

        public PoolConfig(String region, String des, String poolName, boolean nestable) {
            this.region = region;
            this.des = des;
            this.poolName = poolName;
            this.nestable = nestable;
        }
    }

}
