/*
 * Renders a DesktopPanel as a gridstack grid in three phases. encodeBegin opens the container div.
 * encodeChildren loads each child's dynamic content on worker threads, waits for all of them, and
 * then wraps every rendered child in a positioned grid-stack-item div. encodeEnd writes the
 * scripts and closes the container. Children are expected to carry transient "content" and
 * "widget" values, which are read here by those string keys.
 */
package com.zaldator.web.component.desktop;

import com.zaldator.ui.application.ThreadContext;
import com.zaldator.ui.component.dynamicpanel.DynamicContentPanel;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.ui.layout.fluid.FluidConstraints;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.config.LayoutConstraints;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.desktop")
public class DesktopRenderer extends CawCoreRenderer {

    /**
     * Returning true makes JSF call encodeChildren instead of rendering the children itself, which
     * lets each child be wrapped in its grid item.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // The div opened here stays open until encodeMarkup ends it during encodeEnd.
        createComponentDiv(builder, context, component);

        builder.addClass("grid-stack").addClass("form-inline").addClass(getStyleClass(component, null))
               .addStyle(getStyle(component, null));

        DesktopPanel desktop = (DesktopPanel) component;
        if (desktop.isDesign()) {
            builder.addClass("design");
        }
        // Flushing writes the container's start tag before any child markup.
        builder.flush();
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        DesktopPanel dynamicPanel = (DesktopPanel) component;

        // On an initial GET with ajax rendering enabled, the children are skipped here;
        // encodeMarkup instead writes a script that requests the panel by ajax, and that later
        // postback renders them.
        if (!dynamicPanel.isAjaxRender() || context.isPostback()) {

            // load the content of every child in parallel and wait for all of them
            CountDownLatch mDoneSignal = new CountDownLatch(component.getChildCount());

            // The latch counts one per child, and each child counts down exactly once, either from
            // its worker thread or directly when it has no content; three children with one
            // lacking content give one immediate countdown and two from threads.
            for (UIComponent child : component.getChildren()) {
                DynamicContent content = (DynamicContent) child.getTransientStateHelper().getTransient("content");

                if (content != null) {
                    DynamicAction action = new DynamicAction(mDoneSignal, content, context);
                    new Thread(action).start();
                } else {
                    mDoneSignal.countDown();
                }
                // The flag is set for every child, whether or not it had content.
                child.getTransientStateHelper().putTransient("contentInit", true);
            }
            try {
                // If the request thread is interrupted, the interrupt flag is restored and
                // rendering continues without waiting for the remaining loads.
                mDoneSignal.await();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                Thread.currentThread().interrupt();
            }

            CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

            for (UIComponent child : component.getChildren()) {
                if (child.isRendered()) {
                    DeskWidget widget = (DeskWidget) child.getTransientStateHelper().getTransient("widget");
                    LayoutConstraints layout = widget.getLayout();
                    int width = layout.getWidth();
                    // A layout width of 0 falls back to the child's colSpan attribute, which is
                    // again 0 when absent; for example, width 0 and colSpan 4 give gs-width 4, and
                    // height falls back to rowSpan in the same way.
                    if (width == 0) {
                        width = (int) child.getAttributes().getOrDefault(FluidConstraints.colSpan.getKey(), 0);
                    }

                    int height = layout.getHeight();
                    if (height == 0) {
                        height = (int) child.getAttributes().getOrDefault(FluidConstraints.rowSpan.getKey(), 0);
                    }

                    builder.startElement("div").addClass("grid-stack-item");
                    builder.setData("gs-id", widget.getCode());
                    builder.setData("gs-x", layout.getxPos()).setData("gs-y", layout.getyPos())
                           .setData("gs-width", width).setData("gs-height", height);
                    // Flushing before encodeAll puts the item's start tag ahead of the child's own
                    // output.
                    builder.flush();
                    child.encodeAll(context);
                    builder.endElement("div");
                    builder.flush();
                }
            }
        }

    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        encodeMarkup(context, component);
    }

    /**
     * Basic HTML encoding implementation.
     *
     * @param context FacesContext
     * @param component target component
     * @throws IOException unexpected
     */
    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        DynamicContentPanel dynamicPanel = (DynamicContentPanel) component;

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);

        // This is exactly the case encodeChildren skipped, so only then is the ajax load script
        // written.
        if (!context.isPostback() && dynamicPanel.isAjaxRender()) {
            encodeAjaxRenderScript(builder, context, dynamicPanel);
        }

        if (component.getChildCount() > 0) {
            encodeRegisterScript(context, component);
        }

        // Closes the container div opened in encodeBegin, after the scripts, so the scripts sit
        // inside it.
        builder.endElement("div");
        builder.flush();
    }

    /**
     * Encodes the ajax render script of the panel.
     *
     * @param builder builder
     * @param context context
     * @param dynamicPanel panel to render
     * @throws IOException unexpected
     */
    protected void encodeAjaxRenderScript(CawRenderBuilder builder, FacesContext context,
                                          DynamicContentPanel dynamicPanel) throws IOException {

        String clientId = dynamicPanel.getClientId(context);
        startScript(builder, clientId);

        // The call runs inside a jQuery ready handler and passes the panel's client id as both s
        // and u.
        builder.append("$(function() {");
        builder.append("$.CawFaces.ab({s: '" + clientId +
            "', p : '@none', ps: true, u : '" + clientId +
            "', a : true});");
        builder.append("});");
        endScript(builder);
    }

    /**
     * Worker that runs one child's dynamicThreadAction off the request thread and signals the
     * shared latch when done.
     */
    class DynamicAction implements Runnable {

        private CountDownLatch mDoneSignal;
        private DynamicContent content;
        private ThreadContext context;

        public DynamicAction(CountDownLatch doneSignal, DynamicContent content, FacesContext context) {
            mDoneSignal = doneSignal;
            this.content = content;
            // Built here, on the request thread and from its FacesContext, before the worker
            // thread starts.
            this.context = new ThreadContext(context);
        }

        @Override
        public void run() {
            // The context is set on the worker before the action runs and is released only after
            // the latch countdown.
            context.set();
            try {
                content.dynamicThreadAction(this.context);
            } finally {
                // The countdown runs after the action, even if the action throws, so
                // encodeChildren is not left waiting.
                mDoneSignal.countDown();
                context.release();
            }
        }
    }
}
