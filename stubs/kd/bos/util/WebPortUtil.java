// Stand-in for the platform class, not this project's code. Web node: system property webport set.
package kd.bos.util;

public class WebPortUtil {

    public static boolean isWebNode() {
        return StringUtils.isNotEmpty(System.getProperty("webport"));
    }
}
