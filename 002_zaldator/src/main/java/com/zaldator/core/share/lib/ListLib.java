/*
 * Null-tolerant helpers for lists and string arrays, plus an in-place sort of beans by one
 * property, whose comparator reads each bean's value and passes both to a shared comparison of
 * nulls, same-class Comparables, then text.
 */
package com.zaldator.core.share.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List and array helpers.
 */
public class ListLib {

    public static <T> List<T> newList() {
        return new ArrayList<T>();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** The arrays one after another in a new array. */
    public static String[] concat(String[]... arrays) {
        List<String> result = new ArrayList<>();
        for (String[] array : arrays) {
            // Null arrays are skipped, so concat(null, {"a"}) gives {"a"}.
            if (array != null) {
                result.addAll(Arrays.asList(array));
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /** The values in their first order, each once. */
    public static String[] removeDuplicated(String[] array) {
        if (array == null) {
            return null;
        }
        // The linked set keeps the first occurrences in order, so {"b","a","b"} becomes {"b","a"}.
        LinkedHashSet<String> set = new LinkedHashSet<>(Arrays.asList(array));
        return set.toArray(new String[set.size()]);
    }

    /**
     * Sorts the beans by the value of one bean property (read through its getter); nulls first
     * when ascending.
     */
    public static <T> void sortObjectList(List<T> list, final String property, final boolean asc) {
        // Null and one-element lists are left as they are.
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, (o1, o2) -> {
            int r = compare(getProperty(o1, property), getProperty(o2, property));
            // Negating the result reverses the whole order, so nulls go last when descending.
            return asc ? r : -r;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        // The class check keeps compareTo from getting another type; mixed types, such as an
        // Integer and a Long, are compared as text, so 10 sorts before 9.
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }

    private static Object getProperty(Object bean, String property) {
        return bean == null ? null : ClassLib.getSimpleValue(bean, property);
    }
}
