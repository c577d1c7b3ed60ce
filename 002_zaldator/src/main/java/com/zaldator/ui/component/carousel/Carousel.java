/*
 * Defines a JSF panel component for a Bootstrap carousel and keeps its settings in the state
 * helper, so they are kept in component state and can be bound by EL. Each getter reads its value
 * through eval, with a default where one applies. CarouselRenderer is registered for the same
 * family and renderer type, and it reads these values and the Page children to build the markup
 * and the client option object. The component offers slide and slid as behavior events, and the
 * renderer maps them to the Bootstrap carousel event names.
 */
package com.zaldator.ui.component.carousel;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIPanel;
import javax.faces.component.behavior.ClientBehaviorHolder;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.carousel",
                    name = "carousel",
                    rendererType = "com.zaldator.faces.carousel",
                    category = "Panel Elements")
public class Carousel extends UIPanel implements ClientBehaviorHolder, NamingContainer, CawComponent {

    // These are the state helper keys. The renderer also matches them by toString against the
    // names of the attributes set on the tag, so a constant only reaches the client options if its
    // name matches its tag attribute.
    protected enum CarouselPropertyKeys {
        interval,
        pause,
        wrap,
        keyboard,
        style,
        styleClass,
        defaultIndex,
        visible;

        /**
         * This field stays null for every constant here, because all of them use the no-argument
         * constructor, so toString falls back to the constant name.
         */
        String toString;

        CarouselPropertyKeys(String toString) {
            this.toString = toString;
        }

        CarouselPropertyKeys() {
        }

        @Override
        public String toString() {
            return toString != null ? toString : super.toString();
        }
    }

    @Override
    public String getRole() {
        return "carousel";
    }

    // This value must equal the componentFamily on CarouselRenderer's @FacesRenderer, so that JSF
    // pairs this component with that renderer.
    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(CarouselPropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(CarouselPropertyKeys.styleClass);
    }

    public void setStyle(String style) {
        getStateHelper().put(CarouselPropertyKeys.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(CarouselPropertyKeys.style);
    }

    // The interval is kept as a string so it can hold a number or the word false. The renderer
    // turns it into a JSON number or a boolean.
    public void setInterval(String interval) {
        getStateHelper().put(CarouselPropertyKeys.interval, interval);
    }

    public String getInterval() {
        return (String) getStateHelper().eval(CarouselPropertyKeys.interval);
    }

    // The pause value is passed through as a string. The renderer sends it together with "hover".
    public void setPause(String pause) {
        getStateHelper().put(CarouselPropertyKeys.pause, pause);
    }

    public String getPause() {
        return (String) getStateHelper().eval(CarouselPropertyKeys.pause);
    }

    public void setWrap(boolean wrap) {
        getStateHelper().put(CarouselPropertyKeys.wrap, wrap);
    }

    // Wrap defaults to true when never set, as in Bootstrap.
    public boolean isWrap() {
        return (Boolean) getStateHelper().eval(CarouselPropertyKeys.wrap, true);
    }

    public void setKeyboard(boolean keyboard) {
        getStateHelper().put(CarouselPropertyKeys.keyboard, keyboard);
    }

    // Keyboard defaults to true when never set, as in Bootstrap.
    public boolean isKeyboard() {
        return (Boolean) getStateHelper().eval(CarouselPropertyKeys.keyboard, true);
    }

    // The index counts every child, not only Page children. The renderer falls back to 0 when the
    // index is out of range or names a child whose rendered attribute is false.
    public void setDefaultIndex(int index) {
        getStateHelper().put(CarouselPropertyKeys.defaultIndex, index);
    }

    // When no index is set this returns 0, so the first child, or the first rendered Page after
    // it, starts active.
    public int getDefaultIndex() {
        return (Integer) getStateHelper().eval(CarouselPropertyKeys.defaultIndex, 0);
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(CarouselPropertyKeys.visible, visible);
    }

    // Visible defaults to true when it is never set.
    @Override
    public boolean isVisible() {
        return (Boolean) getStateHelper().eval(CarouselPropertyKeys.visible, true);
    }

    // This is one shared, unmodifiable collection, so callers of getEventNames cannot change which
    // behavior events the carousel accepts.
    private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList("slide", "slid"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public String getCawObj() {
        return null;
    }

}
