/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.web.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;
import com.zaldator.web.cache.JsfCache;
import com.zaldator.web.rfws.WsType;

/**
 * A user's rights and navigation menu (UserConfig) as the rights screen's saves of the user's role
 * make them; the seed's clerk holds role 2 in business entity 1.
 */
public class UserConfigStandInTest {

    private static UserDto clerk;
    private static UserDto admin;

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        JsfCache.initialized();
        clerk = CoreStore.get().login(CoreStore.get().userByCode("clerk"), "en");
        admin = CoreStore.get().login(CoreStore.get().userByCode("admin"), "en");
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    /** Saves role 2's rights as ModuleFuncSettingBean does for the admin: "menuCode:funcCode" pairs. */
    private static void grantRole2(String... rights) {
        JSONArray saveData = new JSONArray();
        for (String right : rights) {
            String[] pair = right.split(":");
            saveData.add(new JSONObject().fluentPut("roleId", 2).fluentPut("menuCode", pair[0]).fluentPut("funcCode", pair[1]));
        }
        WsParameter param = WsLib.createWsParam("rightSetting/saveModuleFuncSettingData", WsType.put);
        param.addHeaderParam(WsLib.HEADER_USER_KEY, admin.getKey());
        param.addQueryParam("saveData", saveData.toJSONString());
        param.addQueryParam("roleId", "2");
        assertTrue(WsLib.isResponseOK(WsLib.callWs(param)));
    }

    /**
     * A role's function codes give the frame's rights (beId 0 for a module without business
     * entities), keep the codes that UserBean, RoleBean and ModuleFuncSettingBean compare with the
     * role settings' codes, and a new save of the role reaches the user at once.
     */
    @Test
    public void roleFunctionsBecomeTheFrameRights() {
        grantRole2("customer:visit", "customer:Save_OtherUser");
        UserConfig config = new UserConfig(clerk.getUid());

        FrameRight right = config.getFrameRight("customer", 0L);
        assertTrue(right.isVisit());
        assertTrue(right.isSave_other());
        assertFalse(right.isSave());
        assertEquals(new HashSet<>(Arrays.asList("visit", "Save_OtherUser")), right.getOtherRight());
        assertFalse(config.getFrameRight("product", 0L).isVisit());

        grantRole2("customer:visit", "customer:Save");
        assertTrue(config.getFrameRight("customer", 0L).isSave());
        assertFalse(config.getFrameRight("customer", 0L).isSave_other());
    }

    /** The menu that login preloads on its own thread (LoginBean) holds only what the user may open. */
    @Test
    public void preloadedNavMenuIsTheUsersOwn() throws Exception {
        grantRole2("customer:visit");
        CawContext.setUser(clerk);
        JsfCache.preLoadCache(JsfCache.navMenu, clerk.getUid());
        CawContext.clearUser();
        for (int i = 0; i < 100 && !CawCache.getCache(JsfCache.navMenu).isKeyInCache(clerk.getUid()); i++) {
            Thread.sleep(50);
        }

        List<String> menus = new ArrayList<>();
        for (NavMenuItem folder : new UserConfig(clerk.getUid()).getNavMenu().getRoot().getChildren()) {
            menus.add(folder.getCode());
            for (NavMenuItem item : folder.getChildren()) {
                menus.add(item.getCode());
            }
        }
        assertEquals("[core.basicData, customer]", menus.toString());
    }
}
