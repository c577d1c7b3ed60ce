/*
 * Test helper for the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.stubs;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.ejb.Stateless;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

/**
 * Lets JNDILocator find the stand-in's EJBs outside Payara: {@link #install()} makes every new
 * InitialContext answer "java:module/&lt;beanName&gt;!&lt;interface&gt;" (and the java:app, java:global forms)
 * with a new instance of the stand-in bean of that name (com.zaldator.stubs.ejb).
 */
public class StandInJndi implements InitialContextFactory {

    public static void install() {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, StandInJndi.class.getName());
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class}, (proxy, method, args) -> {
            // Only a lookup by String is answered, and lookup(Name) and every other Context call,
            // even toString, throw UnsupportedOperationException.
            if ("lookup".equals(method.getName()) && args[0] instanceof String) {
                return bean((String) args[0]);
            }
            if ("close".equals(method.getName())) {
                return null;
            }
            throw new UnsupportedOperationException(method.getName());
        });
    }

    private static Object bean(String name) throws Exception {
        int bang = name.indexOf('!');
        String beanName = name.substring(name.lastIndexOf('/', bang < 0 ? name.length() : bang) + 1, bang < 0 ? name.length() : bang);
        for (String simple : new String[] {beanName, Character.toUpperCase(beanName.charAt(0)) + beanName.substring(1),
                beanName.replaceFirst("^[a-z]+", "")}) {
            try {
                Class<?> cls = Class.forName("com.zaldator.stubs.ejb." + simple);
                Stateless stateless = cls.getAnnotation(Stateless.class);
                if (stateless != null && beanName.equals(stateless.name())
                        && (bang < 0 || Class.forName(name.substring(bang + 1)).isAssignableFrom(cls))) {
                    return cls.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // try the next form of the name
            }
        }
        throw new NameNotFoundException(name);
    }
}
