package com.zaldator.bean;

/**
 * Implemented by beans that are stored temporarily and looked up by key.
 */
public interface TemporaryBean {
	
	/**
	 * The unique string identifying the temporary bean.
	 * */
	String getTemporaryKey();
}
