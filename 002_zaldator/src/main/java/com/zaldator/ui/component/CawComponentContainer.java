package com.zaldator.ui.component;

import javax.faces.component.UIComponentBase;

/**
 * A plain container of components, rendered by the component container renderer: an element of
 * the "type" attribute around its children, or only its "value" text. Tag handlers create it to
 * hold facets and dynamic content; a dynamic content container holds what a DynamicContent
 * provides.
 */
@CawFacesComponent(value = CawFaces.CompType.componentContainer, name = "componentContainer",
        rendererType = CawFaces.RenderKit.componentContainer)
public class CawComponentContainer extends UIComponentBase {

    /**
     * eval looks up a value expression under the key's name, so renaming a key changes the
     * attribute it reads.
     */
    enum PropertyKeys {
        dynamicContent
    }

    public CawComponentContainer() {
        // Set here so that a container made by either constructor is drawn by the component
        // container renderer.
        setRendererType(CawFaces.RenderKit.componentContainer);
    }

    public CawComponentContainer(boolean dynamicContent) {
        this();
        // Kept in the state helper so the flag outlives state saving. Containers made without it
        // read false.
        getStateHelper().put(PropertyKeys.dynamicContent, dynamicContent);
    }

    @Override
    public String getFamily() {
        return CawFaces.COMPONENT_FAMILY;
    }

    /**
     * Whether the container holds dynamic content.
     */
    public boolean isDynamicContent() {
        return (Boolean) getStateHelper().eval(PropertyKeys.dynamicContent, false);
    }
}
