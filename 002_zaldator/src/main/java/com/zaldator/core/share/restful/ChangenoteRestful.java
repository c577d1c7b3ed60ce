package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Change notes of records.
 */
@Local
public interface ChangenoteRestful {

    /** The change notes of a record, as a table. */
    Response getChangenoteList(String module, long id);

    /** The number of change notes of a record. */
    Response getChangenoteCount(String module, long id);
}
