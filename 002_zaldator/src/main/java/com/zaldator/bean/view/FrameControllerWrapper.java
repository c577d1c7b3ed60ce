/*
 * Decorator that forwards each FrameController-specific method to the wrapped controller; the
 * ViewController behaviour comes from ViewControllerWrapper.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.meta.navmenu.MenuItemConfig;

public class FrameControllerWrapper extends ViewControllerWrapper implements FrameController {
	private static final long serialVersionUID = -6786415333927441932L;

	public FrameControllerWrapper(FrameController controller) {
		super(controller);
	}
	
	@Override
	public FrameController getWrapped() {
		// The constructor only accepts a FrameController, and this narrows the inherited result
		// back to that type.
		return (FrameController)super.getWrapped();
	}
	
	@Override
	public String getMenuCode() {
		return getWrapped().getMenuCode();
	}
	
	@Override
	public String getModule() {
		return getWrapped().getModule();
	}

	@Override
	public MenuItemConfig getModuleInfo() {
		return getWrapped().getModuleInfo();
	}

	@Override
	public long getBeId() {
		return getWrapped().getBeId();
	}

	@Override
	public void setBeId(long id) {
		getWrapped().setBeId(id);
	}
}
