/*
 * The contract for form input components: label, whether a value is required, its visibility, info
 * text and disabled state. The table, column and right getters are deprecated and return null by
 * default. By default info text is positioned at end.
 */
package com.zaldator.ui.component;

public interface CawFormComponent extends CawComponent {

  public enum CawInputPropertyKeys {
    label,
    labelVisible,
    tableName,
    columnName,
    rightGranted,
    info,
    infoPos;

    /**
     * All seven constants use the no-argument constructor, so this stays null and toString returns
     * the constant's name, for example label.
     */
    String toString;

    CawInputPropertyKeys(String toString) {
      this.toString = toString;
    }

    CawInputPropertyKeys() {
    }

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }


  boolean isRequired();

  String getLabel();

  @Deprecated
  default String getTableName() {
    return null;
  }

  @Deprecated
  default String getColumnName() {
    return null;
  }

  @Deprecated
  default String getRightGranted() {
    return null;
  }

  boolean isLabelVisible();

  String getInfo();

  default String getInfoPos() {
    return "end";
  }

  boolean isDisabled();

}
