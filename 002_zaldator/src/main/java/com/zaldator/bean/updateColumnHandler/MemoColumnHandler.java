/*
 * Column handler for multi-line text that only supplies its own dialog page and keeps every base
 * behaviour.
 */
package com.zaldator.bean.updateColumnHandler;

import com.zaldator.core.share.annotation.UpdateColumnHandlerConfig;

@UpdateColumnHandlerConfig(handlerType = "memoColumnHandler")
public class MemoColumnHandler extends AbstractColumnHandler{

  @Override
  public String getPageSource() {
    return "/view/dialog/updateColumnHandler/memoColumnHandler.xhtml";
  }

}
