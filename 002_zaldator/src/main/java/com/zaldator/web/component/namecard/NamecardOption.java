/*
 * JSF component that keeps a namecard's width and height in its state helper, for
 * NamecardOptionRenderer to turn into script options.
 */
package com.zaldator.web.component.namecard;

import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIComponentBase;

@CawFacesComponent(value = "com.zaldator.web.namecardOption", name = "namecardOption",
        rendererType = "com.zaldator.web.namecardOption")
public class NamecardOption extends UIComponentBase {

    protected enum NamecardProperty {
        height,
        width;
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }
    public void setWidth(int width) {
        getStateHelper().put(NamecardProperty.width, width);
    }

    public void setHeight(int height) {
        getStateHelper().put(NamecardProperty.height, height);
    }

    public int getWidth() {
        // Both getters return 0 when the property was never set.
        return (int) getStateHelper().eval(NamecardProperty.width, 0);
    }

    public int getHeight() {
        return (int) getStateHelper().eval(NamecardProperty.height, 0);
    }

}
