package com.zaldator.workflow.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Workflow of records.
 */
@Local
public interface WfRestful {

    /** Submits a saved record to its workflow. */
    Response submitRecord(String module, long id, String param);
}
