package com.zaldator.web.component.menuspotlight;

import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIOutput;

/**
 * Shows the menus that the menu spotlight found: its value is the list of NavMenuItem, drawn
 * three to a row with their icons as links to the menus.
 */
@CawFacesComponent(value = "com.zaldator.web.menuSpotlight", name = "menuSpotlight", rendererType = "com.zaldator.web.menuSpotlight")
public class MenuSpotlight extends UIOutput {

    @Override
    public String getFamily() {
        // The renderer is looked up by this family together with the renderer type, so both must
        // match the renderer's registration.
        return "com.webfaces.component";
    }
}
