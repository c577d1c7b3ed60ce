package com.zaldator.web.component.layout;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.MethodExpression;
import javax.el.MethodNotFoundException;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

/**
 * Calls the layout list's onChange method when the layout changes: with the LayoutChangeEvent,
 * or without arguments when the method takes none.
 */
public class LayoutChangeListener implements FacesListener, Serializable {

    private static final long serialVersionUID = 1L;

    private final MethodExpression methodExpression;
    private final MethodExpression methodExpressionNoArg;

    public LayoutChangeListener(MethodExpression methodExpression, MethodExpression methodExpressionNoArg) {
        this.methodExpression = methodExpression;
        this.methodExpressionNoArg = methodExpressionNoArg;
    }

    public void processLayoutChange(LayoutChangeEvent event) throws AbortProcessingException {
        ELContext elContext = FacesContext.getCurrentInstance().getELContext();
        try {
            try {
                methodExpression.invoke(elContext, new Object[] { event });
            } catch (MethodNotFoundException e) {
                if (methodExpressionNoArg == null) {
                    throw e;
                }
                methodExpressionNoArg.invoke(elContext, new Object[0]);
            }
        } catch (ELException e) {
            throw new AbortProcessingException(e.getMessage(), e.getCause() == null ? e : e.getCause());
        }
    }
}
