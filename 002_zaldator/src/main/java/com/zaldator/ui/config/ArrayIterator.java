/*
 * Iterates over any array, object or primitive, by reflection, returning elements in index order
 * with primitives boxed by Array.get; removal is not supported.
 */
package com.zaldator.ui.config;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator<E> implements Iterator<E>  {

    private int length;
    private int idx = 0;
    private Object value;

    public ArrayIterator(Object value) {
        this.value = value;
        // A value that is not an array fails here with IllegalArgumentException.
        length = Array.getLength(value);
    }

    public boolean hasNext() {
        return idx < length;
    }

    @SuppressWarnings("unchecked")
    public E next() {
        if (idx >= length) {
            throw new NoSuchElementException();
        }
        return (E) Array.get(value, idx++);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
