/*
 * Supplies resource version strings: the value of CawLib.getCawVersion() with the fixed prefix
 * "cv".
 */
package com.zaldator.web;

import com.zaldator.core.share.lib.CawLib;
import com.zaldator.ui.application.ResourceVersionHelper;

public class CawResourceVersionHelper implements ResourceVersionHelper {

	@Override
	public String getVersion() {
		return CawLib.getCawVersion();
	}
	
	@Override
	public String getVersionPrefix() {
		return "cv";
	}
}
