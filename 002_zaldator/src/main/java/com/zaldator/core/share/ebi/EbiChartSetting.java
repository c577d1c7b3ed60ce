package com.zaldator.core.share.ebi;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.ebi.util.EbiChartUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A chart of a report format. Its configuration (JSON) has "chartTypeOpt" (chartType ...),
 * "dataOpt" (one object per field slot, e.g. "xAxisField", with the field "name"), "displayOpt"
 * and an optional "filter".
 */
public class EbiChartSetting extends EbiViewSetting {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty object rather than null, and getDataFields passes it on as it is.
     */
    private JSONObject chartCfg = new JSONObject();

    @Override
    public EbiViewType getType() {
        return EbiViewType.chart;
    }

    /** The chart's unit key is its view key. */
    public void setUnitKey(String unitKey) {
        // The unit key and the view key are one value, so setting either one sets both.
        setViewKey(unitKey);
    }

    public String getUnitKey() {
        return getViewKey();
    }

    public JSONObject getChartCfg() {
        return chartCfg;
    }

    public void setChartCfg(JSONObject chartCfg) {
        this.chartCfg = chartCfg;
    }

    /** The fields named in the chart's data slots. */
    @Override
    public Set<String> getDataFields() {
        // The linked set keeps the order of the map's values and drops a field that fills two
        // slots.
        return new LinkedHashSet<>(EbiChartUtil.getChartFields(chartCfg).values());
    }
}
