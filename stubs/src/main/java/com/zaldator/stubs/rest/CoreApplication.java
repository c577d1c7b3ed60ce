/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Publishes its HTTP
 * side under /core/, the address that WsLib calls by default.
 */
package com.zaldator.stubs.rest;

import java.util.Collections;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * The stand-in's REST application; the web layer's own resources stay in RfwsApplication (/rfws).
 */
@ApplicationPath("core")
public class CoreApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        return Collections.<Class<?>>singleton(CoreResource.class);
    }
}
