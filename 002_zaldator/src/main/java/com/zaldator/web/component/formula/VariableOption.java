/*
 * Holds the display data for one formula variable and is Serializable, so it can be kept in view
 * or session state. The Option constructor copies name, subText, description and rendered only
 * when the option is named "variable". Any other option leaves every field at its default.
 * variableType, helpText and hidden are set only through their setters.
 */
package com.zaldator.web.component.formula;

import com.zaldator.ui.config.Option;

import java.io.Serializable;

public class VariableOption implements Serializable {
  private static final long serialVersionUID = 4599392927693048190L;

  private String name;
  private String subText;
  private String description;
  /**
   * Starts as true, so a variable is shown unless something turns it off; hidden starts as false.
   */
  private boolean rendered = true;
  private String variableType;
  private String helpText;
  private boolean hidden = false;

  public VariableOption() {
  }

  public VariableOption(Option op) {
    if ("variable".equals(op.getName())) {
      setName((String)op.getAttributeValue("name"));
      setSubText((String)op.getAttributeValue("subText"));
      setDescription((String)op.getAttributeValue("description"));
      // The second argument is the fallback used when the attribute is absent, so a variable
      // without a rendered attribute stays visible.
      setRendered((Boolean)op.getAttributeValue("rendered", true));
    }
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSubText() {
    return subText;
  }

  public void setSubText(String subText) {
    this.subText = subText;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isRendered() {
    return rendered;
  }

  public void setRendered(boolean rendered) {
    this.rendered = rendered;
  }

  public String getVariableType() {
    return variableType;
  }

  public void setVariableType(String variableType) {
    this.variableType = variableType;
  }

  public String getHelpText() {
    return helpText;
  }

  public void setHelpText(String helpText) {
    this.helpText = helpText;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }
}
