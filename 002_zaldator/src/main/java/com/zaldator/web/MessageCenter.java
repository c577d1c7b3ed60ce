/*
 * Turns queued faces messages into client-side notifications for frame views. Each unrendered
 * ActionMessage is rendered by a configured message case matched on view and key, by the shared
 * CheckMsg renderer, or from its plain summary and detail. The result is a JSON object, and the
 * whole batch goes to the browser's messageCenter.postMessage. When a renderer gives a detail URL,
 * the message data is parked in a per-view stock under a random key carried in that URL. A request
 * parameter or context attribute can clear earlier messages first.
 */
package com.zaldator.web;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.app.ViewType;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.MessageHandler;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.MessageCase;
import com.zaldator.web.config.MessageRender;
import com.zaldator.web.message.CheckMsgRender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class MessageCenter implements MessageHandler {
    /**
     * Shared renderer for messages whose data is a CheckMsg when no message case matches.
     */
    private static final MessageRender checkMsgRender =  new CheckMsgRender();

    /**
     * Name of the view-controller variable holding the map of parked message data.
     */
    public static final String messageStock = "caw.messageStock";
    /**
     * Used both as a request parameter name and as a FacesContext attribute name.
     */
    public static final String clearParam = "clearMessage";

    @Override
    public void handleMessage(FacesContext context,
            List<FacesMessage> messages) {
        // Clears when the request parameter converts to true or the context attribute is true; a
        // present attribute must be a Boolean or the cast fails.
        boolean clearPrevMessage = ConvertLib.toBoolean(
                FacesUtil.getRequestParamMap(context).get(clearParam)) ||
                (Boolean)context.getAttributes().getOrDefault(clearParam, false);
        if(clearPrevMessage){
            WebUtil.clearMessageStock();
        }

        // View data comes from the EL lambda arguments; when it is null or not a frame view,
        // nothing is posted.
        ViewData data = (ViewData) context.getELContext().getLambdaArgument("viewData");
        if(messages != null && messages.size() > 0){
            if(data != null && data.getType() == ViewType.frame) {
                JSONArray msgs = new JSONArray();
                String viewId = FacesUtil.getViewId(context);
                // Walking backwards lists the messages in the JSON array in reverse of their list
                // order.
                for (int i = messages.size() -1 ; i >= 0; i--) {
                    FacesMessage message = messages.get(i);
                    // Already-rendered messages are skipped, and each posted message is marked
                    // rendered below, so no message is posted twice.
                    if(message.isRendered() || !(message instanceof ActionMessage)){
                        continue;
                    } else {
                        ActionMessage actionMsg = (ActionMessage)message;
                        JSONObject msg = new JSONObject();
                        String msgText = null;
                        String msgDetail = null;
                        // get message case if have
                        MessageCase messageCase = findMessageCase(context, viewId, actionMsg);
                        MessageRender msgRender = null;
                        if(messageCase != null){
                            msgRender = messageCase.getRender();
                        } else {
                            Object msgData = actionMsg.getMessageData();
                            if(msgData != null && msgData instanceof CheckMsg){
                                msgRender = checkMsgRender;
                            }
                        }
                        if(msgRender != null){
                            msgText = msgRender.renderMessage(context, actionMsg);
                            String detailUrl = msgRender.getDetailUrl(context, actionMsg);
                            if(detailUrl!=null){
                                // The random key ties the detail URL to the data stored in the
                                // message stock.
                                String randomKey = UUID.randomUUID().toString();
                                Map<String, Object> msMap = getMessageStock(context);
                                // Without a view controller the data is not stored, but the URL
                                // still carries the key.
                                if(msMap != null)
                                    msMap.put(randomKey, actionMsg.getMessageData());
                                // Chooses '?' or '&' by whether the URL already has a query.
                                // "/detail" becomes "/detail?messageKey=k&pvc=…", and
                                // "/detail?a=1" becomes "/detail?a=1&messageKey=k&pvc=…".
                                if(detailUrl.indexOf('?') == -1)
                                    detailUrl = detailUrl + "?messageKey=" + randomKey;
                                else
                                    detailUrl = detailUrl + "&messageKey=" + randomKey;
                                detailUrl = detailUrl + "&pvc="+FacesUtil.getViewState(context);
                                msg.put("detailUrl", detailUrl);
                            } else {
                                // Inline detail is rendered only when the renderer gives no detail
                                // URL.
                                msgDetail = msgRender.renderMessageDetail(context,
                                        actionMsg);
                            }
                        } else {
                            msgText = actionMsg.getSummary();
                            // encode html text text if display with pluain text
                            if(actionMsg.isDetailSet()){
                                msgDetail = actionMsg.getDetail();
                            }

                            // Plain-text messages have both summary and detail HTML-encoded; the
                            // detail may still be null here.
                            if(!actionMsg.isHtmlMessage()){
                                msgText = WebUtil.encodeHtmlText(msgText);
                                msgDetail = WebUtil.encodeHtmlText(msgDetail);
                            }
                        }

                        msg.put("message", msgText);
                        // An empty or null detail is left out of the JSON.
                        if(msgDetail != null && !msgDetail.isEmpty())
                            msg.put("detail", msgDetail);
                        if(actionMsg.isAutoClose()){
                            // Converts the delay from milliseconds to whole seconds by integer
                            // division, so 3500 gives 3; false tells the client not to auto-hide.
                            msg.put("hideAfter", actionMsg.getDelayClose()/1000);
                        } else {
                            msg.put("hideAfter", false);
                        }

                        if(!FacesUtil.isEmpty(actionMsg.getMessageKey())){
                            msg.put("messageKey", actionMsg.getMessageKey());
                        }

                        msg.put("showCloseButton", actionMsg.isClosable());
                        msg.put("type", actionMsg.getType().getName());
                        List<FieldLocator> locators = actionMsg.getLocator();
                        if(locators != null && locators.size() > 0) {
                            JSONArray locBuilder = new JSONArray();
                            for (FieldLocator locator : locators) {
                                locBuilder.add(locator.toJSONObject());
                            }
                            msg.put("locator", locBuilder);
                        }
                        msgs.add(msg);
                        message.rendered();
                    }
                }
                // The second argument tells the client whether to clear earlier messages before
                // showing these. When nothing was posted, a clear request is sent alone.
                if(msgs.size() > 0){
                    FacesAssistant.getCurrentInstance().execute("messageCenter.postMessage("+
                            msgs.toJSONString()+", "+clearPrevMessage+");");
                } else if(clearPrevMessage){
                    FacesAssistant.getCurrentInstance().execute("messageCenter.clearMessage();");
                }
            }
        } else if(clearPrevMessage && data != null && data.getType() == ViewType.frame){
            FacesAssistant.getCurrentInstance().execute("messageCenter.clearMessage();");
        }
    }

    /**
     * Checks cases registered for this view first, then global cases stored under the empty view
     * id, and returns the first case whose key equals the message key. Among several matching
     * cases in one set, the set's iteration order decides. A message without a key never has a
     * case.
     */
    @SuppressWarnings("unchecked")
    private MessageCase findMessageCase(FacesContext context, String viewId,
            ActionMessage message) {
        String messageKey = message.getMessageKey();
        if(messageKey == null || messageKey.isEmpty()){
            return null;
        }
        Map<String, Set<MessageCase>> caseMap = WebFacesConfiguration.getInstance(context).getMessageMap();
        Set<MessageCase> caseSet = caseMap.get(viewId);
        if(caseSet != null && caseSet.size() > 0){
            for (MessageCase messageCase : caseSet) {
                if(messageKey.equals(messageCase.getKey())){
                    return messageCase;
                }
            }
        }
        // global case if view=="" exists
        caseSet = caseMap.get("");
        if(caseSet != null && caseSet.size() > 0){
            for (MessageCase messageCase : caseSet) {
                if(messageKey.equals(messageCase.getKey())){
                    return messageCase;
                }
            }
        }
        return null;
    }

    /**
     * Creates the stock map on first use and stores it as a controller variable; returns null when
     * no view controller is present. An existing variable must be a HashMap or the cast fails.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> getMessageStock(FacesContext context) {
        ViewController controller = WebUtil.getViewController();
        if(controller != null){
            HashMap<String, Object> msgStock = (HashMap<String, Object>)controller.getVariable(messageStock);
            if(msgStock == null){
                msgStock = new HashMap<String, Object>();
                controller.setVariable(messageStock, msgStock);
            }
            return msgStock;
        }
        return null;
    }
}
