/*
 * Bundles the report-wide data an export needs alongside its per-view EbiExportTask objects. It is
 * a serializable holder whose getters return the live objects, so callers fill the maps and lists
 * in place.
 */
package com.zaldator.core.share.ebi;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.ebi.export.EbiExportSetup;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.SearchField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What an export of a report writes besides its views: the report's module and title, the user,
 * the filters and report options in force, the field patterns, the business entities and the
 * file name.
 */
public class EbiExportContext implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reportModule;
    private String reportTitle;
    /**
     * userDto and dataFilter are null until set. exportSetup and the collections start as empty
     * objects, so callers can add to them without a null check.
     */
    private UserDto userDto;
    private FilterGroupDto dataFilter;
    private EbiExportSetup exportSetup = new EbiExportSetup();
    /**
     * Two levels of lookup by String keys. A missing outer key gives null from get, so both levels
     * need a check before an inner SearchField is read.
     */
    private Map<String, Map<String, SearchField>> criteriaFieldMap = new HashMap<>();
    /**
     * A LinkedHashMap, so iteration follows insertion order: criteria put as "a" then "b" come
     * back as "a", "b", unlike the HashMaps beside it. A map passed to setCriterias replaces it
     * and brings its own order.
     */
    private Map<String, JSONObject> criterias = new LinkedHashMap<>();
    /**
     * Patterns by String key. For a Date value, EbiFieldFormatUtil.formatByPattern keeps the time
     * only when the pattern's code is "datetime". A null pattern from a missing key gives the date
     * alone in yyyy-MM-dd form.
     */
    private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
    private List<Long> beIds = new ArrayList<>();
    private String fileName;

    public String getReportModule() {
        return reportModule;
    }

    public void setReportModule(String reportModule) {
        this.reportModule = reportModule;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public UserDto getUserDto() {
        return userDto;
    }

    public void setUserDto(UserDto userDto) {
        this.userDto = userDto;
    }

    public FilterGroupDto getDataFilter() {
        return dataFilter;
    }

    public void setDataFilter(FilterGroupDto dataFilter) {
        this.dataFilter = dataFilter;
    }

    public EbiExportSetup getExportSetup() {
        return exportSetup;
    }

    public void setExportSetup(EbiExportSetup exportSetup) {
        this.exportSetup = exportSetup;
    }

    public Map<String, Map<String, SearchField>> getCriteriaFieldMap() {
        return criteriaFieldMap;
    }

    public void setCriteriaFieldMap(Map<String, Map<String, SearchField>> criteriaFieldMap) {
        this.criteriaFieldMap = criteriaFieldMap;
    }

    public Map<String, JSONObject> getCriterias() {
        return criterias;
    }

    public void setCriterias(Map<String, JSONObject> criterias) {
        this.criterias = criterias;
    }

    public Map<String, CawPattern> getFieldPatternMap() {
        return fieldPatternMap;
    }

    public void setFieldPatternMap(Map<String, CawPattern> fieldPatternMap) {
        this.fieldPatternMap = fieldPatternMap;
    }

    public List<Long> getBeIds() {
        return beIds;
    }

    public void setBeIds(List<Long> beIds) {
        this.beIds = beIds;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
