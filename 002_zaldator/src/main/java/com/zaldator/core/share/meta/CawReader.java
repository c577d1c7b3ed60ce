/*
 * Static shortcuts that forward a module name, table name or pattern code unchanged to the
 * matching CawGlobal getter and return its result as is.
 */
package com.zaldator.core.share.meta;

import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.server.CawGlobal;

/**
 * Reads module, data dictionary and pattern definitions (the same ones CawGlobal serves).
 */
public class CawReader {

    /**
     * Adds no caching or null checks of its own; whatever CawGlobal returns for an unknown name
     * comes straight back.
     */
    public static Module getMd(String module) {
        return CawGlobal.getModule(module);
    }

    public static DdTable getDdTable(String table) {
        return CawGlobal.getDDTable(table);
    }

    public static CawPattern getPattern(String code) {
        return CawGlobal.getPattern(code);
    }
}
