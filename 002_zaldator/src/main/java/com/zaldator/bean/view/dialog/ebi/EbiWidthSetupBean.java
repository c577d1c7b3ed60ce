/*
 * Backs a small dialog for editing one width value. On load it reads the starting width from the
 * "width" request parameter; confirm closes the dialog as OK with the current width, and cancel
 * closes it with null.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiWidthSetup")
@ViewScoped
public class EbiWidthSetupBean extends ViewBean {

  private static final long serialVersionUID = 7555041055046491345L;
  private int width = 0;

  @Override
  protected void initialized() {
    Map<String, String> paramMap = FacesUtil.getRequestParamMap();
    width = ConvertLib.toInteger(paramMap.get("width"));
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if ("confirm".equals(action)) {
      // The same width is passed as both result arguments of closeDialog.
      getDialogController().closeDialog(DialogObject.DialogStatus.OK, width, width);
    } else if ("cancel".equals(action)) {
      getDialogController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
    }
  }

  private DialogController getDialogController() {
    // Relies on this view's controller being a DialogController; any other controller type makes
    // this cast throw ClassCastException when confirm or cancel is handled.
    return (DialogController) controller;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }
}
