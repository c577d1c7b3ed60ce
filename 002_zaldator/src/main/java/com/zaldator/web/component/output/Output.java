/*
 * A plain output component registered as widgetList. Its family and renderer type match
 * WidgetListRenderer, so JSF draws its value with that renderer.
 */
package com.zaldator.web.component.output;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacesComponents;

import javax.faces.component.UIOutput;

@CawFacesComponents(@CawFacesComponent(value = "com.zaldator.web.widgetList", names = {"widgetList"}, rendererType = "com.zaldator.web.widgetList"))
public class Output extends UIOutput {

    public Output() {
    }

    public String getFamily() {
        return "com.webfaces.component";
    }
}
