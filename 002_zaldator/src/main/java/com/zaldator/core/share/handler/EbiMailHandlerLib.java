package com.zaldator.core.share.handler;

import java.util.List;

import com.zaldator.core.share.handler.ebi.EbiMailHandler;

/**
 * The report mail sources that the apps hook in (hook "ebiMail:" + emailSourceType).
 */
public class EbiMailHandlerLib {

    /** The handler of the mail source, null when no app has one. */
    public static EbiMailHandler getHandler(String emailSourceType) {
        List<EbiMailHandler> handlers = HandlerLoader.create("ebiMail:" + emailSourceType, EbiMailHandler.class);
        // When several apps hook the same source, only the first handler the loader gives is used.
        return handlers.isEmpty() ? null : handlers.get(0);
    }
}
