/*
 * Checks how the attachment password dialogs set themselves up from their opener's parameters and
 * the page's request. The open helper makes a FacesContext current whose request holds only the
 * title "plan.pdf". It passes a controller proxy that answers getParam from the given map, records
 * closeDialog's argument and ignores setVariable, then runs controllerInitialized. Any other
 * controller call throws, so a test fails if a dialog uses more of its controller than this.
 */
package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;

import org.junit.Test;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.EncryptLib;

public class AttachCheckPwdBeanTest {

    /**
     * The opener keeps a protected attachment's password and file on the server, so the page's
     * request names only the title: the dialog then waits for the password and downloads nothing.
     */
    @Test
    public void protectedAttachmentWaitsForItsPassword() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("filedataId", 7L);
        // The password is passed in the form encodeAttachPwd gives, as the opener would hold it.
        params.put("password", EncryptLib.encodeAttachPwd("secret"));
        // The one-element array is filled only when the dialog calls closeDialog, so null means
        // the dialog stayed open.
        Object[] closed = new Object[1];
        AttachCheckPwdBean bean = new AttachCheckPwdBean();
        open(bean, params, closed);

        assertNull(closed[0]);
        assertEquals("plan.pdf", bean.getTitle());
        // The bean keeps the encoded password as it was given, unchanged.
        assertEquals(EncryptLib.encodeAttachPwd("secret"), bean.getPwd());
    }

    /** Changing a protected attachment's password asks for the stored one, which the page never holds. */
    @Test
    public void passwordChangeChecksTheStoredPassword() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // The stored password arrives as initPwd in encoded form, and row index 2 names the
        // attachment's row.
        params.put("initPwd", EncryptLib.encodeAttachPwd("secret"));
        params.put("rowIndex", 2);
        AttachChangePwdBean bean = new AttachChangePwdBean();
        open(bean, params, new Object[1]);

        // The bean knows a password exists, although the page sent only the title.
        assertTrue(bean.isHasPwd());
    }

    private static void open(ViewBean bean, Map<String, Object> params, Object[] closed) {
        Map<String, String> request = new HashMap<>();
        request.put("title", "plan.pdf");
        ExternalContext external = new ExternalContextWrapper(null) {
            @Override
            public Map<String, String> getRequestParameterMap() {
                return request;
            }
        };
        FacesContextWrapper page = new FacesContextWrapper(null) {
            {
                setCurrentInstance(this);
            }

            @Override
            public ExternalContext getExternalContext() {
                return external;
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }
        };
        DialogController dialog = (DialogController) Proxy.newProxyInstance(AttachCheckPwdBeanTest.class.getClassLoader(),
                new Class<?>[] {DialogController.class}, (proxy, method, args) -> {
                    if ("getParam".equals(method.getName())) {
                        return params.get(args[0]);
                    }
                    if ("closeDialog".equals(method.getName())) {
                        // The assignment stores the argument and also returns it as the call's
                        // result.
                        return closed[0] = args[0];
                    }
                    if ("setVariable".equals(method.getName())) {
                        return null;
                    }
                    // The exception is unchecked, so the proxy passes it to the bean unchanged.
                    throw new UnsupportedOperationException(method.getName());
                });
        try {
            bean.controllerInitialized(dialog);
        } finally {
            // The current FacesContext is cleared even when controllerInitialized throws.
            page.release();
        }
    }
}
