package com.zaldator.core.share.meta.navmenu;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;

/**
 * The functions that rights are granted for on menus, and the kinds of menus, as the core server
 * serves them ("settingCache": "menuFunc" from GET cawGlobal/menuFunc, "navMenuType" from GET
 * cawGlobal/navMenuType).
 */
public class MenuFuncUtil {

    /** The column of the right to open a menu in the rights grid. */
    public static final String COL_VISIT = "visit";
    /** The column that grants or takes every right of a menu in the rights grid. */
    public static final String COL_FULLRIGHT = "fullRight";
    /** The prefix of the names of function groups ("group1", "group2" ...). */
    public static final String GROUP = "group";
    /** The group of the functions that no other group holds. */
    public static final String SYS_GROUP_OTHER = "sys_group_other";

    /** The functions by name, in the core server's order. */
    public static Map<String, MenuFunction> getNavMenuMap() {
        // Cached under "settingCache"/"menuFunc", so the core server is read again only when the
        // cache holds nothing.
        Map<String, MenuFunction> map = MetaReader.cached("settingCache", "menuFunc",
                new MetaReader.Loader<Map<String, MenuFunction>>() {
                    @Override
                    public Map<String, MenuFunction> load() {
                        List<MenuFunction> list = MetaReader.readList(MenuFunction.class, "cawGlobal/menuFunc");
                        // An empty list gives null rather than an empty map; callers of this
                        // method still receive an empty map.
                        if (list.isEmpty()) {
                            return null;
                        }
                        // Keeps the server's order. A repeated name replaces the earlier function
                        // but keeps its first position.
                        Map<String, MenuFunction> result = new LinkedHashMap<>();
                        for (MenuFunction f : list) {
                            result.put(f.getName(), f);
                        }
                        return result;
                    }
                });
        // A fresh empty map when nothing is loaded, so the result is never null; changes to that
        // map are not kept.
        return map == null ? new LinkedHashMap<String, MenuFunction>() : map;
    }

    /** The functions by name as lookup records: code = name, desc = its text in the user's language. */
    public static Map<String, StLookupDto> getFuncMap() {
        Map<String, StLookupDto> result = new LinkedHashMap<>();
        // Built anew on every call and never cached.
        for (MenuFunction f : getNavMenuMap().values()) {
            StLookupDto dto = new StLookupDto();
            dto.setCode(f.getName());
            dto.setDesc(CawGlobal.getMess(f.getMess()));
            result.put(f.getName(), dto);
        }
        return result;
    }

    /** The kinds of menus by name. */
    public static Map<String, NavMenuType> getTypes() {
        Map<String, NavMenuType> types = MetaReader.cached("settingCache", "navMenuType",
                new MetaReader.Loader<Map<String, NavMenuType>>() {
                    @Override
                    public Map<String, NavMenuType> load() {
                        String body = MetaReader.get("cawGlobal/navMenuType", null);
                        // A missing body gives null; a body that is not a valid map of kinds makes
                        // parseObject throw.
                        return body == null ? null : JSON.parseObject(body,
                                new TypeReference<LinkedHashMap<String, NavMenuType>>() {
                                });
                    }
                });
        return types == null ? new LinkedHashMap<String, NavMenuType>() : types;
    }

    /** The kind of menu of that name; a kind without icons when there is none. */
    public static NavMenuType getMenuType(String mType) {
        // A null name skips the lookup. A null or unknown name returns a new kind that carries
        // only that name, never null.
        NavMenuType type = mType == null ? null : getTypes().get(mType);
        if (type == null) {
            type = new NavMenuType();
            // A new object each time, so changes to it touch no cached kind.
            type.setName(mType);
        }
        return type;
    }
}
