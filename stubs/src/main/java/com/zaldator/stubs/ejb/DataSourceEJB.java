/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. External data sources: the stand-in has no JDBC driver to reach one.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;

import com.zaldator.core.share.ds.DsType;
import com.zaldator.core.share.ds.entities.DataSourceEntity;
import com.zaldator.core.share.localinterface.ds.DataSourceLocal;

/** DataSourceLocal: a connection needs a driver record; registering a source keeps nothing. */
@Stateless(name = "dsDataSourceEJB")
public class DataSourceEJB implements DataSourceLocal {

    /** The error text: the stand-in keeps no JDBC driver records ("jdbcDriver"). */
    @Override
    public String testConnection(DataSourceEntity dataSource) {
        if (new JdbcDriverEJB().loadJdbcDriverEntity(dataSource.getDriverId()) == null) {
            return "No JDBC driver " + dataSource.getDriverId() + " in the stand-in core server";
        }
        return "The stand-in core server cannot load JDBC driver jars";
    }

    @Override
    public void register(DsType type, long id) {
        // no connection is made, nothing to keep
    }

    @Override
    public void unregister(DsType type, long id) {
        // nothing kept, nothing to drop
    }
}
