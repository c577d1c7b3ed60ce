/*
 * Keeps a one-to-one link between table columns and workbook columns as two inverse maps, and
 * builds the filtered, styled option lists that two select components show. Changes in those
 * components arrive through valueChange, which moves the cursors, the values selected in each
 * list, so that picking a linked column also selects its partner. addLink and dropLink edit both
 * maps together, then rebuild the display lists and either re-render the components by id or send
 * client-side script that clears their selection. The display lists and cursors must exist before
 * any rebuild, which the constructor ensures.
 */
package com.zaldator.ui.component.form.fieldmap;

import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldMap implements Serializable {
  private static final long serialVersionUID = 1L;

  protected String fieldMapperName;
  protected List<ComboOption> workbookColOption;
  protected List<ComboOption> tableColOption;
  protected List<ComboOption> workbookColOptionDisplay;
  protected List<ComboOption> tableColOptionDisplay;
  /**
   * Inverse of table2wbMap, keyed by workbook column value; addLink, dropLink and updateMapping
   * change both maps together.
   */
  protected HashMap<String, String> wb2tableMap;
  protected HashMap<String, String> table2wbMap;
  /**
   * An empty string means no table column is selected; updateDisplayTableCols compares against it,
   * so it must never be null.
   */
  protected String tableCursor;
  protected String workbookCursor;
  /**
   * One of "all", "link" or "unlink"; any other value shows every column without the matched
   * style.
   */
  protected String filter;

  public FieldMap(String fieldMapperName) {
    this(fieldMapperName, ListLib.newList(), ListLib.newList());
  }

  public FieldMap(String fieldMapperName, List<ComboOption> workbookColOption,
      List<ComboOption> tableColOption) {
    setFieldMapperName(fieldMapperName);

    // The display lists, maps and cursors are set before resetMap because its rebuild clears the
    // display lists and calls equals on the cursors.
    this.workbookColOption = ListLib.newList();
    this.tableColOption = ListLib.newList();
    setWorkbookColOptionDisplay(ListLib.newList());
    setTableColOptionDisplay(ListLib.newList());
    wb2tableMap = new HashMap<String, String>();
    table2wbMap = new HashMap<String, String>();
    setTableCursor("");
    setWorkbookCursor("");
    setFilter("all");
    resetMap(workbookColOption, tableColOption, null);
  }

  public void resetMap(List<ComboOption> workbookColOption, List<ComboOption> tableColOption,
      Map<String, String> mapping) {
    this.workbookColOption = workbookColOption;
    this.tableColOption = tableColOption;
    updateMapping(mapping);
  }

  public void valueChange(ValueChangeEvent vce) {
    // Component ids are the mapper name plus a fixed suffix, so several mappers can share a page.
    if ((fieldMapperName + "_tableCols").equals(vce.getComponent().getId())) {
      updateCursor("t");
    } else if ((fieldMapperName + "_workbookCols").equals(vce.getComponent().getId())) {
      updateCursor("w");
    } else if ((fieldMapperName + "_filterCombo").equals(vce.getComponent().getId())) {
      updateFilter();
    }
  }

  /**
   * Always returns true; source "w" or "t" names the list that changed.
   */
  public boolean updateCursor(String source) {
    if (source.equals("w")) {
      if (wb2tableMap.get(workbookCursor) != null) {
        tableCursor = wb2tableMap.get(workbookCursor);
        refreshUI(fieldMapperName + "_tableCols");
        refreshUI(fieldMapperName + "_workbookCols");
      } else {
        // The new workbook column is unlinked, so a table selection that still points at a linked
        // partner is cleared.
        if (!StringLib.isEmpty(tableCursor) && table2wbMap.get(tableCursor) != null) {
          resetTableCursor(false);
        }
      }
    } else if (source.equals("t")) {
      if (table2wbMap.get(tableCursor) != null) {
        workbookCursor = table2wbMap.get(tableCursor);
        refreshUI(fieldMapperName + "_tableCols");
        refreshUI(fieldMapperName + "_workbookCols");
      } else {
        if (!StringLib.isEmpty(workbookCursor) && wb2tableMap.get(workbookCursor) != null) {
          resetWorkbookCursor(false);
        }
      }
    }
    return true;
  }

  private void resetTableCursor(boolean drop) {
    tableCursor = "";
    StringBuilder script = new StringBuilder();
    // The script empties the select's value and drops the selected attribute from its options;
    // with drop it also strips matchedField from those options.
    script.append("$($.CawFaces.escapeClientId('")
        .append(WebUtil.getFacesId(fieldMapperName + "_tableCols")).append("')).val('');");
    script.append("$($.CawFaces.escapeClientId('")
        .append(WebUtil.getFacesId(fieldMapperName + "_tableCols"))
        .append("')).find('option[selected]').removeAttr('selected')");
    if (drop) {
      script.append(".removeClass('matchedField')");
    }
    FacesUtil.getAssistant().execute(script.toString());
  }

  private void resetWorkbookCursor(boolean drop) {
    workbookCursor = "";
    StringBuilder script = new StringBuilder();
    script.append("$($.CawFaces.escapeClientId('")
        .append(WebUtil.getFacesId(fieldMapperName + "_workbookCols")).append("')).val('');");
    script.append("$($.CawFaces.escapeClientId('")
        .append(WebUtil.getFacesId(fieldMapperName + "_workbookCols"))
        .append("')).find('option[selected]').removeAttr('selected')");
    if (drop) {
      script.append(".removeClass('matchedField')");
    }
    FacesUtil.getAssistant().execute(script.toString());
  }

  public boolean updateFilter() {
    updateDisplayWorkbookCols();
    updateDisplayTableCols();

    refreshUI(fieldMapperName + "_workbookCols", fieldMapperName + "_tableCols",
        fieldMapperName + "_buttonContainer");

    return true;
  }

  public void refreshUI() {
    refreshUI(fieldMapperName);
  }

  public void refreshUI(String... name) {
    WebUtil.update(name);
  }

  public boolean dropLink(String myTableCursor, String myWorkbookCursor) {
    // Returns false when both cursors are empty or neither side is linked; otherwise the table
    // side wins. With table2wbMap {A=x} and wb2tableMap {x=A}, dropLink("A", "") removes both
    // entries and returns true.
    if ("".equals(myTableCursor) && "".equals(myWorkbookCursor)) {
      return false;
    } else {
      if (table2wbMap.get(myTableCursor) == null && wb2tableMap.get(myWorkbookCursor) == null) {
        return false;
      } else {
        if (table2wbMap.get(myTableCursor) != null) {
          wb2tableMap.remove(table2wbMap.get(myTableCursor));
          table2wbMap.remove(myTableCursor);
        } else {
          table2wbMap.remove(wb2tableMap.get(myWorkbookCursor));
          wb2tableMap.remove(myWorkbookCursor);
        }
        return true;
      }
    }
  }

  public boolean addLink(String myTableCursor, String myWorkbookCursor) {
    // Both cursors must be set and both columns unlinked, which keeps every column in at most one
    // link.
    if ("".equals(myTableCursor) || "".equals(myWorkbookCursor)) {
      return false;
    } else {
      if (table2wbMap.get(myTableCursor) != null || wb2tableMap.get(myWorkbookCursor) != null) {
        return false;
      } else {
        table2wbMap.put(myTableCursor, myWorkbookCursor);
        wb2tableMap.put(myWorkbookCursor, myTableCursor);
        return true;
      }
    }
  }

  public boolean addLink() {
    boolean result = false;
    result = addLink(tableCursor, workbookCursor);
    if (result) {
      // Display lists are rebuilt only after a link is actually added, then the whole mapper
      // component is re-rendered.
      updateDisplayCols();
      refreshUI();
    }
    return result;
  }

  public boolean dropLink() {
    boolean result = false;
    result = dropLink(tableCursor, workbookCursor);
    if (result) {
      // Cursors are cleared before the rebuild so neither list keeps a selection on the column
      // just unlinked; the client selection is then cleared by script.
      tableCursor = "";
      workbookCursor = "";
      updateDisplayCols();
      resetTableCursor(true);
      resetWorkbookCursor(true);
    }

    return result;
  }

  public void updateDisplayCols() {
    updateDisplayTableCols();
    updateDisplayWorkbookCols();
  }

  public void updateDisplayTableCols() {
    boolean stillHere = false;
    ComboOption cloneOption;
    tableColOptionDisplay.clear();
    // Under "link" only linked columns are listed, under "unlink" only unlinked ones; matchedField
    // is set only under "all", on the object returned by ClassLib.copyObject.
    for (ComboOption tableColOpt : tableColOption) {
      if (("link".equals(filter) && table2wbMap.get(tableColOpt.getValue()) == null)
          || ("unlink".equals(filter) && table2wbMap.get(tableColOpt.getValue()) != null)) {
        continue;
      }
      cloneOption = ClassLib.copyObject(tableColOpt);
      if ("all".equals(filter) && table2wbMap.get(cloneOption.getValue()) != null) {
        cloneOption.setStyleClass("matchedField");
      }
      tableColOptionDisplay.add(cloneOption);
      if (tableCursor.equals(cloneOption.getValue())) {
        stillHere = true;
      }
    }

    // A cursor whose column is no longer listed is cleared; for example, filter "unlink" with
    // tableCursor "A" linked skips A and leaves the cursor "".
    if (!stillHere) {
      tableCursor = "";
    }
  }

  public void updateDisplayWorkbookCols() {
    boolean stillHere = false;
    ComboOption cloneOption;
    workbookColOptionDisplay.clear();
    for (ComboOption workbookColOpt : workbookColOption) {
      if (("link".equals(filter) && wb2tableMap.get(workbookColOpt.getValue()) == null)
          || ("unlink".equals(filter) && wb2tableMap.get(workbookColOpt.getValue()) != null)) {
        continue;
      }
      cloneOption = ClassLib.copyObject(workbookColOpt);
      if ("all".equals(filter) && wb2tableMap.get(cloneOption.getValue()) != null) {
        cloneOption.setStyleClass("matchedField");
      }
      workbookColOptionDisplay.add(cloneOption);
      if (workbookCursor.equals(cloneOption.getValue())) {
        stillHere = true;
      }
    }

    if (!stillHere) {
      workbookCursor = "";
    }
  }

  public void updateMapping(Map<String, String> mapping) {
    table2wbMap.clear();
    wb2tableMap.clear();
    String tableKey = null;
    String workbookKey = null;
    // Keys are table columns and values workbook columns; a null mapping leaves no links. If two
    // keys share one value, the reverse map keeps only the last one iterated.
    if (mapping != null) {
      for (Map.Entry<String, String> entry : mapping.entrySet()) {
        tableKey = entry.getKey();
        workbookKey = entry.getValue();
        table2wbMap.put(tableKey, workbookKey);
        wb2tableMap.put(workbookKey, tableKey);
      }
    }
    // The rebuild and re-render run even when the mapping is null, so the lists always match the
    // new maps.
    updateDisplayCols();
    refreshUI();
  }

  public String getFieldMapperName() {
    return fieldMapperName;
  }

  public void setFieldMapperName(String fieldMapperName) {
    this.fieldMapperName = fieldMapperName;
  }

  public String getTableCursor() {
    return tableCursor;
  }

  public void setTableCursor(String tableCursor) {
    this.tableCursor = tableCursor;
  }

  public String getWorkbookCursor() {
    return workbookCursor;
  }

  public void setWorkbookCursor(String workbookCursor) {
    this.workbookCursor = workbookCursor;
  }

  public List<ComboOption> getWorkbookColOption() {
    return workbookColOption;
  }

  public void setWorkbookColOption(List<ComboOption> workbookColOption) {
    this.workbookColOption = workbookColOption;
  }

  public List<ComboOption> getTableColOption() {
    return tableColOption;
  }

  public void setTableColOption(List<ComboOption> tableColOption) {
    this.tableColOption = tableColOption;
  }

  public List<ComboOption> getWorkbookColOptionDisplay() {
    return workbookColOptionDisplay;
  }

  public void setWorkbookColOptionDisplay(List<ComboOption> workbookColOptionDisplay) {
    this.workbookColOptionDisplay = workbookColOptionDisplay;
  }

  public List<ComboOption> getTableColOptionDisplay() {
    return tableColOptionDisplay;
  }

  public void setTableColOptionDisplay(List<ComboOption> tableColOptionDisplay) {
    this.tableColOptionDisplay = tableColOptionDisplay;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

}
