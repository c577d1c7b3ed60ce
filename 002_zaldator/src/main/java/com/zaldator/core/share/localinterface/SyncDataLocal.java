package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.message.CheckMsg;
import java.util.List;
import javax.ejb.Local;

/**
 * Data synchronisation with external data sources.
 */
@Local
public interface SyncDataLocal {

    /** The running log of one sync run. */
    SqlTable getSyncRunningLog(long syncId, String syncKey);

    /** One page of the operation log of a sync run. */
    SqlTable getSyncOperLog(long syncId, String syncKey, long settingId, int page, int size);

    /** Runs the sync setting now. */
    CheckMsg runSynData(long id);

    /** The latest runs of a sync setting. */
    SqlTable getSyncDataLog(long id, int size);

    /** Table names of a data source. */
    List<String> getTables(long dsId);

    /** Column names of a table of a data source. */
    List<String> getTableCols(long dsId, String tableName);

    /** Column names of a query's result on a data source. */
    List<String> getSqlCols(long dsId, String sql);
}
