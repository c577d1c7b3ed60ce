package com.zaldator.bean.view.module.dataswap;

import com.zaldator.web.component.pickList.IPicklistTreeItem;

import java.io.Serializable;

/**
 * A node of the import/export field pick list: a table folder (key = table name) or a field
 * (key = "table.column", parent key = table name) with the names and marks the list shows.
 */
public class DataImportExportNode implements IPicklistTreeItem, Serializable {

  private static final long serialVersionUID = 1L;

  private String key;
  /**
   * For a field this equals its table folder's key. For example, "orders.amount" has the parent
   * key "orders".
   */
  private String parentKey;
  private String name;
  private String messCode;
  private String tableName;
  private String fieldName;
  private String unqName;
  /**
   * Empty rather than null, so a node with no style still yields a string.
   */
  private String styleClass = "";
  private String iconSkin;
  private String fieldTypeJson;

  public DataImportExportNode() {
  }

  /**
   * For a folder pass the table name, e.g. "orders"; for a field pass "table.column", e.g.
   * "orders.amount".
   */
  public DataImportExportNode(String key) {
    this.key = key;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public void setKey(String key) {
    this.key = key;
  }

  @Override
  public String getParentKey() {
    return parentKey;
  }

  @Override
  public void setParentKey(String parentKey) {
    this.parentKey = parentKey;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getMessCode() {
    return messCode;
  }

  @Override
  public void setMessCode(String messCode) {
    this.messCode = messCode;
  }

  @Override
  public String getStyleClass() {
    return styleClass;
  }

  @Override
  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  /**
   * The name that tells the field apart in the sheet: its message, prefixed with the table's
   * message for fields of sub-tables.
   */
  public String getUnqName() {
    return unqName;
  }

  public void setUnqName(String unqName) {
    this.unqName = unqName;
  }

  public String getIconSkin() {
    return iconSkin;
  }

  public void setIconSkin(String iconSkin) {
    this.iconSkin = iconSkin;
  }

  /**
   * JSON flags of the field's type (e.g. {"number":true,"required":true}).
   */
  public String getFieldTypeJson() {
    return fieldTypeJson;
  }

  public void setFieldTypeJson(String fieldTypeJson) {
    this.fieldTypeJson = fieldTypeJson;
  }
}
