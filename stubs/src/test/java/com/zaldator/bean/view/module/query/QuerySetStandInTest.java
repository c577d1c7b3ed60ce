/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.module.query;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.zaldator.stubs.ejb.CacheFillEJB;

/**
 * A query set offers every lookup type of the system for its inputs: the screen lists the lookup
 * cache, which the core server fills when it starts.
 */
public class QuerySetStandInTest {

    @Test
    public void everyLookupTypeIsOffered() {
        new CacheFillEJB().fill();

        assertTrue(new QuerySetBean().getLookupTypeInfo().getInfos().containsAll(
                java.util.Arrays.asList("customer", "product", "user")));
    }
}
