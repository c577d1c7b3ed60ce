package com.zaldator.core.share.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;
import com.zaldator.core.share.util.ireport.IreportParam;
import com.zaldator.core.share.util.ireport.ReportBaseDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report print parameters: made new, from a print setting (GET printSetting/settingInfo/{id} -> the
 * setting's JSON), or from the user's or the menu's default setting (the printSetting/
 * loadUserDefFormat and loadGlobalDefaultFormat services that the print setting screen uses).
 */
public class PrintUtil {

    /** A new instance of the report's parameter class. */
    public static IreportParam initReportDtoByName(String dtoName) {
        return newDto(dtoName);
    }

    /** The parameters that the print setting holds; new ones when it holds none. */
    public static ReportBaseDto initReportDtoBySettingId(String dtoName, long settingId) {
        // A setting id of 0 or less never calls the service and gives new parameters.
        String json = settingId <= 0 ? null : MetaReader.get("printSetting/settingInfo", null, settingId);
        return fromJson(dtoName, json);
    }

    public static ReportBaseDto initReportDtoBySettingInfoJSON(String dtoName, ReportBaseDto reportDto, String reportCode) {
        return initReportDtoBySettingInfoJSON(dtoName, reportDto, reportCode, null);
    }

    /**
     * A copy of the given parameters as the report's class, for the report (and menu): what a print
     * setting being edited holds.
     */
    public static ReportBaseDto initReportDtoBySettingInfoJSON(String dtoName, ReportBaseDto reportDto, String reportCode,
            String menuCode) {
        // The JSON round trip turns the given object into a new instance of the class named by
        // dtoName, so later edits do not touch reportDto. A null reportDto gives new parameters.
        ReportBaseDto dto = fromJson(dtoName, reportDto == null ? null : JSON.toJSONString(reportDto));
        if (StringLib.isNotEmpty(reportCode)) {
            dto.setReportCode(reportCode);
        }
        return dto;
    }

    @Deprecated
    public static ReportBaseDto initReportDtoByDefault(String dtoName, long beId, String module, String provider) {
        return initReportDtoByDefault(dtoName, beId, module, provider, null);
    }

    /** The parameters of the user's default setting of the provider, else of the menu's default one. */
    public static ReportBaseDto initReportDtoByDefault(String dtoName, long beId, String module, String provider,
            String menuCode) {
        Map<String, String> query = new HashMap<>();
        query.put("beId", String.valueOf(beId));
        // A null module or provider is sent as an empty string.
        query.put("module", module == null ? "" : module);
        query.put("provider", provider == null ? "" : provider);
        String userDefault = MetaReader.get("printSetting/loadUserDefFormat", query);
        long settingId = 0;
        if (!StringLib.isEmptyStr(userDefault)) {
            SqlTable table = JSON.parseObject(userDefault, SqlTable.class);
            // An empty answer or an empty table leaves the id at 0. Otherwise the settingId of row
            // 1 is used.
            settingId = table != null && table.size() > 0 ? table.getLong(1, "settingId") : 0;
        }
        // The menu default is asked for only when no user default was found and a menu code is
        // given. module is replaced by menuCode, while beId and provider stay.
        if (settingId == 0 && StringLib.isNotEmpty(menuCode)) {
            query.remove("module");
            query.put("menuCode", menuCode);
            settingId = ConvertLib.toLong(MetaReader.get("printSetting/loadGlobalDefaultFormat", query));
        }
        // An id still 0 here gives new parameters.
        return initReportDtoBySettingId(dtoName, settingId);
    }

    /** The first report provider of the menu's module; null when it has none. */
    public static String getDefaultProviderCode(String menuCode, long beId) {
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        if (menu == null) {
            return null;
        }
        List<String> providers = CawGlobal.getProviderCodeByModule(menu.getModule());
        return providers == null || providers.isEmpty() ? null : providers.get(0);
    }

    private static ReportBaseDto fromJson(String dtoName, String json) {
        // No JSON gives a new instance, so a missing setting and an empty one look the same.
        if (StringLib.isEmptyStr(json)) {
            return (ReportBaseDto) newDto(dtoName);
        }
        try {
            // A class that is not a ReportBaseDto throws ClassCastException here.
            return (ReportBaseDto) JSON.parseObject(json, ClassLib.forName(dtoName));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no report parameter class " + dtoName, e);
        }
    }

    private static IreportParam newDto(String dtoName) {
        try {
            // The class needs an accessible no-argument constructor. Reflection failures become
            // IllegalArgumentException.
            return (IreportParam) ClassLib.forName(dtoName).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no report parameter class " + dtoName, e);
        }
    }
}
