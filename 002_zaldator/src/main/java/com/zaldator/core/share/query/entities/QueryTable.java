package com.zaldator.core.share.query.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.query.sql.JoinOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of a structured query (a row of "query_table"), with its alias and how it joins the
 * tables above it. Its join conditions are the rows of "query_table_join" whose hLot is this
 * row's lot.
 */
public class QueryTable implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * lot numbers this row within the query. Join rows refer to it by hLot.
     */
    private int lot;
    private String tableName;
    private String alias;
    /**
     * The first table keeps Unsupported. The others name how they join the tables above.
     */
    private JoinOperation joinType = JoinOperation.Unsupported;
    private List<Join> joins = new ArrayList<>();

    /**
     * A join condition: a column of this table equals a column of a table above it.
     */
    public static class Join implements Serializable {
        private static final long serialVersionUID = 1L;

        private String column;
        /**
         * refAlias is a table's alias, not its table name. For example, column "customer_id",
         * refAlias "c" and refColumn "id" read as customer_id = c.id.
         */
        private String refAlias;
        private String refColumn;

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public String getRefAlias() {
            return refAlias;
        }

        public void setRefAlias(String refAlias) {
            this.refAlias = refAlias;
        }

        public String getRefColumn() {
            return refColumn;
        }

        public void setRefColumn(String refColumn) {
            this.refColumn = refColumn;
        }
    }

    public int getLot() {
        return lot;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public JoinOperation getJoinType() {
        return joinType;
    }

    /** An empty value (null) is stored as Unsupported. */
    public void setJoinType(JoinOperation joinType) {
        this.joinType = joinType == null ? JoinOperation.Unsupported : joinType;
    }

    /**
     * The JSON key is the child table's name, the same on getter and setter.
     */
    @JSONField(name = "query_table_join")
    public List<Join> getJoins() {
        return joins;
    }

    @JSONField(name = "query_table_join")
    public void setJoins(List<Join> joins) {
        this.joins = joins;
    }
}
