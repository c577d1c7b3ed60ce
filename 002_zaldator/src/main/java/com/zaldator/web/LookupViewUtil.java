/*
 * Static helpers for lookup views. They choose where the lookup filter panel shows and check
 * whether a lookup's module has columns for a footer filter. They also set or remove the user's
 * default lookup format through REST calls, returning any error messages.
 */
package com.zaldator.web;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.List;

import org.apache.http.HttpResponse;

public class LookupViewUtil {
    /**
     * Returns "bottom" when both filter groups are empty. Otherwise the user's stored
     * showLookupFilter setting decides: 1 gives "all", 0 gives "bottom". Any other value, or no
     * user or setting, falls back to isFormatShowCondition.
     */
    public static String getSplitDefShow(FilterGroupDto filterData, FilterGroupDto footerFilterData, boolean isFormatShowCondition) {
        boolean bothFiltersEmpty = isEmptyFilter(filterData) && isEmptyFilter(footerFilterData);
        if(bothFiltersEmpty){
            return "bottom";
        }
        UserDto user = CawContext.getUser();
        if(user != null){
            UserSettingDto usDto = UserLib.getSetting(CawContext.getUser().getUid());
            if(usDto != null){
                int slfInd = usDto.getShowLookupFilter();
                if(slfInd == 1)
                    return "all";
                else if(slfInd == 0)
                    return "bottom";
            }
        }
        return isFormatShowCondition ? "all" : "bottom";
    }

    /**
     * A null group, or one whose criteria list is null or empty, counts as empty.
     */
    private static boolean isEmptyFilter(FilterGroupDto filterData) {
        if(filterData== null)
            return true;
        List<FilterCriteria> criterias = filterData.getCriterias();
        if(criterias != null && !criterias.isEmpty())
            return false;
        return true;
    }

    public static boolean isShowFooterFilter(String stSearch){
        StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(stSearch);
        return isShowFooterFilter(stSearchInfo);
    }
    /**
     * True only if the lookup does not hide its footer filter and its access module has a non-main
     * table with a component type and a non-system dictionary table. That table also needs at
     * least one column that is not skip-lookup, built-in, system, the table's hpk or "id".
     */
    public static boolean isShowFooterFilter(StSearchInfo stSearchInfo){
        if(stSearchInfo == null || stSearchInfo.isHideFooterFilter()){
            return false;
        }
        String srcModule = stSearchInfo.getAccessModule();
        Module module = CawGlobal.getModule(srcModule);
        if(module == null){
            return false;
        }
        // Returns at the first qualifying column found; tables and columns that fail a test are
        // skipped with continue.
        for (MdTable mdTable : module.getTable().values()) {
            String tableName = mdTable.getName();
            if (tableName.equals(module.getMainTable()))
                continue;
            if (StringLib.isEmpty(mdTable.getCpnType())) {
                continue;
            }
            DdTable ddTable = CawGlobal.getDDTable(tableName);
            if (ddTable == null || ddTable.isSys())
                continue;
            if (ddTable != null) {
                for (DdColumn ddColumn : ddTable.getColumn().values()) {

                    if (ddColumn.isSkipLookup() || ddColumn.isBuildin() || ddColumn.isSys())
                        continue;
                    String colName = ddColumn.getName();
                    if (colName.equals(mdTable.getHpk()))
                        continue;
                    if ("id".equals(colName))
                        continue;
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Reads the user's current default-format row for the lookup type and menu. It creates the row
     * if none exists, sets formatId and saves it to the userlookupoption table. It returns the
     * save's messages, or error info when the read fails.
     */
    public static List<CheckMsg> setDefLookuFormat(String menuCode, String lookupType, long formatId){
        List<CheckMsg> checkMsg = null;
        HttpResponse resp = getDefFormatSetup(menuCode, lookupType);
        if(WsFactory.isResponseOK(resp)){
            SqlTable defFormatSetup = WsFactory.resolveResponseAsSqlTable(resp);
            if(defFormatSetup.size() == 0){
                defFormatSetup.addRow();
                // Row 1 is the row just added to the empty table; when a row was fetched, row 1 is
                // that existing row.
                defFormatSetup.setLong(1, "uid", CawContext.getUser().getUid());
                // The menu code is stored only when options are distributed by menu; otherwise the
                // empty string stands for all menus.
                if(CawGlobal.getGlobalOption().isDistByMenu())
                    defFormatSetup.setString(1, "menu", menuCode);
                else
                    defFormatSetup.setString(1, "menu", "");
            }
            defFormatSetup.setLong(1, "formatId", formatId);
            checkMsg = SqlTableDataUtil.save("userlookupoption", defFormatSetup);
        } else {
            checkMsg = WsFactory.getErrorInfo(resp, WsFactory.getErrorId(resp));
        }
        return checkMsg;
    }

    /**
     * GET format/getDefFormatOptionWithMenu/{lookupType} with the menu code as query parameter
     * "menu".
     */
    private static HttpResponse getDefFormatSetup(String menuCode,
            String lookupType) {
        RestfulWs ws = WsFactory.createWS("format/getDefFormatOptionWithMenu/" + lookupType, WsType.get);
        ws.addQueryParam("menu", menuCode);
        return ws.sendRequest();
    }

    /**
     * Deletes the user's default-format row, found by its id, through format/undoDef. It returns
     * null when no row exists or the delete succeeds, and error info when the read or delete
     * fails.
     */
    public static List<CheckMsg> undoDefLookuFormat(String menuCode, String lookupType) {
        List<CheckMsg> checkMsg = null;
        HttpResponse resp = getDefFormatSetup(menuCode, lookupType);
        if(WsFactory.isResponseOK(resp)){
            SqlTable defFormatSetup = WsFactory.resolveResponseAsSqlTable(resp);
            if(defFormatSetup.size() > 0){
                RestfulWs ws = WsFactory.createWS("format/undoDef",
                        WsType.delete);
                ws.addQueryParam("id",
                        ConvertLib.toString(defFormatSetup.getLong(1, "id")));
                resp = ws.sendRequest();
                if (!WsFactory.isResponseOK(resp)) {
                    checkMsg = WsFactory.getErrorInfo(resp, WsFactory.getErrorId(resp));
                }
            }
        } else {
            checkMsg = WsFactory.getErrorInfo(resp, WsFactory.getErrorId(resp));
        }

        return checkMsg;

    }


}
