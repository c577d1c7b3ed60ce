package com.zaldator.core.share.localinterface.ds;

import com.zaldator.core.share.ds.DsType;
import com.zaldator.core.share.ds.entities.DataSourceEntity;
import java.io.IOException;
import javax.ejb.Local;
import javax.script.ScriptException;

/**
 * External data sources.
 */
@Local
public interface DataSourceLocal {

    /** Tries a connection; null when it works, else the error text. */
    String testConnection(DataSourceEntity dataSource);

    /** Makes a saved data source available. */
    void register(DsType type, long id) throws ScriptException;

    /** Drops a data source from the available ones. */
    void unregister(DsType type, long id) throws IOException;
}
