/*
 * Forwards decode, the three encode steps, client-id conversion, the children flag and value
 * conversion to the renderer returned by getWrapped, which subclasses supply. Because getWrapped
 * is called again on every forwarded call, a subclass may return a different delegate over time,
 * and overriding one method changes only that call.
 */
package com.zaldator.web.component;

import java.io.IOException;

import javax.faces.FacesWrapper;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;
import javax.faces.render.Renderer;

/**
 * A renderer that hands every call to the renderer it wraps; subclasses override the calls they
 * change and call super for the rest.
 */
public abstract class RenderWrap extends Renderer implements FacesWrapper<Renderer> {

    /**
     * Must return a non-null delegate, since every forwarding method below dereferences it without
     * a check and would throw a NullPointerException.
     */
    @Override
    public abstract Renderer getWrapped();

    @Override
    public void decode(FacesContext context, UIComponent component) {
        getWrapped().decode(context, component);
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        getWrapped().encodeBegin(context, component);
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
        getWrapped().encodeChildren(context, component);
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        getWrapped().encodeEnd(context, component);
    }

    @Override
    public String convertClientId(FacesContext context, String clientId) {
        return getWrapped().convertClientId(context, clientId);
    }

    /**
     * Forwarded as well, so whether the renderer encodes the component's children stays the
     * delegate's choice.
     */
    @Override
    public boolean getRendersChildren() {
        return getWrapped().getRendersChildren();
    }

    @Override
    public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue)
            throws ConverterException {
        return getWrapped().getConvertedValue(context, component, submittedValue);
    }
}
