// Stand-in for the platform class, not this project's code. Gives the classpath paths listed comma-separated in the system property saas.config.<ConfigSense name>.
package kd.bos.config;

import kd.bos.util.StringUtils;

public class SaasLayer {

    public static String[] getConfigByType(ConfigSense sense) {
        String paths = System.getProperty("saas.config." + sense.name());
        return StringUtils.isEmpty(paths) ? new String[0] : paths.trim().split("\\s*,\\s*");
    }
}
