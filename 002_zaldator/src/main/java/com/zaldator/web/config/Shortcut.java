/*
 * Serializable holder for a shortcut's code, message code and key. The one-argument constructor
 * reuses the code as the message code and leaves the key null. getCopy returns a new instance with
 * the same three values.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class Shortcut implements Serializable {
	private static final long serialVersionUID = 5985714855079308524L;
	private String code;
	private String key;
	private String messCode;

	public Shortcut(){
		super();
	}

	public Shortcut(String code){
		this(code, code);
	}

	public Shortcut(String code, String messCode){
		super();
		this.code = code;
		this.messCode = messCode;
	}

	/**
	 * This is the only constructor that sets the key; the others leave it null until setKey is
	 * called.
	 */
	public Shortcut(String code, String messCode, String defaultKey){
		super();
		this.code = code;
		this.messCode = messCode;
		this.key = defaultKey;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getMessCode() {
		return messCode;
	}

	public void setMessCode(String messCode) {
		this.messCode = messCode;
	}

	public Shortcut getCopy() {
		return new Shortcut(getCode(), getMessCode(), getKey());
	}
}
