package com.zaldator.web.rfws;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * The web layer's REST resources, under /rfws/ where AccessFilter checks web-service calls.
 */
@ApplicationPath("rfws")
public class RfwsApplication extends Application {

    @Override
    public Set<Class<?>> getClasses() {
        // Only the classes returned here are served. A new REST resource class must be added to
        // this set.
        Set<Class<?>> classes = new HashSet<>();
        classes.add(CawMenuRestful.class);
        classes.add(ModuleFRChangeRestful.class);
        return classes;
    }
}
