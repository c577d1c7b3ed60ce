package com.zaldator.core.share.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds the session beans of the core server by bean name and interface. A bean
 * {@code @Stateless(name = "X")} that implements I is looked up as "java:module/X!I", then in the
 * java:app and java:global name spaces; a found bean is kept for later look-ups.
 */
public class JNDILocator {

    private static final JNDILocator INSTANCE = new JNDILocator();

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static JNDILocator getInstance() {
        return INSTANCE;
    }

    /**
     * @throws NamingException when no bean of that name implements the interface
     */
    public <T> T lookupEJB(String beanName, Class<T> cls) throws NamingException {
        // The key holds both the bean name and the interface, so one bean name looked up under two
        // interfaces is cached twice, e.g. "X!com.a.I" and "X!com.a.J".
        String key = beanName + "!" + cls.getName();
        Object bean = cache.get(key);
        // Two threads may both miss and both look up; whichever result is put last is kept.
        if (bean == null) {
            bean = lookup(beanName, cls);
            cache.put(key, bean);
        }
        return cls.cast(bean);
    }

    private Object lookup(String beanName, Class<?> cls) throws NamingException {
        String suffix = beanName + "!" + cls.getName();
        NamingException last = null;
        try {
            InitialContext ctx = new InitialContext();
            // The first hit wins: module, then app, then global. A NamingException from one name
            // only moves on to the next.
            for (String prefix : new String[]{"java:module/", "java:app/", "java:global/"}) {
                try {
                    return ctx.lookup(prefix + suffix);
                } catch (NamingException e) {
                    last = e;
                }
            }
            // java:app and java:global names also carry the module (and application) name
            String moduleName = (String) ctx.lookup("java:module/ModuleName");
            String appName = (String) ctx.lookup("java:app/AppName");
            for (String name : new String[]{"java:app/" + moduleName + "/" + suffix,
                    "java:global/" + appName + "/" + moduleName + "/" + suffix,
                    "java:global/" + moduleName + "/" + suffix}) {
                try {
                    return ctx.lookup(name);
                } catch (NamingException e) {
                    last = e;
                }
            }
        } catch (NamingException e) {
            last = e;
        }
        // The last failure seen becomes the root cause; earlier ones are dropped.
        NamingException failed = new NamingException("no bean " + suffix);
        failed.setRootCause(last);
        throw failed;
    }
}
