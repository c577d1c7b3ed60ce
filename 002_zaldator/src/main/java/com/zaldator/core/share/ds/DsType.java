package com.zaldator.core.share.ds;

/**
 * The kind of an external data source: a database reached through a JDBC driver, or data files
 * (Excel or CSV) read as tables.
 */
public enum DsType {
    /**
     * Jdbc is the kind a new DataSourceEntity starts with.
     */
    Jdbc,
    File
}
