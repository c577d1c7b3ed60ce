/*
 * Backs the generic export option dialog, which the export bean opens for handlers without a
 * dialog path of their own; it only shows the handler's info messages. init reads "infoMess" from
 * the dialog controller. Confirm closes with OK and cancel closes with CANCEL, both with a null
 * result.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectExportOption")
@ViewScoped
public class DataObjectExportOptionBean extends ViewBean {

  private static final long serialVersionUID = 1L;
  private List<String> infoMessList;

  @PostConstruct
  public void init() {
    DialogController myController = (DialogController)WebUtil.getViewController();
    this.infoMessList = (List<String>) myController.getParam("infoMess");
    // Falls back to an empty list so the view can iterate without a null check when no messages
    // were passed.
    if (this.infoMessList == null) {
      this.infoMessList = new ArrayList<>();
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);
    String actionCommand = vae.getActionCommand();
    if ("confirm".equals(actionCommand)) {
      ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.OK, null);
      return;
    }
    else if ("cancel".equals(actionCommand)) {
      ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
      return;
    }

  }

  public List<String> getInfoMessList() {
    return infoMessList;
  }

  public void setInfoMessList(List<String> infoMessList) {
    this.infoMessList = infoMessList;
  }

}
