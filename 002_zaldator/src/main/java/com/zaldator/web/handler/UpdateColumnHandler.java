/*
 * Declares what a column handler implements: a page source, setup from a DdColumn and a shared
 * dto, reactions to value-change and lookup-decoration events, and Serializable database and
 * default values.
 */
package com.zaldator.web.handler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;

import java.io.Serializable;

public interface UpdateColumnHandler {

  String getPageSource();

  void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto dto);

  void valueChange(ValueChangeEvent valueChangeEvent, UpdateColumnHandlerDto dto);

  void lookupParameter(LookupDecorateEvent lookupDecorateEvent, UpdateColumnHandlerDto dto);

  @Deprecated
  Serializable getEmptyDbValue();

  Serializable getDbValue(UpdateColumnHandlerDto dto);

  Serializable getDefValue(DdColumn ddColumn);
}
