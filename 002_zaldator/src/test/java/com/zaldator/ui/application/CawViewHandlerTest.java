/*
 * Checks that CawViewHandler appends a version query parameter to JSF resource URLs and leaves
 * other URLs unchanged.
 */
package com.zaldator.ui.application;

import static org.junit.Assert.assertEquals;

import javax.faces.application.ViewHandlerWrapper;
import javax.faces.context.FacesContext;

import org.junit.Test;

public class CawViewHandlerTest {

    /** Resource URLs carry the application's version, so browsers load them again after an upgrade. */
    @Test
    public void resourceUrlsCarryTheVersionAndOtherUrlsDoNot() {
        // The wrapped handler only prefixes "/app", so any other change in the result comes from
        // CawViewHandler.
        CawViewHandler handler = new CawViewHandler(new ViewHandlerWrapper(null) {
            @Override
            public String getResourceURL(FacesContext context, String path) {
                return "/app" + path;
            }
        });
        // The version is supplied by a lambda, so the test does not depend on how the application
        // finds its version.
        handler.setVersionHelper(() -> "5.1");

        // The URL already has a query, so the version is joined with "&".
        assertEquals("/app/javax.faces.resource/a.js.faces?ln=js&version=5.1",
                handler.getResourceURL(null, "/javax.faces.resource/a.js.faces?ln=js"));
        // With no query, the version starts one with "?".
        assertEquals("/app/javax.faces.resource/b.css.faces?version=5.1",
                handler.getResourceURL(null, "/javax.faces.resource/b.css.faces"));
        // A path outside "/javax.faces.resource/" gets no version.
        assertEquals("/app/img/logo.png", handler.getResourceURL(null, "/img/logo.png"));
    }
}
