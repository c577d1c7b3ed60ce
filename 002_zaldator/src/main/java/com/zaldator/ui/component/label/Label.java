/*
 * A label component built on HtmlOutputLabel whose extra properties live in the state helper and
 * fall back to defaults when read: visible true, iconPos "left", info empty, wrapText false,
 * encodeHtml true. As an OptionContainer it accepts only the "icon" option and wraps it in an
 * ImageOption. LabelRenderer reads these properties to choose the layout.
 */
package com.zaldator.ui.component.label;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.view.facelets.FaceletContext;

/**
 * {@link javax.faces.component.html.HtmlOutputLabel} with additional function
 */
@ResourceDependencies({@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")})
@CawFacesComponent(value = "com.zaldator.faces.label",
        name = "label",
        rendererType = "com.zaldator.faces.label",
        category = "Panel Elements")
public class Label extends HtmlOutputLabel implements CawComponent, OptionContainer {

    // Every constant uses the no-argument constructor, so the toString field stays null and each
    // key resolves to its enum name in the state helper.
    private enum PropertyKeys {
        text,
        icon,
        iconPos,
        visible,
        info,
        wrapText,
        encodeHtml;

        String toString;

        private PropertyKeys(String toString) {
            this.toString = toString;
        }

        private PropertyKeys() {
        }

        public String toString() {
            return this.toString != null ? this.toString : super.toString();
        }
    }

    public String getFamily() {
        return "com.macfaces.component";
    }

    public void setText(String text) {
        this.getStateHelper().put(PropertyKeys.text, text);
    }

    public String getText() {
        return (String) this.getStateHelper().eval(PropertyKeys.text);
    }

    public void setVisible(boolean visible) {
        this.getStateHelper().put(PropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        // If no value was put, eval returns the default true, so the unboxing cast has a value to
        // work on.
        return (Boolean) this.getStateHelper().eval(PropertyKeys.visible, true);
    }

    public void setIcon(ImageObject icon) {
        this.getStateHelper().put(PropertyKeys.icon, icon);
    }

    public ImageObject getIcon() {
        return (ImageObject) this.getStateHelper().eval(PropertyKeys.icon);
    }

    public void setIconPos(String iconPos) {
        this.getStateHelper().put(PropertyKeys.iconPos, iconPos);
    }

    public String getIconPos() {
        // The renderer draws the icon before the text for "left" and after it for "right"; any
        // other value draws no icon.
        return (String) this.getStateHelper().eval(PropertyKeys.iconPos, "left");
    }

    public String getInfo() {
        return (String) this.getStateHelper().eval(PropertyKeys.info, "");
    }

    public void setInfo(String info) {
        this.getStateHelper().put(PropertyKeys.info, info);
    }


    public void setWrapText(boolean wrapText) {
        this.getStateHelper().put(PropertyKeys.wrapText, wrapText);
    }

    public boolean isWrapText() {
        return (Boolean) this.getStateHelper().eval(PropertyKeys.wrapText, false);
    }

    public void setEncodeHtml(boolean encodeHtml) {
        this.getStateHelper().put(PropertyKeys.encodeHtml, encodeHtml);
    }

    public boolean isEncodeHtml() {
        return (Boolean) this.getStateHelper().eval(PropertyKeys.encodeHtml, true);
    }

    public Class<?> getOptionType(String optionName, String attribute) {
        // Only the icon option is typed, as String; every other option name gets null.
        return "icon".equals(optionName) ? String.class : null;
    }

    public boolean optionAccept(String optionName) {
        return "icon".equals(optionName);
    }

    public void applyOption(FaceletContext ctx, Option option) {
        // The option is stored as the icon without its name being checked; optionAccept admits
        // only "icon".
        this.setIcon(new ImageOption(option));
    }

    @Override
    public String getCawObj() {
        return null;
    }

    @Override
    public String getRole() {
        return "label";
    }


}
