/*
 * Names a target element id and one of four positions (before, prepend, append, after) at which
 * content is placed. Equality and hashing use both fields, so two actions with the same target and
 * position are interchangeable as map keys.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class ExtensionAction implements Serializable {

	private static final long serialVersionUID = -8136635555387555661L;

	public static enum ExtensionType {
		before, prepend, append, after,
	};

	/**
	 * originRoot
	 */
	private String targetId = "";

	/**
	 * customRoot will be append to originRoot
	 */
	private ExtensionType action = ExtensionType.append;

	/**
	 * With only a target given, the position stays at the default, append.
	 */
	public ExtensionAction(String targetId) {
		this.targetId = targetId;
	}

	public ExtensionAction(String targetId, ExtensionType type) {
		this.targetId = targetId;
		this.action = type;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public ExtensionType getAction() {
		return action;
	}

	public void setAction(ExtensionType position) {
		this.action = position;
	}

	@Override
	public int hashCode() {
		// Both the target id and the action must be non-null here and in equals, or a
		// NullPointerException is thrown.
		return this.targetId.hashCode() + this.action.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (obj instanceof ExtensionAction) {
			if(!((ExtensionAction) obj).getTargetId().equals(this.getTargetId()))
				return false;

			if(!((ExtensionAction) obj).getAction().equals(this.getAction()))
				return false;

			return true;
		}

		return false;
	}

}
