/*
 * Column handler that reuses all text-column behaviour and only supplies an e-mail dialog page.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;

@UpdateColumnHandlerConfig(handlerType = "emailColumnHandler")
public class EmailColumnHandler extends TextColumnHandler {

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/emailColumnHandler.xhtml";
  }
}
