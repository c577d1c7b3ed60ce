package com.zaldator.core.server.config;

/**
 * Finds configuration documents (faces-config.xml, app.xml ...) for the web application; the jars
 * and folders that hold them are the ones ConfigUtil scans for annotated classes. Same contract
 * as the JSF implementation's provider: getResources(ServletContext) gives their URIs.
 */
public interface ConfigurationResourceProvider extends com.sun.faces.spi.ConfigurationResourceProvider {
}
