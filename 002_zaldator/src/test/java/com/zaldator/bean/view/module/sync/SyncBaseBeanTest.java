/*
 * Checks how the sync delete bean handles a change of the tableName input when the column lookup
 * returns nothing. showMessage is overridden to collect message keys. The sync service is a proxy
 * that returns null for every call. The controller proxy hands out a column list seeded with one
 * entry. After the event, the first message must be the failure key and the list must be empty.
 */
package com.zaldator.bean.view.module.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIInput;

import org.junit.Test;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.localinterface.SyncDataLocal;
import com.zaldator.core.share.sync.SyncDeleteDto;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.component.inputselect.InputSelectInfo;

public class SyncBaseBeanTest {

    /**
     * Choosing a table whose columns cannot be had shows the failure and leaves the column list
     * empty.
     */
    @Test
    public void tableWithoutColumnsShowsTheFailure() throws Exception {
        List<String> messages = new ArrayList<>();
        // Anonymous subclass that records the shown text instead of displaying it; the error flag
        // is not kept.
        SyncDeleteBean bean = new SyncDeleteBean() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void showMessage(boolean error, String info) {
                messages.add(info);
            }
        };
        SyncDeleteDto dto = new SyncDeleteDto();
        dto.setDsId(1);
        dto.setAlias("A");
        dto.setTableName("customer");
        bean.setSynDto(dto);
        // Every SyncDataLocal call returns null, which stands for a table whose columns could not
        // be obtained.
        bean.syncEJB = (SyncDataLocal) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SyncDataLocal.class}, (proxy, method, args) -> null);
        InputSelectInfo colInfos = new InputSelectInfo();
        // Seeding the list with "oldColumn" makes the final empty check prove that the list was
        // cleared, not merely left unfilled.
        colInfos.getInfos().add("oldColumn");
        Field controller = ViewListenerBase.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(bean, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DialogController.class},
                (proxy, method, args) -> "getVariable".equals(method.getName()) ? colInfos : null));
        UIInput tableName = new UIInput();
        tableName.setId("tableName");

        // The JSF event reports tableName changing from "" to "customer" and is wrapped in the
        // project's own ValueChangeEvent before it reaches the bean.
        bean.valueChange(new ValueChangeEvent(new javax.faces.event.ValueChangeEvent(tableName, "", "customer")));

        // The message list collects keys rather than translated text, so the first entry is
        // compared with the key itself.
        assertEquals("obtain.fail", messages.get(0));
        assertTrue(colInfos.getInfos().isEmpty());
    }
}
