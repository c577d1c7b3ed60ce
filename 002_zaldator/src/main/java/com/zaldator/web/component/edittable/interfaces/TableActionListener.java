/*
 * Callback contract that lets an implementation customize an editable table. It can stop or follow
 * up actions and batch updates, and it decides per row or cell whether something is editable,
 * visible, required or supports dup. It also supplies styles, lookup types, combo, tree and
 * input-select options, decimal places and lookup ids. Every method has a default body, so an
 * implementation overrides only the hooks it needs. Most hooks identify the cell by table name,
 * row index and column name.
 */
package com.zaldator.web.component.edittable.interfaces;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.entity.UpdateColumn;
import com.zaldator.web.component.inputselect.InputSelectInfo;

import java.util.List;

public interface TableActionListener {

  /**
   * The default answers true for every action.
   */
  default boolean beforeAction(TableAction action) {
    return true;
  }

  default void afterAction(TableAction action) {

  }

  default void afterDupCol(String tableName, int orgIndex, int tarIndex, String columnName) {

  }

  default boolean isCellEditable(String tableName, int rowIndex, String columnName) {
    return true;
  }

  default boolean isShowLookupIcon(String tableName, int rowIndex, String columnName) {
    return true;
  }

  default boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
    return true;
  }

  default boolean isRowVisible(String tableName, int rowIndex) {
    return true;
  }

  default boolean isCellVisible(String tableName, String columnName) {
    return true;
  }

  /**
   * Unlike the other is-checks, the required and dup-support checks default to false.
   */
  default boolean isCellRequired(String tableName, String columnName) {
    return false;
  }

  default boolean isCellSupportDup(String tableName, String columnName) {
    return false;
  }

  /**
   * Style hooks default to an empty string rather than null.
   */
  default String getCellStyle(String tableName, int rowIndex, String columnName) {
    return "";
  }

  default String getCellStyleClass(String tableName, int rowIndex, String columnName) {
    return "";
  }

  default String getRowStyleClass(String tableName, int rowIndex) {
    return "";
  }

	default String getRowStyle(String tableName, int rowIndex){
		return "";
	}

  default String getLookupSearchType(String tableName, int rowIndex, String columnName) {
    return "";
  }

  default String getLookupType(String tableName, int rowIndex, String columnName) {
    return "";
  }

  /**
   * Option hooks default to null, so the listener supplies no options unless overridden.
   */
  default List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
    return null;
  }

  /**
   * The default is -1, which is not a usable decimal count.
   */
  default int getNumberDecimal(String tableName, int rowIndex, String columnName) {
    return -1;
  }

  default TreeComboData getTreeOption(String tableName, int rowIndex, String columnName) {
    return null;
  }

  default InputSelectInfo getInputSelectInfo(String tableName, int rowIndex, String columnName) {
    return null;
  }

  default void assignedLookupData(String tableName, int tarIndex, SqlTable lookupResult, int rowIndex) {

  }

  /**
   * This overload receives all updated columns of a row at once; the single-column overload
   * receives one UpdateColumn.
   */
  default boolean beforeBatchUpdate(String tableName, int rowIndex, List<UpdateColumn> columnList) {
    return true;
  }

  default void afterBatchUpdate(String tableName, int rowIndex, List<UpdateColumn> columnList) {

  }

  default boolean beforeBatchUpdate(String tableName, int rowIndex, UpdateColumn col) {
    return true;
  }

  default void afterBatchUpdate(String tableName, int rowIndex, UpdateColumn col) {

  }

  /**
   * Defaults to 0 when the listener gives no lookup id.
   */
  default long getLookupBeId(String tableName, int rowIndex, String columnName) {
    return 0;
  }

  /**
   * Returns nothing, so an override contributes only by putting entries into the passed fastjson
   * JSONObject.
   */
  default void appendNewRecordParam(JSONObject paramObj, String tableName, int rowIndex, String columnName) {

  }

}
