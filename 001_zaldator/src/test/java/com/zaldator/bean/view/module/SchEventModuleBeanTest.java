/*
 * Checks that saving an event stops when the core server refuses the event check, and that the
 * refusal is shown as one message. A local HTTP server answers every request under /core/ with
 * status 400 and the error headers, and the core server address property points at it for the
 * whole class. The test gives the bean an event entity and an empty attendee list through a
 * controller proxy. It makes a FacesContext current that collects the added messages, then runs
 * the before-save action.
 */
package com.zaldator.bean.view.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CawError;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Saving an event in the schedule module, whose check the core server answers. */
public class SchEventModuleBeanTest {

    private static HttpServer core;

    /** A core server whose event check refuses every event for a missing subject. */
    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        core = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        core.createContext("/core/", ex -> {
            // The error key and its description travel in response headers, where the client side
            // reads them.
            ex.getResponseHeaders().add("error", CawError.REQUIRED_FIELD.getMsgKey());
            ex.getResponseHeaders().add("error_description", "Subject is required");
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(400, -1);
            ex.close();
        });
        core.start();
        // The address is built from the port actually bound, since it is only known after
        // creation.
        System.setProperty("zaldator.ws.url", "http://localhost:" + core.getAddress().getPort() + "/core/");
    }

    @AfterClass
    public static void stop() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        core.stop(0);
        System.clearProperty("zaldator.ws.url");
    }

    @Test
    public void failedCheckIsShownAndStopsTheSave() {
        // The main table has one row holding only iRev. The attendee table has no rows.
        SqlTable main = new SqlTable("schevent");
        main.addField(new SqlTableField("iRev", Long.class));
        main.addRow();
        SqlTable att = new SqlTable("scheventatt");
        att.addField(new SqlTableField("attandeeUid", Long.class));
        att.addField(new SqlTableField("iRev", Long.class));
        SqlEntity entity = new SqlEntity();
        entity.setModuleType("schEvent");
        entity.setMainTableName("schevent");
        entity.setMainData(main);
        entity.getSubDatas().put("scheventatt", att);
        // The attendee list is empty and is returned for the variable "attandeeList".
        ArrayList<Object> attendees = new ArrayList<>();

        SchEventModuleBean bean = new SchEventModuleBean();
        // getEntity returns the prepared entity, and getVariable("attandeeList") returns the empty
        // list. Every other controller call returns null.
        bean.controllerInitialized((ModuleController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ModuleController.class}, (p, m, a) -> "getEntity".equals(m.getName()) ? entity
                        : "getVariable".equals(m.getName()) && "attandeeList".equals(a[0]) ? attendees : null));
        List<FacesMessage> shown = new ArrayList<>();
        // One map is shared by all calls, so session values the bean writes survive between its
        // calls.
        Map<String, Object> session = new HashMap<>();
        FacesContextWrapper page = new FacesContextWrapper(null) {
            {
                setCurrentInstance(this);
            }

            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Map<String, Object> getSessionMap() {
                        return session;
                    }
                };
            }

            @Override
            public void addMessage(String clientId, FacesMessage message) {
                // Messages are collected instead of rendered, so the test can count them.
                shown.add(message);
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }
        };
        try {
            // The action returns false when the save must stop. Exactly one message must have been
            // added for the refusal.
            assertFalse(bean.beforeSaveAction(new ModuleAction(ModuleAction.ActionType.save, ModuleAction.EventType.before)));
            assertEquals(1, shown.size());
        } finally {
            page.release();
        }
    }
}
