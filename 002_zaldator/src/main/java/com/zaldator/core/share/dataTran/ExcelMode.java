package com.zaldator.core.share.dataTran;

/**
 * The format of an Excel file: the old binary format (.xls) or the XML one (.xlsx).
 */
public enum ExcelMode {
    /**
     * Java serializes enum constants by name, so a rename changes their serialized form.
     */
    XLS,
    XLSX
}
