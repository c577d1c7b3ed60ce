/*
 * A JSF input component for a search box, in the same component family and renderer type that
 * SearchBoxRenderer registers under. It keeps style class, style and an auto-search flag in the
 * state helper, so they survive across requests and may be bound to expressions. It exposes one
 * client behavior event, "search", which is also the default event.
 */
package com.zaldator.web.component.searchBox;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.EncodeValueComponent;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
        @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.web.searchBox",
        name = "searchBox",
        rendererType = "com.zaldator.web.searchBox"
)
public class SearchBox
        extends UIInput
        implements CawComponent, ClientBehaviorHolder, EncodeValueComponent {

    @Override
    public String getRole() {
        return "searchBox";
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style);
    }

    @Override
    public String getCawObj() {
        // Always null for this component.
        return null;
    }

    public void setStyleClass(final String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    public void setStyle(final String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    public void setAutoSearch(final boolean autoSearch) {
        getStateHelper().put(PropertyKeys.autoSearch, autoSearch);
    }

    public boolean isAutoSearch() {
        // Auto-search is false when it was never set or bound.
        return (Boolean) getStateHelper().eval(PropertyKeys.autoSearch, false);
    }

    // Must stay equal to the componentFamily on SearchBoxRenderer, or JSF will not pair this
    // component with that renderer.
    public String getFamily() {
        return "com.webfaces.component";
    }

    // One unmodifiable collection is shared by all instances, and "search" is its only event name.
    private static final Collection<String> EVENT_NAMES = Collections
            .unmodifiableCollection(Arrays.asList(new String[]{
                    "search"
            }));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    @Override
    public String getDefaultEventName() {
        return "search";
    }

    // Keys for the state helper. Every constant uses the no-argument constructor, so toString
    // falls back to the constant's name, such as "autoSearch".
    protected enum PropertyKeys {
        style, styleClass, autoSearch;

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
}
