/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. SQL queries, run on its scratch database.
 */
package com.zaldator.stubs.ejb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.query.QueryExecLocal;
import com.zaldator.core.share.localinterface.query.QueryLocal;
import com.zaldator.core.share.query.QueryOutputInfo;
import com.zaldator.core.share.query.QueryTestResult;
import com.zaldator.core.share.query.entities.QueryEntity;
import com.zaldator.core.share.query.entities.QueryInputParam;
import com.zaldator.core.share.query.entities.QueryOutputColumn;
import com.zaldator.stubs.service.TableDataService;

/**
 * QueryExecLocal and QueryLocal: the SQL runs on the stand-in's scratch database (the only data
 * source that it has; input parameters are left as the SQL names them).
 */
@Stateless(name = "qQueryEJB")
public class QueryEJB implements QueryExecLocal, QueryLocal {

    private static final Logger LOG = Logger.getLogger(QueryEJB.class.getName());

    /** The rows of the query; null when it fails (the failure is logged). */
    @Override
    public SqlTable getQueryResult(String sql) {
        try {
            return LocalDb.query("result", sql);
        } catch (SQLException e) {
            LOG.log(Level.INFO, "stand-in query failed: " + sql, e);
            return null;
        }
    }

    @Override
    public QueryTestResult executeTest(QueryEntity query) {
        QueryTestResult result = new QueryTestResult();
        try {
            result.setTable(LocalDb.query("test", query.getSql()));
        } catch (SQLException e) {
            result.setErrorText(e.getMessage());
        }
        return result;
    }

    /** The result columns of the SQL: label, type, precision, scale, table and column. */
    @Override
    public List<QueryOutputColumn> genOutputColumns(long dsId, String sql, String defOutputTable, List<QueryInputParam> params) {
        List<QueryOutputColumn> result = new ArrayList<>();
        try (Connection conn = LocalDb.open(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            for (int c = 1; c <= md.getColumnCount(); c++) {
                QueryOutputColumn col = new QueryOutputColumn();
                col.setCode(md.getColumnLabel(c));
                col.setDataType(md.getColumnTypeName(c));
                col.setPrecision(md.getPrecision(c));
                col.setScale(md.getScale(c));
                col.setTableName(md.getTableName(c).isEmpty() ? defOutputTable : md.getTableName(c));
                col.setColName(md.getColumnName(c));
                result.add(col);
            }
        } catch (SQLException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return result;
    }

    /** The result columns of a saved query (a row of the table "query" with its sql). */
    @Override
    public List<QueryOutputInfo> getOutputColumns(long queryId) {
        List<QueryOutputInfo> result = new ArrayList<>();
        for (JSONObject query : EjbSupport.service(TableDataService.class).rowsOf("query")) {
            if (query.getLongValue("id") == queryId && query.getString("sql") != null) {
                result.addAll(genOutputColumns(query.getLongValue("dsId"), query.getString("sql"), query.getString("defOutputTable"),
                        new ArrayList<QueryInputParam>()));
            }
        }
        return result;
    }
}
