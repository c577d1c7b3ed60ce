/*
 * Edits a filter condition in a dialog and hands it back to the opener. initialized parses the
 * "condRule" JSON parameter into a FilterGroupDto and loads the fields for the given lookup type.
 * It stores these, with the showOption and isUseDef flags, as controller variables that the view
 * binds to. Confirm serializes the edited filter and returns it as a JSON object, passing along
 * "rowIndex" unchanged. Cancel returns null.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "forceCond")
@ViewScoped
public class ForceCondDialogBean extends ViewBean {


  private static final long serialVersionUID = 1L;

  public ForceCondDialogBean() {}

  @Override
  public void initialized() {
    super.initialized();
    // A missing or empty "condRule" starts the dialog with a new, empty FilterGroupDto.
    String conditionJsonString = (String) ((DialogController) this.controller).getParam("condRule");
    String lookupType = (String) ((DialogController) this.controller).getParam("lookuptype");
    FilterGroupDto filterData = null;
    if (!StringLib.isEmpty(conditionJsonString)) {
      filterData = JSON.parseObject(conditionJsonString, FilterGroupDto.class);
    } else {
      filterData = new FilterGroupDto();
    }
    boolean showOption =
        ConvertLib.toBoolean(((DialogController) this.controller).getParam("showOption"));
    boolean isUseDefault =
        ConvertLib.toBoolean(((DialogController) this.controller).getParam("isUseDef"));
    // The view reads and edits these controller variables, and confirm reads "filterData" and
    // "isUseDefault" back from them.
    controller.setVariable("filterData", filterData);
    this.controller.setVariable("filterField", iniFilterField(lookupType));
    // The opener passes this flag as "isUseDef", but it is stored as "isUseDefault", the id that
    // valueChange checks.
    controller.setVariable("showOption", showOption);
    controller.setVariable("isUseDefault", isUseDefault);
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);
    String actionCommand = vae.getActionCommand();
    if ("confirm".equals(actionCommand)) {
      JSONObject conditionData = new JSONObject();
      // The filter is serialized when confirm runs, so the result includes the edits made in the
      // dialog.
      conditionData.put("condRule", JSON.toJSONString(this.controller.getVariable("filterData")));
      // rowIndex is passed back unchanged so that the opener can tell which row the condition
      // belongs to.
      conditionData.put("rowIndex", ((DialogController) this.controller).getParam("rowIndex"));
      conditionData.put("isUseDefault",
          ConvertLib.toBoolean(this.controller.getVariable("isUseDefault")));
      ((DialogController) this.controller).closeDialog(DialogObject.DialogStatus.OK, conditionData);
      return;
    }
    if ("cancel".equals(actionCommand)) {
      ((DialogController) this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
      return;
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    // Toggling "isUseDefault" re-renders "mainPanel", so the parts of the view that depend on the
    // flag refresh.
    if ("isUseDefault".equals(vce.getComponent().getId())) {
      WebUtil.update("mainPanel");
    }
  }

  /**
   * Delegates to FilterFieldUtil to build the fields for the lookup type.
   */
  private FilterFieldData iniFilterField(String lookupType) {
    return FilterFieldUtil.getFilterFieldsByStSearch(lookupType);
  }
}
