/*
 * Adds to the keyed picklist item a parent key, a name, a message code and a style class, each as
 * a string with a getter and a setter.
 */
package com.zaldator.web.component.pickList;

public interface IPicklistTreeItem extends IPicklistItem {
  @Override
  String getKey();
  @Override
  void setKey(String key);
  String getParentKey();
  void setParentKey(String parentKey);
  String getName();
  void setName(String name);
  String getMessCode();
  void setMessCode(String messCode);

  String getStyleClass();
  void setStyleClass(String styleClass);
}
