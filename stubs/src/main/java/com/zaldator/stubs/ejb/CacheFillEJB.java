/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Fills the web layer's
 * metadata caches at start, as the core server in the same JVM does.
 */
package com.zaldator.stubs.ejb;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.CoreStore;

/**
 * Screens list whole caches by their keys (lookup types, modules, tables, patterns), so every
 * module, its lookup, every dictionary table and every pattern is put in at start: the stand-in's
 * own cawGlobal/* answers, parsed as CawGlobal parses them.
 */
@Singleton
@Startup
public class CacheFillEJB {

    @PostConstruct
    public void fill() {
        CoreStore store = CoreStore.get();
        for (String name : store.getModules().keySet()) {
            put("moduleCache", name, Module.class, "cawGlobal/module/");
            put(StSearchInfo.CACHE_KEY, name, StSearchInfo.class, "cawGlobal/searchInfo/");
        }
        for (String table : store.getDdTables().keySet()) {
            put("ddTableCache", table, DdTable.class, "cawGlobal/ddTable/");
        }
        for (String code : store.setting("patterns").keySet()) {
            put("patternCache", code, CawPattern.class, "cawGlobal/pattern/");
        }
    }

    private static void put(String cache, String key, Class<?> type, String path) {
        CoreAnswer answer = CoreRoutes.get().handle(new CoreRequest("GET", path + key));
        if (answer.isOk()) {
            CawCache.putObject(cache, key, type == CawPattern.class ? CawPattern.fromJSON(JSON.parseObject(answer.text()))
                    : JSON.parseObject(answer.text(), type));
        }
    }
}
