/*
 * Serializable contract exposing a view's EL variables, JavaScript variables and named EL value
 * expressions.
 */
package com.zaldator.bean.view;

import java.io.Serializable;
import java.util.Map;

import javax.el.ValueExpression;

public interface ViewVariable extends Serializable {
	
    public Map<String, Object> getELVariables();

    public Map<String, Object> getJsVariables();

    public Map<String, ValueExpression> getELExpression();


}
