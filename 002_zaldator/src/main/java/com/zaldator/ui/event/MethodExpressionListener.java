/*
 * Invokes a listener method expression for a Faces event and falls back to other signatures of the
 * same expression when no matching method is found. processAction first passes the event to the
 * one-argument expression. On MethodNotFoundException it tries the zero-argument expression and
 * then a lazily built FacesEvent-typed one, which it also tries when there is no zero-argument
 * expression and the option flag is set. The flag and the three expressions are saved and restored
 * as one array.
 */
package com.zaldator.ui.event;

import com.zaldator.CawClassLib;
import com.zaldator.logging.CawLog;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.MethodNotFoundException;
import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

public class MethodExpressionListener implements StateHolder {
    
    /**
     * Tried first by processAction; its expression string is reused to build the FacesEvent-typed
     * variant and, in the one-argument constructor, the zero-argument one.
     */
    private MethodExpression methodExpressionOneArg = null;
    
    /**
     * Built on first use by initOptionalExpression with a single FacesEvent parameter; null until
     * a fallback needs it.
     */
    private MethodExpression methodExpressionOptionArg = null;
    
    private MethodExpression methodExpressionZeroArg = null;
    
    private boolean isTransient;
    
    
    private static final Class[] LISTENER_ZEROARG_SIG = new Class[0];
    private static final Class[] LISTENER_DEFAULT_SIG = new Class[]{FacesEvent.class};
    
    /**
     * When true and no zero-argument expression exists, a not-found primary call still tries the
     * FacesEvent-typed expression.
     */
    private boolean optionMethodEnable = false;
    
    public MethodExpressionListener() {
    }
    
    /**
     * Needs a current FacesContext, because the zero-argument variant is created right away from
     * the same expression string, with no parameters and a Void return type.
     */
    @SuppressWarnings("unchecked")
    public MethodExpressionListener(MethodExpression methodExpressionOneArg) {
        this.methodExpressionOneArg = methodExpressionOneArg;
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        ExpressionFactory f = context.getApplication().getExpressionFactory();
        methodExpressionZeroArg = CawClassLib.createMethodExpression(f, elContext,
                methodExpressionOneArg.getExpressionString(), Void.class, LISTENER_ZEROARG_SIG);
    }
    
    public MethodExpressionListener(MethodExpression methodExpressionOneArg, MethodExpression methodExpressionZeroArg) {
        this.methodExpressionOneArg = methodExpressionOneArg;
        this.methodExpressionZeroArg = methodExpressionZeroArg;
    }
    
    public boolean isOptionMethodEnable() {
        return optionMethodEnable;
    }
    
    public void setOptionMethodEnable(boolean optionMethodEnable) {
        this.optionMethodEnable = optionMethodEnable;
    }
    
    private void tryOptionalExpression(FacesContext context, Object[] arguments) throws MethodNotFoundException {
        initOptionalExpression(context);
        methodExpressionOptionArg.invoke(context.getELContext(), arguments);
        
    }
    
    /**
     * Creates the expression at most once; later calls reuse the cached one, including one
     * restored from saved state.
     */
    private void initOptionalExpression(FacesContext context) {
        if (methodExpressionOptionArg == null) {
            ExpressionFactory f = context.getApplication().getExpressionFactory();
            methodExpressionOptionArg = CawClassLib.createMethodExpression(
                    f, context.getELContext(), methodExpressionOneArg.getExpressionString(),
                    Void.class, LISTENER_DEFAULT_SIG);
        }
    }
    
    /**
     * Example: if the target has only a no-argument method, the first invoke throws
     * MethodNotFoundException and the zero-argument call succeeds. If neither call matches, the
     * FacesEvent-typed call runs, and if that also fails, the first exception is thrown.
     */
    public void processAction(FacesEvent event) throws AbortProcessingException {
        if (event == null) {
            throw new NullPointerException();
        }
        FacesContext context = FacesContext.getCurrentInstance();
        ELContext elContext = context.getELContext();
        try {
            methodExpressionOneArg.invoke(elContext, new Object[]{event});
        } catch (MethodNotFoundException mnf) {
            try {
                if (null != methodExpressionZeroArg) {
                    try {
                        methodExpressionZeroArg.invoke(elContext, new Object[0]);
                    } catch (MethodNotFoundException mnf2) {
                        tryOptionalExpression(context, new Object[]{event});
                    }
                } else if (isOptionMethodEnable()) {
                    tryOptionalExpression(context, new Object[]{event});
                }
            } catch (MethodNotFoundException mnf3) {
                // A not-found failure in any fallback surfaces as the original exception from the
                // primary call.
                throw mnf;
            }catch (Exception e){
                // Other failures from the fallback calls are logged and rethrown to the caller.
                CawLog.info("xxxx" + e.getMessage());
                // Runtime exceptions pass through unchanged; checked ones are wrapped in
                // AbortProcessingException.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new AbortProcessingException(e);
            }
        }
    }
    
    @Override
    public Object saveState(FacesContext context) {
        if (context == null) {
            throw new NullPointerException();
        }
        // Array order is fixed: restoreState reads the flag at index 0 and the expressions at 1 to
        // 3, so both methods must change together.
        return new Object[]{optionMethodEnable, methodExpressionOneArg, methodExpressionZeroArg,methodExpressionOptionArg};
    }
    
    @Override
    public void restoreState(FacesContext context, Object state) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (state == null) {
            return;
        }
        optionMethodEnable = (Boolean) ((Object[]) state)[0];
        methodExpressionOneArg = (MethodExpression) ((Object[]) state)[1];
        methodExpressionZeroArg = (MethodExpression) ((Object[]) state)[2];
        methodExpressionOptionArg = (MethodExpression) ((Object[]) state)[3];
    }
    
    @Override
    public boolean isTransient() {
        return isTransient;
    }
    
    @Override
    public void setTransient(boolean newTransientValue) {
        isTransient = newTransientValue;
    }
    
}
