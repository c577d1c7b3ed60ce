/*
 * Turns pending notice messages from the faces message list into a JSON array and sends them to
 * the page in a single myView.notice.post script call, which is skipped when nothing qualifies.
 * Each notice is marked rendered once it is added, so a later call over the same list does not
 * post it again.
 */
package com.zaldator.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.MessageHandler;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class NoticeMessageHandler implements MessageHandler {

  @Override
  public void handleMessage(FacesContext context, List<FacesMessage> messages) {
    JSONArray msgs = new JSONArray();
    // Runs from the last message to the first, so the array holds notices in reverse list order;
    // other message types and ones already rendered are left alone.
    for (int i = messages.size() - 1; i >= 0; i--) {
      FacesMessage message = messages.get(i);
      if (!message.isRendered() && message instanceof NoticeMessage) {
        NoticeMessage notice = (NoticeMessage) message;
        JSONObject msg = new JSONObject();
        msg.put("autoClose", notice.isAutoClose());
        msg.put("closable", notice.isClosable());
        if (notice.isHtmlMessage()) {
          msg.put("message", notice.getMessage());
        } else {
          msg.put("message", WebUtil.encodeHtmlText(notice.getMessage()));
        }
        msg.put("delayClose", notice.getDelayClose());
        msg.put("type", notice.getType().getName());
        msgs.add(msg);
        message.rendered();
      }
    }
    if (msgs.size() > 0) {
      FacesAssistant.getCurrentInstance().execute("myView.notice.post(" + msgs.toJSONString() + ");");
    }
  }

}
