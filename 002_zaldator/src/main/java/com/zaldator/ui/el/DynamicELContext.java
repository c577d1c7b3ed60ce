/*
 * Wraps an existing ELContext so callers can place extra ELResolvers in front of its own, while
 * most other queries go to the wrapped context. The constructor seeds a composite resolver with
 * the wrapped context's resolver. addResolver inserts each new resolver at position 0, ahead of
 * everything added before it. Property-resolved flags, context objects, locale, the function
 * mapper and evaluation notifications pass straight through, so state set through either context
 * shows in both. Only the resolver and the variable mapper belong to this object, and lambda
 * arguments are looked up here first, then in the wrapped context.
 */
package com.zaldator.ui.el;

import com.sun.faces.facelets.el.VariableMapperWrapper;

import java.util.Locale;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;

public class DynamicELContext extends ELContext {
    
    private final ELContext context;
    private VariableMapper variableMapper;
    
    private CompositeELResolver resolver;
    
    public DynamicELContext(ELContext context) {
        this.context = context;
        // The wrapped context's mapper is wrapped rather than returned directly, so this context
        // hands out its own mapper instance.
        this.variableMapper = new VariableMapperWrapper(context.getVariableMapper());
        
        this.resolver = new CompositeELResolver();
        this.resolver.add(context.getELResolver());
    }
    
    public void addResolver(ELResolver elResolver) {
        this.resolver.add(0, elResolver);
    }
    
    public void setPropertyResolved(boolean resolved) {
        context.setPropertyResolved(resolved);
    }
    
    public void setPropertyResolved(Object base, Object property) {
        context.setPropertyResolved(base, property);
    }
    
    public boolean isPropertyResolved() {
        return context.isPropertyResolved();
    }
    
    public void putContext(Class key, Object contextObject) {
        context.putContext(key, contextObject);
    }
    
    public Object getContext(Class key) {
        return context.getContext(key);
    }
    
    public ELResolver getELResolver() {
        return resolver;
    }
    
    public FunctionMapper getFunctionMapper() {
        return context.getFunctionMapper();
    }
    
    public Locale getLocale() {
        return context.getLocale();
    }
    
    public void setLocale(Locale locale) {
        context.setLocale(locale);
    }
    
    public VariableMapper getVariableMapper() {
        return variableMapper;
    }
    
    public void notifyBeforeEvaluation(String expr) {
        context.notifyBeforeEvaluation(expr);
    }
    
    public void notifyAfterEvaluation(String expr) {
        context.notifyAfterEvaluation(expr);
    }
    
    public void notifyPropertyResolved(Object base, Object property) {
        context.notifyPropertyResolved(base, property);
    }
    
    public boolean isLambdaArgument(String arg) {
        boolean contains = super.isLambdaArgument(arg);
        if (!contains) {
            contains = context.isLambdaArgument(arg);
        }
        return contains;
    }
    
    public Object getLambdaArgument(String arg) {
        Object value = super.getLambdaArgument(arg);
        if (value == null) {
            value = context.getLambdaArgument(arg);
        }
        return value;
    }
    
}
