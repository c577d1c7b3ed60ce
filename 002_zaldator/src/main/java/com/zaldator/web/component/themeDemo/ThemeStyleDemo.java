/*
 * Keeps a theme spec and a theme code in the JSF state helper so they persist across requests. The
 * matching renderer reads the spec's resources, the component value as a theme object, and the
 * code, which falls back to "demo" when unset.
 */
package com.zaldator.web.component.themeDemo;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.web.theme.ThemeSpec;

import javax.faces.component.UIOutput;

@CawFacesComponent(
        value = "com.zaldator.web.themeDemo",
        name = "themeStyle",
        rendererType = "com.zaldator.web.themeDemo"
)
public class ThemeStyleDemo extends UIOutput {

    protected enum PropertyKeys {

        themeSpec,
        code

        ;

        /**
         * No constant passes a name, so toString returns the constant name, for example
         * "themeSpec".
         */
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
        return "com.webfaces.component";
    }

    public void setThemeSpec(ThemeSpec spec) {
        getStateHelper().put(PropertyKeys.themeSpec, spec);
    }

    public ThemeSpec getThemeSpec() {
        return (ThemeSpec) getStateHelper().eval(PropertyKeys.themeSpec);
    }

    public void setCode(String code) {
        getStateHelper().put(PropertyKeys.code, code);
    }

    public String getCode() {
        return (String) getStateHelper().eval(PropertyKeys.code, "demo");
    }
}
