/*
 * Handles dialog-level view actions: on a language change it pushes the DialogOption component's
 * title to the client dialog handler by script. Two other commands cancel-close the dialog or mark
 * it modified.
 */
package com.zaldator.bean.listener;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.dialog.DialogOption;
import com.zaldator.web.config.DialogObject;

import javax.faces.component.UIComponent;

public class DialogFunctionListener extends ViewListenerBase {
  /**
   * serial id.
   */
  private static final long serialVersionUID = -4850493020305134338L;

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // The cast requires this listener to be attached only to a DialogController.
    DialogController dialogController = (DialogController) controller;
    if ("langChanged".equals(vae.getActionCommand())) {
      UIComponent dialogOption = FacesUtil.findComponent(DialogOption.class);
      if (dialogOption != null) {
        String title = (String) dialogOption.getAttributes().get("title");
        if (!FacesUtil.isEmpty(title)) {
          StringBuilder sb = new StringBuilder();
          // Backslashes are escaped before single quotes so the title stays one valid
          // single-quoted script string; a title of It's becomes It\'s.
          sb.append("myView.getDialogHandler('").append(dialogController.getDialogId()).append("')")
              .append(".setTitle('").append(dialogController.getDialogId()).append("', '")
              .append(title.replace("\\", "\\\\").replace("'", "\\'")).append("');");
          FacesAssistant.getCurrentInstance().execute(sb.toString());
        }
      }
    } else if ("directCloseDialog".equals(vae.getActionCommand())) {
      // Closes with CANCEL status and no return data.
      dialogController.closeDialog(DialogObject.DialogStatus.CANCEL, null);
    } else if ("setModified".equals(vae.getActionCommand())) {
      dialogController.setModified(true);
    }
  }
}
