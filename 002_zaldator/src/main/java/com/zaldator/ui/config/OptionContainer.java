/*
 * Receives options built from Facelets tags: getOptionType and optionAccept answer questions about
 * options, and the context-aware startOption, applyOption and endOption default to the deprecated
 * one-argument forms, which do nothing unless overridden. The default startOption always returns
 * true.
 */
package com.zaldator.ui.config;

import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

public interface OptionContainer {
  public Class<?> getOptionType(String parentName, String optionName);

  public boolean optionAccept(String optionName);

  default public void applyOption(FaceletContext ctx, Option option) {
    addOption(option);
  }

  default public boolean startOption(FaceletContext ctx, String optionName, String tagId, Tag tag) {
    startOption(optionName);
    return true;
  }

  default public void endOption(FaceletContext ctx, String optionName, String tagId, Tag tag) {
    endOption(optionName);
  }

  @Deprecated
  default public void addOption(Option option) {}

  @Deprecated
  default public void startOption(String optionName) {}

  @Deprecated
  default public void endOption(String optionName) {}

}
