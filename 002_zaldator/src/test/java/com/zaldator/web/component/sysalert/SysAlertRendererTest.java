/*
 * Checks two sides of the alert bell's renderer: how a request naming an alert action is decoded,
 * and the HTML that one alert render writes. The decode test fakes the servlet, faces and external
 * contexts and the alert helper with small overrides and proxies. It also registers a recording
 * render under the alert's kind, so the assertions can see what the renderer passed to it and what
 * it queued. The encode test uses the shared request double from CawCoreRendererTest and checks
 * only the shape of the markup.
 */
package com.zaldator.web.component.sysalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.sysalert.EbiAlert;
import com.zaldator.core.share.sysalert.MessageAlert;
import com.zaldator.core.share.util.SysAlertUtil;
import com.zaldator.ui.render.CawCoreRendererTest;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.sysalert.SysAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;
import com.zaldator.web.sysalert.render.EbiAlertRender;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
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
        // Only setAttribute and getAttribute do anything here: what is stored goes into the map
        // and is read back from it. Every other ServletContext method returns null, and a proxy
        // returning null for a primitive return type throws NullPointerException.
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ServletContext.class}, (proxy, method, args) -> {
                    if ("setAttribute".equals(method.getName())) {
                        attributes.put((String) args[0], args[1]);
                    }
                    return "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null;
                });
        // The renderer reads these parameters: action "click" on alert id "7". The id must agree
        // with alert.setId(7) and with the helper's getSysAlert check below, or no item is found.
        Map<String, String> params = new HashMap<>();
        params.put("alertAction", "click");
        params.put("alertId", "7");
        // Wrapping null means only the overridden getExternalContext answers; any other
        // FacesContext method would go to a null wrapped context.
        FacesContext context = new FacesContextWrapper(null) {
            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Map<String, Object> getApplicationMap() {
                        // A fresh empty map on every call, so nothing put into the application map
                        // is seen by a later call.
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

        // The same kind string is used in the registration below, which is what ties this alert to
        // the recording render.
        MessageAlert alert = (MessageAlert) SysAlertUtil.createSysAlert("com.zaldator.alert.message", "{\"message\":\"Hi\"}", null);
        alert.setId(7);
        SysAlertItem item = new SysAlertItem();
        item.setAlertObj(alert);
        List<String> decoded = new ArrayList<>();
        // The render proxy records the action argument only when decodeAlert receives this very
        // item, compared by identity. So "[click]" also shows that the renderer passed the item it
        // looked up, not a copy.
        WebFacesConfiguration.getInstance(servletContext).addSysAlertRender("com.zaldator.alert.message", (SysAlertRender)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SysAlertRender.class}, (proxy, method, args) -> {
                    if ("decodeAlert".equals(method.getName()) && args[1] == item) {
                        decoded.add((String) args[2]);
                    }
                    return null;
                }));
        List<FacesEvent> queued = new ArrayList<>();
        // Captures queued events in a list, so the AlertEvent can be inspected.
        SysAlert bell = new SysAlert() {
            @Override
            public void queueEvent(FacesEvent event) {
                queued.add(event);
            }
        };
        // The helper reports one alert and returns no list. Only id 7 resolves to the item; any
        // other id gives null.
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
        CawCoreRendererTest.Request context = new CawCoreRendererTest.Request();
        EbiAlert alert = new EbiAlert();
        alert.setMenuName("Sales");
        SysAlertItem item = new SysAlertItem();
        item.setAlertObj(alert);
        item.setCreateDate(new Date(0));

        // Released in finally, so the request double is freed even when encoding throws.
        try {
            new EbiAlertRender().encodeAlert(context, item);
        } finally {
            context.release();
        }

        String html = context.out.toString();
        // With limit -1, split keeps trailing empty pieces, so each side counts its matches plus
        // one. For "<div><div></div></div>", both give 3. "<div" does not match inside "</div", so
        // equal counts mean as many opening tags as closing ones.
        assertEquals(html.split("<div", -1).length, html.split("</div>", -1).length);
        // The html is passed as the message, so a failure prints the markup; the icon's closing
        // tag must be followed directly by its div and table cell.
        assertTrue(html, html.contains("</i></div></td>"));
    }
}
