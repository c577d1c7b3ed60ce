/*
 * Edits a combo-data record whose detail rows carry a message key in label and a value in
 * comboValue. After read, refresh and a language change, every row's desc is recomputed from the
 * localized label, and itemNo is set from the row index. Editing a label cell updates that row's
 * desc at once. Rows without a comboValue are removed before saving.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "comboDataBean")
@ViewScoped
public class ComboDataBean extends ModuleBean implements Serializable {

  private static final long serialVersionUID = 1L;

  @Override
  public void afterRead(ModuleAction action) {
    resetDesc();
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    resetDesc();
  }

  private void resetDesc() {
    SqlTable detail = getEntity().getData("combodatadetail");
    for (int i : detail) {
      detail.setString(i, "desc", CawGlobal.getMess(detail.getString(i, "label")));
      // itemNo is the row index converted to text and padded by StringLib.padl to six characters
      // with spaces.
      detail.setValue(i, "itemNo", StringLib.padl(i + "", 6, ' '));
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String actoinCommand = vae.getActionCommand();
    if ("langChanged".equals(actoinCommand)) {
      resetDesc();
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();
    if ("combodatadetial".equals(id)) {
      EditTable eTable = (EditTable) vce.getComponent();
      String colName = eTable.getCellColumnName();
      if ("label".equals(colName)) {
        EditTableModel tableModel = (EditTableModel) eTable.getModel();
        // Converts the edited cell's row id to a row index in combodatadetail. The new label value
        // is used as the message key for desc.
        int index = tableModel.getRowIndex(eTable.getCellRowid());
        getEntity().getData("combodatadetail").setString(index, "desc",
            CawGlobal.getMess((String)vce.getNewValue()));
      }
    }
  }

  @Override
  public void beforeSave(ModuleAction action) {
    super.beforeSave(action);
    SqlTable detail = getEntity().getData("combodatadetail");
    ITableDelete delete = new TableDeleteAdapter(detail) {
      public boolean condition() {
        // Detail rows with an empty comboValue are dropped before saving.
        return StringLib.isEmpty(detail.getString(srcRow, "comboValue"));
      }
    };
    delete.action();
  }
}
