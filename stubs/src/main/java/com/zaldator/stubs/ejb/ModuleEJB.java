/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The records of the modules.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.zaldator.core.share.restful.ModuleRestful;

/** ModuleRestful over the stand-in's entity/* paths. */
@Stateless(name = "ModuleEJB")
public class ModuleEJB implements ModuleRestful {

    @Override
    public Response create(String module, String menuCode, String param) {
        return EjbSupport.call(EjbSupport.request("POST", "entity/create/" + module).query("menuCode", menuCode).query("param", param));
    }

    @Override
    public Response read(String module, String menuCode, long id, int iRev, String param) {
        return EjbSupport.call(EjbSupport.request("GET", "entity/read/" + module).query("menuCode", menuCode)
                .query("id", id).query("iRev", iRev).query("param", param));
    }

    @Override
    public Response save(String module, String menuCode, String entity, String param, String extra) {
        return EjbSupport.call(EjbSupport.request("PUT", "entity/save/" + module).query("menuCode", menuCode)
                .query("param", param).body(entity));
    }

    @Override
    public Response delete(String module, String menuCode, long id, String param) {
        return EjbSupport.call(EjbSupport.request("DELETE", "entity/delete/" + module).query("menuCode", menuCode)
                .query("id", id).query("param", param));
    }
}
