/*
 * Renders and decodes the CawFormInput family of inputs. decode copies the request parameter
 * stored under the client id into the submitted value, passing it through getDecodeValue when the
 * component asks for it. encodeBegin clears the per-render cache of label, info and info position
 * kept in transient state. encodeEnd then writes the wrapper div, the label, the info block at its
 * chosen position, the input (wrapped in a Bootstrap input group when addon facets exist) and the
 * suffix label, and finally the registration script. Because the cache lives in transient state,
 * getLabel, getInfo and getInfoPos are computed once per render, and the reset in encodeBegin must
 * run before any of them.
 */
package com.zaldator.ui.component.form;

import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.RenderUtil;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.ValueHolder;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class CawFormInputRenderer extends CawCoreRenderer {
    protected static final String COMPONENT_LABEL = "com.zaldator.faces.component.label";
    protected static final String COMPONENT_INFO_POS = "com.zaldator.faces.component.infoPos";
    protected static final Pattern aliasPattern = Pattern.compile("alias\\((\\S+)\\)");

    public CawFormInputRenderer() {
    }

    @Override
    public boolean getRendersChildren() {
        // Returning true stops JSF from encoding the children itself; addon facets are encoded
        // explicitly in createInputGroup.
        return true;
    }


    @Override
    public void encodeChildren(final FacesContext context, final UIComponent component) throws IOException {
        // do nothing we take care of children navigation
    }

    @Override
    public void decode(final FacesContext context, final UIComponent component) {
        this.rendererParamsNotNull(context, component);

        if (!this.shouldDecode(component)) {
            return;
        }
        // Behaviors are decoded before the UIInput check, so components that are not inputs still
        // get their behavior events.
        this.decodeBehaviors(context, component);

        if (!(component instanceof UIInput)) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE,
                        "No decoding necessary since the component {0} is not an instance or a sub class of UIInput",
                        component.getId());
            }
            return;
        }

        final String clientId = component.getClientId(context);
        assert (clientId != null);

        final Map<String, String> requestMap = context.getExternalContext().getRequestParameterMap();

        final String newValue = requestMap.get(clientId);

        // A missing parameter leaves the submitted value untouched. Readonly or disabled inputs
        // are rendered without a name attribute, so they are never sent and never updated here.
        if (newValue != null) {
            // The encoded form is decoded only when the component supports it and its
            // encodeReqParam attribute is present and true.
            if (component instanceof EncodeValueComponent && component.getAttributes().containsKey("encodeReqParam") && (Boolean) component.getAttributes().get("encodeReqParam")) {
                setSubmittedValue(component, ((EncodeValueComponent) component).getDecodeValue(newValue));
            } else {
                setSubmittedValue(component, newValue);
            }
            if (logger.isLoggable(Level.FINE)) {
                // Logs the raw request value, not the decoded one.
                logger.log(Level.FINE, "new value after decoding {0}", newValue);
            }

        }
    }

    @Override
    public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {
        super.encodeBegin(context, component);
        // The cache is cleared after the superclass call, so this render recomputes label, info
        // and position from current attributes.
        resetTransientState(component);
    }

    @Override
    public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
        // The markup is written before the script.
        encodeMarkup(context, component);
        encodeScript(context, component);
    }

    protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
        final CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        createComponentDiv(builder, context, component);

        // The position is read once. "start" puts info before the label, "prefix" between label
        // and input, "suffix" after the input, and "end" (the default) after the suffix label. Any
        // other value, such as "top", renders no info at all.
        final String infoPos = getInfoPos((CawFormComponent) component);
        if ("start".equals(infoPos)) {
            createInfo(builder, context, (CawFormComponent) component);
        }
        createInputLabel(builder, context, (CawFormComponent) component, null);
        if ("prefix".equals(infoPos)) {
            createInfo(builder, context, (CawFormComponent) component);
        }

        createFormControl(context, builder, component);
        if ("suffix".equals(infoPos)) {
            createInfo(builder, context, (CawFormComponent) component);
        }

        createSuffixLabel(context, builder, component);

        if ("end".equals(infoPos)) {
            createInfo(builder, context, (CawFormComponent) component);
        }

        endComponentDiv(builder, context, component);
        // Flushed only after the closing div, so the whole field is emitted together.
        builder.flush();
    }

    protected CawRenderBuilder endComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        builder.endElement("div");
        return builder;
    }

    protected CawRenderBuilder createInputLabel(final CawRenderBuilder builder, final FacesContext context, final CawFormComponent component, final String target) {
        // A hidden label adds nothing to the builder.
        if (!component.isLabelVisible()) return builder;
        builder.startElement("label").addClass(CawUI.UIClass.inputLabel);

        if (isMarkedAsRequired((UIComponent) component)) {
            builder.addClass("fs-requiredMark");
        }
        // The for attribute is written only for a non-empty target; encodeMarkup passes null, so
        // that label gets none.
        if (!(target == null || target.isEmpty()))
            builder.setAttribute("for", target);

        builder.markPart("label");

        builder.addClass(getStyleClass((UIComponent) component, "label"))
                .addStyle(getStyle((UIComponent) component, "label"));

        createHtmlData(builder, context, (UIComponent) component, "label");
        // The default is null, so a label with no text is still rendered, just empty.
        final String labelText = getLabel(component, null);
        if (labelText != null) builder.append(labelText);

        builder.endElement("label");
        return builder;
    }

    protected String getLabel(final CawFormComponent component, final String defaultText) {
        // Only non-null labels are cached, so a component without a label is asked again on every
        // call in the same render.
        String labelText = (String) ((UIComponent) component).getTransientStateHelper().getTransient(COMPONENT_LABEL);
        if (labelText == null) {
            labelText = component.getLabel();
            if (labelText != null) {
                ((UIComponent) component).getTransientStateHelper().putTransient(COMPONENT_LABEL, labelText);
            }
        }
        if (labelText == null) return defaultText;
        else return labelText;
    }

    protected String getInfoPos(final CawFormComponent component) {
        String infoPos = (String) ((UIComponent) component).getTransientStateHelper().getTransient(COMPONENT_INFO_POS);
        if (infoPos == null) {
            infoPos = component.getInfoPos();
            if (infoPos != null) {
                ((UIComponent) component).getTransientStateHelper().putTransient(COMPONENT_INFO_POS, infoPos);
            }
        }
        // "end" is the default when the component sets no position.
        if (infoPos == null) return "end";
        else return infoPos;
    }

    @Override
    protected void resetTransientState(final UIComponent component) {
        super.resetTransientState(component);
        // Clears the key that getInfo uses for its cache.
        component.getTransientStateHelper().putTransient("render.info", null);
        component.getTransientStateHelper().putTransient(COMPONENT_INFO_POS, null);
        component.getTransientStateHelper().putTransient(COMPONENT_LABEL, null);
    }

    protected String getInfo(final UIComponent component) {
        String info = (String) component.getTransientStateHelper().getTransient("render.info");
        if (info == null) {
            // The info is cached even when empty, unlike the label.
            info = (String) component.getAttributes().getOrDefault("info", "");
            component.getTransientStateHelper().putTransient("render.info", info);
        }
        return info;
    }

    protected CawRenderBuilder createInfo(final CawRenderBuilder builder, final FacesContext context, final CawFormComponent component) {
        // The info block is titled with the label, or "Information" when there is no label.
        return createInfo(builder, context, (UIComponent) component, getInfo((UIComponent) component), getLabel(component, "Information"));
    }

    protected String getOptionAsString(final FacesContext context, final UIComponent component, final Converter converter, final Object value) throws ConverterException {
        // Without a ValueHolder the value is converted with toString, and null stays null. Without
        // a converter, null becomes "", a String is returned as it is, and any other type such as
        // the Integer 5 goes through an implicit converter for its type if one is found, otherwise
        // toString gives "5".
        if (!(component instanceof ValueHolder)) return value == null ? null : value.toString();
        if (converter == null) {
            if (value == null) return "";
            if (value instanceof String) return (String) value;
            final Converter implicitConverter = findImplicitConverter(context, component);
            return implicitConverter == null ? value.toString() : implicitConverter.getAsString(context, component, value);
        } else {
            return converter.getAsString(context, component, value);
        }
    }

    @Override
    protected void createOption(final CawRenderBuilder builder, final FacesContext context, final UIComponent component) {
        super.createOption(builder, context, component);
        // Client behavior scripts are added after the base options.
        if (component instanceof ClientBehaviorHolder) {
            buildClientBehavior(builder, context, (ClientBehaviorHolder) component);
        }
    }

    protected String getCawObj() {
        return null;
    }

    protected boolean createValueStore(final FacesContext context, final CawRenderBuilder builder, final UIComponent component) {
        // Returning false means the visible input itself is submitted. A subclass that renders a
        // separate value store returns true, so createFormControl passes submit as false and the
        // visible input gets no name.
        return false;
    }

    protected void createFormControl(final FacesContext context, final CawRenderBuilder builder, final UIComponent component) throws IOException {
        createInputGroup(context, builder, component, getFormControlType(context, component), !createValueStore(context, builder, component));
    }

    protected String getFormControlType(final FacesContext context, final UIComponent component) {
        return "text";
    }

    protected void createInputAddon(final String facetName, final FacesContext context, final CawRenderBuilder builder, final UIComponent component) {

    }

    protected boolean isInputGroup(final FacesContext context, final UIComponent component) {
        // Becomes an input group only for facet containers that have at least one addon facet.
        if (component instanceof CawFacetContainer) {
            return (component.getFacet("prefixAddon") != null) ||
                    (component.getFacet("suffixAddon") != null);
        } else {
            return false;
        }
    }

    protected String getInputGroupClass() {
        return null;
    }

    protected void createInputGroup(final FacesContext context, final CawRenderBuilder builder, final UIComponent component, final String type, final boolean submit) throws IOException {

        if (isInputGroup(context, component)) {
            builder.startElement("div").addClass("input-group")
                    .markPart("ig")
                    .addClass(getStyleClass(component, "ig"), RenderUtil.getSizeStyle(CawUI.BootstrapElement.inputGroup, (BootstrapSizable) component))
                    .addStyle(getStyle(component, "ig"))
                    .addClass(getInputGroupClass());
            final UIComponent prefixAddon = component.getFacet("prefixAddon");
            if (prefixAddon != null) {
                // Pending builder markup is emitted before the facet encodes itself straight to
                // the response, keeping the addon inside the group div.
                builder.build();
                prefixAddon.encodeAll(context);
            }
            // This flag tells createInputContext that the input is inside a group. It is removed
            // after the group closes so it does not leak to later components.
            context.getAttributes().put("input-group", true);
        }

        createHtmlData(builder, context, component, "ig");

        // Render input element
        createInputContext(context, builder, component, type, submit);

        // Checked again with the same facets, so the group div opened above is always closed here.
        if (isInputGroup(context, component)) {
            final UIComponent suffixAddon = component.getFacet("suffixAddon");
            if (suffixAddon != null) {
                builder.build();
                suffixAddon.encodeAll(context);
            }

            // close Input Group
            builder.endElement("div");
            context.getAttributes().remove("input-group");
        }
    }

    protected void createInputContext(final FacesContext context, final CawRenderBuilder builder, final UIComponent component, final String type, final boolean submit) throws IOException {
        builder.startElement("input");
        // The id comes from the "bhTarget" part of the client id, not the plain client id used for
        // the name.
        builder.setAttribute("type", type).appendAttribute("bhTarget").setAttribute("id", getClientId(context, component, "bhTarget"))

                .addClass("form-control")
                .markPart("input")
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"))
                .setAttribute("value", getValueToRender(context, component))
                .renderPassThruAttributes(component, CawUI.INPUT_TEXT_ATTRS, CawUI.CHANGE_EVENTS);
        // Outside a group the input carries the form-control size class itself.
        if (!Boolean.TRUE.equals(context.getAttributes().get("input-group"))) {
            builder.addClass(RenderUtil.getSizeStyle(CawUI.BootstrapElement.formControl, (BootstrapSizable) component));
        }
        final boolean readonly = isReadonlyOrDisabled(component);

        // The name attribute is what makes the browser submit the field, and decode reads it under
        // this client id.
        if (submit && !readonly) {
            builder.setAttribute("name", component.getClientId(context));
        }

        if (component.getAttributes().get("placeholder") != null) {
            builder.setAttribute("placeholder", component.getAttributes().get("placeholder"));
        }

        if (((CawFormComponent) component).isDisabled()) builder.setAttribute("disabled", "disabled");

        createHtmlData(builder, context, component, "input");
    }

    protected void createSuffixLabel(final FacesContext context, final CawRenderBuilder builder, final UIComponent component) {

        final String suffixLabel = (String) component.getAttributes().get("suffixLabel");
        // Nothing is rendered for a null or empty suffix label.
        if (suffixLabel != null && !suffixLabel.isEmpty()) {
            builder.startElement("label").addClass("caw-fs-slabel", "control-label")
                    .markPart("slabel")
                    .addClass(getStyleClass(component, "slabel"))
                    .addStyle(getStyle(component, "slabel"));

            createHtmlData(builder, context, component, "slabel");
            builder.append(suffixLabel)
                    .endElement("label");
        }

    }

    protected void encodeScript(final FacesContext context, final UIComponent component) throws IOException {
        // Only the registration script is written by default.
        encodeRegisterScript(context, component);
    }
}
