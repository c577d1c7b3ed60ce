package com.zaldator.ui.layout.fluid;

/**
 * How a component may be edited in the layout editor: its layout key (no key locks it), whether
 * it may be dragged and resized (both by default), and its size limits (0 for none).
 */
public class FluidEditInfo {

	private String layoutKey;
	/**
	 * Animation is off until set.
	 */
	private boolean animate;
	/**
	 * Both start true, so a new instance lets the component be moved and sized until told
	 * otherwise.
	 */
	private boolean draggable = true;
	private boolean resizable = true;
	/**
	 * The four limits start at 0, meaning no limit. The setters store any value as given, with no
	 * check of min against max.
	 */
	private int minWidth;
	private int maxWidth;
	private int minHeight;
	private int maxHeight;

	public String getLayoutKey() {
		return layoutKey;
	}

	public void setLayoutKey(String layoutKey) {
		this.layoutKey = layoutKey;
	}

	public boolean isAnimate() {
		return animate;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
}
