package com.zaldator.core.share.query.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.query.sql.SetOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query set of a combined set (a row of "combset_queryset"): the set, its alias, how it is
 * combined with the sets before it, and the values passed to its inputs. The arguments are the
 * rows of "combset_queryset_arg" whose hLot is this row's lot.
 */
public class CombQuerySet implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * lot numbers this row within its combined set. Argument rows point back to it by hLot.
     */
    private int lot;
    private long querySetId;
    private String alias;
    /**
     * Defaults to Unsupported, which the first set keeps because nothing comes before it.
     */
    private SetOperation setOperation = SetOperation.Unsupported;
    private List<Arg> args = new ArrayList<>();

    /**
     * The value of one input of the query set: an expression over the combined set's inputs.
     */
    public static class Arg implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * code names an input of the query set; exp computes its value from the combined set's
         * inputs.
         */
        private String code;
        private String exp;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }
    }

    public int getLot() {
        return lot;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public long getQuerySetId() {
        return querySetId;
    }

    public void setQuerySetId(long querySetId) {
        this.querySetId = querySetId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public SetOperation getSetOperation() {
        return setOperation;
    }

    /** An empty value (null) is stored as Unsupported. */
    public void setSetOperation(SetOperation setOperation) {
        this.setOperation = setOperation == null ? SetOperation.Unsupported : setOperation;
    }

    /**
     * The JSON key is the child table's name. Getter and setter carry the same key, so reading and
     * writing match.
     */
    @JSONField(name = "combset_queryset_arg")
    public List<Arg> getArgs() {
        return args;
    }

    @JSONField(name = "combset_queryset_arg")
    public void setArgs(List<Arg> args) {
        this.args = args;
    }
}
