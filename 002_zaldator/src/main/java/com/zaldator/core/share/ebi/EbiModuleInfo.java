package com.zaldator.core.share.ebi;

import com.zaldator.core.share.data.SqlTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a report offers the current user, as the core server reports it ("ebi/getEbiModuleInfo"):
 * the input parameters and output columns of its query source, and its user-defined formula
 * fields (rows of fieldName, messCode, expJson, pattern, iconSkin).
 */
public class EbiModuleInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both lists start empty so a fresh instance can be walked without a null check; a setter can
     * still put null.
     */
    private List<EbiInputParam> inputParam = new ArrayList<>();
    private List<EbiOutputColumn> outputColumns = new ArrayList<>();
    /**
     * Has no default: getAllOutputFields treats null as a report without formula fields.
     */
    private SqlTable udfFormula;

    public List<EbiInputParam> getInputParam() {
        return inputParam;
    }

    public void setInputParam(List<EbiInputParam> inputParam) {
        this.inputParam = inputParam;
    }

    public List<EbiOutputColumn> getOutputColumns() {
        return outputColumns;
    }

    public void setOutputColumns(List<EbiOutputColumn> outputColumns) {
        this.outputColumns = outputColumns;
    }

    public SqlTable getUdfFormula() {
        return udfFormula;
    }

    public void setUdfFormula(SqlTable udfFormula) {
        this.udfFormula = udfFormula;
    }
}
