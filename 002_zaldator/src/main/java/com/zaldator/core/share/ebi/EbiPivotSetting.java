package com.zaldator.core.share.ebi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A pivot table of a report format. Its configuration (JSON) has "rowGroup", "colGroup" and
 * "calcGroup": arrays of field objects, each naming its field by "name" (a calc field also has
 * its "calcType").
 */
public class EbiPivotSetting extends EbiViewSetting {
    private static final long serialVersionUID = 1L;

    /** The three field groups of a pivot. */
    public static final String[] GROUPS = {"rowGroup", "colGroup", "calcGroup"};

    private JSONObject pivotCfg = new JSONObject();

    @Override
    public EbiViewType getType() {
        return EbiViewType.pivot;
    }

    public JSONObject getPivotCfg() {
        return pivotCfg;
    }

    public void setPivotCfg(JSONObject pivotCfg) {
        this.pivotCfg = pivotCfg;
    }

    /** The fields of a pivot configuration's groups. */
    public static Set<String> getFields(JSONObject pivotCfg) {
        // Keeps first-seen order and holds a field once, e.g. a field in both rowGroup and
        // calcGroup is listed once.
        Set<String> fields = new LinkedHashSet<>();
        for (String group : GROUPS) {
            // A null configuration or an absent group adds nothing rather than failing.
            JSONArray items = pivotCfg == null ? null : pivotCfg.getJSONArray(group);
            if (items == null) {
                continue;
            }
            for (int i = 0; i < items.size(); i++) {
                String name = items.getJSONObject(i).getString("name");
                // Items without a name are skipped, so an unnamed field never reaches a right
                // check.
                if (name != null && !name.isEmpty()) {
                    fields.add(name);
                }
            }
        }
        return fields;
    }

    @Override
    public Set<String> getDataFields() {
        return getFields(pivotCfg);
    }
}
