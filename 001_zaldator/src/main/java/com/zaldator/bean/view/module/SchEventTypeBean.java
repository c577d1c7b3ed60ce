/*
 * Backs the event type editor. It builds a combo of schedule user-defined fields for the
 * columnName cells of the "scheventtypeudf" table and fills in the user's default colour when a
 * new record has none. It also narrows the excluded-group lookup so that groups already listed are
 * not offered again. The nested table listener supplies that combo and writes its first option
 * into each newly added row.
 */
package com.zaldator.bean.view.module;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "schEventType")
@ViewScoped
public class SchEventTypeBean extends ModuleBean implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Its first entry is always the blank option that initCombo adds, so after initialization the
   * list is never empty.
   */
  private List<OptionItem> tableCombo = ListLib.newList();

  @Override
  protected void initialized() {
    super.initialized();
    initCombo();
  }

  private void initCombo() {
    SqlTable schUdfList = SchEventUtil.getSchUdfField();
    // Placed first so that rows added later default to an empty columnName.
    ComboOption defcombo = new ComboOption();
    defcombo.setLabel("");
    defcombo.setValue("");
    ((List) tableCombo).add(defcombo);
    if (schUdfList != null && schUdfList.size() > 0) {
      // Rows 1 through size each add one option, with "labelMess" as label and "code" as value.
      for (int i = 1; i <= schUdfList.size(); i++) {
        ComboOption combo = new ComboOption();
        combo.setLabel(schUdfList.getString(i,"labelMess"));
        combo.setValue(schUdfList.getString(i,"code"));
        ((List) tableCombo).add(combo);
      }
    }
  }

  @Override
  public void afterCreated(ModuleAction action) {
    setDefaultEventColor();
  }

  /**
   * Only row 1's "defColor" is filled, and only when it is empty; a missing entity or main table
   * leaves everything as is.
   */
  private void setDefaultEventColor() {
    SqlEntity entity = getEntity();
    if (entity == null) return;
    SqlTable mainTable = entity.getMainData();
    if (mainTable != null) {
      UserDto userInfo = CawContext.getUser();
      long uid = userInfo.getUid();
      String defaultColor = SchEventUtil.getEventDefaultColor(uid);
      String inputColor = mainTable.getString(1, "defColor");
      if (StringLib.isEmpty(inputColor)) {
        mainTable.setString(1, "defColor", defaultColor);
      }
    }
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);
    String compId = event.getComponentId();
    StParameter param = (StParameter) event.getSource();
    List<FormatCond> appendConds = param.getAppendConds();
    String lookupType = event.getLookupAction().getLookupType();
    if ("excludeTypeGp".equals(compId) && "schEventTypeGp".equals(lookupType)) {
      List<Long> gpList = ListLib.newList();
      String listStr = "";
      SqlTable excTable = getEntity().getData("scheventtypegpexc");
      for (int rowIndex = 1; rowIndex <= excTable.size(); rowIndex++) {
        long gpId = excTable.getLong(rowIndex, "gpId");
        if (gpId > 0 && !gpList.contains(gpId)) {
          gpList.add(gpId);
          listStr += (StringLib.isEmpty(listStr) ? "" : ", ") + gpId;
        }
      }
      FormatCond cond = new FormatCond();
      cond.setLeftField("id");
      cond.setOperator("not in");
      cond.setRightField(listStr);
      appendConds.add(cond);
    }
  }

  @Override
  public void lookupData(LookupDecorateEvent event) {
    super.lookupData(event);
  }

  class MdColumnActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = 8768649845571211993L;

    /**
     * Supplies the combo only for the columnName cells of "scheventtypeudf" and returns null for
     * every other cell.
     */
    @Override
    public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
      if ("scheventtypeudf".equals(tableName) && "columnName".equals(columnName)) {
        return tableCombo;
      }
      return null;
    }

    @Override
    public void afterAction(TableAction action) {
      // After an addRow or addBeforeRow, the new row's columnName gets the first option's value,
      // which initCombo sets to an empty string, and "eventUdf" is redrawn.
      EditTable table = action.getEditTable();
      if (TableAction.ActionType.addRow.equals(action.getActionType())
          || TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {

        String tableName = table.getTableName();
        SqlTable footer = getEntity().getData(tableName);
        if ("scheventtypeudf".equals(tableName) && tableCombo.size() > 0) {
          String defName = (String) tableCombo.get(0).getValue();
          footer.setValue(table.getNewIndex(), "columnName", defName);
          WebUtil.update("eventUdf");
        }
      }

    }
  }



}
