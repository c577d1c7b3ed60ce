package com.zaldator.core.share.localinterface;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * The core server's scratch H2 database.
 */
@Local
public interface H2ManagerLocal {

    /** Runs createSql then testSql; OK when both run, else the error. */
    Response execTestSql(String createSql, String testSql);
}
