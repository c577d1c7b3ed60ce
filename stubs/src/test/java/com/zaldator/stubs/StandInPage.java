/*
 * Test helper for the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.stubs;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;

/**
 * The faces context of one page, current from its creation until {@link #release()}, whose session
 * holds the given map; a test overrides what else its page needs.
 */
public class StandInPage extends FacesContextWrapper {

    private final ExternalContext session;

    public StandInPage(Map<String, Object> sessionMap) {
        // Methods that are not overridden reach a null wrapped context and fail.
        super(null);
        session = new ExternalContextWrapper(null) {
            @Override
            public Map<String, Object> getSessionMap() {
                return sessionMap;
            }
        };
        setCurrentInstance(this);
    }

    @Override
    public ExternalContext getExternalContext() {
        return session;
    }

    @Override
    public void release() {
        setCurrentInstance(null);
    }
}
