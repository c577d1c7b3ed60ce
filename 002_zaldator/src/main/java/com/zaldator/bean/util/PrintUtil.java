/*
 * Gives the web layer entry points for setting up report DTOs and finding the default report
 * provider; each method passes its arguments unchanged to the same-named method of the core share
 * PrintUtil and returns that result.
 */
package com.zaldator.bean.util;

import com.zaldator.core.share.util.ireport.IreportParam;
import com.zaldator.core.share.util.ireport.ReportBaseDto;

public class PrintUtil {

    public static final String provider = "provider";

    public static IreportParam initReportDtoByName(String dtoName) {
        return com.zaldator.core.share.util.PrintUtil.initReportDtoByName(dtoName);
    }

    public static ReportBaseDto initReportDtoBySettingId(String dtoName, long settingId) {
        return com.zaldator.core.share.util.PrintUtil.initReportDtoBySettingId(dtoName, settingId);
    }

    public static ReportBaseDto initReportDtoBySettingInfoJSON(String dtoName, ReportBaseDto reportDto, String reportCode) {
        return com.zaldator.core.share.util.PrintUtil.initReportDtoBySettingInfoJSON(dtoName, reportDto, reportCode);
    }

    /**
     * Differs from the next overload only in having no menuCode argument.
     */
    @Deprecated
    public static ReportBaseDto initReportDtoByDefault(final String dtoName, final long beId, final String module, final String provider) {
        return com.zaldator.core.share.util.PrintUtil.initReportDtoByDefault(dtoName, beId, module, provider);
    }

    public static ReportBaseDto initReportDtoByDefault(final String dtoName, final long beId, final String module, final String provider, final String menuCode) {
        return com.zaldator.core.share.util.PrintUtil.initReportDtoByDefault(dtoName, beId, module, provider, menuCode);
    }

    /**
     * Uses a beId of 0 when none is given; what 0 selects is decided by the core method.
     */
    public static String getDefaultProviderCode(String menuCode) {
        return getDefaultProviderCode(menuCode, 0);
    }

    public static String getDefaultProviderCode(String menuCode, final long beId) {
        return com.zaldator.core.share.util.PrintUtil.getDefaultProviderCode(menuCode, beId);
    }
}
