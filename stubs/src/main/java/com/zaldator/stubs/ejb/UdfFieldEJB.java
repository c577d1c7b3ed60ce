/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. User-defined fields.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.restful.UdfFieldRestful;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.service.UdfService;

/** UdfFieldRestful: a module's user-defined fields (of one table when resKey names it). */
@Stateless(name = "UdfFieldEJB")
public class UdfFieldEJB implements UdfFieldRestful {

    @Override
    public Response getField(String moduleId, String resKey) {
        return EjbSupport.response(CoreAnswer.ok(EjbSupport.service(UdfService.class).getField(moduleId, resKey)));
    }
}
