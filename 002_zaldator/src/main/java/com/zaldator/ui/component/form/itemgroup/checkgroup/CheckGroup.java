/*
 * Multi-select check group component that sets its renderer type and role, checks each selected
 * value against the group's option items during validation, and decides whether the new selection
 * differs from the previous one. Validation walks the value either as a Collection or, through the
 * nested array iterator, as any array including primitive ones, and stops at the first value
 * RenderUtil.matchValue rejects. Change detection treats both selections as multisets, so element
 * order is ignored but how often each value occurs matters.
 */
package com.zaldator.ui.component.form.itemgroup.checkgroup;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.itemgroup.ItemGroup;
import com.zaldator.ui.util.RenderUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Component class for creating a check group.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(value = "com.zaldator.faces.checkGroup", name = "checkGroup", rendererType = "com.zaldator.faces.checkGroup", category = "Form Elements")
public class CheckGroup extends ItemGroup {

    public CheckGroup() {
        // The renderer type string is the same one CheckGroupRenderer declares in its
        // @FacesRenderer annotation, which is how the two are paired.
        setRendererType("com.zaldator.faces.checkGroup");
    }

    @Override
    public String getRole() {
        return "checkGroup";
    }

    @Override
    protected void validateValue(FacesContext context, Object value) {
        // The inherited validation runs first; if it has already marked the component invalid, the
        // item matching below is skipped.
        super.validateValue(context, value);
        if (!isValid()) {
            return;
        }

        // A null value skips item matching entirely, so the component stays valid.
        if (value != null) {

            boolean doAddMessage = false;
            Converter converter = getConverter();
            List<OptionItem> items = this.getSelectItems();
            // The value must be a Collection or an array; any other object makes ArrayIterator's
            // Array.getLength throw IllegalArgumentException.
            Iterator i = getValuesIterator(value);
            while (i.hasNext()) {
                Object currentValue = i.next();
                if (!RenderUtil.matchValue(context, this, currentValue, items, converter)) {
                    doAddMessage = true;
                    // One unmatched value is enough to fail, so the loop stops at the first
                    // mismatch.
                    break;
                }
            }

            if (doAddMessage) {
                // Only the valid flag is cleared here; this method adds no FacesMessage.
                setValid(false);
            }
        }
    }

    @Override
    protected boolean compareValues(Object previous, Object value) {
        // A true result means the value changed, so going from null to a value, or the reverse,
        // counts as a change while two nulls do not.
        if (previous == null && value != null) {
            return true;
        }

        if (previous != null && value == null) {
            return true;
        }

        if (previous == null) {
            return false;
        }

        boolean valueChanged = false;

        // Values that are not already Object[], such as Collections or primitive arrays, go
        // through RenderUtil.toObjectArray; if either is still not an Object[] afterwards, the
        // method falls through to return false.
        if (!(previous instanceof Object[])) {
            previous = RenderUtil.toObjectArray(previous);
        }

        if (!(value instanceof Object[])) {
            value = RenderUtil.toObjectArray(value);
        }

        if (previous instanceof Object[] && value instanceof Object[]) {
            Object[] oldarray = (Object[]) previous;
            Object[] newarray = (Object[]) value;

            // Different lengths are reported as a change without comparing elements.
            if (oldarray.length != newarray.length) {
                return true;
            }

            // For each old element, its count in the old array must equal its count in the new
            // one; old [a,b,a] against new [a,a,b] gives a 2 vs 2 and b 1 vs 1, so unchanged,
            // while old [a,a,b] against new [a,b,b] gives a 2 vs 1, so changed.
            for (int i = 0; i < oldarray.length; i++) {
                int count1 = countElementOccurrence(oldarray[i], oldarray);
                int count2 = countElementOccurrence(oldarray[i], newarray);

                if (count1 != count2) {
                    valueChanged = true;
                    break;
                }
            }
            return valueChanged;
        }

        //don't mark as changed if types are not comparable
        return false;
    }

    // Counts the non-null entries equal to element; a null element, or null entries, never count,
    // so a null element always yields 0.
    private static int countElementOccurrence(Object element, Object[] array) {
        int count = 0;
        for (int i = 0; i < array.length; i++) {
            Object arrayElement = array[i];
            if (arrayElement != null && element != null && arrayElement.equals(element)) {
                count++;
            }
        }
        return count;
    }

    // Collections use their own iterator; every other value is handed to ArrayIterator.
    private Iterator getValuesIterator(Object value) {
        if (value instanceof Collection) return ((Collection) value).iterator();
        else return new ArrayIterator(value);
    }

    /**
     * Special iterator that handles primitive arrays.
     */
    private static final class ArrayIterator implements Iterator {
        /**
         * Cached once in the constructor from Array.getLength, so the iterator reflects the
         * array's length at creation.
         */
        private int length;
        private int idx = 0;
        private Object value;

        ArrayIterator(Object value) {
            this.value = value;
            length = Array.getLength(value);
        }

        public boolean hasNext() {
            return idx < length;
        }

        public Object next() {
            if (idx >= length) {
                throw new NoSuchElementException();
            }
            // Array.get boxes primitive elements, so an int[] {3} yields the Integer 3; idx
            // advances after the read.
            return Array.get(value, idx++);
        }

        /**
         * The iterator is read-only; removing from the underlying array is not supported.
         */
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
