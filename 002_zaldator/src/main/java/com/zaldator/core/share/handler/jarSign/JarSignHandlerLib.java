package com.zaldator.core.share.handler.jarSign;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The results of the signature check of the apps' jars (jar name -> 1 valid, 0 invalid). The core
 * server's check fills it; AppBean reminds the administrator of invalid jars.
 */
public class JarSignHandlerLib {

    /**
     * Concurrent, since the check writes while requests read. It takes no null keys or values.
     */
    public static final Map<String, Integer> checkResult = new ConcurrentHashMap<>();
}
