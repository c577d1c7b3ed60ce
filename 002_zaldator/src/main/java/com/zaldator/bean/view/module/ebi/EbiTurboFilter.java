/*
 * Serializable holder for one filter's setup: a parameter key, lookup type, label message code,
 * the fields on offer, the entered criteria group, and two maps of operator settings and extra
 * operator strings keyed by string. The fields are public and also reachable through getters and
 * setters, and both add methods ignore null input.
 */
package com.zaldator.bean.view.module.ebi;

import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.web.component.filtercriteria.OperatorSetting;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EbiTurboFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * paramKey and lookupType default to the empty string, while labelMessCode starts as null.
     */
    public String                         paramKey           = "";
    public String                         lookupType         = "";
    public String                         labelMessCode;
    /**
     * These four start non-null, but their setters accept any value, including null.
     */
    public FilterFieldData                filterFields       = new FilterFieldData();
    public FilterGroupDto                 filterData         = new FilterGroupDto();
    public Map<String, OperatorSetting>   filterOpSettingMap = new HashMap<>();
    public Map<String, String >           extraOpMap         = new HashMap<>();

    /**
     * A null field is ignored; any other field is appended to filterFields.
     */
    public void addField(FilterField field){
        if(field!=null){
            filterFields.addField(field);
        }
    }

    /**
     * A null criteria object is ignored; any other is added to filterData.
     */
    public void addCriteria(FilterCriteria criteriaDto){
        if(criteriaDto != null){
            filterData.addCriteria(criteriaDto);
        }
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public String getLabelMessCode() {
        return labelMessCode;
    }

    public void setLabelMessCode(String labelMessCode) {
        this.labelMessCode = labelMessCode;
    }

    public FilterFieldData getFilterFields() {
        return filterFields;
    }

    /**
     * Replaces the whole field set, so later addField calls go to the new object.
     */
    public void setFilterFields(FilterFieldData filterFields) {
        this.filterFields = filterFields;
    }

    public FilterGroupDto getFilterData() {
        return filterData;
    }

    /**
     * Replaces the whole criteria group, so later addCriteria calls go to the new object.
     */
    public void setFilterData(FilterGroupDto filterData) {
        this.filterData = filterData;
    }

    public Map<String, OperatorSetting> getFilterOpSettingMap() {
        return filterOpSettingMap;
    }

    public void setFilterOpSettingMap(Map<String, OperatorSetting> filterOpSettingMap) {
        this.filterOpSettingMap = filterOpSettingMap;
    }

    public Map<String, String> getExtraOpMap() {
        return extraOpMap;
    }

    public void setExtraOpMap(Map<String, String> extraOpMap) {
        this.extraOpMap = extraOpMap;
    }
}
