/*
 * Carries what is needed to prepare a query context: the source id, its set type, a handler name,
 * the plain and formula columns, argument values and an optional pre-grouping.
 * EbiContext.initContext takes it and answers with a PreparedResult.
 */
package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.query.SetType;
import com.zaldator.core.share.query.SqlExpression;

/**
 * A request to prepare a query context from a query source.
 */
public class PrepareDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private SetType setType;
    private String ebiHandler;
    /**
     * Columns are a set, so duplicates collapse. selectCols, argMap and formulaCols start empty,
     * and the setters keep the caller's reference, so later changes to that collection show here.
     */
    private Set<String> selectCols = new HashSet<>();
    private Map<String, Object> argMap = new HashMap<>();
    private List<SqlExpression> formulaCols = new ArrayList<>();
    /**
     * Null unless set. When set, its preGroupbyFields name the fields the data is grouped by
     * before any view uses it.
     */
    private EbiGroupbySetup groupbySetup;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public SetType getSetType() {
        return setType;
    }

    public void setSetType(SetType setType) {
        this.setType = setType;
    }

    public String getEbiHandler() {
        return ebiHandler;
    }

    public void setEbiHandler(String ebiHandler) {
        this.ebiHandler = ebiHandler;
    }

    public Set<String> getSelectCols() {
        return selectCols;
    }

    public void setSelectCols(Set<String> selectCols) {
        this.selectCols = selectCols;
    }

    public Map<String, Object> getArgMap() {
        return argMap;
    }

    public void setArgMap(Map<String, Object> argMap) {
        this.argMap = argMap;
    }

    public List<SqlExpression> getFormulaCols() {
        return formulaCols;
    }

    public void setFormulaCols(List<SqlExpression> formulaCols) {
        this.formulaCols = formulaCols;
    }

    public EbiGroupbySetup getGroupbySetup() {
        return groupbySetup;
    }

    public void setGroupbySetup(EbiGroupbySetup groupbySetup) {
        this.groupbySetup = groupbySetup;
    }
}
