/*
 * Column handler for a drop-down editor whose choices come from the column's options pattern. The
 * dialog receives the combo options built from that pattern, and the default value is the first
 * option.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.WebUtil;

import java.io.Serializable;

@UpdateColumnHandlerConfig(handlerType = "comboColumnHandler")
public class ComboColumnHandler extends AbstractColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/comboColumnHandler.xhtml";
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
    CawPattern pattern = CawGlobal.getPattern(ddColumn.getDefPattern());
    // The pattern is looked up by the same name the base added as "pattern", and the options
    // WebUtil builds from it are added under "dataOption".
    updateColumnHandlerDto.addParam("dataOption", WebUtil.getComboOptions(pattern));
  }

  @Override
  public Serializable getDefValue(DdColumn ddColumn) {
    String defPatternName = ddColumn.getDefPattern();
    // Falls back to an empty string when the column has no pattern name, the pattern is not an
    // OptionsPattern, or the pattern has no items; with items A and B it returns A's value.
    if (StringLib.isNotEmpty(defPatternName)) {
      CawPattern pattern = CawGlobal.getPattern(defPatternName);
      if (pattern instanceof OptionsPattern) {
        OptionsPattern optionsPattern = (OptionsPattern) pattern;
        if (ListLib.isNotEmpty(optionsPattern.getItems())) {
          return optionsPattern.getItems().get(0).getValue();
        }
      }
    }

    return "";
  }
}
