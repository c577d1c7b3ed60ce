/*
 * Adapts a method expression into a ViewDestroyListener. Its processAction forwards the event to
 * the processAction inherited from MethodExpressionListener.
 */
package com.zaldator.web.event;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;
import javax.faces.event.AbortProcessingException;

public class ViewDestroyMethodListener extends MethodExpressionListener implements ViewDestroyListener {

    
    public ViewDestroyMethodListener() {
        super();
    }

    public ViewDestroyMethodListener(MethodExpression methodExpressionOneArg) {
        super(methodExpressionOneArg);
    }

    @Override
    public void processAction(ViewDestroyEvent actionEvent) throws AbortProcessingException {
        super.processAction(actionEvent);
    }
    
}
