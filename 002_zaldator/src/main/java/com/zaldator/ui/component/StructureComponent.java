package com.zaldator.ui.component;

import com.zaldator.ui.config.ComponentStructure;

import java.util.Collection;

import javax.faces.component.NamingContainer;

/**
 * The {@code StructureComponent} defines an interface for component has supporting UI Structure.
 *
 *
 */
public interface StructureComponent extends NamingContainer {
    /**
     * Being a naming container, components that expose a structure also scope the identifiers of
     * their children.
     */
    Collection<ComponentStructure> getStructure();
}
