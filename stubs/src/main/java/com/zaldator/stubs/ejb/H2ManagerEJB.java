/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Formula checks on its scratch database.
 */
package com.zaldator.stubs.ejb;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.localinterface.H2ManagerLocal;
import com.zaldator.stubs.CoreAnswer;

/** H2ManagerLocal: runs the statements, then the test query, in one scratch connection. */
@Stateless(name = "H2ManagerEJB")
public class H2ManagerEJB implements H2ManagerLocal {

    @Override
    public Response execTestSql(String createSql, String testSql) {
        try (Connection conn = LocalDb.open(); Statement st = conn.createStatement()) {
            conn.setAutoCommit(false);
            for (String sql : createSql.split(";")) {
                if (!sql.trim().isEmpty()) {
                    st.execute(sql);
                }
            }
            st.executeQuery(testSql).close();
            conn.rollback();
            return EjbSupport.response(CoreAnswer.ok());
        } catch (SQLException e) {
            return EjbSupport.response(CoreAnswer.fail(400, "sqlError", e.getMessage()));
        }
    }
}
