/*
 * Serializable type that supplies a status text through getStatusText.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public interface StatusObject extends Serializable{
	public String getStatusText();
}
