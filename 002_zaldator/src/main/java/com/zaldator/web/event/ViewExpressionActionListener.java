package com.zaldator.web.event;

import com.zaldator.web.WebConstants;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.MethodExpression;
import javax.el.MethodNotFoundException;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

/**
 * Runs the method expression that a form declares for its view actions: the form component's
 * attribute "com.zaldator.web.view.actionExpression" (a MethodExpression, or its text set in the
 * page) handles the actions of type "expression". The method gets the ViewActionFacesEvent, or
 * nothing when it takes no argument.
 */
public class ViewExpressionActionListener implements ViewActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ACTION_TYPE = "expression";

    @Override
    public boolean listenFor(ViewActionFacesEvent event) {
        // processAction calls toString on this attribute without a null test, so it relies on this
        // check running first.
        return ACTION_TYPE.equals(event.getActionType())
                && event.getComponent().getAttributes().get(WebConstants.viewActionExpression) != null;
    }

    @Override
    public void processAction(ViewActionFacesEvent event) throws AbortProcessingException {
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        Object declared = event.getComponent().getAttributes().get(WebConstants.viewActionExpression);
        try {
            // A MethodExpression given directly is invoked with the event as its only argument.
            if (declared instanceof MethodExpression) {
                ((MethodExpression) declared).invoke(elContext, new Object[] { event });
                return;
            }
            // Text is compiled on every action. It is tried first as a method taking the event,
            // then as one with no parameters.
            String text = declared.toString();
            try {
                context.getApplication().getExpressionFactory()
                        .createMethodExpression(elContext, text, Object.class, new Class<?>[] { ViewActionFacesEvent.class })
                        .invoke(elContext, new Object[] { event });
            } catch (MethodNotFoundException e) {
                context.getApplication().getExpressionFactory()
                        .createMethodExpression(elContext, text, Object.class, new Class<?>[0])
                        .invoke(elContext, new Object[0]);
            }
        } catch (ELException e) {
            // Both attempts failing, or any other EL error, ends here. The cause is kept, or the
            // ELException itself when it has none.
            throw new AbortProcessingException(e.getMessage(), e.getCause() == null ? e : e.getCause());
        }
    }
}
