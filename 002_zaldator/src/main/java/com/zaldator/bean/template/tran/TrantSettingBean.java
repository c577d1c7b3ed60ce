/*
 * Managed bean "tranSetting" that exposes a TrantOption for the template record in the current
 * view. The option is loaded from the main row's backEndInfo JSON at init, after a create, and
 * after a successful read. Before each save it is serialized back into that same column.
 */
package com.zaldator.bean.template.tran;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.template.TemplateSettingBean;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleViewListener;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.template.tran.TrantOption;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "tranSetting")
@ViewScoped
public class TrantSettingBean extends TemplateSettingBean implements ModuleViewListener {

  private static final long serialVersionUID = 366401292661909786L;

  TrantOption option;

  public TrantOption getOption() {
    return option;
  }

  @Override
  protected void initialized() {
    updateOption();
  }

  private void updateOption() {
    SqlTable mainTable = getMainData();

    // Loads only while the row's editorType matches the code read at init; a mismatch keeps the
    // earlier option, which is null if no load ever happened.
    if (mainTable.getString(1, "editorType").equals(getTemplateCode())) {
      String backEndInfo = mainTable.getString(1, "backEndInfo");
      // No stored JSON gives a new default option rather than a parse.
      if (StringLib.isEmpty(backEndInfo)) {
        option = new TrantOption();
      } else {
        option = JSON.parseObject(backEndInfo, TrantOption.class);
      }
    }
  }

  @Override
  public void afterCreated(ModuleAction action) {
    updateOption();
  }

  @Override
  public void afterRead(ModuleAction action) {
    // A missing status parameter counts as false, so only a read that reports success refreshes
    // the option.
    if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
      updateOption();
    }
  }

  @Override
  public void beforeSave(ModuleAction action) {
    SqlEntity sqlEntity = ((ModuleController) controller).getEntity();
    SqlTable mainTable = sqlEntity.getMainData();
    // Writes the option to row 1 on every save, regardless of editorType, so edits made through
    // getOption persist.
    mainTable.setString(1, "backEndInfo", JSON.toJSONString(option));
  }

}
