/*
 * Holds a parsed DOM configuration document together with the URI it was read from; both are set
 * once by the constructor and only read afterwards.
 */
package com.zaldator.core.server.config;

import java.net.URI;

import org.w3c.dom.Document;

/**
 * A parsed configuration document and where it came from.
 */
public class DocumentInfo {

    private final Document document;
    private final URI sourceURI;

    public DocumentInfo(Document document, URI sourceURI) {
        this.document = document;
        this.sourceURI = sourceURI;
    }

    public Document getDocument() {
        return document;
    }

    public URI getSourceURI() {
        return sourceURI;
    }
}
