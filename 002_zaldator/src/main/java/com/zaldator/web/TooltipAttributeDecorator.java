/*
 * Builds tooltip text around the wrapped value; isAccept is always false, so returnValue composes
 * every result. In the Development project stage the id text and data text come first, then the
 * value, then the pattern in brackets.
 */
package com.zaldator.web;

import com.zaldator.ui.util.FacesUtil;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.application.ProjectStage;

public class TooltipAttributeDecorator extends ValueExpressionDecorator {

  private static final long serialVersionUID = 8210697408918995393L;
  /**
   * These texts start empty and must not be set to null, since returnValue calls isEmpty on the
   * data and pattern texts.
   */
  private String patternText = "";
  private String idText = "";
  private String dataText = "";

  public TooltipAttributeDecorator(ValueExpression orgExpression) {
    super(orgExpression);
  }

  public TooltipAttributeDecorator(String tooltip) {
    super(tooltip);
  }

  @Override
  protected boolean isAccept(ELContext context, Object value) {
    return false;
  }

  @Override
  protected Object returnValue(ELContext context, Object value) {
    StringBuilder tooltip = new StringBuilder();
    if (FacesUtil.getContext().isProjectStage(ProjectStage.Development)) {
      tooltip.append(getIdText());
      if (!getDataText().isEmpty()) {
        tooltip.append(", ").append(getDataText());
      }
    }
    // A comma goes before the value only when earlier text exists. Id text f1, no data, value Name
    // and pattern 0.00 give f1, Name [0.00] in Development and Name [0.00] otherwise.
    tooltip.append(value == null || value.equals("") ? "" : ((tooltip.length() > 0 ? ", " : "") + value.toString()));
    if (!getPatternText().isEmpty()) {
      tooltip.append(" [").append(getPatternText()).append("]");
    }
    return tooltip.toString();
  }

  public String getPatternText() {
    return patternText;
  }

  public void setPatternText(String patternText) {
    this.patternText = patternText;
  }

  public String getIdText() {
    return idText;
  }

  public void setIdText(String idText) {
    this.idText = idText;
  }

  public String getDataText() {
    return dataText;
  }

  public void setDataText(String dataText) {
    this.dataText = dataText;
  }

}
