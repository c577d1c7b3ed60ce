/*
 * Marker interface that declares no methods.
 */
package com.zaldator.web.component.diagram;

public interface GraphicalResolver {
}
