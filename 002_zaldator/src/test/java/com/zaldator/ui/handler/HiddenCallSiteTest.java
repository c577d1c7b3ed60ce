package com.zaldator.ui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The tag rules reach their members through ids that nothing here resolves: using one fails the
 * way ReflectionHelper fails on an unknown id, naming the id.
 */
public class HiddenCallSiteTest {

    @Test
    public void aRuleWhoseInstanceIsSetThroughAnIdFailsToLoad() throws Exception {
        try {
            Class.forName("com.zaldator.ui.handler.CawStyleRule");
            fail("CawStyleRule loaded");
        } catch (NoSuchFieldError e) {
            assertEquals("1730149695", e.getMessage());
        }
    }
}
