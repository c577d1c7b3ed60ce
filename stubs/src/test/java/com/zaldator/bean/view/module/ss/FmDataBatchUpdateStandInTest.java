/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.module.ss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.core.share.localinterface.ShareControlLocal;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.ejb.ShareControlEJB;

/**
 * The batch switch of modules between shared and separate data (the screen's worker step, with
 * the module's children looked up on the core server): a shared module becomes separate, and back.
 */
public class FmDataBatchUpdateStandInTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    private static void set(Object bean, String field, Object value) throws Exception {
        Field f = FmDataBatchUpdateBean.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(bean, value);
    }

    @Test
    public void sharedModuleBecomesSeparateAndBack() throws Exception {
        ShareControlLocal scEJB = new ShareControlEJB();
        FmDataBatchUpdateBean screen = new FmDataBatchUpdateBean();
        set(screen, "scEJB", scEJB);
        set(screen, "beId", 5L);
        Method change = FmDataBatchUpdateBean.class.getDeclaredMethod("changeModuleStatus", FmDataStatus.class, int.class);
        change.setAccessible(true);

        FmDataStatus product = scEJB.getModuleStatus(Collections.singleton("product")).get("product");
        assertFalse(product.isSeparate());
        change.invoke(screen, product, 1);
        product = scEJB.getModuleStatus(Collections.singleton("product")).get("product");
        assertTrue(product.isSeparate());

        set(screen, "target", "separateToShare");
        change.invoke(screen, product, 1);
        assertFalse(scEJB.getModuleStatus(Collections.singleton("product")).get("product").isSeparate());
    }
}
