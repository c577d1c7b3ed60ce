/*
 * Column handler for numbers whose pattern decides the stored type. Columns with decimals store a
 * Double, others an Integer, with 0 as the empty and the default value.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;

import java.io.Serializable;

@UpdateColumnHandlerConfig(handlerType = "numericColumnHandler")
public class NumericColumnHandler extends AbstractColumnHandler{

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/numericColumnHandler.xhtml";
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
    CawPattern pattern = CawGlobal.getPattern(ddColumn.getDefPattern());
    // Length and decimal are added only for a NumberPattern; other patterns leave "decimal" unset,
    // which valueChange treats as an integer column.
    if(pattern instanceof NumberPattern){
      updateColumnHandlerDto.addParam("length", ((NumberPattern) pattern).getLength());
      updateColumnHandlerDto.addParam("decimal", ((NumberPattern) pattern).getDecimal());
    }
  }

  @Override
  public void valueChange(ValueChangeEvent valueChangeEvent, UpdateColumnHandlerDto updateColumnHandlerDto) {
    if (valueChangeEvent.getComponent().getId().equals(updateColumnHandlerDto.getComponentID())) {
      if (valueChangeEvent.getNewValue() instanceof Serializable) {
        if (updateColumnHandlerDto.getParam("decimal") != null && (Integer) updateColumnHandlerDto.getParam("decimal") > 0)
          updateColumnHandlerDto.setNewValue(ConvertLib.toDouble(valueChangeEvent.getNewValue()));
        else
          updateColumnHandlerDto.setNewValue(ConvertLib.toInteger(valueChangeEvent.getNewValue()));
      }
    }
  }

  @Override
  public Serializable getEmptyDbValue() {
    // An int 0 boxed as Integer, which the base getDefValue also returns as the default.
    return 0;
  }
}
