/*
 * Declares the scroll-spy panel, whose position, bodySpy, style and styleClass settings are kept
 * in the state helper. Its family and renderer type match ScrollSpyRenderer, which lays out the
 * child content beside a navigation control. That control is the single structure entry, named
 * spyControl. The renderer reads the facet of that name, and the entry's type string equals
 * SpyControlRenderer's renderer type, which builds the nav from the child sections.
 */
package com.zaldator.ui.component.scrollspy;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.StructureComponent;
import com.zaldator.ui.config.ComponentStructure;
import com.zaldator.ui.handler.StructureComponentHandler;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIPanel;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")})
@CawFacesComponent(
        value = "com.zaldator.faces.scrollSpy", name = "scrollSpy",
        rendererType = "com.zaldator.faces.scrollSpy",
        handlerClass = StructureComponentHandler.class, category = "Panel Elements")
public class ScrollSpy extends UIPanel
        implements NamingContainer, CawComponent, StructureComponent {


    protected static enum PropertyKeys {
        /**
         * No constant passes a string, so toString always gives the constant's name.
         */
        position, styleClass, style,bodySpy;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    @Override
    public String getFamily() {
        // This is the same family string as ScrollSpyRenderer's annotation; together with the
        // renderer type it selects that renderer.
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "scrollSpy";
    }

    public void setPosition(String position) {
        getStateHelper().put(PropertyKeys.position, position);
    }

    public String getPosition() {
        // Defaults to right. The renderer also treats any value other than left or float as right.
        return (String) getStateHelper().eval(PropertyKeys.position, "right");
    }

    public void setBodySpy(boolean bodySpy) {
        getStateHelper().put(PropertyKeys.bodySpy, bodySpy);
    }

    public boolean isBodySpy() {
        // Defaults to false; the default also keeps the cast from unboxing a null.
        return (boolean)getStateHelper().eval(PropertyKeys.bodySpy, false);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass);
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style);
    }

    @Override
    public String getCawObj() {
        return null;
    }


    // Static and unmodifiable, so all ScrollSpy instances share one read-only collection that
    // callers of getStructure cannot alter.
    private static final Collection<ComponentStructure> structures = Collections
            .unmodifiableCollection(Arrays.asList(new ComponentStructure[]{
                    new ComponentStructure("spyControl", "com.zaldator.faces.spyController")}));


    @Override
    public Collection<ComponentStructure> getStructure() {
        return structures;
    }

}
