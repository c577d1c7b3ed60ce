package com.zaldator.core.share.localinterface.query;

import com.zaldator.core.share.query.QueryOutputInfo;
import com.zaldator.core.share.query.QueryTestResult;
import com.zaldator.core.share.query.entities.QueryEntity;
import com.zaldator.core.share.query.entities.QueryInputParam;
import com.zaldator.core.share.query.entities.QueryOutputColumn;
import java.util.List;
import javax.ejb.Local;

/**
 * Queries.
 */
@Local
public interface QueryLocal {

    /** Runs a query on its test inputs. */
    QueryTestResult executeTest(QueryEntity query);

    /** The output columns of a query's SQL. */
    List<QueryOutputColumn> genOutputColumns(long dsId, String sql, String defOutputTable, List<QueryInputParam> params);

    /** The output columns of a saved query. */
    List<QueryOutputInfo> getOutputColumns(long queryId);
}
