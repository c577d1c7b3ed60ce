/*
 * Marker interface for tree nodes; it only adds the Serializable requirement.
 */
package com.zaldator.ui.config;

import java.io.Serializable;

public interface ZTreeNode extends Serializable {
}
