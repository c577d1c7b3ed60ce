package com.zaldator.web.handler;

import com.zaldator.ui.handler.CawComponentHandler;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.view.facelets.ComponentConfig;
import javax.faces.view.facelets.FaceletContext;

/**
 * Builds its component only when it sits directly in a form. The dialog handler and the view
 * definers are commands that receive the dialog returns of their form, and they mark that form as
 * holding a dialog handler (DefaultDialogHandler then adds none).
 */
public class FormComponentHandler extends CawComponentHandler {

  public FormComponentHandler(ComponentConfig config) {
    super(config);
  }

  /**
   * The test looks at the direct parent only, so a component inside a panel within the form is
   * skipped without any error.
   */
  @Override
  public void apply(final FaceletContext ctx, final UIComponent parent) throws IOException {
    // Under any other parent, nothing is built, including child handlers.
    if (parent instanceof UIForm) {
      super.apply(ctx, parent);
    }
  }
}
