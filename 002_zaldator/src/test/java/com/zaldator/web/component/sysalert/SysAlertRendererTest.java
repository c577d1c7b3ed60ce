package com.zaldator.web.component.sysalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.sysalert.EbiAlert;
import com.zaldator.core.share.sysalert.MessageAlert;
import com.zaldator.core.share.util.SysAlertUtil;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;
import com.zaldator.web.sysalert.render.EbiAlertRender;

import com.sun.faces.config.WebConfiguration;
import com.sun.faces.renderkit.html_basic.HtmlResponseWriter;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.faces.context.PartialViewContext;
import javax.faces.context.PartialViewContextWrapper;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesEvent;
import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * The alert bell's drop-down: an action on one of its alerts goes first to the render registered for the
 * alert's kind (@SysAlertRenderer), which e.g. opens the alert's record on a click, then to the
 * AlertListener as an AlertEvent.
 */
public class SysAlertRendererTest {

    @Test
    public void clickGoesToTheAlertsRenderThenToTheListener() {
        Map<String, Object> attributes = new HashMap<>();
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletContext.class}, (proxy, method, args) -> {
                    if ("setAttribute".equals(method.getName())) {
                        attributes.put((String) args[0], args[1]);
                    }
                    return "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null;
                });
        Map<String, String> params = new HashMap<>();
        params.put("alertAction", "click");
        params.put("alertId", "7");
        FacesContext context = new FacesContextWrapper(null) {
            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Map<String, Object> getApplicationMap() {
                        return new HashMap<>();
                    }

                    @Override
                    public Object getContext() {
                        return servletContext;
                    }

                    @Override
                    public Map<String, String> getRequestParameterMap() {
                        return params;
                    }
                };
            }
        };

        MessageAlert alert = (MessageAlert) SysAlertUtil.createSysAlert("com.zaldator.alert.message", "{\"message\":\"Hi\"}", null);
        alert.setId(7);
        SysAlertItem item = new SysAlertItem();
        item.setAlertObj(alert);
        List<String> decoded = new ArrayList<>();
        WebFacesConfiguration.getInstance(servletContext).addSysAlertRender("com.zaldator.alert.message", (SysAlertRender)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SysAlertRender.class}, (proxy, method, args) -> {
                    if ("decodeAlert".equals(method.getName()) && args[1] == item) {
                        decoded.add((String) args[2]);
                    }
                    return null;
                }));
        List<FacesEvent> queued = new ArrayList<>();
        SysAlert bell = new SysAlert() {
            @Override
            public void queueEvent(FacesEvent event) {
                queued.add(event);
            }
        };
        bell.setValue(new SysAlertHelper() {
            public int getAlertCount() {
                return 1;
            }

            public List<SysAlertItem> getSysAlertList(int pageCount, int pageNo) {
                return null;
            }

            public SysAlertItem getSysAlert(long alertId) {
                return alertId == 7 ? item : null;
            }
        });

        new SysAlertRenderer().decode(context, bell);
        assertEquals("[click]", decoded.toString());
        assertSame(item, bell.getAlertItem());
        assertEquals("click", ((AlertEvent) queued.get(0)).getAction());
    }

    @Test
    public void anAlertWithItsOwnIconClosesEveryDivItOpens() {
        StringWriter out = new StringWriter();
        Map<Object, Object> requestAttributes = new HashMap<>();
        ResponseWriter writer = new HtmlResponseWriter(out, "text/html", "UTF-8", false, false,
                WebConfiguration.DisableUnicodeEscaping.False, false);
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletContext.class}, (proxy, method, args) ->
                        method.getReturnType() == java.util.Enumeration.class ? Collections.emptyEnumeration()
                                : method.getReturnType() == int.class ? 3 : null);
        FacesContext context = new FacesContextWrapper(null) {
            {
                setCurrentInstance(this);
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }

            @Override
            public Map<Object, Object> getAttributes() {
                return requestAttributes;
            }

            @Override
            public ResponseWriter getResponseWriter() {
                return writer;
            }

            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Map<String, Object> getApplicationMap() {
                        return new HashMap<>();
                    }

                    @Override
                    public Object getContext() {
                        return servletContext;
                    }

                    @Override
                    public String getInitParameter(String name) {
                        return null;
                    }
                };
            }

            @Override
            public PartialViewContext getPartialViewContext() {
                return new PartialViewContextWrapper(null) {
                    @Override
                    public boolean isPartialRequest() {
                        return false;
                    }
                };
            }

            @Override
            public boolean isProjectStage(javax.faces.application.ProjectStage stage) {
                return false;
            }
        };
        EbiAlert alert = new EbiAlert();
        alert.setMenuName("Sales");
        SysAlertItem item = new SysAlertItem();
        item.setAlertObj(alert);
        item.setCreateDate(new Date(0));

        try {
            new EbiAlertRender().encodeAlert(context, item);
        } finally {
            context.release();
        }

        String html = out.toString();
        assertEquals(html.split("<div", -1).length, html.split("</div>", -1).length);
        assertTrue(html, html.contains("</i></div></td>"));
    }
}
