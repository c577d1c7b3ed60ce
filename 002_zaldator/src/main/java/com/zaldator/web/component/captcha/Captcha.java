package com.zaldator.web.component.captcha;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.OptionContainer;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIInput;

@ResourceDependencies({
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawIcon", name = "style.min.css"),
})
@CawFacesComponent(value = "com.zaldator.web.captcha", name = "captcha", rendererType = "com.zaldator.web.captcha")
public class Captcha extends UIInput implements CawComponent, OptionContainer {

    // Action names shared with the client script: one for a choice click and one for a refresh.
    public static final String EVENT_CAPTCHA_CHOICE_ON_CLICK = "captcha_choice_on_click";
    public static final String ACTION_CAPTCHA_REFRESH = "captcha_refresh";

    // Key for the state helper. The enum name is used unless a string is given.
    protected static enum CaptchaPropertyKeys {
        choice;

        String toString;

        CaptchaPropertyKeys(String toString) {
            this.toString = toString;
        }
        CaptchaPropertyKeys() { }
        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    // The stored value is the captcha round that the renderer shows and decodes into.
    public CaptchaAns getChoice() {
        return (CaptchaAns) this.getStateHelper().eval(CaptchaPropertyKeys.choice);
    }

    public void setChoice(CaptchaAns choice) {
        this.getStateHelper().put(CaptchaPropertyKeys.choice, choice);
    }

    @Override
    public String getRole() {
        return "captcha";
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    // No style, style class, cawObj or options. The component takes no option configuration.
    @Override
    public String getStyleClass() {
        return null;
    }

    @Override
    public String getStyle() {
        return null;
    }

    @Override
    public String getCawObj() {
        return null;
    }

    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        return null;
    }

    @Override
    public boolean optionAccept(String optionName) {
        return false;
    }
}
