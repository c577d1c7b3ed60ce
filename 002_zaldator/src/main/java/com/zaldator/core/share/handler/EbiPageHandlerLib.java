package com.zaldator.core.share.handler;

import java.util.List;

import com.zaldator.core.share.ebi.EbiHandler;

/**
 * The report page handlers that the apps hook in (hook "ebiPage").
 */
public class EbiPageHandlerLib {

    public static List<EbiHandler> getAllHandler() {
        // All handlers hooked under "ebiPage", in the order the loader gives them.
        return HandlerLoader.create("ebiPage", EbiHandler.class);
    }
}
