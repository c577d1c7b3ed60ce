/*
 * Column handler for a date editor whose stored value is a Date, with DateLib's empty time as both
 * the empty and the default value.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;

import java.io.Serializable;
import java.util.Date;

@UpdateColumnHandlerConfig(handlerType = "dateColumnHandler")
public class DateColumnHandler extends AbstractColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/dateColumnHandler.xhtml";
  }

  @Override
  public void valueChange(ValueChangeEvent valueChangeEvent, UpdateColumnHandlerDto updateColumnHandlerDto) {
    if (valueChangeEvent.getComponent().getId().equals(updateColumnHandlerDto.getComponentID())) {
      // A Date from the component is kept as it is; any other value is cast to String and parsed
      // into a Date with the global date format.
      if (valueChangeEvent.getNewValue() instanceof Date) {
        updateColumnHandlerDto.setNewValue((Serializable) valueChangeEvent.getNewValue());
      } else
        updateColumnHandlerDto.setNewValue((Serializable) ConvertLib.toDate((String) valueChangeEvent.getNewValue(), CawGlobal.getGlobalOption().getDateFormat(), Date.class));
    }
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
  }

  @Override
  public Serializable getDbValue(UpdateColumnHandlerDto updateColumnHandlerDto) {
    // Returns the value set by valueChange unchanged, as the base does.
    return super.getDbValue(updateColumnHandlerDto);
  }

  @Override
  public Serializable getEmptyDbValue() {
    // The base getDefValue delegates here, so a new date column also defaults to this empty time.
    return DateLib.getEmptyTime();
  }
}
