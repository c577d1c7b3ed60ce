package com.zaldator.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HiddenCallSiteTest {

    /**
     * A hidden call site resolves its member id through the package's resolver. The id table is
     * not in the source, so the id is unknown: the call fails with a NoSuchMethodError that names
     * the id, and the failure stays in the site's cell, so the next call throws the same error
     * without linking again.
     */
    @Test
    public void unknownMemberIdFailsAndStaysFailed() {
        CordchatActionListener listener = new CordchatActionListener(null);
        NoSuchMethodError first = null;
        try {
            listener.afterAction(null);
            fail("the call site linked");
        } catch (NoSuchMethodError e) {
            first = e;
        }
        assertEquals(String.valueOf(Integer.parseInt("roiqvv", 32)), first.getMessage());
        try {
            listener.afterAction(null);
            fail("the call site linked");
        } catch (NoSuchMethodError e) {
            assertSame(first, e);
        }
    }
}
