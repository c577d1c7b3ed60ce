package com.zaldator.ui.render;

import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.AjaxRequestBuilder;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.el.ValueExpression;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UIParameter;
import javax.faces.component.ValueHolder;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorContext;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;
import javax.faces.convert.Converter;

/**
 * The base of the CAWFACES renderers. A component is written as a div with the component class,
 * its style class and style, its role, its data attributes and its client options (data-options);
 * parts of a component take their class and style from the "styleClass-part" and "style-part"
 * attributes. The client side registers a component by a script after the markup, and client
 * behaviors become functions of the "behaviors" option.
 */
public class CawCoreRenderer extends CawBaseRenderer {

    protected static final Logger logger = Logger.getLogger(CawCoreRenderer.class.getName());

    /**
     * Suffix of the id of a component's script element.
     */
    private static final String SCRIPT_SUFFIX = "_s";

    /**
     * Throws NullPointerException named after the first null argument, context first.
     */
    protected void rendererParamsNotNull(FacesContext context, UIComponent component) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (component == null) {
            throw new NullPointerException("component");
        }
    }

    protected boolean shouldEncode(UIComponent component) {
        return component.isRendered();
    }

    /**
     * Disabled and readonly components submit nothing, so they are not decoded.
     */
    protected boolean shouldDecode(UIComponent component) {
        return !isReadonlyOrDisabled(component);
    }

    protected boolean isRendered(UIComponent component) {
        return component.isRendered();
    }

    protected boolean isDisabled(UIComponent component) {
        // String.valueOf makes a Boolean, a String or null comparable as text. Only "true", in any
        // case, counts; null and any other value give false.
        return Boolean.parseBoolean(String.valueOf(component.getAttributes().get("disabled")));
    }

    protected boolean isReadonly(UIComponent component) {
        return Boolean.parseBoolean(String.valueOf(component.getAttributes().get("readonly")));
    }

    protected boolean isReadonlyOrDisabled(UIComponent component) {
        return isDisabled(component) || isReadonly(component);
    }

    protected boolean isMarkedAsRequired(UIComponent component) {
        // Only an editable value holder can be required, so other components never show the mark.
        return component instanceof EditableValueHolder && ((EditableValueHolder) component).isRequired();
    }

    /**
     * Whether the whole view is rendered, not only parts of it by an ajax request.
     */
    protected boolean isRenderAll(FacesContext context) {
        PartialViewContext partial = context.getPartialViewContext();
        // A request without ajax always renders everything; an ajax request does so only when it
        // asks for render all.
        return !partial.isAjaxRequest() || partial.isRenderAll();
    }

    /**
     * Clears what the renderer caches on the component for one render; this renderer caches
     * nothing.
     */
    protected void resetTransientState(UIComponent component) {
    }

    protected String getClientId(FacesContext context, UIComponent component, String... suffixes) {
        return RenderUtil.getClientId(context, component, suffixes);
    }

    /**
     * A client id as a CSS selector, with the ':' separators escaped.
     */
    protected String escapeClientId(String clientId) {
        // "form:name" becomes "form\:name", so a selector does not read the part after ':' as a
        // pseudo-class.
        return clientId == null ? null : clientId.replace(":", "\\:");
    }

    /**
     * The selector of the component, or of its part when a suffix is given.
     */
    protected String getSelectId(FacesContext context, UIComponent component, String suffix) {
        // An empty suffix counts as none and selects the component itself.
        if (suffix == null || suffix.isEmpty()) {
            return escapeClientId(component.getClientId(context));
        }
        return escapeClientId(getClientId(context, component, suffix));
    }

    /**
     * The style class of the part ("styleClass-part"), or of the component itself for no part.
     */
    protected String getStyleClass(UIComponent component, String part) {
        // The value is cast, so a non-String attribute throws ClassCastException.
        return (String) component.getAttributes().get(part == null ? "styleClass" : CawUI.classPrefix + part);
    }

    /**
     * The style of the part ("style-part"), or of the component itself for no part.
     */
    protected String getStyle(UIComponent component, String part) {
        return (String) component.getAttributes().get(part == null ? "style" : CawUI.stylePrefix + part);
    }

    /**
     * Opens the component's div with all parts: message state, registration and client options.
     */
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        return createComponentDiv(builder, context, component, true, true, true);
    }

    /**
     * Opens the component's div: id, component class, style class, style, role and data. A
     * component that is not visible keeps its space but is hidden.
     *
     * @param message whether an invalid input marks the div with the error state
     * @param register whether the client registers the component; if not it is marked "noReg"
     * @param option whether the client options are written
     */
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component,
            boolean message, boolean register, boolean option) {
        builder.startElement("div").setAttribute("id", component.getClientId(context))
                .addClass(CawUI.UIClass.compDiv, getStyleClass(component, null))
                .addStyle(getStyle(component, null));
        if (component instanceof CawComponent) {
            CawComponent cawComponent = (CawComponent) component;
            builder.setAttribute("crole", cawComponent.getRole());
            if (!cawComponent.isVisible()) {
                builder.addStyle("visibility: hidden;");
            }
        }
        // Only a UIInput that failed conversion or validation is marked. isValid stays true until
        // then.
        if (message && component instanceof UIInput && !((UIInput) component).isValid()) {
            builder.addClass("has-error");
        }
        if (!register) {
            builder.addClass(CawUI.UIClass.noScriptComp);
        }
        createHtmlData(builder, context, component);
        if (option) {
            createOption(builder, context, component);
        }
        return builder;
    }

    protected void createHtmlData(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        createHtmlData(builder, context, component, null);
    }

    /**
     * Writes the data attributes given for the part (or the component) as data-name="value".
     */
    protected void createHtmlData(CawRenderBuilder builder, FacesContext context, UIComponent component, String part) {
        createHtmlData(builder, context, FacesUtil.getData(context, component, part));
    }

    protected void createHtmlData(CawRenderBuilder builder, FacesContext context, Option option, String part) {
        createHtmlData(builder, context, FacesUtil.getOptionData(context, option, part));
    }

    protected void createHtmlData(CawRenderBuilder builder, FacesContext context, Map<String, Object> data) {
        // Null data writes nothing.
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                builder.setData(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Writes the client options of the component: its client object and its "option-" settings.
     */
    @SuppressWarnings("unchecked")
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        createCawObject(builder, context, component);
        // Options must be a map of option names to values; any other attribute value is ignored.
        Object options = component.getAttributes().get(CawUI.CawFacesPropertyKeys.cawOption.toString());
        if (options instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) options).entrySet()) {
                Object value = entry.getValue();
                // Expressions are evaluated at render time, so the client gets their current
                // value, not the expression.
                if (value instanceof ValueExpression) {
                    value = ((ValueExpression) value).getValue(context.getELContext());
                }
                // Numbers and booleans go to their own addOption overloads; any other value goes
                // as text. A null value writes no option, including one from an expression.
                if (value instanceof Number) {
                    builder.addOption(entry.getKey(), (Number) value);
                } else if (value instanceof Boolean) {
                    builder.addOption(entry.getKey(), (boolean) (Boolean) value);
                } else if (value != null) {
                    builder.addOption(entry.getKey(), value.toString());
                }
            }
        }
    }

    /**
     * Names the client object that handles the component, when it has one.
     */
    protected void createCawObject(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        if (component instanceof CawComponent) {
            String cawObj = ((CawComponent) component).getCawObj();
            // An empty name counts as none, so no empty "cawObj" option is written.
            if (cawObj != null && !cawObj.isEmpty()) {
                builder.addOption("cawObj", cawObj);
            }
        }
    }

    /**
     * Writes the info mark of a component: an info icon showing the text in a popover.
     */
    protected CawRenderBuilder createInfo(CawRenderBuilder builder, FacesContext context, UIComponent component,
            String info, String label) {
        // Without info text nothing is written, not even an empty span.
        if (info == null || info.isEmpty()) {
            return builder;
        }
        builder.startElement("span").addClass(CawUI.UIClass.inputInfo)
                .markPart("info")
                .addClass(getStyleClass(component, "info"))
                .addStyle(getStyle(component, "info"))
                .setData("toggle", "popover")
                .setData("trigger", "hover")
                .setData("title", label)
                .setData("content", info);
        // The "info" part's own data attributes go on the same span.
        createHtmlData(builder, context, component, "info");
        builder.endElement("span");
        return builder;
    }

    protected void encodeIcon(FacesContext context, CawRenderBuilder builder, ImageObject icon) {
        encodeIcon(context, builder, icon, null, null);
    }

    /**
     * Writes an icon: a font icon (library "font/...") as an i element with the name as class,
     * any other as an img of its URL or of its resource. Nothing for no icon.
     */
    protected void encodeIcon(FacesContext context, CawRenderBuilder builder, ImageObject icon, String styleClass,
            String style) {
        if (icon == null) {
            return;
        }
        String url = icon.getUrl();
        // A URL on the icon takes precedence over its library and name.
        if (url == null || url.isEmpty()) {
            String library = icon.getLibrary();
            // A font icon has no image, so its name is used as a CSS class of the i element.
            if (library != null && library.startsWith("font/")) {
                builder.startElement("i").addClass(styleClass, icon.getName(), icon.getStyleClass())
                        .addStyle(style).addStyle(icon.getStyle());
                builder.endElement("i");
                return;
            }
            // The resource URL may still be null or empty; then nothing is written.
            url = RenderUtil.getResourceURL(context, icon.getName(), library);
        }
        if (url != null && !url.isEmpty()) {
            builder.startElement("img").setAttribute("src", url)
                    .addClass(styleClass, icon.getStyleClass()).addStyle(style).addStyle(icon.getStyle());
            builder.endElement("img");
        }
    }

    /**
     * The value to show: the submitted value while there is one, else the value as text through
     * the component's converter or the converter of the value's type.
     */
    protected String getValueToRender(FacesContext context, UIComponent component) {
        if (component instanceof EditableValueHolder) {
            Object submitted = ((EditableValueHolder) component).getSubmittedValue();
            // A submitted value is shown as the user entered it. A value that failed conversion or
            // validation is shown again instead of the model value.
            if (submitted != null) {
                return submitted.toString();
            }
        }
        Object value = component instanceof ValueHolder ? ((ValueHolder) component).getValue() : null;
        return getValueToRender(context, value, component);
    }

    @SuppressWarnings("unchecked")
    protected String getValueToRender(FacesContext context, Object value, UIComponent component) {
        if (value == null) {
            return null;
        }
        Converter converter = component instanceof ValueHolder ? ((ValueHolder) component).getConverter() : null;
        // A String needs no converter unless the component has its own. Otherwise the value
        // binding's type is tried first, then the runtime class of the value.
        if (converter == null && !(value instanceof String)) {
            converter = findImplicitConverter(context, component);
            if (converter == null) {
                converter = context.getApplication().createConverter(value.getClass());
            }
        }
        // Without any converter the value's toString is used.
        return converter == null ? value.toString() : converter.getAsString(context, component, value);
    }

    /**
     * The converter registered for the type of the component's value binding; null for text,
     * Object or no binding.
     */
    protected Converter findImplicitConverter(FacesContext context, UIComponent component) {
        ValueExpression ve = component.getValueExpression("value");
        if (ve == null) {
            return null;
        }
        Class<?> type = ve.getType(context.getELContext());
        // String needs no conversion and Object names no useful converter, so neither gets one.
        if (type == null || type == String.class || type == Object.class) {
            return null;
        }
        return context.getApplication().createConverter(type);
    }

    /**
     * Throws ClassCastException for a component that is not an EditableValueHolder.
     */
    public void setSubmittedValue(UIComponent component, Object value) {
        ((EditableValueHolder) component).setSubmittedValue(value);
    }

    /**
     * Decodes the client behaviors of the request's event; see RenderUtil.decodeBehaviors.
     */
    protected boolean decodeBehaviors(FacesContext context, UIComponent component) {
        return RenderUtil.decodeBehaviors(context, component);
    }

    /**
     * The client event that a behavior event is bound to; the same name unless a renderer maps it.
     */
    protected String convertToDomEvent(String behaviorEvent) {
        return behaviorEvent;
    }

    /**
     * Script run in a behavior function before its requests; none by default.
     */
    protected String getExtraBehaviorScript(String event, UIComponent component) {
        return "";
    }

    /**
     * Client events whose behaviors the renderer writes itself, so buildClientBehavior leaves
     * them out; none by default.
     */
    protected List<String> getExcludeBehavior() {
        // Null means nothing is excluded; buildBehaviors checks for null.
        return null;
    }

    /**
     * Adds the "behaviors" option, {event:function(ext){...},...}, with the request scripts of
     * the component's behaviors, and "behaviorProcess" with the process of each event.
     */
    protected void buildClientBehavior(CawRenderBuilder builder, FacesContext context, ClientBehaviorHolder component) {
        StringBuilder process = new StringBuilder();
        String behaviors = buildBehaviors(context, component, process);
        if (!behaviors.isEmpty()) {
            builder.addOption("behaviors", behaviors, true);
        }
        if (process.length() > 0) {
            // buildBehaviors opens the object with its first entry; the closing brace is added
            // only when it wrote one. A change behavior with process "@form" gives
            // {'change':'@form'}.
            builder.addOption("behaviorProcess", process.append('}').toString(), true);
        }
    }

    /**
     * The behavior functions of the component, {event:function(ext){...},...}; "" when it has no
     * behaviors.
     */
    protected String buildClientBehavior(FacesContext context, ClientBehaviorHolder component) {
        // The process map that buildBehaviors fills is dropped here.
        return buildBehaviors(context, component, new StringBuilder());
    }

    private String buildBehaviors(FacesContext context, ClientBehaviorHolder component, StringBuilder process) {
        Map<String, List<ClientBehavior>> behaviorEvents = component.getClientBehaviors();
        String clientId = ((UIComponent) component).getClientId(context);
        List<String> exclude = getExcludeBehavior();
        StringBuilder behaviors = new StringBuilder();
        for (Map.Entry<String, List<ClientBehavior>> entry : behaviorEvents.entrySet()) {
            String domEvent = convertToDomEvent(entry.getKey());
            if (exclude != null && exclude.contains(domEvent)) {
                continue;
            }
            // An event name already in quotes is kept; any other is wrapped, so change becomes
            // 'change'.
            String key = domEvent.startsWith("'") ? domEvent : "'" + domEvent + "'";
            // The first entry opens the object, later ones are separated by ','.
            behaviors.append(behaviors.length() == 0 ? "{" : ",").append(key).append(":function(ext) {");
            String extraScript = getExtraBehaviorScript(domEvent, (UIComponent) component);
            if (extraScript != null && !extraScript.isEmpty()) {
                // The renderer's extra script runs before the requests of the event.
                behaviors.append(extraScript).append(';');
            }
            for (ClientBehavior behavior : entry.getValue()) {
                if (behavior instanceof AjaxSource) {
                    String behaviorProcess = ((AjaxSource) behavior).getProcess();
                    if (behaviorProcess != null && !behaviorProcess.isEmpty()) {
                        // Each AjaxSource with a process adds an entry. Two such behaviors on one
                        // event give two entries under the same key.
                        process.append(process.length() == 0 ? "{" : ",").append(key).append(':')
                                .append(quote(behaviorProcess));
                    }
                }
                // The behavior context gets the behavior event name. convertToDomEvent only
                // changes the key written for the client.
                String script = getScript(ClientBehaviorContext.createClientBehaviorContext(context,
                        (UIComponent) component, entry.getKey(), clientId, Collections.<ClientBehaviorContext.Parameter>emptyList()),
                        behavior);
                // A disabled ajax behavior adds nothing, but the event's function is still
                // written, with an empty body if all its behaviors give null.
                if (script != null) {
                    behaviors.append(script).append(';');
                }
            }
            behaviors.append('}');
        }
        // An empty buffer means no event was written, for example all were excluded, and gives ""
        // instead of "{}".
        return behaviors.length() == 0 ? "" : behaviors.append('}').toString();
    }

    /**
     * The request script of one behavior. An AjaxBehavior sends "$.CawFaces.ab" with its settings,
     * merged with the ext settings of the behavior function; other behaviors give their own
     * script. Null for a disabled behavior.
     */
    protected String getScript(ClientBehaviorContext behaviorContext, ClientBehavior behavior) {
        if (!(behavior instanceof AjaxBehavior)) {
            return behavior.getScript(behaviorContext);
        }
        AjaxBehavior ajaxBehavior = (AjaxBehavior) behavior;
        if (ajaxBehavior.isDisabled()) {
            return null;
        }
        UIComponent component = behaviorContext.getComponent();
        String process = ajaxBehavior.getProcess();
        // Without its own process a behavior processes only its component ("@this"). The builder
        // gives the object body without braces, which are added below.
        String request = new AjaxRequestBuilder(behaviorContext.getFacesContext())
                .source(behaviorContext.getSourceId())
                .event(behaviorContext.getEventName())
                .actionCommand(ajaxBehavior.getActionCommand())
                .process(component, process == null ? "@this" : process)
                .update(component, ajaxBehavior.getUpdate())
                .async(ajaxBehavior.isAsync())
                .global(ajaxBehavior.isGlobal())
                .delay(ajaxBehavior.getDelay())
                .timeout(ajaxBehavior.getTimeout())
                .partialSubmit(ajaxBehavior.isPartialSubmit(), ajaxBehavior.isPartialSubmitSet())
                .ignoreAutoUpdate(ajaxBehavior.isIgnoreAutoUpdate())
                .onstart(ajaxBehavior.getOnstart())
                .onerror(ajaxBehavior.getOnerror())
                .onsuccess(ajaxBehavior.getOnsuccess())
                .oncomplete(ajaxBehavior.getOncomplete())
                .params(component)
                .getBuffer().toString();
        // ext is the argument of the behavior function. It is merged deeply into the rendered
        // settings, so values given by the caller win; an undefined ext changes nothing.
        return "var opt = {" + request + "};$.extend(true, opt, ext);$.CawFaces.ab(opt)";
    }

    /**
     * The scripts of the behaviors of one event, joined by ';', for an event attribute such as
     * onchange; null when the event has none.
     */
    protected String getBehaviors(FacesContext context, ClientBehaviorHolder component, String event) {
        List<ClientBehavior> behaviors = component.getClientBehaviors().get(event);
        if (behaviors == null || behaviors.isEmpty()) {
            return null;
        }
        String clientId = ((UIComponent) component).getClientId(context);
        StringBuilder scripts = new StringBuilder();
        for (ClientBehavior behavior : behaviors) {
            String script = getScript(ClientBehaviorContext.createClientBehaviorContext(context, (UIComponent) component,
                    event, clientId, Collections.<ClientBehaviorContext.Parameter>emptyList()), behavior);
            if (script != null) {
                scripts.append(scripts.length() == 0 ? "" : ";").append(script);
            }
        }
        // The ajax scripts read ext, which only a behavior function gets as its argument. Declared
        // here, it stays undefined for an event attribute.
        return scripts.length() == 0 ? null : "var ext;" + scripts;
    }

    protected String getOnclickBehaviors(FacesContext context, UIComponent component) {
        // Null for a component that holds no client behaviors or has none for "click".
        return component instanceof ClientBehaviorHolder ? getBehaviors(context, (ClientBehaviorHolder) component, "click") : null;
    }

    protected String getOnchangeBehaviors(FacesContext context, UIComponent component) {
        return component instanceof ClientBehaviorHolder ? getBehaviors(context, (ClientBehaviorHolder) component, "change") : null;
    }

    /**
     * The ajax request of a command: the command processes and updates what its source names
     * (itself by default) and sends its parameters.
     */
    protected String buildAjaxRequest(FacesContext context, UIComponent component, AjaxSource source, UIComponent form) {
        String process = source.getProcess();
        // Unlike getScript, the request of a command sends no event name, delay or timeout.
        return AjaxRequestBuilder.getBuilder(context).init()
                .source(component.getClientId(context))
                .actionCommand(source.getActionCommand())
                .process(component, process == null ? "@this" : process)
                .update(component, source.getUpdate())
                .async(source.isAsync())
                .global(source.isGlobal())
                .partialSubmit(source.isPartialSubmit(), source.isPartialSubmitSet())
                .onstart(source.getOnstart())
                .onerror(source.getOnerror())
                .onsuccess(source.getOnsuccess())
                .oncomplete(source.getOncomplete())
                .params(component)
                .build();
    }

    /**
     * The script of a command without ajax: adds the decode parameter (the name the renderer
     * looks for on decode) and the command's parameters to the form as hidden fields, and submits
     * the form when asked to.
     */
    protected String buildNonAjaxRequest(FacesContext context, UIComponent component, AjaxSource source, UIComponent form,
            String decodeParam, boolean submit) {
        StringBuilder request = new StringBuilder();
        // Every later statement uses f. The form has to be in the page under this client id, or
        // appending the fields fails on the client.
        request.append("var f=document.getElementById(").append(quote(form.getClientId(context))).append(");");
        if (decodeParam != null) {
            // Name and value are the same, so "form:btn" is sent as form:btn=form:btn.
            appendHiddenField(request, decodeParam, decodeParam);
        }
        for (UIComponent child : component.getChildren()) {
            // Only enabled UIParameter children are sent. A null parameter value is sent as an
            // empty string.
            if (child instanceof UIParameter && !((UIParameter) child).isDisable()) {
                UIParameter parameter = (UIParameter) child;
                Object value = parameter.getValue();
                appendHiddenField(request, parameter.getName(), value == null ? "" : String.valueOf(value));
            }
        }
        if (submit) {
            // return false stops the default action of the clicked element, so only the form
            // submit happens.
            request.append("f.submit();return false;");
        }
        return request.toString();
    }

    private static void appendHiddenField(StringBuilder request, String name, String value) {
        request.append("var i=document.createElement('input');i.type='hidden';i.name=").append(quote(name))
                .append(";i.value=").append(quote(value)).append(";f.appendChild(i);");
    }

    private static String quote(String value) {
        // Backslashes are escaped before quotes, or the backslash added for a quote would be
        // doubled again. it's becomes 'it\'s'. A null value throws NullPointerException.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /**
     * Writes the script that registers the component on the client. A whole page registers its
     * components at once, so the script is written only when an ajax request renders parts.
     */
    protected void encodeRegisterScript(FacesContext context, UIComponent component) throws IOException {
        if (isRenderAll(context)) {
            return;
        }
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        String clientId = component.getClientId(context);
        startScript(builder, clientId);
        builder.append("$(function() {");
        // Runs once the document is ready. The component is registered before its script element
        // is removed.
        builder.append("$($.CawFaces.escapeClientId('" + clientId + "')).registerCawFaces();");
        encodeRemoveScript(builder, context, component);
        builder.append("});");
        endScript(builder);
        builder.flush();
    }

    protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
        encodeRegisterScript(context, component);
    }

    /**
     * Opens the script element of the component, id "clientId_s".
     */
    protected void startScript(CawRenderBuilder builder, String clientId) {
        // encodeRemoveScript looks the element up by this same id, so both build it from
        // SCRIPT_SUFFIX.
        builder.startElement("script").setAttribute("id", clientId + SCRIPT_SUFFIX)
                .setAttribute("type", "text/javascript");
    }

    protected void endScript(CawRenderBuilder builder) {
        builder.endElement("script");
    }

    /**
     * Script that removes the component's script element once it has run.
     */
    protected void encodeRemoveScript(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Removes the element opened by startScript, found by the same "clientId_s" id.
        builder.append("$($.CawFaces.escapeClientId('" + component.getClientId(context) + SCRIPT_SUFFIX + "')).remove();");
    }
}
