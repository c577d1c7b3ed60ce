/*
 * Column handler for a lookup column. The editor works with StLookupDto objects, while the
 * database receives the selected record's id. The column's pattern name doubles as the lookup
 * type.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.web.ValueChangeEvent;

import java.io.Serializable;

@UpdateColumnHandlerConfig(handlerType = "lookUpColumnHandler")
public class LookUpColumnHandler extends AbstractColumnHandler{

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/lookupColumnHandler.xhtml";
  }

  @Override
  public Serializable getDefValue(DdColumn dfoDdColumn) {
    // The default is an empty lookup DTO rather than the empty database value, 0L.
    return new StLookupDto();
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
    updateColumnHandlerDto.addParam("lookupType", ddColumn.getDefPattern());
  }

  @Override
  public Serializable getDbValue(UpdateColumnHandlerDto updateColumnHandlerDto) {
    Object val = updateColumnHandlerDto.getNewValue();
    if(val instanceof StLookupDto) {
      StLookupDto newValue = (StLookupDto) updateColumnHandlerDto.getNewValue();
      // Only the id is stored; any other value, including null, becomes the int 0.
      return newValue.getId();
    }else
      return 0;
  }

  @Override
  public void valueChange(ValueChangeEvent valueChangeEvent, UpdateColumnHandlerDto updateColumnHandlerDto) {
    // Reacts to every event without checking the component id. The new value is turned into a long
    // and resolved using the lookupType added in initControllerParam, so that parameter has to be
    // set first.
    StLookupDto stLookupDto = StLookupLib.getDto(String.valueOf(updateColumnHandlerDto.getParam("lookupType")), ConvertLib.toLong(valueChangeEvent.getNewValue()));
    updateColumnHandlerDto.setNewValue(stLookupDto);
  }

  @Override
  public Serializable getEmptyDbValue() {
    // Returns a long 0, whereas getDbValue returns an int 0 when no lookup is selected.
    return ConvertLib.toLong(0);
  }
}
