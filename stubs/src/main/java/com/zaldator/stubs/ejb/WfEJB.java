/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Workflow submission: the stand-in has no workflow engine.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.workflow.restful.WfRestful;

/** WfRestful over bpm/submit, which the stand-in refuses (no workflow engine). */
@Stateless(name = "WfEJB")
public class WfEJB implements WfRestful {

    @Override
    public Response submitRecord(String module, long id, String param) {
        return EjbSupport.call(EjbSupport.request("POST", "bpm/submit/" + module).query("id", id).query("param", param));
    }
}
