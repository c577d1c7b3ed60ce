/*
 * Abstract base that adds nothing to UdfHelper except passing the ComponentConfig up to it.
 */
package com.zaldator.web.udf;

import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.UdfHelper;

public abstract class BaseUdfHelper extends UdfHelper {

	public BaseUdfHelper(ComponentConfig config) {
		super(config);
	}

}
