package com.zaldator.core.share.message;

import com.zaldator.core.share.server.CawGlobal;

/**
 * Message texts in the current user's language.
 */
public class Message {

    /**
     * Only passes the code on to CawGlobal.getMess, which supplies the text.
     */
    public static String getMessage(String messCode) {
        return CawGlobal.getMess(messCode);
    }
}
