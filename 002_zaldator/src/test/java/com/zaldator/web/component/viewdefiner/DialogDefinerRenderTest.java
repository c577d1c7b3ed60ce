package com.zaldator.web.component.viewdefiner;

import static org.junit.Assert.assertEquals;

import com.zaldator.ui.util.CawRenderBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.sun.faces.config.WebConfiguration;
import com.sun.faces.renderkit.html_basic.HtmlResponseWriter;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.application.ProjectStage;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.faces.context.PartialViewContext;
import javax.faces.context.PartialViewContextWrapper;
import javax.faces.context.ResponseWriter;
import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Test;

/**
 * A dialog view writes its size and behaviour flags as window.dialogOption for the client dialog.
 */
public class DialogDefinerRenderTest {

    private final StringWriter out = new StringWriter();
    private final Map<Object, Object> attributes = new HashMap<>();
    private final ResponseWriter writer = new HtmlResponseWriter(out, "text/html", "UTF-8", false, false,
            WebConfiguration.DisableUnicodeEscaping.False, false);
    private final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ServletContext.class}, (proxy, method, args) ->
                    method.getReturnType() == java.util.Enumeration.class ? Collections.emptyEnumeration()
                                : method.getReturnType() == int.class ? 3 : null);
    private final FacesContext context = new FacesContextWrapper(null) {
        {
            setCurrentInstance(this);
        }

        @Override
        public void release() {
            setCurrentInstance(null);
        }

        @Override
        public Map<Object, Object> getAttributes() {
            return attributes;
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
        public boolean isProjectStage(ProjectStage stage) {
            return false;
        }
    };

    @After
    public void release() {
        context.release();
    }

    @Test
    public void theDialogsSizeAndFlagsAreWrittenAsTheDialogOption() throws Exception {
        DialogDefiner dialog = new DialogDefiner();
        dialog.setWidth(600);
        dialog.setHeight(400);
        dialog.setSizable(true);
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        new DialogDefinerRender().encodeScript(builder, context, dialog);
        builder.flush();

        String script = out.toString();
        JSONObject option = JSON.parseObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        assertEquals(600, option.getIntValue("width"));
        assertEquals(400, option.getIntValue("height"));
        assertEquals(true, option.getBooleanValue("draggable"));
        assertEquals(true, option.getBooleanValue("resizable"));
        assertEquals(true, option.getBooleanValue("maximize"));
    }
}
