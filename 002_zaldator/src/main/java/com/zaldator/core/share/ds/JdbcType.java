package com.zaldator.core.share.ds;

/**
 * How a JDBC driver record connects: through the driver class with a connection string template
 * (Driver), or through a javax.sql.DataSource class (DataSource); Unsupported when not chosen.
 */
public enum JdbcType {
    /**
     * Unsupported is what JdbcDriverEntity stores when no type is given.
     */
    Unsupported,
    Driver,
    DataSource
}
