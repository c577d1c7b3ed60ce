package com.zaldator.core.server.config;

import java.util.List;

import javax.servlet.ServletContext;

/**
 * Applies the configuration documents of one kind (see CawXmlProcessor) to the application.
 */
public interface ConfigProcessor {

    /**
     * Receives the parsed documents of this processor's kind, each with its source.
     */
    void process(ServletContext sc, List<DocumentInfo> docs);
}
