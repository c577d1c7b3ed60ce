package com.zaldator.core.share.ds;

/**
 * The SQL grammar of a database. For a known grammar the SQL templates come from SqlScriptLib;
 * with UDF (or Unsupported) the driver record keeps its own templates.
 */
public enum GrammarType {
    /**
     * Unsupported is what JdbcDriverEntity stores when no grammar is given.
     */
    Unsupported,
    UDF,
    H2,
    MSSQL,
    MySQL,
    Oracle,
    PostgreSQL
}
