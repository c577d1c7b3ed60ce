/*
 * Changing the password against the stand-in for the core server (see README.md, "stubs"): not the real
 * server.
 */
package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.dto.ge.GlobalSecurity;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.CawLoginData;
import com.zaldator.stubs.CoreHttpServer;
import com.zaldator.stubs.ejb.CawLoginEJB;
import com.zaldator.ui.event.ActionFacesEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

/** The change-password dialog (ChangePasswordBean) and the password rules that it checks. */
public class ChangePasswordTest {

    private final Map<String, Serializable> vars = new HashMap<>();
    private DialogObject.DialogStatus closed;
    private final DialogController controller = (DialogController) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DialogController.class}, (p, m, a) -> {
                if ("setVariable".equals(m.getName())) {
                    vars.put((String) a[0], (Serializable) a[1]);
                } else if ("closeDialog".equals(m.getName())) {
                    closed = (DialogObject.DialogStatus) a[0];
                }
                return "getVariable".equals(m.getName()) ? vars.get(a[0]) : null;
            });

    /** The dialog's confirm button. */
    static class Confirm extends ActionEvent implements ActionFacesEvent {
        Confirm() {
            super(new UICommand());
        }

        @Override
        public String getActionCommand() {
            return "confirm";
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        CoreHttpServer.start();
    }

    @AfterClass
    public static void stop() {
        CoreHttpServer.stop();
    }

    private static String login(String password) {
        CawLoginData data = new CawLoginData();
        data.setIp("10.3.0.1");
        return RestFulLib.resolveResponseAsMap(new CawLoginEJB().checkLoginUser(
                "{\"username\":\"admin\",\"password\":\"" + password + "\"}", data)).get("key");
    }

    private void change(String originalPwd, String newPwd) {
        ChangePasswordBean bean = new ChangePasswordBean();
        bean.controllerInitialized(controller);
        vars.put("originalPwd", originalPwd);
        vars.put("newPwd", newPwd);
        vars.put("confirmPwd", newPwd);
        bean.actionPerformed(new ViewActionEvent(new Confirm()));
    }

    /** The dialog closes OK and the new password is the one that logs in. */
    @Test
    public void changedPasswordLogsIn() {
        CawContext.setUser(CawGlobal.getUser(login("admin")));
        try {
            change("admin", "n3w-Pass");
            assertEquals(DialogObject.DialogStatus.OK, closed);
            assertTrue(login("n3w-Pass") != null);
            assertNull(login("admin"));
        } finally {
            change("n3w-Pass", "admin");
            CawContext.clearUser();
        }
        assertTrue(login("admin") != null);
    }

    /** The rules are the global security setting's, when it requires them; infoMessCode names the rule broken. */
    @Test
    public void passwordRulesAreTheSecuritySettingOnes() {
        assertNull(UserLib.checkPasswordRequired("a", "admin", 1L));
        GlobalSetting gs = new GlobalSetting();
        GlobalSecurity gsy = gs.getSecurity();
        gsy.setPasswordRequired(true);
        gsy.setPasswordMinLength(8);
        gsy.setLetterMinLength(2);
        gsy.setNumberMinLength(1);
        gsy.setSymbolMinLength(1);
        CawCache.putObject("settingCache", "globalOption", gs);
        try {
            assertEquals("passwordMinLength", UserLib.checkPasswordRequired("ab1!", "admin", 1L).getInfoMessCode());
            assertEquals("numberMinLength", UserLib.checkPasswordRequired("abcdefg!", "admin", 1L).getInfoMessCode());
            assertEquals("symbolMinLength", UserLib.checkPasswordRequired("abcdefg1", "admin", 1L).getInfoMessCode());
            assertFalse(UserLib.checkPasswordRequired("abcdefg1", "admin", 1L).isPass());
            assertNull(UserLib.checkPasswordRequired("abcdef1!", "admin", 1L));
            assertNull(UserLib.checkPasswordRequired(UserLib.genUserPwd(null), "admin", 1L));
        } finally {
            CawCache.remove("settingCache", "globalOption");
        }
    }
}
