/*
 * Plain text column handler that only supplies its dialog page. Values pass through as
 * Serializable, with an empty string as empty and default, and EmailColumnHandler builds on it.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.meta.dd.DdColumn;

@UpdateColumnHandlerConfig(handlerType = "textColumnHandler")
public class TextColumnHandler extends AbstractColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/textColumnHandler.xhtml";
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
  }
}
