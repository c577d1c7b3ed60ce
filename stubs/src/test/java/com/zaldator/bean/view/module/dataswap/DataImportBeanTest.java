/*
 * Test with the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.module.dataswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIOutput;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;

import org.junit.Test;

import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.stubs.StandInPage;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.event.FileUploadEvent;

/** The workbook uploaded on the data import screen. */
public class DataImportBeanTest {

    private static FileInfo upload(File file, long size) {
        FileInfo info = new FileInfo();
        info.setKey(file);
        info.setName(file.getName());
        info.setSize(size);
        return info;
    }

    /** A workbook too large to import leaves the one uploaded before it in place, and import off. */
    @Test
    public void tooLargeUploadKeepsTheEarlierWorkbook() throws Exception {
        Map<String, Serializable> vars = new HashMap<>();
        ViewController controller = (ViewController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ViewController.class}, (p, m, a) -> {
                    if ("setVariable".equals(m.getName())) {
                        vars.put((String) a[0], (Serializable) a[1]);
                    }
                    return "getVariable".equals(m.getName()) ? vars.get(a[0]) : null;
                });
        File first = File.createTempFile("first", ".xlsx");
        File second = File.createTempFile("second", ".xlsx");
        FileUploadEvent tooLarge = new FileUploadEvent(new UIOutput(), new FileInfo[] {upload(second, 64L * 1024 * 1024)});
        List<FacesMessage> shown = new ArrayList<>();
        StandInPage page = new StandInPage(new HashMap<>()) {
            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(super.getExternalContext()) {
                    @Override
                    public String getInitParameter(String name) {
                        // Every init parameter reads as missing here, where a real ExternalContext
                        // returns the web application's configured value.
                        return null;
                    }
                };
            }

            @Override
            public void addMessage(String clientId, FacesMessage message) {
                // Messages are only collected in a list instead of being queued on the faces
                // context.
                shown.add(message);
            }
        };
        try {
            DataImportBean screen = new DataImportBean();
            Field f = ViewListenerBase.class.getDeclaredField("controller");
            f.setAccessible(true);
            f.set(screen, controller);
            FileInfo earlier = upload(first, first.length());
            f = DataImportBean.class.getDeclaredField("importFile");
            f.setAccessible(true);
            f.set(screen, earlier);
            vars.put("importDis", false);

            screen.uploadFile(tooLarge);
            assertFalse(shown.isEmpty());
            assertTrue(first.exists());
            assertSame(earlier, f.get(screen));
            assertEquals(true, vars.get("importDis"));
        } finally {
            page.release();
            first.delete();
            second.delete();
        }
    }
}
