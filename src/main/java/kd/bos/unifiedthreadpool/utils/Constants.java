/*
 * Shared constants: the module name passed to logging, the system property names for the
 * nested-call check switch and whitelist, and the region "bos".
 */
package kd.bos.unifiedthreadpool.utils;

public class Constants {

    public static final String MODULE_NAME = "pthreadpools";

    public static final String NESTED_INVOCATION_DETECTED_ENABLE = "unifiedthreadpool.nested.check.enable";

    public static final String NESTED_INVOCATION_DETECTED_WHITELIST = "unifiedthreadpool.nested.check.whitelist";

    public static final String BOS_REGION = "bos";

}
