/*
 * Generic callback applied to an instance with an argument array, returning a boolean.
 */
package com.zaldator.bean.view;

public interface InterruptibleEventAction<T> {
	
	public boolean doInterruptiableAction(T instance, Object[] params);

}
