/*
 * A FacesMessage that also carries display options: whether it closes automatically, its
 * delayClose value, whether it can be closed, whether its text is HTML, and whether setDetail last
 * received a non-null detail. The shorter constructors chain to the longer ones, filling autoClose
 * with true and delayClose with 3000.
 */
package com.zaldator.ui.application;

import javax.faces.application.FacesMessage;

public class CawFacesMessage extends FacesMessage {

	private static final long serialVersionUID = 1459490673424485186L;

	private boolean autoClose = true;
	private int delayClose = 3000;
	private boolean closable = true;
	/**
	 * Set true only by setDetail with a non-null argument; a null argument resets it to false.
	 */
	private boolean detailSet;
	private boolean htmlMessage = false;

	public CawFacesMessage() {
		super();
		this.detailSet = false;
	}

	/**
	 * Example: new CawFacesMessage("s", "d") chains to the four-argument form with autoClose true
	 * and delayClose 3000, while closable and htmlMessage keep their field defaults.
	 */
	public CawFacesMessage(String summary, String detail) {
		this(summary, detail, true);
	}

	public CawFacesMessage(String summary, String detail, boolean autoClose) {
		this(summary, detail, autoClose, 3000);
	}

	public CawFacesMessage(String summary, String detail, boolean autoClose, int delayClose) {
		super(summary, detail);
		this.autoClose = autoClose;
		this.delayClose = delayClose;
	}

	/**
	 * Chains with a null detail, autoClose true and delayClose 3000.
	 */
	public CawFacesMessage(Severity severity, String summary) {
		this(severity, summary, null, true);
	}

	public CawFacesMessage(Severity severity, String summary, String detail) {
		this(severity, summary, detail, true);
	}

	public CawFacesMessage(Severity severity, String summary, String detail, boolean autoClose) {
		this(severity, summary, detail, autoClose, 3000);
	}

	public CawFacesMessage(Severity severity, String summary, String detail, boolean autoClose, int delayClose) {
		super(severity, summary, detail);
		this.autoClose = autoClose;
		this.delayClose = delayClose;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	public int getDelayClose() {
		return delayClose;
	}

	public void setDelayClose(int delayClose) {
		this.delayClose = delayClose;
	}

	public boolean isClosable() {
		return closable;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	public boolean isHtmlMessage() {
		return htmlMessage;
	}

	public void setHtmlMessage(boolean htmlMessage) {
		this.htmlMessage = htmlMessage;
	}

	@Override
	public void setDetail(String detail) {
		super.setDetail(detail);
		this.detailSet = detail != null;
	}

	public boolean isDetailSet() {
		return detailSet;
	}

}
