/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;

/**
 * Code generation: once the module's setting (an autoGenCode record) assigns codes, the module
 * screen leaves the code empty (ModuleUtil.isCodeSysAssign) and each saved record gets the next
 * code of the rules.
 */
public class ModuleUtilStandInTest {

    private static ModuleRestful module;

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
        module = JNDILocator.getInstance().lookupEJB("ModuleEJB", ModuleRestful.class);
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    private static long save(String moduleName, SqlEntity entity) {
        return Long.parseLong(RestFulLib.resolveResponse(module.save(moduleName, moduleName, JSON.toJSONString(entity), "", null)));
    }

    @Test
    public void systemAssignedCodesCountUp() {
        assertFalse(ModuleUtil.isCodeSysAssign("customer", 0));

        SqlEntity setting = RestFulLib.resolveResponseAsEntity(module.create("autoGenCode", "autoGenCode", ""));
        setting.getMainData().setValue(1, "code", "customer");
        setting.getMainData().setValue(1, "useAutoGen", true);
        setting.getMainData().setValue(1, "sysAssignOnly", true);
        setting.getMainData().setValue(1, "defaultRule", "[{\"type\":\"specialStr\",\"ruleStr\":\"CG-\"},"
                + "{\"type\":\"serialNo\",\"ruleStr\":\"7\",\"length\":3,\"replenish\":\"0\"}]");
        save("autoGenCode", setting);
        assertTrue(ModuleUtil.isCodeSysAssign("customer", 0));

        for (String expected : new String[] {"CG-007", "CG-008"}) {
            SqlEntity record = RestFulLib.resolveResponseAsEntity(module.create("customer", "customer", ""));
            long id = save("customer", record);
            SqlEntity saved = RestFulLib.resolveResponseAsEntity(module.read("customer", "customer", id, 0, ""));
            assertEquals(expected, saved.getMainData().getString(1, "code"));
        }
    }
}
