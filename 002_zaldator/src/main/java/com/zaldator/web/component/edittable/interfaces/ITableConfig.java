/*
 * Getters for an editable table's configuration: key, language group, format, editability, height,
 * rows and default-footer flag.
 */
package com.zaldator.web.component.edittable.interfaces;

public interface ITableConfig {

  String getKey();

  String getLangGroup();

  String getFormat();

  boolean isEditable();

  int getHeight();

  int getRows();

  boolean isDefaultFooter();
}
