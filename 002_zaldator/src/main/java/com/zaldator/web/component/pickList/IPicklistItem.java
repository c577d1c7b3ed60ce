/*
 * Interface for a picklist item that is read and written by a string key.
 */
package com.zaldator.web.component.pickList;

public interface IPicklistItem {
  String getKey();
  void setKey(String key);
}
