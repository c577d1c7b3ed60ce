/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Its scratch SQL database: an H2 database in memory, when the host has the H2 driver
 * (Payara ships it); there is no other database behind the stand-in.
 */
package com.zaldator.stubs.ejb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;

/** Runs SQL on the scratch database and reads results into tables. */
final class LocalDb {

    static final String URL = "jdbc:h2:mem:zaldator-stand-in;DB_CLOSE_DELAY=-1";

    private LocalDb() {
    }

    static Connection open() throws SQLException {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException("The stand-in core server has no H2 driver for its scratch database", e);
        }
        return DriverManager.getConnection(URL);
    }

    /** The rows of a query as a table named name (column labels as field names). */
    static SqlTable query(String name, String sql) throws SQLException {
        try (Connection conn = open(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            SqlTable table = new SqlTable(name);
            for (int c = 1; c <= md.getColumnCount(); c++) {
                Class<?> type = Object.class;
                try {
                    type = Class.forName(md.getColumnClassName(c));
                } catch (ClassNotFoundException e) {
                    type = Object.class;
                }
                table.addField(new SqlTableField(md.getColumnLabel(c), type));
            }
            while (rs.next()) {
                int r = table.addRow();
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    table.setValue(r, md.getColumnLabel(c), rs.getObject(c));
                }
            }
            return table;
        }
    }
}
