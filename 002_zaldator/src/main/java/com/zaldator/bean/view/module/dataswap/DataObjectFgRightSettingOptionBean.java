/*
 * Backs the option dialog that edits a FgRightSettingExportDto for one export handler. init reads
 * the handler's info messages. initialized rebuilds the DTO from the "jsonValue" parameter, which
 * holds the options the export bean stored for this handler. The view edits exportDto. Confirm
 * returns it to the caller as a fastjson string, and cancel returns nothing.
 */
package com.zaldator.bean.view.module.dataswap;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dataobject.dto.FgRightSettingExportDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectFgRightSettingOption")
@ViewScoped
public class DataObjectFgRightSettingOptionBean extends ViewBean {

  private static final long serialVersionUID = 1L;
  private List<String> infoMessList;
  private FgRightSettingExportDto exportDto;

  @PostConstruct
  public void init() {
    DialogController myController = (DialogController)WebUtil.getViewController();
    this.infoMessList = (List<String>) myController.getParam("infoMess");
    if (this.infoMessList == null) {
      this.infoMessList = new ArrayList<>();
    }
  }

  @Override
  protected void initialized() {
    super.initialized();
    String jsonValue = (String) ((DialogController)this.controller).getParam("jsonValue");
    if(!StringLib.isEmpty(jsonValue)) {
      this.exportDto = JSON.parseObject(jsonValue, FgRightSettingExportDto.class);
    } else {
      this.exportDto = new FgRightSettingExportDto();
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);
    String actionCommand = vae.getActionCommand();
    // The JSON string returned here is stored by the export bean's callback and comes back as
    // jsonValue the next time this dialog opens, so edits persist while the handler stays checked.
    if ("confirm".equals(actionCommand)) {
      ((DialogController)this.controller).closeDialog(DialogObject.DialogStatus.OK,JSON.toJSONString(this.exportDto));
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

  public FgRightSettingExportDto getExportDto() {
    return exportDto;
  }

  public void setExportDto(FgRightSettingExportDto exportDto) {
    this.exportDto = exportDto;
  }

}
