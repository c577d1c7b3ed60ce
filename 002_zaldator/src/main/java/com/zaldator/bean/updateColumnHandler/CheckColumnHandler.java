/*
 * Column handler for a check-box editor that stores the column value as a boolean, with false as
 * the empty value.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.web.ValueChangeEvent;

import java.io.Serializable;

@UpdateColumnHandlerConfig(handlerType = "checkColumnHandler")
public class CheckColumnHandler extends AbstractColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/checkColumnHandler.xhtml";
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
  }

  @Override
  public void valueChange(ValueChangeEvent valueChangeEvent, UpdateColumnHandlerDto updateColumnHandlerDto) {
    if (valueChangeEvent.getComponent().getId().equals(updateColumnHandlerDto.getComponentID())) {
      if (valueChangeEvent.getNewValue() instanceof Serializable) {
        // Any Serializable input goes through ConvertLib.toBoolean, so the DTO holds the converted
        // boolean rather than the raw component value.
        updateColumnHandlerDto.setNewValue(ConvertLib.toBoolean(valueChangeEvent.getNewValue()));
      }
    }
  }

  @Override
  public Serializable getDbValue(UpdateColumnHandlerDto updateColumnHandlerDto) {
    // Returns the converted value set by valueChange unchanged.
    return updateColumnHandlerDto.getNewValue();

  }

  @Override
  public Serializable getEmptyDbValue() {
    // Replaces the inherited empty string; the base getDefValue returns this, so new check columns
    // default to false.
    return false;
  }
}
