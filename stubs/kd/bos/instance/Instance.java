// Stand-in for the platform class, not this project's code. Reads the system property webmserviceinone.
package kd.bos.instance;

public class Instance {

    public static boolean isWebMserviceInOne() {
        return Boolean.getBoolean("webmserviceinone");
    }
}
