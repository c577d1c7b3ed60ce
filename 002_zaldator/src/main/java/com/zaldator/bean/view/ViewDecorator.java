/*
 * Marker interface with no methods; implementing it adds no obligations.
 */
package com.zaldator.bean.view;

public interface ViewDecorator {
}
