/*
 * Stores the named attributes of a configurable element in one map: literal values sit under their
 * attribute name, while value expressions and each attribute's type go into sub-maps under
 * PropertyKeys constants. Attributes are added with addAttribute, read with eval or
 * getAttributeValue, which fall back from a literal to evaluating the binding, and removed with
 * removeAttribute. In cache mode an evaluated binding is written back as a literal until
 * clearCache drops it. The name, map and cache flag are saved and restored as JSF state.
 */
package com.zaldator.ui.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * Option is defined the attribute of widget element, panel element, spotlight element...
 */
public class Option implements StateHolder, Serializable {
    private static final long serialVersionUID = 1483492194262579864L;
    private String name;
    /**
     * Mixed keys: String names map to literals or cached results, PropertyKeys entries map to
     * sub-maps, and keys used with add map to lists; an enum key never equals a String, so an
     * attribute named type does not clash.
     */
    Map<Serializable, Object> optionMap;
    public enum PropertyKeys {
        bindings,
        childOption,
        type;
    }

    private boolean cacheMode = false;

    /**
     * Option method is for invoke
     */
    public Option() {
        optionMap = new HashMap<>();
    }

    public Option(String name) {
        this.name = name;
        this.optionMap = new HashMap<>();
    }

    @Deprecated
    public Option(String name, OptionContainer comp) {
        this.name = name;
        this.optionMap = new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public boolean isCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(boolean cache) {
        this.cacheMode = cache;
    }

    public void addAttribute(String attribute, Object value) {
        // A null value records nothing, not even a type.
        if (value != null) {
            Class<?> type = value.getClass();
            if (value instanceof ValueExpression) {
                // For a binding the recorded type is the expression's expected type, not
                // ValueExpression; for example, an expression expecting Integer records Integer.
                type = ((ValueExpression) value).getExpectedType();
                put(PropertyKeys.bindings, attribute, value);
            }
            else {
                put(attribute, value);
            }
            put(PropertyKeys.type, attribute, type);
        }
    }

    public void addAttribute(String attribute, Object value, Class<?> type) {
        // Unlike the two-argument form, the type is recorded even for a null value, which is
        // stored as a null literal.
        put(PropertyKeys.type, attribute, type);

        if (value instanceof ValueExpression) {
            put(PropertyKeys.bindings, attribute, value);
        }
        else {
            put(attribute, value);
        }
    }

    public Object removeAttribute(String attribute) {
        // Only attributes with a recorded type are removed. Both the literal and the binding are
        // removed; the literal is returned if present, else the binding.
        if (remove(PropertyKeys.type, attribute) != null) {
            Object literal = remove(attribute);
            Object binding = remove(PropertyKeys.bindings, attribute);
            if (literal == null) {
                literal = binding;
            }
            return literal;
        }
        return null;
    }

    public Object put(Serializable key, Object value) {
        return optionMap.put(key, value);
    }

    public Object remove(Serializable key) {
        return optionMap.remove(key);
    }

    public Object put(Serializable key, String mapKey, Object value) {
        // The sub-map is created on first use, so a PropertyKeys entry is absent until an
        // attribute of that kind is added.
        Map<String, Object> subMap = (Map<String, Object>)optionMap.get(key);

        if (subMap == null) {
            subMap = new HashMap<String, Object>(5);
            optionMap.put(key, subMap);
        }

        return subMap.put(mapKey, value);
    }

    public Object get(Serializable key) {
        return optionMap.get(key);
    }

    public Object getAttribute(Serializable key) {
        // Only attributes with a recorded type are visible; a literal wins over a binding, and a
        // binding comes back as the unevaluated ValueExpression.
        if (containsAttribute(key.toString())) {
            if (optionMap.containsKey(key)) {
                return optionMap.get(key);
            }
            Map<String, ValueExpression> map = (Map<String, ValueExpression>) optionMap.get(PropertyKeys.bindings);
            return map != null ? map.get(key) : null;
        }
        return null;
    }

    public boolean isLiteral(String attribute) {
        return optionMap.containsKey(attribute);
    }

    public Object eval(Serializable key) {
        return eval(key, null);
    }

    public Object eval(Serializable key, Object defaultValue) {
        // A literal comes first; otherwise the binding is evaluated against the current
        // FacesContext's EL context, so a request must be active. With cache mode on, the first
        // eval of a bound attribute stores its result and later calls return it from get until
        // clearCache. A null result yields defaultValue.
        Object retVal = get(key);
        if (retVal == null) {
            Map<String, ValueExpression> map = (Map<String, ValueExpression>) optionMap.get(PropertyKeys.bindings);
            ValueExpression ve =  map != null ? map.get(key) : null;
            if (ve != null) {
                retVal = ve.getValue(FacesContext.getCurrentInstance().getELContext());
                if (isCacheMode()) {
                    optionMap.put(key, retVal);
                }
            }
        }
        return retVal != null ? retVal : defaultValue;
    }

    public void add(Serializable key, Object value) {
        // The list is created with capacity 4 on first use; a key holding a non-list value throws
        // ClassCastException.
        List<Object> deltaList = (List<Object>)optionMap.get(key);
        if (deltaList == null) {
            deltaList = new ArrayList<Object>(4);
            optionMap.put(key, deltaList);
        }
        deltaList.add(value);
    }

    public Object remove(Serializable key, Object valueOrKey) {
        Object source = get(key);
        Object ret = null;
        // A collection removes the value and returns the Boolean from Collection.remove; a map
        // removes the key's toString and returns the old value; any other source returns null. An
        // emptied container is dropped from optionMap.
        if (source instanceof Collection) {
            ret = ((Collection<?>)source).remove(valueOrKey);
            if (((Collection<?>)source).isEmpty()) {
                optionMap.remove(key);
            }
        }
        else if (source instanceof Map) {
            ret = ((Map<?,?>)source).remove(valueOrKey.toString());
            if (((Map<?,?>)source).isEmpty()) {
                optionMap.remove(key);
            }
        }
        return ret;
    }

    public Object getAttributeValue(String key) {
        return eval(key);
    }

    public Object getAttributeValue(String key, Object defaultVal) {
        return eval(key, defaultVal);
    }

    public Set<String> getAttributeKeys() {
         // Returns the live key set of the type sub-map, so changes to it change the recorded
         // attributes; otherwise a fresh empty set.
         Map<String, Object> attrTypes = (Map<String, Object>)get(PropertyKeys.type);
        if (attrTypes == null) {
            return new HashSet<String>(0);
        }
        else {
            return attrTypes.keySet();
        }
    }

    public Class<?> getAttributeType(String attribute) {
        Map<String, Object> attrTypes = (Map<String, Object>)get(PropertyKeys.type);
        // Requires that some attribute has been recorded, since the first one creates the type
        // sub-map.
        return (java.lang.Class<?>) attrTypes.get(attribute);
    }

    public boolean containsAttribute(String attribute) {
        if (optionMap.containsKey(PropertyKeys.type)) {
            return ((Map<String, Object>)get(PropertyKeys.type)).containsKey(attribute);
        }
        return false;
    }

    public void clearCache() {
        if (isCacheMode()) {
            Map<String, ValueExpression> map = (Map<String, ValueExpression>) optionMap.get(PropertyKeys.bindings);
            if (map != null) {
                // Drops the cached literal for every binding so the next eval re-evaluates it;
                // outside cache mode nothing is cleared.
                for (String mapKey : map.keySet()) {
                    optionMap.remove(mapKey);
                }
            }
        }
    }

    public void clearCache(String mapKey) {
        if (isCacheMode()) {
            Map<String, ValueExpression> map = (Map<String, ValueExpression>) optionMap.get(PropertyKeys.bindings);
            if (map != null && map.containsKey(mapKey)) {
                optionMap.remove(mapKey);
            }
        }
    }

    @Override
    public Object saveState(final FacesContext context) {
        if (context == null) {
            throw new NullPointerException();
        }

            // The order name, optionMap, cacheMode must match the reads in restoreState.
            Object[] values = new Object[3];
            values[0] = UIComponentBase.saveAttachedState(context, name);
            values[1] = UIComponentBase.saveAttachedState(context, optionMap);
            values[2] = UIComponentBase.saveAttachedState(context, cacheMode);
        return values;
    }

    @Override
    public void restoreState(final FacesContext context, final Object state) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (state != null) {
            Object[] values = (Object[]) state;
            name = (String) UIComponentBase.restoreAttachedState(context, values[0]);
            Map<Serializable, Object> restoreMap = (Map<Serializable, Object>) UIComponentBase.restoreAttachedState(context, values[1]);
            if (restoreMap != null) {
                // Merges into the existing map instead of replacing it, so entries absent from the
                // saved state survive a restore.
                optionMap.putAll(restoreMap);
            }
            cacheMode = (Boolean) UIComponentBase.restoreAttachedState(context, values[2]);
        }
    }

    @Override
    public boolean isTransient() {
        // Never transient, so the state is always saved; setTransient has no effect.
        return false;
    }

    @Override
    public void setTransient(final boolean newTransientValue) {
    }

    public void reset() {
        // Clears literals, bindings, types and lists, but keeps the name and the cache flag.
        optionMap.clear();
    }

}
