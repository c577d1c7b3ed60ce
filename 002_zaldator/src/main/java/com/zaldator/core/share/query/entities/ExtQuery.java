package com.zaldator.core.share.query.entities;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query joined to the main query of a query set (a row of "queryset_extquery"). Its join
 * conditions are the rows of "queryset_extquery_join" whose hLot is this row's lot. extCol,
 * mainCol and multiJoin are the grid's view of the joins: the single join's columns, or a
 * placeholder when there are several.
 */
public class ExtQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * lot numbers this row within the query set. Join rows refer to it by hLot.
     */
    private int lot;
    private long extQueryId;
    private String alias;
    private String messCode;
    private List<ExtQueryJoin> joins = new ArrayList<>();
    /**
     * extCol, mainCol and multiJoin mirror joins for the grid. setJoins does not update them, so
     * whoever changes the joins keeps them in step.
     */
    private String extCol;
    private String mainCol;
    private boolean multiJoin;
    private String editMoreJoinButton;

    public int getLot() {
        return lot;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public long getExtQueryId() {
        return extQueryId;
    }

    public void setExtQueryId(long extQueryId) {
        this.extQueryId = extQueryId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    /**
     * The JSON key is the child table's name, the same on getter and setter.
     */
    @JSONField(name = "queryset_extquery_join")
    public List<ExtQueryJoin> getJoins() {
        return joins;
    }

    @JSONField(name = "queryset_extquery_join")
    public void setJoins(List<ExtQueryJoin> joins) {
        this.joins = joins;
    }

    public String getExtCol() {
        return extCol;
    }

    public void setExtCol(String extCol) {
        this.extCol = extCol;
    }

    public String getMainCol() {
        return mainCol;
    }

    public void setMainCol(String mainCol) {
        this.mainCol = mainCol;
    }

    public boolean isMultiJoin() {
        return multiJoin;
    }

    public void setMultiJoin(boolean multiJoin) {
        this.multiJoin = multiJoin;
    }

    public String getEditMoreJoinButton() {
        return editMoreJoinButton;
    }

    public void setEditMoreJoinButton(String editMoreJoinButton) {
        this.editMoreJoinButton = editMoreJoinButton;
    }
}
