package com.zaldator.web;

import com.zaldator.ui.view.ViewLifeListener;
import com.zaldator.web.theme.ThemeUtil;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

/**
 * The web layer's view life listener: when a request ends it drops the theme style that code of
 * the request set for its thread (ThemeUtil.set), so that a pooled thread does not carry it into
 * the next request.
 */
public class CawViewLifeListener implements ViewLifeListener {

	/**
	 * Only end and release act. The other phases need no theme handling.
	 */
	@Override
	public void start(FacesContext ctx) {
	}

	@Override
	public void afterInitView(FacesContext ctx) {
	}

	@Override
	public void afterCreateView(FacesContext ctx, UIViewRoot root) {
	}

	@Override
	public void afterBuildView(FacesContext ctx, UIViewRoot root) {
	}

	@Override
	public void beforeBuildView(FacesContext ctx, UIViewRoot root) {
	}

	@Override
	public void afterRestoreView(FacesContext ctx, UIViewRoot root) {
	}

	@Override
	public void beforeRenderView(FacesContext ctx, UIViewRoot root) {
	}

	@Override
	public void end(FacesContext ctx) {
		// Both end and release call this, so it must be harmless when called twice or when no
		// theme style was set.
		ThemeUtil.release();
	}

	@Override
	public void release(FacesContext facesContext) {
		ThemeUtil.release();
	}
}
