// Stand-in for the platform class, not this project's code. The kinds of custom config that SaasLayer names files for.
package kd.bos.config;

public enum ConfigSense {
    UnifiedThreadPool
}
