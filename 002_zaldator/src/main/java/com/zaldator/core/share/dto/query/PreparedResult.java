/*
 * Returned by EbiContext.initContext. Its contextId is the kind of value that SelectDataDto and
 * ContinuePrepareDto carry to reach a prepared context.
 */
package com.zaldator.core.share.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.query.QuerySetOutputColumn;

/**
 * A prepared query context: its id, the output columns and how many rows the main query put in.
 */
public class PreparedResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private long contextId;
    private List<QuerySetOutputColumn> outputCols = new ArrayList<>();
    private int mainQueryInsertH2Count;

    /**
     * Leaves contextId and the count at 0 and outputCols empty until the setters fill them.
     */
    public PreparedResult() {
    }

    public PreparedResult(long contextId, List<QuerySetOutputColumn> outputCols, int mainQueryInsertH2Count) {
        this.contextId = contextId;
        // The list is stored as given, not copied, so the caller and this result share it.
        this.outputCols = outputCols;
        this.mainQueryInsertH2Count = mainQueryInsertH2Count;
    }

    public long getContextId() {
        return contextId;
    }

    public void setContextId(long contextId) {
        this.contextId = contextId;
    }

    public List<QuerySetOutputColumn> getOutputCols() {
        return outputCols;
    }

    public void setOutputCols(List<QuerySetOutputColumn> outputCols) {
        this.outputCols = outputCols;
    }

    public int getMainQueryInsertH2Count() {
        return mainQueryInsertH2Count;
    }

    public void setMainQueryInsertH2Count(int mainQueryInsertH2Count) {
        this.mainQueryInsertH2Count = mainQueryInsertH2Count;
    }
}
