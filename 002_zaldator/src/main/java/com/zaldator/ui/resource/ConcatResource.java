/*
 * A ConcatSrcResource that also holds a list of source resources, which starts as an empty mutable
 * list. getSrcResources returns that same list, and the setter replaces it outright.
 */
package com.zaldator.ui.resource;

import java.util.ArrayList;
import java.util.List;

public class ConcatResource extends ConcatSrcResource {
	
	private List<ConcatSrcResource> srcResources = new ArrayList<ConcatSrcResource>();

	public ConcatResource(String resourceName, String libraryName) {
		super(resourceName, libraryName);
	}

	public List<ConcatSrcResource> getSrcResources() {
		return srcResources;
	}

	public void setSrcResources(List<ConcatSrcResource> srcResources) {
		this.srcResources = srcResources;
	}

}
