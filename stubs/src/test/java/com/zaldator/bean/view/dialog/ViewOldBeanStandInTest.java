/*
 * Test against the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.restful.ModuleRestful;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.StandInJndi;
import com.zaldator.ui.event.ActionFacesEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;

/**
 * A record saved twice through ModuleEJB (as the module screen saves it) has two versions; the
 * old-version dialog lists them, labels the latest, and opening the older row hands its iRev back.
 */
public class ViewOldBeanStandInTest {

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
        StandInJndi.install();
        CawContext.setUser(CoreStore.get().login(CoreStore.get().userByCode("admin"), "en"));
    }

    @AfterClass
    public static void stop() {
        CawContext.clearUser();
        CoreHttpServer.stop();
    }

    @Test
    public void olderVersionOpensWithItsRevision() throws Exception {
        ModuleRestful module = JNDILocator.getInstance().lookupEJB("ModuleEJB", ModuleRestful.class);
        SqlEntity entity = RestFulLib.resolveResponseAsEntity(module.create("customer", "customer", ""));
        entity.getMainData().setValue(1, "code", "V100");
        long id = Long.parseLong(RestFulLib.resolveResponse(module.save("customer", "customer", JSON.toJSONString(entity), "", null)));
        entity = RestFulLib.resolveResponseAsEntity(module.read("customer", "customer", id, 0, ""));
        entity.getMainData().setValue(1, "desc", "second");
        RestFulLib.resolveResponse(module.save("customer", "customer", JSON.toJSONString(entity), "", null));

        Map<String, Object> params = new HashMap<>();
        params.put("moduleName", "customer");
        params.put("id", id);
        Map<String, Serializable> vars = new HashMap<>();
        Object[] closed = new Object[1];
        DialogController dialog = (DialogController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DialogController.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getParam":
                            return params.get(args[0]);
                        case "getVariable":
                            return vars.get(args[0]);
                        case "setVariable":
                            return vars.put((String) args[0], (Serializable) args[1]);
                        case "closeDialog":
                            return closed[0] = args[1];
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        ViewOldBean bean = new ViewOldBean();
        bean.controllerInitialized(dialog);

        assertEquals(2, bean.getOldVersions().size());
        assertEquals(true, bean.getOldVersions().getBoolean(1, "latest"));
        bean.actionPerformed(new ViewActionEvent(new Open(2)));
        assertEquals(1, ((JSONObject) closed[0]).getIntValue("iRev"));
        assertEquals("admin", ((JSONObject) closed[0]).getString("lastModifyUser"));
    }

    /** The "open" action of the versions table, on one of its rows. */
    private static class Open extends FacesEvent implements ActionFacesEvent {
        private static final long serialVersionUID = 1L;

        Open(int row) {
            super(new EditTable() {
                @Override
                public int getCellRow() {
                    return row;
                }
            });
        }

        @Override
        public String getActionCommand() {
            return "open";
        }

        @Override
        public boolean isAppropriateListener(FacesListener listener) {
            return false;
        }

        @Override
        public void processListener(FacesListener listener) {
        }
    }
}
