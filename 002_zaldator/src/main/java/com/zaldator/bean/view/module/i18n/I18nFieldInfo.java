package com.zaldator.bean.view.module.i18n;

import java.io.Serializable;

/**
 * A column that keeps its own translations: table and column, the key "table.column", and the
 * message codes of the table and the column.
 */
public class I18nFieldInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private String table;
  private String column;
  /**
   * Always "table.column", e.g. "customer.name". Setting table or column does not update it, so
   * all three must be kept in step.
   */
  private String key;
  /**
   * This and mess hold message codes, not translated text.
   */
  private String tableMess;
  private String mess;

  public String getTable() {
    return table;
  }

  public void setTable(String table) {
    this.table = table;
  }

  public String getColumn() {
    return column;
  }

  public void setColumn(String column) {
    this.column = column;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getTableMess() {
    return tableMess;
  }

  public void setTableMess(String tableMess) {
    this.tableMess = tableMess;
  }

  public String getMess() {
    return mess;
  }

  public void setMess(String mess) {
    this.mess = mess;
  }
}
