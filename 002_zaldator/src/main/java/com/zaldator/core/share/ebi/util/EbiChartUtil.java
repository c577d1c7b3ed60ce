package com.zaldator.core.share.ebi.util;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.ebi.EbiChartType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reading a chart's configuration: which fields fill its data slots, and the values of a clicked
 * chart point for a drill-down.
 */
public class EbiChartUtil {

    /**
     * A shared empty result: an unknown chart type gives no slots rather than null, so loops over
     * it run zero times.
     */
    private static final String[][] NONE = new String[0][];

    private EbiChartUtil() {
    }

    /** The data slots of a chart type that a drill-down may use ({slot key, caption}). */
    public static String[][] getAvailDrillDownField(String chartType) {
        EbiChartType.ChartSetting setting = EbiChartType.getChartSetting(chartType);
        return setting == null ? NONE : setting.getDrillDownFields();
    }

    /** The fields filling a chart's data slots, by slot key. */
    public static Map<String, String> getChartFields(JSONObject chartCfg) {
        Map<String, String> fields = new LinkedHashMap<>();
        JSONObject dataOpt = chartCfg == null ? null : chartCfg.getJSONObject("dataOpt");
        if (dataOpt == null) {
            return fields;
        }
        // Only slots whose value is an object with a non-empty "name" are kept. The LinkedHashMap
        // keeps dataOpt's order.
        for (String slot : dataOpt.keySet()) {
            Object value = dataOpt.get(slot);
            if (value instanceof JSONObject) {
                String name = ((JSONObject) value).getString("name");
                if (name != null && !name.isEmpty()) {
                    fields.put(slot, name);
                }
            }
        }
        return fields;
    }

    /**
     * The values of a clicked chart point, by field: for each drill-down slot of the chart, the
     * value the page sent under the slot key (or under the field name).
     */
    public static Map<String, Object> getDrillDownFieldValue(JSONObject chartParams, JSONObject chartCfg) {
        Map<String, Object> values = new HashMap<>();
        if (chartParams == null || chartCfg == null || chartCfg.getJSONObject("chartTypeOpt") == null) {
            return values;
        }
        Map<String, String> fields = getChartFields(chartCfg);
        for (String[] slot : getAvailDrillDownField(chartCfg.getJSONObject("chartTypeOpt").getString("chartType"))) {
            String field = fields.get(slot[0]);
            // A drill-down slot that the configuration does not fill is skipped.
            if (field == null) {
                continue;
            }
            // When the page sends both, the slot key wins over the field name.
            if (chartParams.containsKey(slot[0])) {
                values.put(field, chartParams.get(slot[0]));
            } else if (chartParams.containsKey(field)) {
                values.put(field, chartParams.get(field));
            }
        }
        return values;
    }
}
