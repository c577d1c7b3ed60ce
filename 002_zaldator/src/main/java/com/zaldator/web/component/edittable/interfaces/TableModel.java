/*
 * Contract for the data model behind an EditTable. It exchanges table and filter data with the
 * component as strings, applies client updates, and answers per-cell questions on visibility,
 * requirement, dup support and editability. It reads and writes cell values and opens lookup,
 * format, batch-update and component dialogs from request parameter maps. It also maps between row
 * ids and row indexes, resolves lookup types and menu codes, and holds field rights, an
 * append-data flag and pending update JSON. Because it extends Serializable, an implementation's
 * non-transient fields must be serializable too.
 */
package com.zaldator.web.component.edittable.interfaces;

import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.event.TableActionEvent;
import com.zaldator.web.component.inputselect.InputSelectInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TableModel extends Serializable {

  void updateTableData(EditTable table, Object json);

  String getTableData(EditTable table, Map<String, String> params);

  String getFilterData(EditTable table, Map<String, String> params);

  ITableConfig getDefaultConfig(String tableName, String formatKey);

  /**
   * Listeners registered here are TableActionListener instances, the hooks that customize cells
   * and actions.
   */
  void addListener(TableActionListener listener);

  boolean isCellVisible(String tableName, String name);

  boolean isCellRequired(String tableName, String name);

  boolean isCellSupportDup(String tableName, String name);

  /**
   * Takes rowIndex first, unlike the listener hooks, which take the table name first.
   */
  boolean isCellEditable(int rowIndex, String tableName, String name);

  Object getValueAt(int rowIndex, String columnName, Option option);
  /**
   * Overload without an Option argument.
   */
  Object getValueAt(int rowIndex, String columnName);

  void setValueAt(Object value, int row, String columnName, Option option);

  void showLookupDialog(EditTable table, Map<String, String> params);

  void showTableFormatDialog(EditTable table, Map<String, String> params);

  void showBatchUpdateDialog(EditTable table, Map<String, String> params);

  void showCompDialog(EditTable table, Map<String, String> params);

  void saveTableFormat(EditTable table, Map<String, String> params);

  void setFormatKey(String formatKey);

  Class<?> getClass(String className);

  /**
   * Two getRowIndex overloads: one resolves a row id string, the other takes an int index.
   */
  int getRowIndex(String rowId);

  int getRowIndex(int rowIndex);

  String getRowId(int rowIndex);

  String getLookupType(EditTable table, int rowIndex, String columnName);

  String getLookupSearchType(EditTable table, int rowIndex, String columnName);

  StLookupDto getLookupDto(String tableName, Long beId);

  void setLookupShow(String tableName, Long beId, StLookupDto lookupDto);

  boolean processActionEvent(TableActionEvent event);

  String getMenuCodeByLookupType(String lookupType);

  /**
   * The longer overload adds table, row and column context to the lookup type.
   */
  String getMenuCodeByLookupType(String lookupType, String tableName, int rowIndex, String columnName);

  boolean isAppendData();

  void setAppendData(boolean appendData);

  String getUpdateJSONData();

  void setUpdateJSONData(String updateJsonData);

  boolean isNoRight();

  void setNoRight(boolean noRight);

  void setFieldRightList(Map<String, FieldRight> fieldRightList);

  Map<String, FieldRight> getFieldRightList();

  InputSelectInfo getInputSelectInfo(int rowIndex, String tableName, String columnName);

  Map<String, Object> getOpenFrameParam(EditTable table, Map<String, String> params);

  boolean isRequiredValid(String tableName, List<String> columnList, CheckMsg checkMsg);

  void setLRKey(String lrKey);
  String getLRKey();
}
