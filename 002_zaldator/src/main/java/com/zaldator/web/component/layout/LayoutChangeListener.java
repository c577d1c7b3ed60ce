package com.zaldator.web.component.layout;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesListener;

/**
 * Calls the layout list's onChange method when the layout changes: with the LayoutChangeEvent,
 * or without arguments when the method takes none.
 */
public class LayoutChangeListener extends MethodExpressionListener implements FacesListener {

    public LayoutChangeListener() {
        super();
    }

    public LayoutChangeListener(MethodExpression methodExpressionOneArg, MethodExpression methodExpressionZeroArg) {
        super(methodExpressionOneArg, methodExpressionZeroArg);
    }

    public void processLayoutChange(LayoutChangeEvent event) throws AbortProcessingException {
        // The event is handed on unchanged; processAction chooses between the one-argument and the
        // zero-argument expression.
        processAction(event);
    }
}
