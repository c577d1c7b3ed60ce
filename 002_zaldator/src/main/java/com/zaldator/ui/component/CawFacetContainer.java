/*
 * Told as each facet child is created, and says per facet name whether the facet acts as a naming
 * container; by default every facet does.
 */
package com.zaldator.ui.component;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

public interface CawFacetContainer {

  void onFacetCreated(FaceletContext ctx, String facetName, UIComponent kid);

  default boolean isNamingContainer(String facetName) {
    return true;
  }
}
