/*
 * Base for view-scoped beans that edit template settings kept on the main record of the current
 * module entity; init wires the controller, reads the template code, then hands off to the
 * subclass through initialized.
 */
package com.zaldator.bean.template;

import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.web.WebUtil;

import javax.annotation.PostConstruct;

public abstract class TemplateSettingBean extends ViewListenerBase {
  private static final long serialVersionUID = -8489566924499989185L;
  private String templateCode;

  /**
   * Final and empty, so subclasses cannot hook in here and must do their setup in initialized,
   * which init calls.
   */
  @Override
  public final void controllerInitialized(ViewController controller) {

  }

  @PostConstruct
  public void init() {
    controller = WebUtil.getViewController();
    // Read from row 1 once, at construction, so later edits to editorType do not change the stored
    // code.
    templateCode = getMainData().getString(1, "editorType");
    initialized();
  }

  protected ModuleController getController() {
    return (ModuleController) controller;
  }

  protected SqlTable getMainData() {
    return getController().getEntity().getMainData();
  }

  public String getTemplateCode() {
    return templateCode;
  }

}
