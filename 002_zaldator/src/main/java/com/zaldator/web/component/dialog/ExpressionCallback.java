/*
 * Wraps one EL expression as a dialog callback. Two method expressions are built from the same
 * string: one taking the CawDialog and one taking no arguments. The one-argument form is tried
 * first, and if the method is not found or the argument does not fit, the no-argument form is
 * called instead. If that also fails, the call is silently dropped.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.MethodNotFoundException;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

public class ExpressionCallback implements DialogCallback {
    private static final long serialVersionUID = 1L;

    private MethodExpression listener;
    private MethodExpression listenerWithArg;

    public ExpressionCallback(String expression) {
        // Both expressions are created up front, so either form can be invoked later without
        // parsing the string again.
        listenerWithArg = FacesUtil.createMethodExpression(expression,
                Void.class, new Class<?>[]{CawDialog.class});
        listener = FacesUtil.createMethodExpression(expression,
                Void.class, new Class<?>[]{});

    }

    @Override
    public void processAction(CawDialog dialog) {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();

        // Fall back to the no-argument method when no method taking the dialog exists
        try {
            listenerWithArg.invoke(elContext, new Object[]{dialog});
        } catch (MethodNotFoundException mnfe) {
            // Only these two exceptions trigger the fallback; any other exception from the invoked
            // method propagates to the caller.
            processNoArgListener(context, elContext);
        } catch (IllegalArgumentException iae) {
            processNoArgListener(context, elContext);
        }
    }

    private void processNoArgListener(FacesContext context, ELContext elContext)
            throws AbortProcessingException {
        try {
            // Not-found and argument errors here are swallowed, so an expression matching neither
            // form has no effect.
            listener.invoke(elContext, new Object[]{});
        } catch (MethodNotFoundException ignore) {

        } catch (IllegalArgumentException ignore) {

        }

    }
}
