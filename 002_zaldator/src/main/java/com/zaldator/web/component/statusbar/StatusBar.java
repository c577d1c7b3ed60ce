/*
 * A JSF output component that holds a list of status entries and shows them in a bar. Options
 * nested under the component reach applyOption, which wraps each one in a StatusOption and appends
 * it to the state helper. The renderer walks getStatusIterator, which first yields those options
 * in the order they were applied and then the entries held in the component value. Style,
 * styleClass and align are also kept in the state helper, so they are saved with the view like the
 * option list.
 */
package com.zaldator.web.component.statusbar;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.web.config.StatusObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
})
@CawFacesComponent(value = "com.zaldator.web.statusBar", name = "statusBar", rendererType = "com.zaldator.web.statusBar")
public class StatusBar extends UIOutput implements OptionContainer {

    // Keys for the state helper. Every constant here uses the no-argument constructor, so toString
    // returns the plain constant name, such as "status".
    enum PropertyKeys {
        style
        ,styleClass
        ,align
        , status
        ;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }



    @Override
    public String getFamily() {
        // The renderer is looked up by this family together with the rendererType, and both must
        // match the @FacesRenderer on StatusBarRenderer.
        return "com.webfaces.component";
    }

    public void setAlign(String align) {
        getStateHelper().put(PropertyKeys.align, align);
    }

    public String getAlign() {
        // When unset this defaults to "center", so the renderer adds the class "status-center".
        return (String) getStateHelper().eval(PropertyKeys.align, "center");
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style, null);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    public String getStyleClass() {
        // There is no default, so this returns null when unset.
        return (String)getStateHelper().eval(PropertyKeys.styleClass);
    }

    public List<StatusObject> getStatusOption() {
        // This is the list built by StateHelper.add in applyOption, and it is null until at least
        // one option has been applied.
        return (List<StatusObject>) getStateHelper().eval(PropertyKeys.status);
    }

    public Iterator<StatusObject> getStatusIterator() {
        // Each call returns a fresh iterator, and it reads the options and the value only on its
        // first hasNext or next.
        return new StatusIterator(this);
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        // Each accepted option is appended, so options render in the order they are applied.
        getStateHelper().add(PropertyKeys.status,new StatusOption(option));
    }

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        // Only the "status" option reports a type, String; any other name gets null.
        if ("status".equals(optionName)) {
            return String.class;
        }
        return null;
    }

    @Override
    public boolean optionAccept(String optionName) {
        // Only options named "status" are accepted and passed on to applyOption.
        return optionName.equals("status");
    }

    // A shared, stateless iterator that is returned when the component value is null.
    private static final Iterator<StatusObject> EMPTY_ITERATOR = new Iterator<StatusObject>() {
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public StatusObject next() {
            throw new NoSuchElementException("Empty Iterator");
        }

        @Override
        public boolean hasNext() {
            return false;
        }
    };

    /**
     * Iterates the configured status options first, then falls back to the component value.
     */
    private static final class StatusIterator implements Iterator<StatusObject> {

        /**
         * The current source. It is null until the first update, then holds the option iterator or
         * the value iterator.
         */
        private Iterator<StatusObject> iterator;
        /**
         * Once this is true, update never switches source again, even after the value iterator
         * runs out.
         */
        private boolean valueModel;

        private StatusBar bar;

        public StatusIterator(StatusBar bar) {
            super();
            this.bar = bar;
            this.valueModel = false;
        }

        /**
         * The first call picks the options if there are any, and otherwise the value. A later call
         * moves from the options to the value only once the options are exhausted. For example,
         * with two options and a value holding one StatusObject, the iterator yields three items.
         */
        private void update() {
            if (iterator == null) {
                List<StatusObject> statusOption = bar.getStatusOption();
                if (statusOption != null && !statusOption.isEmpty()) {
                    iterator = statusOption.iterator();
                    valueModel = false;
                } else {
                    iterator = getValueIterator();
                    valueModel = true;
                }
            } else if (!valueModel && !iterator.hasNext()) {
                iterator = getValueIterator();
                valueModel = true;
            }
        }

        @SuppressWarnings("unchecked")
        private Iterator<StatusObject> getValueIterator() {
            // The value is turned into a list. A single StatusObject gives a list of one. An array
            // whose element type is StatusObject or a subtype gives each element, so a
            // StatusObject[2] gives two items while a String[] gives none. A Collection is copied
            // in whole, and any other type gives an empty list.
            Object value = bar.getValue();
            if (value != null) {
                List<StatusObject> optionValue = new ArrayList<>();
                if (value instanceof StatusObject) {
                    optionValue.add((StatusObject) value);
                } else {
                    Class<?> valueType = value.getClass();
                    if (valueType.isArray()) {
                        if (StatusObject.class.isAssignableFrom(valueType.getComponentType())) {
                            int len = Array.getLength(value);
                            for (int i = 0; i < len; i++) {
                                optionValue.add((StatusObject) Array.get(value, i));
                            }
                        }
                    } else if (Collection.class.isAssignableFrom(valueType)) {
                        optionValue.addAll((Collection<StatusObject>) value);
                    }
                }
                return optionValue.iterator();
            }
            return EMPTY_ITERATOR;
        }

        @Override
        public boolean hasNext() {
            // Calling update first makes the switch from exhausted options to the value happen
            // within a single hasNext call.
            update();
            return iterator.hasNext();
        }

        @Override
        public StatusObject next() {
            update();
            // After both sources are used up, this throws NoSuchElementException from the
            // underlying iterator.
            return iterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

}
