package com.zaldator.core.share.query.entities;

import com.zaldator.core.share.query.CriteriaType;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.QueryInputInfo;

import java.io.Serializable;

/**
 * An input parameter of a query (a row of "query_input"). A Lookup parameter names its lookup
 * type, a Criteria parameter its criteria type and default criterion (defJson); the others have a
 * default expression (defExp).
 */
public class QueryInputParam implements QueryInputInfo, Serializable {
    /**
     * CombInputParam extends this class, so changing these fields changes its serialized form too.
     */
    private static final long serialVersionUID = 1L;

    private String itemNo;
    private String code;
    private String messCode;
    /**
     * Never null: the field starts as Unsupported and the setter maps null to it. Callers can
     * switch on it without a NullPointerException.
     */
    private InputDataType dataType = InputDataType.Unsupported;
    private String lookupType;
    /**
     * Never null, by the same rule as dataType. It matters only when dataType is Criteria.
     */
    private CriteriaType criteriaType = CriteriaType.Unsupported;
    /**
     * Changing dataType clears neither defJson nor defExp, so both may hold values.
     */
    private String defJson;
    private String defExp;
    private String pattern;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    public InputDataType getDataType() {
        return dataType;
    }

    /** An empty value (null) is stored as Unsupported. */
    public void setDataType(InputDataType dataType) {
        this.dataType = dataType == null ? InputDataType.Unsupported : dataType;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public CriteriaType getCriteriaType() {
        return criteriaType;
    }

    /** An empty value (null) is stored as Unsupported. */
    public void setCriteriaType(CriteriaType criteriaType) {
        this.criteriaType = criteriaType == null ? CriteriaType.Unsupported : criteriaType;
    }

    public String getDefJson() {
        return defJson;
    }

    public void setDefJson(String defJson) {
        this.defJson = defJson;
    }

    public String getDefExp() {
        return defExp;
    }

    public void setDefExp(String defExp) {
        this.defExp = defExp;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
