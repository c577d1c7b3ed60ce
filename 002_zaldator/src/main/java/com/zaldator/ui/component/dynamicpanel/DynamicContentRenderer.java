/*
 * Renders DynamicContentPanel as a fluid container div. encodeBegin opens the div, and
 * encodeChildren runs every DynamicContent on its own thread and waits for all of them before
 * encoding the children. encodeEnd closes the div. When ajaxRender is set, the first GET renders
 * an empty div plus a script, and the contents run only on the following postback.
 */
package com.zaldator.ui.component.dynamicpanel;

import com.zaldator.ui.application.ThreadContext;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.faces.dynamicContent")
public class DynamicContentRenderer extends CawCoreRenderer {

    @Override
    public boolean getRendersChildren() {
        // True, so JSF calls encodeChildren here instead of encoding the children itself, which
        // lets the content threads finish first.
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        createComponentDiv(builder, context, component).addClass("container-fluid");
        builder.flush();
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        DynamicContentPanel dynamicPanel = (DynamicContentPanel) component;
        // Runs unless this is the initial GET of an ajax-rendered panel; e.g. ajaxRender true with
        // no postback skips both the threads and the children.
        if(!dynamicPanel.isAjaxRender() || context.isPostback()) {
            List<DynamicContent> contents = dynamicPanel.getContent();
            if (contents != null && contents.size() > 0) {
                // One count per content, e.g. three contents give a latch of 3 that reaches zero
                // only after all three DynamicAction runs end.
                CountDownLatch mDoneSignal = new CountDownLatch(contents.size());
                for (DynamicContent content : contents) {
                    (new Thread(new DynamicAction(mDoneSignal, content, context))).start();
                }
                try {
                    // Blocks the request thread so that no child is encoded before every content
                    // action has returned or thrown.
                    mDoneSignal.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag; rendering of the children still goes on.
                    Thread.currentThread().interrupt();
                }
            }

            for (UIComponent child : component.getChildren()) {
                child.getTransientStateHelper().putTransient("contentInit", true); // flag the child as content-initialised
                child.encodeAll(context);
            }
        }
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        DynamicContentPanel dynamicPanel = (DynamicContentPanel) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // Same condition as the skip in encodeChildren, so the script appears exactly when the
        // content was left out.
        if (!context.isPostback() && dynamicPanel.isAjaxRender()) {
            encodeAjaxRenderScript(builder, context, dynamicPanel);
        }
        builder.endElement("div");
        builder.flush();
    }

    protected void encodeAjaxRenderScript(CawRenderBuilder builder, FacesContext context, DynamicContentPanel dynamicPanel) throws IOException {
        String clientId = dynamicPanel.getClientId(context);
        startScript(builder, clientId);
        builder.append("$(function() {");
        // Passes the panel's client id as both s and u, inside a jQuery ready handler so that it
        // runs once the page has loaded.
        builder.append("$.CawFaces.ab({s: '" + clientId + "', p : '@none', ps: true, u : '" + clientId + "', a : true});");
        builder.append("});");
        endScript(builder);
    }

    class DynamicAction implements Runnable {

        private CountDownLatch mDoneSignal;

        private DynamicContent content;

        private ThreadContext context;

        public DynamicAction(CountDownLatch doneSignal, DynamicContent content, FacesContext context) {
            this.mDoneSignal = doneSignal;
            this.content = content;
            // Built here on the request thread from the live FacesContext, before the worker
            // thread starts.
            this.context = new ThreadContext(context);
        }

        @Override
        public void run() {
            try {
                context.set();
                content.dynamicThreadAction(context);
            } finally {
                // In finally, so a failing content still counts down and the waiting request
                // thread is not left blocked.
                mDoneSignal.countDown();
                context.release();
            }
        }
    }
}
