package com.zaldator.core.share.ebi.util;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * KPI icons of report and kanban fields. A KPI setting (JSON) has "range": the band thresholds
 * from best to worst joined by ";" (one more than "iconNumber"; with "method" 1 they are percents,
 * the value being placed between the worst value (0%) and the target value (100%)), the icon
 * folder "kpiFolder", "indicatorId" (17 shows a font colour instead of an icon) and "showValue".
 */
public class EbiKpiUtil {

    private EbiKpiUtil() {
    }

    /**
     * The band of a value: {"kpiIndex": 0 for the best band .. iconNumber - 1 for the worst,
     * "kpiValue": the value compared (a percent with method 1)}; null when the value or the
     * setting gives nothing to compare.
     */
    public static JSONObject calcShowFieldKpi(JSONObject kpiSetting, Object calcValue, long targetValue, long worstValue) {
        Double value = toNumber(calcValue);
        List<Double> range = parseRange(kpiSetting.getString("range"));
        // At least two thresholds are needed to make one band. Unreadable thresholds are already
        // dropped by parseRange.
        if (value == null || range.size() < 2) {
            return null;
        }
        double kpiValue = value;
        if (kpiSetting.getIntValue("method") == 1) {
            // Equal target and worst values would divide by zero.
            if (targetValue == worstValue) {
                return null;
            }
            // Example: worst 50, target 150, value 120 gives (120 - 50) * 100 / 100 = 70 percent.
            kpiValue = (value - worstValue) * 100d / (targetValue - worstValue);
        }
        int bands = range.size() - 1;
        // Thresholds may run from high to low or from low to high. Equal ends count as descending.
        boolean descending = range.get(0) >= range.get(bands);
        // A value past every threshold lands in the worst band. With range "100;80;50;0": 85 gives
        // band 0, 60 gives band 1, -5 gives band 2.
        int index = bands - 1;
        for (int i = 0; i < bands; i++) {
            // The first threshold is never compared, so a value beyond it still lands in band 0.
            double limit = range.get(i + 1);
            if (descending ? kpiValue >= limit : kpiValue <= limit) {
                index = i;
                break;
            }
        }
        JSONObject result = new JSONObject();
        result.put("kpiIndex", index);
        result.put("kpiValue", kpiValue);
        return result;
    }

    /**
     * The HTML of a KPI: the icon of the band (icons are numbered from the worst, 1, to the best,
     * iconNumber), followed by the original value when "showValue" is set.
     */
    public static String getKpiDom(JSONObject kpiSetting, int kpiIndex, Double kpiValue, Object originalValue) {
        int iconNumber = kpiSetting.getIntValue("iconNumber");
        // Band 0 maps to icon iconNumber. With 3 icons, band 2 maps to icon 1.
        int icon = iconNumber - kpiIndex;
        String cls = kpiSetting.getIntValue("indicatorId") == 17 ? "fontColor " : "kpiIcon ";
        StringBuilder dom = new StringBuilder();
        dom.append("<span class='").append(cls).append(kpiSetting.getString("kpiFolder")).append('_').append(icon)
                .append("' title='").append(EbiFieldFormatUtil.formatByPattern(kpiValue, null)).append("'></span>");
        if (kpiSetting.getBooleanValue("showValue") && originalValue != null) {
            dom.append("<span class='kpiValue'>").append(EbiFieldFormatUtil.formatByPattern(originalValue, null)).append("</span>");
        }
        return dom.toString();
    }

    private static List<Double> parseRange(String range) {
        List<Double> values = new ArrayList<>();
        if (range == null || range.isEmpty()) {
            return values;
        }
        for (String part : range.split(";")) {
            // "%" is stripped so "80%" and "80" read alike. A dropped part shifts the later
            // thresholds up one band.
            Double threshold = toNumber(part.replace("%", ""));
            if (threshold != null) {
                values.add(threshold);
            }
        }
        return values;
    }

    private static Double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return null;
        }
        // Commas are removed as thousands separators: "1,250.5" reads as 1250.5.
        String text = value.toString().replace(",", "").trim();
        try {
            return text.isEmpty() ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
