/*
 * Base module view listener with no-op event handlers, accepting every validation. It keeps the
 * controller when one is a ModuleController, then calls the initialized hook that subclasses
 * override to set up state. getEntity reads the record through that controller.
 */
package com.zaldator.bean.listener;

import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;

public class ModuleRecordViewListener implements ModuleViewListener {
  protected ModuleController controller;

  @Override
  public boolean validateValue(ValidateEvent ve) {
    // Every value passes unless a subclass overrides this.
    return true;
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
  }

  /**
   * When there has a dialog return data from the dialog, the method will be triggered to get the dialog data.
   */
  @Override
  public void dialogCallback(ViewActionEvent vae) {
  }

  protected void initialized() {
  }

  @Override
  public void controllerInitialized(ViewController controller) {
    // Other controller types are not stored, yet initialized still runs, so subclasses can see a
    // null controller there.
    if (controller instanceof ModuleController) {
      this.controller = (ModuleController) controller;
    }
    initialized();
  }

  public SqlEntity getEntity() {
    // Returns null until a ModuleController has been set.
    if (controller == null) {
      return null;
    }
    return controller.getEntity();
  }
}
