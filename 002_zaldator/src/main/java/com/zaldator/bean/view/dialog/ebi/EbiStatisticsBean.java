/*
 * Backs a dialog where the user builds grouping rows and calculated-field rows for a report and
 * gets them back as one JSON statistics config. On first load, initialized reads the output field
 * list, the column map and any earlier config from the controller params, rebuilds the two
 * editable row lists from that config, and fills the option lists and field trees the page binds
 * to. Page actions edit subTotalFields and subTotalResult in place and re-render only the changed
 * list, while validateValue blocks duplicate fields and a field used both as a subtotalled group
 * and as a calc target. confirm turns the rows back into JSON and closes the dialog with OK only
 * when checkStatisValid accepts it.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.util.MessageUtil;

import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EbiStatisticsBean extends DialogBean {

  private static final long serialVersionUID = 7741462143030032595L;

  /**
   * Column lookup by field name; a field missing here is left out both when restoring rows and
   * when building the selectable trees.
   */
  private Map<String, EbiOutputColumn> outputColMap = null;
  /**
   * Calculated-field rows bound to the page; the list order is the order written to calcFields on
   * confirm.
   */
  private List<EbiUICalcField> subTotalResult = ListLib.newList();
  /**
   * Grouping rows in grouping order; reordering this list changes the order written to
   * groupFields.
   */
  private List<EbiUISubTotalField> subTotalFields = ListLib.newList();
  private List<ComboOption> calcTypeOption = ListLib.newList();
  private List<ComboOption> sortOption = ListLib.newList();
  private JSONArray outputFields = null;
  /**
   * Holds only visible fields whose dataType is Num, so calculated rows can pick numeric columns
   * only; allTreeNode holds every visible field.
   */
  private TreeComboData numFields = new TreeComboData();
  private TreeComboData allTreeNode = new TreeComboData();

  private boolean showSubTotalName = false;
  private boolean showSummaryOnly = false;
  private boolean grandTotalNeed = false;

  @Override
  protected void initialized() {
    // Both params must be supplied by the opener: initSetup looks up restored fields in
    // outputColMap, and initTreeComboOption iterates outputFields.
    outputFields = (JSONArray) getController().getParam("outputFields");
    outputColMap = (Map<String, EbiOutputColumn>) getController().getParam("outputColMap");
    // initSetup runs first so the restored rows exist before the page is rendered; the option
    // lists do not depend on them.
    initSetup();
    initComboOption();
    initTreeComboOption();
  }

  /**
   * Restores flags and rows from an earlier config; fastjson's getBooleanValue yields false for a
   * missing key, and with no config at all the defaults stay and showClear is never set here.
   */
  private void initSetup() {
    JSONObject statisticsConfig = (JSONObject) getController().getParam("statisticsConfig");
    if (statisticsConfig == null) {
      return;
    }
    showSubTotalName = statisticsConfig.getBooleanValue("showSubTotalName");
    showSummaryOnly = statisticsConfig.getBooleanValue("showSummaryOnly");
    grandTotalNeed = statisticsConfig.getBooleanValue("grandTotalNeed");
    JSONObject statisFields = statisticsConfig.getJSONObject("statisFields");
    if (statisFields != null) {
      JSONArray groupFields = statisFields.getJSONArray("groupFields");
      if (groupFields != null) {
        for (int i = 0; i < groupFields.size(); i++) {
          JSONObject groupField = groupFields.getJSONObject(i);
          // Rows naming a field that is no longer in outputColMap are dropped, so a saved group on
          // a removed column silently disappears.
          EbiOutputColumn col = outputColMap.get(groupField.getString("field"));
          if (col != null) {
            subTotalFields.add(new EbiUISubTotalField(groupField.getString("field"),
                groupField.getBooleanValue("groupSubTotal"),
                groupField.getBooleanValue("pageBreak"),
                groupField.getBooleanValue("groupAscend")));
          }
        }
      }

      JSONArray calcFields = statisFields.getJSONArray("calcFields");
      if (calcFields != null) {
        for (int i = 0; i < calcFields.size(); i++) {
          JSONObject calcField = calcFields.getJSONObject(i);
          EbiOutputColumn col = outputColMap.get(calcField.getString("field"));
          if (col != null) {
            subTotalResult.add(new EbiUICalcField(calcField.getString("field"),
                calcField.getString("calcType")));
          }
        }
      }
    }

    // showClear is true only when at least one row was restored, e.g. one saved group and no calc
    // rows gives true.
    controller.setVariable("showClear", !subTotalFields.isEmpty() || !subTotalResult.isEmpty());
  }

  /**
   * Labels come from message codes; the sort values are the strings "true" and "false" so they
   * line up with the boolean groupAscend of a grouping row.
   */
  private void initComboOption() {
    MessComboOption option = new MessComboOption();
    option.setValue("Sum");
    option.setMessCode("core.formula.sum");
    calcTypeOption.add(option);

    option = new MessComboOption();
    option.setValue("Avg");
    option.setMessCode("core.formula.avg");
    calcTypeOption.add(option);

    option = new MessComboOption();
    option.setValue("Max");
    option.setMessCode("core.formula.max");
    calcTypeOption.add(option);

    option = new MessComboOption();
    option.setValue("Min");
    option.setMessCode("core.formula.min");
    calcTypeOption.add(option);

    option = new MessComboOption();
    option.setValue("Count");
    option.setMessCode("core.formula.count");
    calcTypeOption.add(option);

    option = new MessComboOption();
    option.setValue("true");
    option.setMessCode("ebi.asc");
    sortOption.add(option);

    option = new MessComboOption();
    option.setValue("false");
    option.setMessCode("ebi.desc");
    sortOption.add(option);
  }

  /**
   * Each field whose column exists and whose right is neither hidden nor censored goes into
   * allTreeNode, and also into numFields when its dataType is Num; pId keeps the tree nesting.
   */
  private void initTreeComboOption() {
    for (int i = 0; i < outputFields.size(); i++) {
      JSONObject field = outputFields.getJSONObject(i);
      EbiOutputColumn col = outputColMap.get(field.getString("fieldName"));
      if (col != null) {
        FieldRight right = col.getFieldRight();
        if (!FieldRight.hidden.equals(right) && !FieldRight.censored.equals(right)) {
          allTreeNode.addNode(
              new MessTreeComboNode(field.getString("fieldName"), field.getString("pId"),
                  field.getString("messCode"), field.getString("fieldName")));
          String dataType = field.getString("dataType");
          if ("Num".equals(dataType)) {
            numFields.addNode(
                new MessTreeComboNode(field.getString("fieldName"), field.getString("pId"),
                    field.getString("messCode"), field.getString("fieldName")));
          }
        }
      }
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if ("confirm".equals(action)) {
      confirm();
    } else if ("cancel".equals(action)) {
      getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
    } else if ("addSortLast".equals(action)) {
      subTotalFields.add(new EbiUISubTotalField());
      setModified(true);
      WebUtil.update("subTotalFields");
    } else if ("addSort".equals(action)) {
      // Index of the row whose button was pressed, so the blank row is inserted directly below it.
      int index = FacesUtil.getInteratorIndex(vae.getComponent());
      subTotalFields.add(index + 1, new EbiUISubTotalField());
      setModified(true);
      WebUtil.update("subTotalFields");
    } else if ("deleteSort".equals(action)) {
      EbiUISubTotalField curDto = (EbiUISubTotalField) FacesUtil.getInteratorVar(vae.getComponent());
      // EbiUISubTotalField does not override equals, so this removes exactly the clicked row
      // instance, even if another row has the same values.
      subTotalFields.remove(curDto);
      setModified(true);
      WebUtil.update("subTotalFields");
    } else if ("orderSubTotalField".equals(action)) {
      // Drag-reorder indices from the request; both must be inside the current size, otherwise
      // nothing changes. With three rows, orgIndex 0 and newIndex 2 removes the first row, leaving
      // two, and inserting at 2 appends it, so the first row moves to the end.
      String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
      String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
      if (!StringLib.isEmpty(reqOrgIndex) && !StringLib.isEmpty(reqNewIndex)) {
        int orgIndex = ConvertLib.toInteger(reqOrgIndex);
        int newIndex = ConvertLib.toInteger(reqNewIndex);
        if (orgIndex >= 0 && orgIndex < subTotalFields.size() &&
            newIndex >= 0 && newIndex < subTotalFields.size()) {
          EbiUISubTotalField data = subTotalFields.remove(orgIndex);
          if (data != null) {
            subTotalFields.add(newIndex, data);
          }
          setModified(true);
          WebUtil.update("subTotalFields");
        }
      }
    } else if ("addSubTotalLast".equals(action)) {
      // New calculated rows start with no field and the Sum type; they are discarded on confirm
      // unless a field is chosen.
      subTotalResult.add(new EbiUICalcField("", "Sum"));
      setModified(true);
      WebUtil.update("subTotalResult");
    } else if ("addSubTotalField".equals(action)) {
      int index = FacesUtil.getInteratorIndex(vae.getComponent());
      subTotalResult.add(index + 1, new EbiUICalcField("", "Sum"));
      setModified(true);
      WebUtil.update("subTotalResult");
    } else if ("deleteSubTotalField".equals(action)) {
      EbiUICalcField curDto = (EbiUICalcField) FacesUtil.getInteratorVar(vae.getComponent());
      subTotalResult.remove(curDto);
      setModified(true);
      WebUtil.update("subTotalResult");
    } else if ("clear".equals(action)) {
      // Resets every row and flag and then confirms, so the dialog closes OK with an empty config;
      // all flags being false lets checkStatisValid pass.
      subTotalFields.clear();
      subTotalResult.clear();
      showSummaryOnly = false;
      showSubTotalName = false;
      grandTotalNeed = false;
      confirm();
    }
  }

  /**
   * Rows with an empty field are skipped. The toJSONString and parseObject round trip turns each
   * row bean into a JSONObject keyed by its getter names, the same keys initSetup reads back. If
   * validation fails, the dialog stays open with an error message.
   */
  private void confirm() {
    JSONObject statisticsConfig = new JSONObject();
    JSONObject statisFields = new JSONObject();

    JSONArray groupFields = new JSONArray();
    for (EbiUISubTotalField field : subTotalFields) {
      if (StringLib.isNotEmpty(field.getField())) {
        groupFields.add(JSON.parseObject(JSON.toJSONString(field)));
      }
    }
    statisFields.put("groupFields", groupFields);

    JSONArray calcFields = new JSONArray();
    for (EbiUICalcField field : subTotalResult) {
      if (StringLib.isNotEmpty(field.getField())) {
        calcFields.add(JSON.parseObject(JSON.toJSONString(field)));
      }
    }
    statisFields.put("calcFields", calcFields);

    statisticsConfig.put("statisFields", statisFields);
    statisticsConfig.put("showSubTotalName", showSubTotalName);
    statisticsConfig.put("showSummaryOnly", showSummaryOnly);
    statisticsConfig.put("grandTotalNeed", grandTotalNeed);

    if (checkStatisValid(statisticsConfig)) {
      getController()
          .closeDialog(DialogObject.DialogStatus.OK, statisticsConfig);
    }

  }

  /**
   * Returning false rejects the new value. A field may appear only once per list, and a grouping
   * row with subtotal on may not share its field with any calculated row.
   */
  @Override
  public boolean validateValue(ValidateEvent ve) {
    String id = ve.getComponent().getId();
    if ("subTotalField".equals(id)) {
      String val = (String) ve.getNewValue();
      if (StringLib.isEmpty(val)) {
        return true;
      }
      // The row index lets the duplicate check skip the row being edited, so re-selecting its own
      // value is allowed.
      int index = FacesUtil.getInteratorIndex(ve.getComponent());
      for (int i = 0; i < subTotalFields.size(); i++) {
        if (i != index && val.equals(subTotalFields.get(i).getField())) {
          return false;
        }
      }
      // The clash with calculated rows matters only when this grouping row already has subtotal
      // switched on.
      if (subTotalFields.get(index).isGroupSubTotal()) {
        for (int i = 0; i < subTotalResult.size(); i++) {
          if (val.equals(subTotalResult.get(i).getField())) {
            return false;
          }
        }
      }
    } else if ("subTotalResultField".equals(id)) {
      String val = (String) ve.getNewValue();
      if (StringLib.isEmpty(val)) {
        return true;
      }
      int index = FacesUtil.getInteratorIndex(ve.getComponent());
      for (int i = 0; i < subTotalResult.size(); i++) {
        if (i != index && val.equals(subTotalResult.get(i).getField())) {
          return false;
        }
      }
      for (int i = 0; i < subTotalFields.size(); i++) {
        if (val.equals(subTotalFields.get(i).getField())
            && subTotalFields.get(i).isGroupSubTotal()) {
          return false;
        }
      }
    } else if ("needGroupby".equals(id)) {
      // Only switching subtotal on is checked; it is refused when the row's field is already a
      // calculated field, while switching it off always passes.
      boolean val = (Boolean) ve.getNewValue();
      if (val) {
        int index = FacesUtil.getInteratorIndex(ve.getComponent());
        String field = subTotalFields.get(index).getField();
        if (StringLib.isNotEmpty(field)) {
          for (int i = 0; i < subTotalResult.size(); i++) {
            if (field.equals(subTotalResult.get(i).getField())) {
              return false;
            }
          }
        }
      }
    }
    // Values that pass these checks, and components with other ids, fall through to the base
    // validation.
    return super.validateValue(ve);
  }

  /**
   * Two rules: a grand total or any subtotalled group needs at least one calc field, and showing
   * subtotal names needs at least one subtotalled group. Each failure posts an error on the form
   * and returns false.
   */
  private boolean checkStatisValid(JSONObject statisticsConfig) {
    JSONObject statisFields = statisticsConfig.getJSONObject("statisFields");
    JSONArray groupFields = statisFields.getJSONArray("groupFields");
    JSONArray calcFields = statisFields.getJSONArray("calcFields");
    boolean showSubTotalName = statisticsConfig.getBoolean("showSubTotalName");
    boolean grandTotalNeed = statisticsConfig.getBoolean("grandTotalNeed");
    boolean subGroup = false;
    for (int i = 0; i < groupFields.size(); i++) {
      if (groupFields.getJSONObject(i).getBoolean("groupSubTotal")) {
        subGroup = true;
        break;
      }
    }
    if ((grandTotalNeed || subGroup) && calcFields.isEmpty()) {
      MessageUtil.postHtmlMessage(WebUtil.getFacesId("ebiStatisticsForm"),
          FacesMessage.SEVERITY_ERROR, WebUtil.encodeMess("ebi.noStatisField"), null);
      return false;
    }
    if (!subGroup && showSubTotalName) {
      MessageUtil.postHtmlMessage(WebUtil.getFacesId("ebiStatisticsForm"),
          FacesMessage.SEVERITY_ERROR, WebUtil.encodeMess("ebi.noGroupField"), null);
      return false;
    }
    return true;
  }

  public List<EbiUICalcField> getSubTotalResult() {
    return subTotalResult;
  }

  public void setSubTotalResult(
      List<EbiUICalcField> subTotalResult) {
    this.subTotalResult = subTotalResult;
  }

  public List<EbiUISubTotalField> getSubTotalFields() {
    return subTotalFields;
  }

  public void setSubTotalFields(
      List<EbiUISubTotalField> subTotalFields) {
    this.subTotalFields = subTotalFields;
  }

  public List<ComboOption> getCalcTypeOption() {
    return calcTypeOption;
  }


  public TreeComboData getNumFields() {
    return numFields;
  }

  public TreeComboData getAllTreeNode() {
    return allTreeNode;
  }

  public boolean isShowSubTotalName() {
    return showSubTotalName;
  }

  public void setShowSubTotalName(boolean showSubTotalName) {
    this.showSubTotalName = showSubTotalName;
  }

  public boolean isShowSummaryOnly() {
    return showSummaryOnly;
  }

  public void setShowSummaryOnly(boolean showSummaryOnly) {
    this.showSummaryOnly = showSummaryOnly;
  }

  public boolean isGrandTotalNeed() {
    return grandTotalNeed;
  }

  public void setGrandTotalNeed(boolean grandTotalNeed) {
    this.grandTotalNeed = grandTotalNeed;
  }

  public List<ComboOption> getSortOption() {
    return sortOption;
  }
}
