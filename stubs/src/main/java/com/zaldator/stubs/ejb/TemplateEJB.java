/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Record templates.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.restful.TemplateRestful;
import com.zaldator.stubs.service.RecordService;

/** TemplateRestful over the stand-in's RecordService. */
@Stateless(name = "TemplateEJB")
public class TemplateEJB implements TemplateRestful {

    @Override
    public Response getTemplate(String menuCode, long beId) {
        return EjbSupport.response(EjbSupport.service(RecordService.class).getTemplate(menuCode, beId, EjbSupport.uid()));
    }

    @Override
    public Response save(String template) {
        return EjbSupport.response(EjbSupport.service(RecordService.class).saveTemplate(template, EjbSupport.uid()));
    }
}
