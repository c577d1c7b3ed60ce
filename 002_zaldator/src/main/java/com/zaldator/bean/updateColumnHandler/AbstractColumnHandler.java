/*
 * Default UpdateColumnHandler behaviour shared by the column editors. It passes the column's
 * pattern name to the dialog and copies a new value from the matching component into the DTO. That
 * value is returned unchanged for the database, and an empty string serves as both the empty and
 * the default value.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.handler.UpdateColumnHandler;

import java.io.Serializable;

public abstract class AbstractColumnHandler implements UpdateColumnHandler {

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    updateColumnHandlerDto.addParam("pattern", ddColumn.getDefPattern());
  }

  @Override
  public void valueChange(ValueChangeEvent valueChangeEvent, UpdateColumnHandlerDto updateColumnHandlerDto) {
    // Events from other components are ignored, and a non-Serializable value is dropped, which
    // leaves the previous value in place.
    if (valueChangeEvent.getComponent().getId().equals(updateColumnHandlerDto.getComponentID())) {
      if (valueChangeEvent.getNewValue() instanceof Serializable) {
        updateColumnHandlerDto.setNewValue((Serializable) valueChangeEvent.getNewValue());
      }
    }
  }

  @Override
  public void lookupParameter(LookupDecorateEvent lookupDecorateEvent, UpdateColumnHandlerDto updateColumnHandlerDto) {
  }

  @Override
  public Serializable getDbValue(UpdateColumnHandlerDto updateColumnHandlerDto) {
    return updateColumnHandlerDto.getNewValue();
  }

  @Override
  public Serializable getEmptyDbValue() {
    return "";
  }

  @Override
  public Serializable getDefValue(DdColumn ddColumn) {
    // Subclasses that override only getEmptyDbValue therefore get the same value as their default.
    return getEmptyDbValue();
  }

}
