package com.zaldator.core.share.meta.flag;

import com.zaldator.core.share.server.MetaReader;

/**
 * The features that the program's licence enables ("m18.query", "m18.wsapi" ...), as the core
 * server's licence check reports them.
 */
public class FlagLib {

    /** GET cawGlobal/flag/{flag}: whether the licence enables the feature; false when unknown. */
    public static boolean check(String flag) {
        // Only the exact body "true" enables the feature. No answer (null), "TRUE" or any other
        // text gives false.
        return "true".equals(MetaReader.get("cawGlobal/flag", null, flag));
    }
}
