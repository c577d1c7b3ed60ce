/*
 * Decorates the JSF exception handler factory. Each getExceptionHandler call asks the wrapped
 * factory for its handler and wraps it in a new CawAjaxExceptionHandler, so the earlier handler
 * sits beneath the custom one.
 */
package com.zaldator.ui.application;

import javax.faces.context.ExceptionHandler;
import javax.faces.context.ExceptionHandlerFactory;

public class CawAjaxExceptionHandlerFactory extends ExceptionHandlerFactory {

    private ExceptionHandlerFactory wrapped;

    public CawAjaxExceptionHandlerFactory(ExceptionHandlerFactory wrapped) {
        super();
        this.wrapped = wrapped;
    }

    @Override
    public ExceptionHandler getExceptionHandler() {
        return new CawAjaxExceptionHandler(getWrapped().getExceptionHandler());
    }

    @Override
    public ExceptionHandlerFactory getWrapped() {
        return wrapped;
    }

}
