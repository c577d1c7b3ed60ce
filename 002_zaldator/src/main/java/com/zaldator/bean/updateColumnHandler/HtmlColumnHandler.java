/*
 * Column handler for HTML content that only selects its own dialog page. Values pass through
 * unchanged, with an empty string as the empty and the default value.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;
import com.zaldator.core.share.meta.dd.DdColumn;

@UpdateColumnHandlerConfig(handlerType = "htmlColumnHandler")
public class HtmlColumnHandler extends AbstractColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/htmlColumnHandler.xhtml";
  }

  @Override
  public void initControllerParam(DdColumn ddColumn, UpdateColumnHandlerDto updateColumnHandlerDto) {
    super.initControllerParam(ddColumn, updateColumnHandlerDto);
  }
}
