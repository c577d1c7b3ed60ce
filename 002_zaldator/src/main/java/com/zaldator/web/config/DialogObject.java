/*
 * Carries the outcome of a dialog: a status, an optional result, an optional JSON payload, and a
 * runBeforeClose flag that defaults to true. The int constructors map a numeric code to a status
 * through getStatus.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class DialogObject implements Serializable {

	private static final long serialVersionUID = -624414412578753100L;

	public enum DialogStatus {
		/**
		 * OK and YES share code 1, and CANCEL and NO share code 0. getStatus scans in declaration
		 * order, so code 1 always yields OK, code 0 yields CANCEL, and any other code yields null.
		 */
		OK(1), CANCEL(0), YES(1), NO(0);

		private int keyValue;

		DialogStatus(int value) {
			this.keyValue = value;
		}

		public int getKeyValue() {
			return this.keyValue;
		}

		public static DialogStatus getStatus(int value) {
			for (DialogStatus status : DialogStatus.values()) {
				if (status.getKeyValue() == value) {
					return status;
				}
			}
			return null;
		}
	}

	private DialogStatus status;
	private Object result;
	private Object jsonData;
	private boolean runBeforeClose = true;

	public DialogObject(int status) {
		this(DialogStatus.getStatus(status));
	}

	public DialogObject(int status, Object result) {
		this(DialogStatus.getStatus(status), result);
	}

	public DialogObject(DialogStatus status) {
		this.status = status;
	}

	public DialogObject(DialogStatus status, Object result) {
		this.status = status;
		this.result = result;
	}

	public DialogObject(DialogStatus status, Object result, Object jsonData) {
		this.status = status;
		this.result = result;
		this.jsonData = jsonData;
	}

	public DialogStatus getStatus() {
		return status;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	@SuppressWarnings("unchecked")
	public <T> T getResult() {
		return (T) result;
	}

	public Object getJsonData() {
		return jsonData;
	}

	public void setJsonData(Object jsonData) {
		this.jsonData = jsonData;
	}

	public boolean isRunBeforeClose() {
		return runBeforeClose;
	}

	public void setRunBeforeClose(boolean runBeforeClose) {
		this.runBeforeClose = runBeforeClose;
	}

}
