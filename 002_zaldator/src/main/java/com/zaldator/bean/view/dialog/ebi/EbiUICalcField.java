/*
 * One calculated-field row: the field name and its aggregation type, serialized by fastjson
 * through its getters into a calcFields entry with keys field and calcType.
 */
package com.zaldator.bean.view.dialog.ebi;

import java.io.Serializable;

public class EbiUICalcField implements Serializable {

  private static final long serialVersionUID = -4286895341293709112L;

  private String field = "";
  private String calcType = "SUM";

  public EbiUICalcField() {
  }

  public EbiUICalcField(String field, String calcType) {
    this.field = field;
    this.calcType = calcType;
  }

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public String getCalcType() {
    return calcType;
  }

  public void setCalcType(String calcType) {
    this.calcType = calcType;
  }
}
