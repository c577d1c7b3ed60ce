/*
 * Renders the script of a 600 by 400 sizable dialog and parses the object it writes, checking that
 * the size comes through and that the draggable, resizable and maximize flags all read true.
 */
package com.zaldator.web.component.viewdefiner;

import static org.junit.Assert.assertEquals;

import com.zaldator.ui.render.CawCoreRendererTest;
import com.zaldator.ui.util.CawRenderBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;

/**
 * A dialog view writes its size and behaviour flags as window.dialogOption for the client dialog.
 */
public class DialogDefinerRenderTest {

    private final CawCoreRendererTest.Request context = new CawCoreRendererTest.Request();

    /**
     * Releases the shared request double after each test.
     */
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
        // context.out is read only after the builder is flushed.
        builder.flush();

        String script = context.out.toString();
        // Only the text from the first '{' to the last '}' is parsed, so the assignment around the
        // object is dropped.
        JSONObject option = JSON.parseObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        assertEquals(600, option.getIntValue("width"));
        assertEquals(400, option.getIntValue("height"));
        // Only sizable was set, yet draggable and maximize are expected true as well.
        assertEquals(true, option.getBooleanValue("draggable"));
        assertEquals(true, option.getBooleanValue("resizable"));
        assertEquals(true, option.getBooleanValue("maximize"));
    }
}
