/*
 * Column handler for a time editor that supplies its own dialog page and keeps the base rules. The
 * changed value is stored as received, and an empty string serves as both the empty and the
 * default value.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.meta.dd.DdColumn;

import java.io.Serializable;

@UpdateColumnHandlerConfig(handlerType = "timeColumnHandler")
public class TimeColumnHandler extends AbstractColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/timeColumnHandler.xhtml";
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
  }

  @Override
  public Serializable getDbValue(UpdateColumnHandlerDto updateColumnHandlerDto) {
    // Delegates to the base, so the database receives exactly the value set by valueChange.
    return super.getDbValue(updateColumnHandlerDto);
  }
}
