package com.zaldator.ui.component;

import javax.faces.component.NamingContainer;

/**
 * This class provide the basic naming container to handle important elements that need to unique.
 *
 * <b>Component rendering:</b>
 *     <blockquote>The representation of {@code  CawNamingContainer} is delegate to its parent.</blockquote>
 *
 */
@CawFacesComponent(
        value = "com.zaldator.faces.namingContainer",
        name = "namingContainer",
        rendererType = "com.zaldator.faces.componentContainer"
)
public class CawNamingContainer extends CawComponentContainer implements NamingContainer {

    /**
     * Both constructors only forward to the container base, so identifiers of descendants are
     * scoped by this component while rendering stays with the parent's renderer.
     */
    public CawNamingContainer(){
        super();
    }

    public CawNamingContainer(boolean dynamicContent){
        super(dynamicContent);
    }
}
