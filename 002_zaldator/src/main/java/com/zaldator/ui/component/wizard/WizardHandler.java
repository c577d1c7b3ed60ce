/*
 * Facelets tag handler for the wizard, passing its configuration to CawComponentHandler.
 */
package com.zaldator.ui.component.wizard;

import com.zaldator.ui.handler.CawComponentHandler;

import javax.faces.view.facelets.ComponentConfig;

public class WizardHandler extends CawComponentHandler {

	public WizardHandler(ComponentConfig config) {
		super(config);
	}

}
