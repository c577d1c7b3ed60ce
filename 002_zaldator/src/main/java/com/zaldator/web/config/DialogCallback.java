/*
 * Callback that receives a dialog; implementations must be serializable.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public interface DialogCallback extends Serializable {

	public void processAction(CawDialog dialog);
}
