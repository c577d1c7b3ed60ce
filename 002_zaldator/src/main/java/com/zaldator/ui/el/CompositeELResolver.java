/*
 * Chains EL resolvers. Each resolving operation clears the context's resolved flag, then asks the
 * resolvers in list order and returns the answer of the first one that leaves the flag set. A
 * resolver that declines must therefore leave the flag false. Because add(int, ...) inserts at a
 * position, a resolver added at index 0 is asked before all earlier ones. When no resolver
 * answers, the value methods return null, isReadOnly returns false and setValue does nothing.
 */
package com.zaldator.ui.el;

import java.beans.FeatureDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Asks its resolvers in list order until one resolves the property. Unlike the EL API's
 * composite, resolvers may be put at any position, so the latest may be asked first.
 */
public class CompositeELResolver extends ELResolver {

    /**
     * The list is copy-on-write, so each loop runs over the list as it was when the loop began,
     * and an add during a resolution does not change that pass.
     */
    private final List<ELResolver> resolvers = new CopyOnWriteArrayList<>();

    public void add(ELResolver resolver) {
        resolvers.add(resolver);
    }

    public void add(int index, ELResolver resolver) {
        resolvers.add(index, resolver);
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        // Clearing the flag first matters: a flag left set by an earlier resolution on the same
        // context would make the first resolver's null look like an answer.
        context.setPropertyResolved(false);
        for (ELResolver resolver : resolvers) {
            Object value = resolver.getValue(context, base, property);
            // Only the flag decides, not the value. A resolver that resolves a name to null still
            // ends the search, and null is returned.
            if (context.isPropertyResolved()) {
                return value;
            }
        }
        return null;
    }

    @Override
    public Object invoke(ELContext context, Object base, Object method, Class<?>[] paramTypes, Object[] params) {
        context.setPropertyResolved(false);
        for (ELResolver resolver : resolvers) {
            Object value = resolver.invoke(context, base, method, paramTypes, params);
            if (context.isPropertyResolved()) {
                return value;
            }
        }
        return null;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        context.setPropertyResolved(false);
        for (ELResolver resolver : resolvers) {
            Class<?> type = resolver.getType(context, base, property);
            if (context.isPropertyResolved()) {
                return type;
            }
        }
        return null;
    }

    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
        context.setPropertyResolved(false);
        for (ELResolver resolver : resolvers) {
            // Stops after the first resolver that reports it handled the write, so later resolvers
            // never receive the same value.
            resolver.setValue(context, base, property, value);
            if (context.isPropertyResolved()) {
                return;
            }
        }
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        context.setPropertyResolved(false);
        for (ELResolver resolver : resolvers) {
            boolean readOnly = resolver.isReadOnly(context, base, property);
            if (context.isPropertyResolved()) {
                return readOnly;
            }
        }
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        // Unlike the other operations, this one asks every resolver and merges their descriptors
        // in list order. A resolver that returns a null iterator is skipped.
        List<FeatureDescriptor> descriptors = new ArrayList<>();
        for (ELResolver resolver : resolvers) {
            Iterator<FeatureDescriptor> it = resolver.getFeatureDescriptors(context, base);
            while (it != null && it.hasNext()) {
                descriptors.add(it.next());
            }
        }
        return descriptors.iterator();
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        Class<?> commonType = null;
        for (ELResolver resolver : resolvers) {
            Class<?> type = resolver.getCommonPropertyType(context, base);
            // Keeps the most general type seen. With String first and Object next, Object replaces
            // String because Object is assignable from String, and a later String does not replace
            // Object. With unrelated types such as String then Integer, the first one stays.
            if (type != null && (commonType == null || type.isAssignableFrom(commonType))) {
                commonType = type;
            }
        }
        return commonType;
    }

    @Override
    public Object convertToType(ELContext context, Object obj, Class<?> targetType) {
        context.setPropertyResolved(false);
        for (ELResolver resolver : resolvers) {
            Object value = resolver.convertToType(context, obj, targetType);
            if (context.isPropertyResolved()) {
                return value;
            }
        }
        return null;
    }
}
