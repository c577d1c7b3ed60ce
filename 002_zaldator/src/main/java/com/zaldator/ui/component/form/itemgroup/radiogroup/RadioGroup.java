/*
 * Single-select radio group component that sets its renderer type and role and adds one validation
 * step. After the inherited validation passes, a non-null value that RenderUtil.matchValue does
 * not accept against the group's select items marks the component invalid. Unlike CheckGroup, the
 * value is matched as a single object rather than iterated.
 */
package com.zaldator.ui.component.form.itemgroup.radiogroup;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.itemgroup.ItemGroup;
import com.zaldator.ui.util.RenderUtil;

import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Component class for creating a radio group.
 */
@ResourceDependencies({
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.radioGroup", name = "radioGroup", rendererType = "com.zaldator.faces.radioGroup", category = "Form Elements")
public class RadioGroup extends ItemGroup {

    public RadioGroup() {
        // Matches the renderer type declared by RadioGroupRenderer's @FacesRenderer annotation.
        setRendererType("com.zaldator.faces.radioGroup");
    }

    @Override
    public String getRole() {
        return "radioGroup";
    }

    @Override
    protected void validateValue(FacesContext context, Object value) {
        super.validateValue(context, value);
        // Skips item matching when inherited validation has already failed.
        if (!isValid()) {
            return;
        }

        if (value != null) {

            boolean doAddMessage = false;
            Converter converter = getConverter();
            List<OptionItem> items = this.getSelectItems();
            // The whole value is checked once against the item list; a null value never reaches
            // this check.
            if (!RenderUtil.matchValue(context, this, value, items, converter)) {
                doAddMessage = true;
            }

            if (doAddMessage) {
                // Only the valid flag changes; no message is queued here.
                setValid(false);
            }
        }
    }
}
