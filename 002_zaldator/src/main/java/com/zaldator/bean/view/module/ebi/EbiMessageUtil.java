/*
 * Converts CheckMsg lists into ActionMessage objects for the web layer, either posting each one at
 * once or returning them as a list, and posts a single informational interrupt notice. Before
 * conversion, each message's info, exception and trace text is rewritten in place on the caller's
 * own CheckMsg objects, so the caller sees the escaped values afterward.
 */
package com.zaldator.bean.view.module.ebi;

import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.WebMessage;
import com.zaldator.web.util.MessageUtil;

import java.util.List;

public class EbiMessageUtil {

    /**
     * Posts one INFO message whose text is looked up under the key "ebi.progress.interrupt",
     * passing false and true as the two flags of createMessage.
     */
    public static void postInterruptMessage() {
        MessageUtil.postMessage(MessageUtil.createMessage(WebMessage.MessageType.INFO,
                CawGlobal.getMess("ebi.progress.interrupt"), false, true));
    }
    /**
     * Delegates with a null client id.
     */
    public static void postErrorMessage(List<CheckMsg> msgs) {
        postErrorMessage(null, msgs);
    }
    public static void postErrorMessage(String clientId, List<CheckMsg> msgs) {

        // A null or empty list posts nothing.
        if (msgs == null || msgs.isEmpty()) {
            return;
        }

        // Messages are posted one at a time in list order, and each CheckMsg is changed in place
        // before it is converted.
        for (CheckMsg msg : msgs) {
            msg.setInfo(escapeSpecialChar(msg.getInfo()));
            msg.setException(escapeSpecialChar(msg.getException()));
            msg.setTrace(escapeSpecialChar(msg.getTrace()));
            ActionMessage message = MessageUtil.createMessage(msg);
             MessageUtil.postMessage(clientId, message);
        }
    }


    // Escapes double quotes and flattens line breaks into spaces
    private static String escapeSpecialChar(String str) {
        return str.replace("\"", "\\\"").replace("\n", " ").replace("\r\n", " ").replace(System.getProperty("line.separator"), " ");
    }

    /**
     * Unlike postErrorMessage, this collects the converted messages instead of posting them; a
     * null list yields an empty list, never null.
     */
    public static List<ActionMessage> getMessage(List<CheckMsg> msgs) {
        List<ActionMessage> msgList = ListLib.newList();

        if (msgs != null) {
            for (CheckMsg msg : msgs) {
                msg.setInfo(escapeSpecialChar(msg.getInfo()));
                msg.setException(escapeSpecialChar(msg.getException()));
                msg.setTrace(escapeSpecialChar(msg.getTrace()));
                ActionMessage message = MessageUtil.createMessage(msg);
                msgList.add(message);
            }
        }
        return msgList;
    }

}
