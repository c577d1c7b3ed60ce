package com.zaldator.core.share.query.sql;

import com.zaldator.core.share.ds.GrammarType;

/**
 * The SQL templates of each known grammar, used when a query runs on an external database and
 * keeps its rows in a temporary table. Placeholders: ${name} (a name, or the temporary table's
 * base name), ${table} (the temporary table's full name), ${columns} (the column definitions or
 * names) and ${params} (one "?" per column: values are always bound as parameters, never written
 * into the SQL).
 */
public class SqlScriptLib {

    private SqlScriptLib() {
    }

    /** How a table or column name is quoted. */
    public static String getQuotedNameTplt(GrammarType type) {
        // An unknown grammar gets an empty template, as in every method here. A null type throws
        // NullPointerException at the switch.
        switch (type) {
            case MSSQL:
                return "[${name}]";
            case MySQL:
                return "`${name}`";
            case H2:
            case Oracle:
            case PostgreSQL:
                return "\"${name}\"";
            default:
                return "";
        }
    }

    /** The full name of a temporary table. */
    public static String getTempTableNameTplt(GrammarType type) {
        switch (type) {
            case MSSQL:
                // The # prefix makes a local temporary table in SQL Server, so the plain create
                // statement below yields one.
                return "#${name}";
            case H2:
            case MySQL:
            case Oracle:
            case PostgreSQL:
                return "${name}";
            default:
                return "";
        }
    }

    /** The statement that creates a temporary table. */
    public static String getTempTableCreateTplt(GrammarType type) {
        switch (type) {
            case MSSQL:
                return "create table ${table} (${columns})";
            case H2:
                // A local temporary table in H2 is visible only to the connection that created it.
                return "create local temporary table ${table} (${columns})";
            case MySQL:
            case PostgreSQL:
                return "create temporary table ${table} (${columns})";
            case Oracle:
                // Oracle temporary tables are global definitions holding per-session rows. "On
                // commit preserve rows" keeps the rows after a commit; otherwise they vanish at
                // each commit.
                return "create global temporary table ${table} (${columns}) on commit preserve rows";
            default:
                return "";
        }
    }

    /** The statement that inserts one row into a temporary table, its values as parameters. */
    public static String getTempTableInsertTplt(GrammarType type) {
        switch (type) {
            case H2:
            case MSSQL:
            case MySQL:
            case Oracle:
            case PostgreSQL:
                // For example, three columns give "values (?, ?, ?)".
                return "insert into ${table} (${columns}) values (${params})";
            default:
                return "";
        }
    }

    /** The statement that drops a temporary table. */
    public static String getTempTableDropTplt(GrammarType type) {
        switch (type) {
            case MySQL:
                // Drops only a temporary table, never a permanent one of the same name. It raises
                // no error when the table is already gone.
                return "drop temporary table if exists ${table}";
            case H2:
            case MSSQL:
            case Oracle:
            case PostgreSQL:
                return "drop table ${table}";
            default:
                return "";
        }
    }
}
