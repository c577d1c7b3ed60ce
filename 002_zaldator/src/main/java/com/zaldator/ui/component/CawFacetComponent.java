/*
 * A naming container for facet content. It makes its own child ids from a counter kept in its
 * state helper, so the counter is saved and restored with the component. A tree visit that
 * requests specific subtree ids goes on into its children; otherwise only the container itself is
 * visited, with its callback run while it is pushed into EL.
 */
package com.zaldator.ui.component;

import java.util.Collection;

import javax.faces.component.NamingContainer;
import javax.faces.component.StateHolder;
import javax.faces.component.UniqueIdVendor;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;

@CawFacesComponent(value = CawFaces.CompType.facetContainer,
    name = "facetContainer",
    rendererType = CawFaces.RenderKit.componentContainer)
public class CawFacetComponent extends CawComponentContainer
    implements NamingContainer, UniqueIdVendor, StateHolder {

  enum PropertyKeys {
    lastId
  }

  @Override
  public boolean visitTree(VisitContext context, VisitCallback callback) {
    // The assert only runs when assertions are enabled; a null here would otherwise fail at
    // isEmpty.
    Collection<String> idsToVisit = context.getSubtreeIdsToVisit(this);
    assert (idsToVisit != null);

    boolean done = false;
    if (!idsToVisit.isEmpty()) {
      done = super.visitTree(context, callback);
    } else {

      // With no subtree ids requested, visit only this component, not its children
      if (isVisitable(context)) {
        FacesContext facesContext = context.getFacesContext();
        pushComponentToEL(facesContext, null);
        try {

          VisitResult result = context.invokeVisitCallback(this, callback);

          if (result == VisitResult.COMPLETE) {
            done = true;
          }
        } finally {
          popComponentFromEL(facesContext);
        }
      }
    }

    return done;
  }

  @Override
  public String createUniqueId(FacesContext context, String seed) {
    // The counter goes up even when a seed is given. For example, a first call with a null seed
    // turns lastId 0 into 1 and returns j_id1; a later call with seed x stores 2 and returns
    // j_idx.
    Integer i = (Integer) getStateHelper().get(PropertyKeys.lastId);
    int lastId = (i != null) ? i : 0;
    getStateHelper().put(PropertyKeys.lastId, ++lastId);
    return "j_id" + ((seed == null) ? lastId : seed);
  }
}
