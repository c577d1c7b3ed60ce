/*
 * Holds the filters of a quick report as a serializable bean: a list of business entity ids, a
 * report-option group, lookup filter groups keyed by parameter code, and a data filter group.
 * Getters return the held objects, and setters replace them whole.
 */
package com.zaldator.core.share.qebi;

import com.zaldator.core.share.dto.FilterGroupDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The filters of a quick report: its business entities, report options, lookup filters (by
 * parameter code) and data filter. Kept as JSON.
 */
public class QEBIFilterSetup implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Long> beList = new ArrayList<>();
    /**
     * Both filter groups start as groups built in and mode, so a new setup holds no null here
     * until a setter passes one.
     */
    private FilterGroupDto reportOption = new FilterGroupDto(FilterGroupDto.FilterMode.and);
    /**
     * A LinkedHashMap keeps the lookup filters in the order they were put in.
     */
    private Map<String, FilterGroupDto> turboFilterMap = new LinkedHashMap<>();
    private FilterGroupDto normalFilter = new FilterGroupDto(FilterGroupDto.FilterMode.and);

    public List<Long> getBeList() {
        return beList;
    }

    public void setBeList(List<Long> beList) {
        this.beList = beList;
    }

    public FilterGroupDto getReportOption() {
        return reportOption;
    }

    public void setReportOption(FilterGroupDto reportOption) {
        this.reportOption = reportOption;
    }

    public Map<String, FilterGroupDto> getTurboFilterMap() {
        return turboFilterMap;
    }

    public void setTurboFilterMap(Map<String, FilterGroupDto> turboFilterMap) {
        this.turboFilterMap = turboFilterMap;
    }

    public FilterGroupDto getNormalFilter() {
        return normalFilter;
    }

    public void setNormalFilter(FilterGroupDto normalFilter) {
        this.normalFilter = normalFilter;
    }
}
