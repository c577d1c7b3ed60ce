/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. What its EJBs share.
 */
package com.zaldator.stubs.ejb;

import javax.ws.rs.core.Response;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;
import com.zaldator.stubs.rest.CoreResource;
import com.zaldator.stubs.service.ServiceBase;

/**
 * The stand-in's EJBs answer as its HTTP side does: they build the same request (as the current
 * user, CawContext) and turn the answer into a JAX-RS Response with the same status, headers and
 * body.
 */
final class EjbSupport {

    private EjbSupport() {
    }

    /** A request of the path as the current user. */
    static CoreRequest request(String method, String path) {
        CoreRequest req = new CoreRequest(method, path);
        UserDto user = CawContext.getUser();
        if (user != null) {
            req.header("userKey", user.getKey());
        }
        return req;
    }

    static Response call(CoreRequest req) {
        return response(CoreRoutes.get().handle(req));
    }

    static Response response(CoreAnswer answer) {
        return CoreResource.toResponse(answer);
    }

    static <T extends ServiceBase> T service(Class<T> type) {
        return CoreRoutes.get().service(type);
    }

    /** The current user's id; 0 without one. */
    static long uid() {
        UserDto user = CawContext.getUser();
        return user == null ? 0L : user.getUid();
    }
}
