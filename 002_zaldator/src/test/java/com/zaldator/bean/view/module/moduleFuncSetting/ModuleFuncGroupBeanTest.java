/*
 * Checks that calling save on a freshly built grouping bean, with nothing loaded, makes no call at
 * all on its dialog controller.
 */
package com.zaldator.bean.view.module.moduleFuncSetting;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewListenerBase;

public class ModuleFuncGroupBeanTest {

    /** With no grouping loaded, save sends nothing and keeps the dialog open. */
    @Test
    public void saveWithNothingLoadedKeepsTheDialogOpen() throws Exception {
        List<String> calls = new ArrayList<>();
        ModuleFuncGroupBean bean = new ModuleFuncGroupBean();
        Field controller = ViewListenerBase.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // The proxy records the name of every DialogController method called and returns null, so
        // an empty list after save shows that no controller call was made, including none that
        // would close the dialog.
        controller.set(bean, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DialogController.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));

        bean.save();

        assertTrue(calls.isEmpty());
    }
}
