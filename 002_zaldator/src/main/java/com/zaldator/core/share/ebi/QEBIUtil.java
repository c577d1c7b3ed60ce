package com.zaldator.core.share.ebi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.qebi.QEBIFilterSetup;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Quick report (QEBI) set-up: the fields offered, and the saved filters merged with the report
 * builder's.
 */
public class QEBIUtil {

    private QEBIUtil() {
    }

    /** The output columns the user may see, by code, in their order. */
    public static Map<String, EbiOutputColumn> getOutputFields(EbiModuleInfo info) {
        Map<String, EbiOutputColumn> cols = new LinkedHashMap<>();
        for (EbiOutputColumn col : EbiUtil.getAllOutputFields(info)) {
            // Columns hidden themselves or by field right are left out.
            if (!col.isHide() && !FieldRight.hidden.equals(col.getFieldRight())) {
                // With a duplicate code the later column wins but keeps the first one's place in
                // the order.
                cols.put(col.getCode(), col);
            }
        }
        return cols;
    }

    /**
     * Fits the saved report options to the builder's: options on fields the builder no longer
     * offers are dropped; with none left, the builder's options are taken.
     */
    public static void handleReportOption(JSONArray builderRepOpt, QEBIFilterSetup setup) {
        Set<String> fields = new HashSet<>();
        for (int i = 0; i < builderRepOpt.size(); i++) {
            fields.add(builderRepOpt.getJSONObject(i).getString("field"));
        }
        // A missing option group becomes an empty and-group, so the builder's options are then
        // taken.
        if (setup.getReportOption() == null) {
            setup.setReportOption(new FilterGroupDto(FilterGroupDto.FilterMode.and));
        }
        Iterator<FilterCriteria> it = setup.getReportOption().getCriterias().iterator();
        while (it.hasNext()) {
            FilterCriteria criteria = it.next();
            // A criterion that is not a FilterCriteriaDto has no field to match and is always
            // dropped.
            if (!(criteria instanceof FilterCriteriaDto) || !fields.contains(((FilterCriteriaDto) criteria).getField())) {
                it.remove();
            }
        }
        // The builder's options are added only when nothing saved survives. A partly kept set gets
        // none of them.
        if (setup.getReportOption().getCriterias().isEmpty()) {
            EbiUtil.converCriteriaJsonToGroupDto(setup.getReportOption(), builderRepOpt);
        }
    }

    /**
     * The filter of a lookup parameter: the saved one, else the builder's; only criteria on the
     * lookup's condition fields are kept.
     */
    public static FilterGroupDto getTurboFilterData(String paramKey, QEBIFilterSetup setup, JSONObject builderTurbo,
            Set<String> fieldKeys) {
        FilterGroupDto source = setup.getTurboFilterMap().get(paramKey);
        // A saved entry wins even when it holds no criteria. The builder's filter is read only
        // when there is no saved entry.
        if (source == null && builderTurbo != null && builderTurbo.containsKey(paramKey)) {
            source = new FilterGroupDto(FilterGroupDto.FilterMode.and);
            EbiUtil.converCriteriaJsonToGroupDto(source, builderTurbo.getJSONArray(paramKey));
        }
        // The result is a new group, empty when neither source exists, never null.
        FilterGroupDto result = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        if (source != null) {
            EbiUtil.removeUnusedFilterData(fieldKeys, result, source);
        }
        return result;
    }
}
