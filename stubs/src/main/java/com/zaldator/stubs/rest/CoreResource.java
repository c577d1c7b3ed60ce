/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Answers every path
 * below /core/ through the stand-in's route table.
 */
package com.zaldator.stubs.rest;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import com.zaldator.core.share.lib.WsLib;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreRequest;
import com.zaldator.stubs.CoreRoutes;

/**
 * Turns an HTTP call into a {@link CoreRequest} (query parameters, URL-decoded headers, body) and the
 * {@link CoreAnswer} back into a response.
 */
@Path("{path: .*}")
@Consumes("*/*")
public class CoreResource {

    @Context
    private UriInfo uriInfo;

    @Context
    private HttpHeaders httpHeaders;

    @GET
    public Response get(@PathParam("path") String path) {
        return call("GET", path, null);
    }

    @DELETE
    public Response delete(@PathParam("path") String path) {
        return call("DELETE", path, null);
    }

    @PUT
    public Response put(@PathParam("path") String path, byte[] body) {
        return call("PUT", path, body);
    }

    @POST
    public Response post(@PathParam("path") String path, byte[] body) {
        return call("POST", path, body);
    }

    private Response call(String method, String path, byte[] body) {
        CoreRequest req = new CoreRequest(method, path).body(body);
        for (Map.Entry<String, List<String>> e : uriInfo.getQueryParameters().entrySet()) {
            req.query(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        for (Map.Entry<String, List<String>> e : httpHeaders.getRequestHeaders().entrySet()) {
            req.header(e.getKey(), e.getValue().isEmpty() ? "" : WsLib.decode(e.getValue().get(0)));
        }
        return toResponse(CoreRoutes.get().handle(req));
    }

    /** The answer as a JAX-RS response: binary bodies as octet streams, others as UTF-8 JSON text. */
    public static Response toResponse(CoreAnswer answer) {
        Response.ResponseBuilder rb = Response.status(answer.getStatus());
        if (answer.isBinary()) {
            rb.entity(answer.bytes()).type("application/octet-stream");
        } else {
            rb.entity(answer.text()).type("application/json;charset=UTF-8");
        }
        for (Map.Entry<String, String> e : answer.getHeaders().entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        return rb.build();
    }
}
