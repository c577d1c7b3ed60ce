package com.zaldator;

import java.io.File;

/**
 * Settings of the application server that hosts the program.
 */
public class CawConfig {

    /**
     * The given path under the application server's home (system property "jboss.home.dir",
     * else the working directory).
     */
    public static String getJbossPath(String path) {
        // Outside the application server the property is unset, so the path resolves against the
        // working directory.
        String home = System.getProperty("jboss.home.dir", System.getProperty("user.dir"));
        return new File(home, path).getPath();
    }
}
