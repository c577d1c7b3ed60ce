/*
 * Test helper: builds the JAX-RS Responses that the stand-in's EJBs and the /rfws resources return, when no
 * JAX-RS implementation runs (outside Payara). Status, entity and headers only.
 */
package com.zaldator.stubs;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Link;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.Variant;
import javax.ws.rs.ext.RuntimeDelegate;

/** Install with {@code RuntimeDelegate.setInstance(new PlainRuntimeDelegate())}. */
public class PlainRuntimeDelegate extends RuntimeDelegate {

    @Override
    public Response.ResponseBuilder createResponseBuilder() {
        return new Builder();
    }

    @Override
    public UriBuilder createUriBuilder() { throw new UnsupportedOperationException(); }
    @Override
    public Variant.VariantListBuilder createVariantListBuilder() { throw new UnsupportedOperationException(); }
    @Override
    public <T> T createEndpoint(javax.ws.rs.core.Application app, Class<T> type) { throw new UnsupportedOperationException(); }
    @Override
    public <T> HeaderDelegate<T> createHeaderDelegate(Class<T> type) { throw new UnsupportedOperationException(); }
    @Override
    public Link.Builder createLinkBuilder() { throw new UnsupportedOperationException(); }

    static class Builder extends Response.ResponseBuilder {
        private int status = 200;
        private Object entity;
        private final MultivaluedMap<String, Object> headers = new MultivaluedHashMap<>();

        /**
         * The builder's own header map goes to the response and the builder is not reset, so
         * headers added to it afterwards also show in the built Response; in JAX-RS, build()
         * leaves the builder blank.
         */
        @Override public Response build() { return new PlainResponse(status, entity, headers); }
        @Override public Response.ResponseBuilder clone() { Builder b = new Builder(); b.status = status; b.entity = entity; b.headers.putAll(headers); return b; }
        @Override public Response.ResponseBuilder status(int s) { status = s; return this; }
        /**
         * The reason phrase is dropped, so the response reports the standard phrase for the code
         * and never the one passed here.
         */
        @Override public Response.ResponseBuilder status(int s, String reason) { status = s; return this; }
        @Override public Response.ResponseBuilder entity(Object e) { entity = e; return this; }
        @Override public Response.ResponseBuilder entity(Object e, Annotation[] a) { entity = e; return this; }
        /**
         * A null value does not remove the existing values of that name, unlike JAX-RS, where
         * header(name, null) removes them.
         */
        @Override public Response.ResponseBuilder header(String name, Object value) { headers.add(name, value); return this; }
        @Override public Response.ResponseBuilder type(MediaType type) { return header("Content-Type", type); }
        @Override public Response.ResponseBuilder type(String type) { return header("Content-Type", type); }
        @Override public Response.ResponseBuilder allow(String... m) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder allow(Set<String> m) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder cacheControl(CacheControl c) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder encoding(String e) { return header("Content-Encoding", e); }
        @Override public Response.ResponseBuilder replaceAll(MultivaluedMap<String, Object> h) { headers.clear(); headers.putAll(h); return this; }
        @Override public Response.ResponseBuilder language(String l) { return header("Content-Language", l); }
        @Override public Response.ResponseBuilder language(Locale l) { return header("Content-Language", l); }
        @Override public Response.ResponseBuilder variant(Variant v) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder contentLocation(URI u) { return header("Content-Location", u); }
        @Override public Response.ResponseBuilder cookie(NewCookie... c) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder expires(Date d) { return header("Expires", d); }
        @Override public Response.ResponseBuilder lastModified(Date d) { return header("Last-Modified", d); }
        @Override public Response.ResponseBuilder location(URI u) { return header("Location", u); }
        @Override public Response.ResponseBuilder tag(EntityTag t) { return header("ETag", t); }
        @Override public Response.ResponseBuilder tag(String t) { return header("ETag", t); }
        @Override public Response.ResponseBuilder variants(Variant... v) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder variants(List<Variant> v) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder links(Link... l) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder link(URI u, String r) { throw new UnsupportedOperationException(); }
        @Override public Response.ResponseBuilder link(String u, String r) { throw new UnsupportedOperationException(); }
    }

    static class PlainResponse extends Response {
        private final int status;
        private final Object entity;
        private final MultivaluedMap<String, Object> headers;

        PlainResponse(int status, Object entity, MultivaluedMap<String, Object> headers) {
            this.status = status;
            this.entity = entity;
            this.headers = headers;
        }

        @Override public int getStatus() { return status; }
        /**
         * Status.fromStatusCode gives null for a code outside the Status enum, where a JAX-RS
         * implementation still returns a status type.
         */
        @Override public StatusType getStatusInfo() { return Status.fromStatusCode(status); }
        @Override public Object getEntity() { return entity; }
        @Override public boolean hasEntity() { return entity != null; }
        @Override public MultivaluedMap<String, Object> getMetadata() { return headers; }
        @Override public String getHeaderString(String name) {
            List<Object> values = headers.get(name);
            // Only the first value is returned, where JAX-RS joins several values of one header
            // with commas.
            return values == null || values.isEmpty() ? null : String.valueOf(values.get(0));
        }
        @Override public MultivaluedMap<String, String> getStringHeaders() {
            MultivaluedMap<String, String> map = new MultivaluedHashMap<>();
            for (String name : headers.keySet()) {
                map.add(name, getHeaderString(name));
            }
            return map;
        }
        /**
         * The stored object is cast as it is, with no message body reader, so asking for a type
         * the entity is not an instance of throws ClassCastException.
         */
        @Override public <T> T readEntity(Class<T> type) { return type.cast(entity); }
        @Override public <T> T readEntity(GenericType<T> type) { throw new UnsupportedOperationException(); }
        @Override public <T> T readEntity(Class<T> type, Annotation[] a) { return type.cast(entity); }
        @Override public <T> T readEntity(GenericType<T> type, Annotation[] a) { throw new UnsupportedOperationException(); }
        @Override public boolean bufferEntity() { return false; }
        @Override public void close() { }
        @Override public MediaType getMediaType() { throw new UnsupportedOperationException(); }
        @Override public Locale getLanguage() { throw new UnsupportedOperationException(); }
        @Override public int getLength() { return -1; }
        @Override public Set<String> getAllowedMethods() { throw new UnsupportedOperationException(); }
        @Override public Map<String, NewCookie> getCookies() { throw new UnsupportedOperationException(); }
        @Override public EntityTag getEntityTag() { throw new UnsupportedOperationException(); }
        @Override public Date getDate() { throw new UnsupportedOperationException(); }
        @Override public Date getLastModified() { throw new UnsupportedOperationException(); }
        @Override public URI getLocation() { throw new UnsupportedOperationException(); }
        @Override public Set<Link> getLinks() { throw new UnsupportedOperationException(); }
        @Override public boolean hasLink(String r) { return false; }
        @Override public Link getLink(String r) { return null; }
        @Override public Link.Builder getLinkBuilder(String r) { throw new UnsupportedOperationException(); }
    }
}
