package com.zaldator.core.share.query;

import com.zaldator.core.share.query.sql.QueryTableColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A calculated field: its name, its SQL expression, and the columns the expression depends on.
 * Kept as JSON.
 */
public class SqlExpression implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String expression;
    /**
     * Starts as an empty list, so a new expression has no dependencies rather than null. setDeps
     * may still store null.
     */
    private List<QueryTableColumn> deps = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public List<QueryTableColumn> getDeps() {
        return deps;
    }

    public void setDeps(List<QueryTableColumn> deps) {
        this.deps = deps;
    }
}
