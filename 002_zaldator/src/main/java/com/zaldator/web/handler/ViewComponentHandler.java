/*
 * Narrows an inherited CawComponentHandler so that apply delegates only when the parent is a
 * UIViewRoot; under any other parent, including null, apply returns without doing anything.
 */
package com.zaldator.web.handler;

import com.zaldator.ui.handler.CawComponentHandler;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.FaceletContext;

public class ViewComponentHandler extends CawComponentHandler {

  public ViewComponentHandler(ComponentConfig config) {
    super(config);
  }

  @Override
  public void apply(final FaceletContext ctx, final UIComponent parent) throws IOException {
    if (parent instanceof UIViewRoot) {
      super.apply(ctx, parent);
    }
  }
}
