/*
 * Kinds of view event; a ViewEvent reports its kind through getType.
 */
package com.zaldator.web;

public enum ViewEventType {
	action, behavior, valueChange, validate, dialogReturn
}
