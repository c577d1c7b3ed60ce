/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Change notes of records.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.restful.ChangenoteRestful;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.service.RecordService;

/** ChangenoteRestful over the stand-in's RecordService. */
@Stateless(name = "ChangenoteEJB")
public class ChangenoteEJB implements ChangenoteRestful {

    @Override
    public Response getChangenoteList(String module, long id) {
        return EjbSupport.response(CoreAnswer.ok(EjbSupport.service(RecordService.class).changenotes(module, id)));
    }

    @Override
    public Response getChangenoteCount(String module, long id) {
        return EjbSupport.response(CoreAnswer.ok(EjbSupport.service(RecordService.class).changenotes(module, id).size()));
    }
}
