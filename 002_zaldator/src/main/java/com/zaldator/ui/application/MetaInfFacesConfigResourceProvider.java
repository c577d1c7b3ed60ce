package com.zaldator.ui.application;

import com.zaldator.core.server.config.PathConfigResourceProvider;

/**
 * The faces-config.xml files in the META-INF folders of the application's jars and classes.
 */
public class MetaInfFacesConfigResourceProvider extends PathConfigResourceProvider {

    public MetaInfFacesConfigResourceProvider() {
        // Each jar or class folder that holds this file contributes one configuration file.
        super("/META-INF/faces-config.xml");
    }
}
