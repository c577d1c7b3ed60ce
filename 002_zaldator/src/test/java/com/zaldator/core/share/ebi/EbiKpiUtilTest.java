package com.zaldator.core.share.ebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.ebi.util.EbiKpiUtil;

import org.junit.Test;

public class EbiKpiUtilTest {

    private static JSONObject setting(int method) {
        JSONObject kpi = new JSONObject();
        kpi.put("method", method);
        // The four bounds make three bands: 100–66%, 66–33% and 33–0%; index 0 is the best band.
        kpi.put("range", "100%;66%;33%;0%");
        kpi.put("iconNumber", 3);
        kpi.put("kpiFolder", "check1");
        return kpi;
    }

    /**
     * With method 1 the value is placed between the worst (0%) and the target (100%) value and
     * falls in the band of its percent; the best band shows the highest icon.
     */
    @Test
    public void valueFallsInItsPercentBand() {
        JSONObject kpi = setting(1);
        // "1,800" reads as 1800 with a grouping comma: (1800 − 0) / (2000 − 0) = 90%, in band 0.
        JSONObject best = EbiKpiUtil.calcShowFieldKpi(kpi, "1,800", 2000, 0);
        assertEquals(0, best.getIntValue("kpiIndex"));
        assertEquals(90d, best.getDoubleValue("kpiValue"), 0.001);
        // 1000 gives 50%, band 1; −5 falls below 0% and lands in the last band, 2.
        assertEquals(1, EbiKpiUtil.calcShowFieldKpi(kpi, 1000, 2000, 0).getIntValue("kpiIndex"));
        assertEquals(2, EbiKpiUtil.calcShowFieldKpi(kpi, -5, 2000, 0).getIntValue("kpiIndex"));
        // Band 0 of three icons shows icon 3, the highest; the title is the KPI value 90.
        assertEquals("<span class='kpiIcon check1_3' title='90'></span>", EbiKpiUtil.getKpiDom(kpi, 0, 90d, 1800));
    }

    /** A value that is not a number, or equal target and worst values, give no KPI. */
    @Test
    public void noKpiWithoutComparableValue() {
        assertNull(EbiKpiUtil.calcShowFieldKpi(setting(1), "n/a", 2000, 0));
        // Target 10 equals worst 10, so there is no range to place 5 in.
        assertNull(EbiKpiUtil.calcShowFieldKpi(setting(1), 5, 10, 10));
    }
}
