/*
 * One grouping row: the field to group by, whether the group gets a subtotal, whether a page break
 * follows it, and its sort direction. A new row has a blank field and ascending order, and blank
 * rows are dropped when the dialog confirms. The getter names become the JSON keys that
 * EbiStatisticsBean reads back on load, so renaming a property breaks restoring a saved config.
 */
package com.zaldator.bean.view.dialog.ebi;

import java.io.Serializable;

public class EbiUISubTotalField implements Serializable {

  private static final long serialVersionUID = 3739219644863090766L;

  private String field = "";
  private boolean groupSubTotal = false;
  private boolean pageBreak = false;
  /**
   * Ascending by default, matching the "true" entry of the sort options.
   */
  private boolean groupAscend = true;

  public EbiUISubTotalField() {
  }

  public EbiUISubTotalField(String field, boolean groupSubTotal, boolean pageBreak,
      boolean groupAscend) {
    this.field = field;
    this.groupSubTotal = groupSubTotal;
    this.pageBreak = pageBreak;
    this.groupAscend = groupAscend;
  }

  public String getField() {
    return field;
  }

  public void setField(String field) {
    this.field = field;
  }

  public boolean isGroupSubTotal() {
    return groupSubTotal;
  }

  public void setGroupSubTotal(boolean groupSubTotal) {
    this.groupSubTotal = groupSubTotal;
  }

  public boolean isPageBreak() {
    return pageBreak;
  }

  public void setPageBreak(boolean pageBreak) {
    this.pageBreak = pageBreak;
  }

  public boolean isGroupAscend() {
    return groupAscend;
  }

  public void setGroupAscend(boolean groupAscend) {
    this.groupAscend = groupAscend;
  }
}
