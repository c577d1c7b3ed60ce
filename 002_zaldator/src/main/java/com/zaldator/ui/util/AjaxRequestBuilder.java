package com.zaldator.ui.util;

import com.zaldator.ui.expression.SearchExpressionFacade;

import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;

/**
 * Builds the client call of an ajax request, "$.CawFaces.ab({s:'form:btn',p:'form:btn',...});".
 * Without init() only the settings are written ("s:'form:btn',p:'form:btn'"), for a script that
 * wraps them itself. source() must come first; every later setting adds itself after a comma and
 * an empty setting is left out. Process and update expressions are resolved to client ids.
 */
public class AjaxRequestBuilder {

    private final FacesContext context;
    private final StringBuilder buffer = new StringBuilder();

    public AjaxRequestBuilder(FacesContext context) {
        this.context = context;
    }

    /**
     * One builder per request, kept in the FacesContext attributes; call init() before use.
     */
    public static AjaxRequestBuilder getBuilder(FacesContext context) {
        // All renderers of one request share this builder, so each caller must call init() first,
        // or its script is appended to the previous one.
        AjaxRequestBuilder builder = (AjaxRequestBuilder) context.getAttributes().get(CawUI.Constants.AJAX_BUILDER_KEY);
        if (builder == null) {
            builder = new AjaxRequestBuilder(context);
            context.getAttributes().put(CawUI.Constants.AJAX_BUILDER_KEY, builder);
        }
        return builder;
    }

    /**
     * Clears what an earlier request left and opens the call.
     */
    public AjaxRequestBuilder init() {
        // The buffer is reset rather than replaced, because the instance stays in the context
        // attributes for the whole request.
        buffer.setLength(0);
        buffer.append("$.CawFaces.ab({");
        return this;
    }

    public AjaxRequestBuilder source(String source) {
        // No leading comma, so this must be the first setting after init(). A null source makes
        // quote throw NullPointerException.
        buffer.append("s:").append(quote(source));
        return this;
    }

    public AjaxRequestBuilder event(String event) {
        return append("e", event);
    }

    public AjaxRequestBuilder actionCommand(String actionCommand) {
        return append("ac", actionCommand);
    }

    public AjaxRequestBuilder process(UIComponent component, String expressions) {
        return append("p", resolve(component, expressions));
    }

    public AjaxRequestBuilder update(UIComponent component, String expressions) {
        return append("u", resolve(component, expressions));
    }

    public AjaxRequestBuilder async(boolean async) {
        return async ? appendRaw("a", "true") : this;
    }

    /** Global is on by default, so only false is written. */
    public AjaxRequestBuilder global(boolean global) {
        return global ? this : appendRaw("g", "false");
    }

    public AjaxRequestBuilder delay(String delay) {
        return append("d", delay);
    }

    public AjaxRequestBuilder timeout(int timeout) {
        // Zero or a negative value means no timeout and writes nothing.
        return timeout > 0 ? appendRaw("t", String.valueOf(timeout)) : this;
    }

    /**
     * Written when set explicitly or when true.
     */
    public AjaxRequestBuilder partialSubmit(boolean partialSubmit, boolean partialSubmitSet) {
        // A false that was never set is left out. A false that was set explicitly is written as
        // ps:false.
        return partialSubmit || partialSubmitSet ? appendRaw("ps", String.valueOf(partialSubmit)) : this;
    }

    public AjaxRequestBuilder ignoreAutoUpdate(boolean ignoreAutoUpdate) {
        return ignoreAutoUpdate ? appendRaw("iau", "true") : this;
    }

    public AjaxRequestBuilder onstart(String onstart) {
        return appendFunction("onst", "cfg", onstart);
    }

    public AjaxRequestBuilder onerror(String onerror) {
        return appendFunction("oner", "xhr,status,error", onerror);
    }

    public AjaxRequestBuilder onsuccess(String onsuccess) {
        return appendFunction("onsu", "data,status,xhr", onsuccess);
    }

    public AjaxRequestBuilder oncomplete(String oncomplete) {
        return appendFunction("onco", "xhr,status,args", oncomplete);
    }

    /**
     * The component's f:param children, sent as name/value pairs.
     */
    public AjaxRequestBuilder params(UIComponent component) {
        StringBuilder params = new StringBuilder();
        for (UIComponent child : component.getChildren()) {
            // Disabled parameters are skipped. A null value is sent as an empty string.
            if (child instanceof UIParameter && !((UIParameter) child).isDisable()) {
                UIParameter parameter = (UIParameter) child;
                if (params.length() > 0) {
                    params.append(',');
                }
                Object value = parameter.getValue();
                params.append("{name:").append(quote(parameter.getName()))
                        .append(",value:").append(quote(value == null ? "" : String.valueOf(value))).append('}');
            }
        }
        return params.length() > 0 ? appendRaw("pa", "[" + params + "]") : this;
    }

    /**
     * Closes the call and returns the script.
     */
    public String build() {
        buffer.append("});");
        return buffer.toString();
    }

    /**
     * Closes the call for a behavior handler, passing on the handler's ext settings.
     */
    public String buildBehavior() {
        // The script refers to ext, so it only runs where a variable of that name is in scope.
        buffer.append("},ext);");
        return buffer.toString();
    }

    public StringBuilder getBuffer() {
        return buffer;
    }

    private String resolve(UIComponent component, String expressions) {
        // Blank expressions give null, which append then leaves out of the call.
        if (expressions == null || expressions.trim().isEmpty()) {
            return null;
        }
        return SearchExpressionFacade.resolveComponentsForClient(context, component, expressions, 0);
    }

    private AjaxRequestBuilder append(String key, String value) {
        return value == null || value.isEmpty() ? this : appendRaw(key, quote(value));
    }

    private AjaxRequestBuilder appendFunction(String key, String args, String body) {
        // The body is wrapped as it is given. For example, onstart "return check()" becomes
        // onst:function(cfg){return check();}.
        return body == null || body.isEmpty() ? this : appendRaw(key, "function(" + args + "){" + body + ";}");
    }

    private AjaxRequestBuilder appendRaw(String key, String value) {
        buffer.append(',').append(key).append(':').append(value);
        return this;
    }

    private static String quote(String value) {
        // Backslashes are escaped first, so the backslash added before a quote is not doubled
        // again: it's becomes 'it\'s'.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
