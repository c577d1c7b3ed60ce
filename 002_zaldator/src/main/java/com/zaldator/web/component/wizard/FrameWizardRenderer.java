/*
 * Renders a wizard component as a div holding the message facet, the start or end facet, or the
 * active step's children, followed by a script that drives a client-side wizard controller under
 * top.myApp. decode reads the "wizard.action", "visitStep", "leaveStep" and index request
 * parameters and queues either a complete event or a change event on the wizard. encodeBegin opens
 * the div and writes the content, and encodeEnd closes it and emits the script. The transient
 * "withContent" flag set while content renders is read again by encodeWizardOption, so encodeBegin
 * must run before encodeEnd in the same request. encodeWizardOption builds the JSON step list,
 * refreshes each step's cached frame URL and assigns step indices.
 */
package com.zaldator.web.component.wizard;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.JsString;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * Renderer for the FrameWizard
 */
@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.frameWizard")
public class FrameWizardRenderer extends CawCoreRenderer {

    /*
     * (non-Javadoc)
     *
     * @see com.zaldator.ui.render.CawCoreRenderer#decode(javax.faces.context.FacesContext,
     * javax.faces.component.UIComponent)
     */
    @Override
    public void decode(final FacesContext context, final UIComponent component) {
        rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }

        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap(context);
        // Acts only when the request carries a parameter keyed by this wizard's client id, so
        // other components' submissions queue no wizard event.
        if (requestParamMap.containsKey(component.getClientId(context))) {
            String action = requestParamMap.get("wizard.action");
            if (!FacesUtil.isEmpty(action)) {
                FrameWizard wizard = (FrameWizard) component;
                if (action.equals("activeStep")) {
                    String activeStep = requestParamMap.get("visitStep");

                    // The "wizard.end" visit target means completion; any other target, including
                    // null, becomes a change event with the leave and visit step ids and their
                    // indices converted by ConvertLib.toInteger.
                    if ("wizard.end".equals(activeStep)) {
                        FrameWizardCompleteEvent event = new FrameWizardCompleteEvent(component);
                        wizard.queueEvent(event);
                    } else {
                        FrameWizardChangeEvent event = new FrameWizardChangeEvent(component, requestParamMap.get("leaveStep"), requestParamMap.get("visitStep"),
                                ConvertLib.toInteger(requestParamMap.get("leaveIndex")), ConvertLib.toInteger(requestParamMap.get("visitIndex")));
                        wizard.queueEvent(event);
                    }
                }
            }
        }
        // Runs whether or not an event was queued, so attached client behaviors are decoded even
        // when no wizard action is present.
        decodeBehaviors(context, component);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    @Override
    public boolean getRendersChildren() {
        // True tells JSF that this renderer handles children itself; encodeChildren stays empty
        // because encodeWizardContent writes only the selected step's children.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.faces.render.Renderer#encodeChildren(javax.faces.context.
     * FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeChildren(final FacesContext context, final UIComponent component) throws IOException {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext,
     * javax.faces.component.UIComponent)
     */
    @Override
    public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);

        if (!shouldEncode(component)) {
            return;
        }

        FrameWizard wizard = (FrameWizard) component;
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // The div is left open here and closed in encodeEnd.
        builder.startElement("div")
                .setAttribute("id", wizard.getClientId(context))
                .addClass("wizard-content")
                .addClass(wizard.getStyleClass())
                .addStyle(wizard.getStyle());

        encodeWizardContent(builder, context, component);

        builder.flush();
    }

    protected void encodeWizardContent(CawRenderBuilder builder, FacesContext context, UIComponent component) throws IOException {
        FrameWizard wizard = (FrameWizard) component;

        // Flushes the builder before facets and children write themselves through encodeAll, so
        // the wrapper's opening markup comes ahead of theirs.
        builder.flush();
        boolean withMessage = false;

        // Messages are looked up by the wizard's own client id; the "message" facet renders only
        // when at least one such message exists and the facet is present.
        Iterator<FacesMessage> messageIter = context.getMessages(component.getClientId(context));
        if (messageIter.hasNext()) {
            UIComponent message = wizard.getFacet("message");
            if (message != null) {
                message.encodeAll(context);
                withMessage = true;
            }
        }

        // A null active step renders nothing here beyond the message.
        String activePage = wizard.getActiveStep();
        if (activePage != null) {
            // "wizard.start" and "wizard.end" show their facets only when the wizard enables that
            // page; otherwise they fall through to the step search, which matches nothing unless a
            // child has that id.
            if (activePage.equals("wizard.start") && wizard.withStartPage()) {
                UIComponent start = wizard.getFacet("start");
                start.encodeAll(context);
                // Records that real content was written; the message branch below and
                // encodeWizardOption read this flag later in the same request.
                wizard.getTransientStateHelper().putTransient("withContent", true);
            } else if (activePage.equals("wizard.end") && wizard.withEndPage()) {
                UIComponent end = wizard.getFacet("end");
                end.encodeAll(context);
                wizard.getTransientStateHelper().putTransient("withContent", true);
            } else {
                List<UIComponent> children = component.getChildren();
                for (UIComponent child : children) {
                    // Only rendered FrameStep children are candidates, and the loop stops at the
                    // first whose id equals the active step.
                    if (child instanceof FrameStep && child.isRendered()) {
                        FrameStep step = (FrameStep) child;
                        if (child.getId().equals(activePage)) {
                            // A cached frame URL is kept only while it equals the hash built from
                            // the step's menu code and params; a missing menu code or a changed
                            // hash clears it, so the step renders its own children again.
                            if (step.getFrameUrl() != null) {
                                String menuCode = step.getMenuCode();
                                if (!FacesUtil.isEmpty(menuCode)) {
                                    String frameUrl = WebUtil.getFrameHash(menuCode, step.getParams());
                                    if (!frameUrl.equals(step.getFrameUrl())) {
                                        step.setFrameUrl(null);
                                    }
                                } else {
                                    step.setFrameUrl(null);
                                }
                            }

                            // A step still backed by a valid frame URL renders nothing here and
                            // does not set withContent.
                            if (step.getFrameUrl() == null && child.getChildCount() > 0) {
                                child.encodeAll(context);
                                wizard.getTransientStateHelper().putTransient("withContent", true);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // When a message was shown but no page or step content, a centered button calling the
        // client wizard's closeTip is added; either way withContent is then set. Example: a
        // validation message on a frame-backed step gets the button, and the client receives
        // withContent true.
        if (withMessage) {
            Boolean withContent = (Boolean) wizard.getTransientStateHelper().getTransient("withContent", false);
            if (!withContent) {
                builder.startElement("div")
                        .addStyle("text-align: center");
                builder.startElement("button")
                        .setAttribute("type", "button");
                builder.addClass("btn btn-primary close-tip")
                        .setAttribute("onclick", "top.myApp.getWizard().closeTip()");
                builder.append(CawGlobal.getMess("wizard.gotit"));
                builder.endElement("button");
                builder.endElement("div");
            }
            wizard.getTransientStateHelper().putTransient("withContent", true);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext,
     * javax.faces.component.UIComponent)
     */
    @Override
    public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);

        if (!shouldEncode(component)) {
            return;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        // Closes the div opened in encodeBegin; flushing first keeps the script after it.
        builder.endElement("div");

        builder.flush();
        encodeScript(context, component);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.zaldator.ui.render.CawCoreRenderer#convertToDomEvent(java.lang.
     * String)
     */
    @Override
    protected String convertToDomEvent(String behaviorEvent) {
        // Maps the behavior names "completed" and "changed", in any case, to quoted client event
        // names; any other name passes through unchanged.
        if (behaviorEvent.equalsIgnoreCase("completed")) {
            behaviorEvent = "'wizard.completed'";
        } else if (behaviorEvent.equalsIgnoreCase("changed")) {
            behaviorEvent = "'wizard.changed'";
        }
        return behaviorEvent;
    }

    protected void encodeScript(final FacesContext context, final UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        String clientId = component.getClientId(context);
        startScript(builder, clientId);

        FrameWizard wizard = (FrameWizard) component;

        // At the end step with no end page, the script only tells the client wizard to exit;
        // otherwise it passes the option JSON to update and appends encodeRemoveScript's output,
        // both inside a jQuery ready handler.
        if ("wizard.end".equals(wizard.getActiveStep()) && !wizard.withEndPage()) {
            builder.append("$(function() {");
            builder.append("top.myApp.getWizard().exit();");
            builder.append("});");
        } else {
            builder.append("$(function() {");
            // encodeWizardOption runs after content rendering, so the withContent flag it reads
            // reflects what encodeBegin wrote.
            builder.append("top.myApp.getWizard().update(").append(encodeWizardOption(context, (FrameWizard) component)).append(");");
            encodeRemoveScript(builder, context, component);
            builder.append("});");
        }

        endScript(builder);
        builder.flush();
    }

    protected String encodeWizardOption(final FacesContext context, final FrameWizard wizard) {
        List<UIComponent> children = wizard.getChildren();
        String activeStep = wizard.getActiveStep();

        // Stays -1 when no rendered step matches, as on the start or end page.
        int activeIndex = -1;
        int stepCount = 0;
        // Locates the active step first so that steps before it are judged against its index.
        for (UIComponent child : children) {
            if (child instanceof FrameStep && child.isRendered()) {
                if (child.getId().equals(activeStep)) {
                    activeIndex = stepCount;
                }
                stepCount++;
            }
        }
        stepCount = 0;
        JSONArray stepInfo = new JSONArray();
        // Children that are not FrameStep are skipped entirely; hidden steps get step index -1 and
        // no JSON entry.
        for (UIComponent child : children) {
            if (child instanceof FrameStep) {
                FrameStep frame = (FrameStep) child;
                if (child.isRendered()) {
                    JSONObject step = new JSONObject();
                    step.put("id", frame.getId());

                    String title = frame.getTitle();
                    String menuCode = frame.getMenuCode();
                    // An empty title falls back to the nav menu message for the step's menu code
                    // when that menu item exists; otherwise the empty title is sent.
                    if (FacesUtil.isEmpty(title) && !FacesUtil.isEmpty(menuCode)) {
                        MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
                        if (menuItem != null) {
                            title = CawGlobal.getMess(menuItem.getMessCode());
                        }
                    }
                    step.put("title", title);
                    stepInfo.add(step);

                    // For the active step, a new or changed frame hash is stored with init false
                    // so the client loads the frame, and any view listeners go into the session
                    // under the step's listener key, which is sent too; an unchanged hash gives
                    // init true, and no menu code clears the URL.
                    if (frame.getId().equals(activeStep)) {
                        step.put("active", true);
                        // Both passes count rendered steps in the same order, so this loop ends
                        // with the same activeIndex as the first pass.
                        activeIndex = stepCount;

                        if (!FacesUtil.isEmpty(menuCode)) {
                            String frameUrl = WebUtil.getFrameHash(menuCode, frame.getParams());
                            if (!frameUrl.equals(frame.getFrameUrl())) {
                                frame.setFrameUrl(frameUrl);
                                step.put("init", false);

                                Collection<ViewListener> listeners = frame.getViewListener();
                                if (listeners != null && !listeners.isEmpty()) {
                                    step.put("listenerKey", frame.getListenerKey());
                                    FacesUtil.storeViewDataInSession(context, frame.getListenerKey(), frame.getViewListener());
                                }
                            } else {
                                step.put("init", true);
                            }
                        } else {
                            frame.setFrameUrl(null);
                            step.put("init", false);
                        }
                    } else {
                        // An inactive step keeps its cached frame URL only while it still equals
                        // the current hash; init then tells the client whether that step's frame
                        // is already loaded.
                        if (!FacesUtil.isEmpty(frame.getFrameUrl())) {
                            if (!FacesUtil.isEmpty(menuCode)) {
                                String frameUrl = WebUtil.getFrameHash(menuCode, frame.getParams());
                                if (!frameUrl.equals(frame.getFrameUrl())) {
                                    frame.setFrameUrl(null);
                                }
                            } else {
                                frame.setFrameUrl(null);
                            }
                        }
                        step.put("init", frame.getFrameUrl() != null);
                    }

                    if (frame.getFrameUrl() != null) {
                        step.put("frameUrl", frame.getFrameUrl());
                    }
                    // Steps more than one past the active one are disabled unless initialized.
                    // Example: with three rendered steps and the active at index 0, index 1 stays
                    // enabled and index 2 is disabled unless init is true; with activeIndex -1,
                    // every step from index 1 on is disabled unless initialized.
                    if (stepCount > activeIndex + 1 && !step.getBooleanValue("init")) {
                        step.put("disabled", true);
                    } else {
                        step.put("disabled", false);
                    }

                    // Post-increment numbers rendered steps 0, 1, 2 in order, so stepCount ends as
                    // the rendered step count.
                    frame.setStepIndex(stepCount++);
                } else {
                    frame.setStepIndex(-1);
                }
            }
        }

        JSONObject option = new JSONObject();
        option.put("language", RenderUtil.getLanguage());
        option.put("controllerId", wizard.getClientId(context));
        option.put("steps", stepInfo);
        option.put("withStart", wizard.withStartPage());
        option.put("withEnd", wizard.withEndPage());
        option.put("activeStep", activeStep);
        // The end page sits after every rendered step, so its index equals the rendered step
        // count, e.g. 3 for three rendered steps. A null active step is not the end page.
        if ("wizard.end".equals(activeStep)) {
            option.put("activeIndex", stepCount);
        } else {
            option.put("activeIndex", activeIndex);
        }
        option.put("stepCount", stepCount);

        // Defaults to false when nothing marked content during this request.
        Object withContent = wizard.getTransientStateHelper().getTransient("withContent", false);
        option.put("withContent", withContent);
        option.put("controllerKey", new JsString("myView.getViewState()"));
        return option.toJSONString();
    }
}
