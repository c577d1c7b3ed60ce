/*
 * Dialog handler contract: an action source, a client behavior holder and a component listener.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.ui.component.CawCompListener;

import javax.faces.component.ActionSource2;
import javax.faces.component.behavior.ClientBehaviorHolder;

public interface IDialogHandler extends ActionSource2, ClientBehaviorHolder, CawCompListener {
}
