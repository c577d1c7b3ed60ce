package com.zaldator.core.share.lib;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.AccessControl;
import com.zaldator.core.share.dto.ge.AccessRightDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Record access control: the settings of the modules (GET access/control/{module}, cache
 * "accessCache") and the lookup sources that access rules may use (GET access/srcMap -> JSON
 * object search table -> module, cache "accessCache" key "srcMap").
 */
public class AccessLib {

    public static AccessControl getAccessControl(final String moduleName) {
        // Cached in accessCache under "control." plus the module name. The loader reads the core
        // server when the cache has no entry.
        return MetaReader.cached("accessCache", "control." + moduleName, new MetaReader.Loader<AccessControl>() {
            @Override
            public AccessControl load() {
                return MetaReader.read(AccessControl.class, "access/control", moduleName);
            }
        });
    }

    /**
     * The cast assumes the body is a JSON object of string keys to string values.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getSrcMap() {
        Map<String, String> map = MetaReader.cached("accessCache", "srcMap", new MetaReader.Loader<Map<String, String>>() {
            @Override
            public Map<String, String> load() {
                String body = MetaReader.get("access/srcMap", null);
                // An empty body gives null, not an empty map. getSrcMap turns that into a map.
                return StringLib.isEmptyStr(body) ? null : JSON.parseObject(body, HashMap.class);
            }
        });
        // Callers always get a map. The empty fallback is new on each call and not held by the
        // cache, so adding to it changes nothing.
        return map == null ? new HashMap<String, String>() : map;
    }

    /** Loads the data dictionary of the module's tables, so that access rules can name their columns. */
    public static void initModuleAccessDatadict(String moduleName) {
        Module module = CawGlobal.getModule(moduleName);
        // Unknown modules and modules without tables load nothing. getDDTable is called only for
        // its loading; the result is dropped.
        if (module != null && module.getTable() != null) {
            for (String table : module.getTable().keySet()) {
                CawGlobal.getDDTable(table);
            }
        }
    }

    /**
     * Writes the access lists into the record's main row: useAccess, and each list (null when it is
     * switched off) as its ids joined by "," in the field of the list's name, where the table has
     * such a field.
     */
    public static void resetAccessValue(SqlEntity entity, AccessRightDto rightDto) {
        SqlTable main = entity.getMainData();
        // Without a main row nothing is written. Values always go to row 1.
        if (main == null || main.size() == 0) {
            return;
        }
        set(main, "useAccess", rightDto.isUseAccess());
        set(main, "userWhiteList", join(rightDto.getUserWhiteList()));
        set(main, "roleWhiteList", join(rightDto.getRoleWhiteList()));
        set(main, "userBlackList", join(rightDto.getUserBlackList()));
        set(main, "roleBlackList", join(rightDto.getRoleBlackList()));
    }

    private static String join(List<Long> ids) {
        // A null list is written as "", not null, so the field is cleared.
        return ids == null ? "" : StringLib.getCollectionString(ids);
    }

    private static void set(SqlTable table, String field, Object value) {
        // Fields the table lacks are skipped silently, so a table may carry any subset of the
        // access fields.
        if (table.isFieldExist(field)) {
            table.setValue(1, field, value);
        }
    }
}
