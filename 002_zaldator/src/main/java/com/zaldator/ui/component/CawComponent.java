/*
 * The shared view of a component: role, client id, style, style class, object string and rendering
 * state. By default isVisible simply reports isRendered.
 */
package com.zaldator.ui.component;

import javax.faces.context.FacesContext;

public interface CawComponent {

    String getRole();

    String getClientId(FacesContext context);

    String getStyleClass();

    String getStyle();

    String getCawObj();

    boolean isRendered();

    default boolean isVisible() {
        return isRendered();
    }
}
