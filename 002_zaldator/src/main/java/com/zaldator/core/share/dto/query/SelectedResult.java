/*
 * Wraps what EbiContext.selectData returns: the rows as a SqlTable and a description of each
 * output column.
 */
package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.query.QuerySetOutputInfo;

/**
 * A page of data selected from a query context, with its output columns.
 */
public class SelectedResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private SqlTable table;
    private List<QuerySetOutputInfo> outputs = new ArrayList<>();

    /**
     * Leaves table null and outputs empty until set.
     */
    public SelectedResult() {
    }

    public SelectedResult(SqlTable table, List<QuerySetOutputInfo> outputs) {
        // Both are stored as given, not copied, so the caller and this result share the table and
        // the list.
        this.table = table;
        this.outputs = outputs;
    }

    public SqlTable getTable() {
        return table;
    }

    public void setTable(SqlTable table) {
        this.table = table;
    }

    public List<QuerySetOutputInfo> getOutputs() {
        return outputs;
    }

    public void setOutputs(List<QuerySetOutputInfo> outputs) {
        this.outputs = outputs;
    }
}
