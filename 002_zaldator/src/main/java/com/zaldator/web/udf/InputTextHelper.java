/*
 * Text input helper whose behaviour all comes from LocaleSensitiveHelper.
 */
package com.zaldator.web.udf;

import com.zaldator.web.config.ComponentConfig;

public class InputTextHelper extends LocaleSensitiveHelper {

	public InputTextHelper(ComponentConfig config) {
		super(config);
	}


}
