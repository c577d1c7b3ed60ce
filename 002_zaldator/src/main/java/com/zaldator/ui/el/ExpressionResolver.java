/*
 * Binds one top-level name to a value expression for use inside a resolver chain. A lookup with a
 * null base and a property equal to the name is answered from the expression and marks the context
 * resolved. Any other lookup returns null or false and leaves the flag unset, so the next resolver
 * is asked. The name is read-only: setValue throws for it and isReadOnly answers true.
 */
package com.zaldator.ui.el;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotWritableException;
import javax.el.ValueExpression;

/**
 * Resolves one top-level name to the value of an expression, e.g. "VALUE" in
 * "#{VALUE == 'x' ? 'a' : 'b'}". Other names and properties are left to the other resolvers.
 */
public class ExpressionResolver extends ELResolver {

    private final String name;
    private final ValueExpression expression;

    public ExpressionResolver(String name, ValueExpression expression) {
        this.name = name;
        this.expression = expression;
    }

    private boolean resolves(Object base, Object property) {
        // The match is exact and case-sensitive, and only a top-level identifier matches. In
        // a.VALUE the base is a, so that property is not taken by this resolver.
        return base == null && name.equals(property);
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        if (!resolves(base, property)) {
            return null;
        }
        context.setPropertyResolved(true);
        // The expression is evaluated again on every lookup in the caller's context, so its value
        // is never cached here.
        return expression.getValue(context);
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        if (!resolves(base, property)) {
            return null;
        }
        context.setPropertyResolved(true);
        return expression.getType(context);
    }

    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
        if (resolves(base, property)) {
            throw new PropertyNotWritableException(name);
        }
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        if (resolves(base, property)) {
            context.setPropertyResolved(true);
            return true;
        }
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return Collections.<FeatureDescriptor>emptyList().iterator();
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        // Top-level names are strings, so String is reported for a null base and nothing for any
        // other base.
        return base == null ? String.class : null;
    }
}
