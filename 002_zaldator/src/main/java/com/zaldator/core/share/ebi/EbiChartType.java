package com.zaldator.core.share.ebi;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chart types a report offers, each with its caption (a message code) and the data slots
 * that a drill-down may take values from.
 */
public class EbiChartType {

    private static final Map<String, ChartSetting> SETTINGS;

    static {
        // A linked map keeps the insertion order, which is the order in which the types are
        // offered.
        Map<String, ChartSetting> map = new LinkedHashMap<>();
        // This array is shared by bar, line, area and scatter, and category by pie and map.
        // getDrillDownFields returns the array itself, so changing it changes every type that
        // shares it.
        String[][] axis = {{"xAxisField", "ebi.chart.xAxisField"}, {"legendField", "ebi.chart.legendField"}};
        String[][] category = {{"xAxisField", "ebi.chart.xAxisField"}};
        map.put("bar", new ChartSetting("bar", "ebi.chart.bar", axis));
        map.put("line", new ChartSetting("line", "ebi.chart.line", axis));
        map.put("area", new ChartSetting("area", "ebi.chart.area", axis));
        map.put("scatter", new ChartSetting("scatter", "ebi.chart.scatter", axis));
        map.put("pie", new ChartSetting("pie", "ebi.chart.pie", category));
        map.put("map", new ChartSetting("map", "ebi.chart.map", category));
        // Callers cannot add or remove types, but the ChartSetting objects and their arrays stay
        // mutable.
        SETTINGS = Collections.unmodifiableMap(map);
    }

    /**
     * One chart type.
     */
    public static class ChartSetting implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String chartType;
        private final String chartName;
        private final String[][] drillDownFields;

        /**
         * Package-private, so chart types are made only in this package.
         */
        ChartSetting(String chartType, String chartName, String[][] drillDownFields) {
            this.chartType = chartType;
            this.chartName = chartName;
            this.drillDownFields = drillDownFields;
        }

        public String getChartType() {
            return chartType;
        }

        public String getChartName() {
            return chartName;
        }

        /** The data slots a drill-down may use: {slot key, caption message code}. */
        public String[][] getDrillDownFields() {
            return drillDownFields;
        }
    }

    private EbiChartType() {
    }

    /** All chart types by type name, in the order they are offered. */
    public static Map<String, ChartSetting> getChartSettings() {
        return SETTINGS;
    }

    /** A chart type, or null when unknown. */
    public static ChartSetting getChartSetting(String chartType) {
        // A null name also gives null, as the map holds no null key.
        return SETTINGS.get(chartType);
    }
}
