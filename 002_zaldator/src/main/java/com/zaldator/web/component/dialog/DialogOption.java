/*
 * Holds a dialog's display settings in the component state helper, so values survive state saving
 * and may come from value expressions. Unset getters return defaults: width and height 0;
 * draggable, resizable, maximize and focusFirst true; maxView, hideCloseIcon and recordModify
 * false; title null. DialogOptionRenderer reads these getters to build the client options.
 * recordModify is not among the values it emits.
 */
package com.zaldator.web.component.dialog;

import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.component.UIComponentBase;

@CawFacesComponent(value = "com.zaldator.web.dialogOption", name = "dialogOption", rendererType = "com.zaldator.web.dialogOption")
public class DialogOption extends UIComponentBase {

    public DialogOption() {
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    public void setTitle(String title) {
        getStateHelper().put(DialogProperty.title, title);
    }

    public String getTitle() {
        // No default is given, so an unset title is null.
        return (String) getStateHelper().eval(DialogProperty.title);
    }

    public void setWidth(int width) {
        getStateHelper().put(DialogProperty.width, width);
    }

    public void setHeight(int height) {
        getStateHelper().put(DialogProperty.height, height);
    }

    public int getWidth() {
        // The default of 0 means the getter never unboxes null; the same holds for each getter
        // that has a default.
        return (Integer) getStateHelper().eval(DialogProperty.width, 0);
    }

    public int getHeight() {
        return (Integer) getStateHelper().eval(DialogProperty.height, 0);
    }

    public void setDraggable(boolean draggable) {
        getStateHelper().put(DialogProperty.draggable, draggable);
    }

    public boolean isDraggable() {
        return (Boolean) getStateHelper().eval(DialogProperty.draggable, true);
    }

    public void setResizable(boolean resizable) {
        getStateHelper().put(DialogProperty.resizable, resizable);
    }

    public boolean isResizable() {
        return (Boolean) getStateHelper().eval(DialogProperty.resizable, true);
    }

    public void setMaximize(boolean maximize) {
        getStateHelper().put(DialogProperty.maximize, maximize);
    }

    public boolean isMaximize() {
        return (Boolean) getStateHelper().eval(DialogProperty.maximize, true);
    }

    public void setMaxView(boolean maxView) {
        getStateHelper().put(DialogProperty.maxView, maxView);
    }

    public boolean isMaxView() {
        return (Boolean) getStateHelper().eval(DialogProperty.maxView, false);
    }

    public void setFocusFirst(boolean focusFirst) {
        getStateHelper().put(DialogProperty.focusFirst, focusFirst);
    }

    public boolean isFocusFirst() {
        return (Boolean) getStateHelper().eval(DialogProperty.focusFirst, true);
    }

    public void setHideCloseIcon(boolean hideCloseIcon) {
        getStateHelper().put(DialogProperty.hideCloseIcon, hideCloseIcon);
    }

    public boolean isHideCloseIcon() {
        return (Boolean) getStateHelper().eval(DialogProperty.hideCloseIcon, false);
    }

    public boolean isRecordModify() {
        return (Boolean) getStateHelper().eval(DialogProperty.recordModify, false);
    }

    public void setRecordModify(boolean recordModify) {
        getStateHelper().put(DialogProperty.recordModify, recordModify);
    }

    /**
     * Each constant is a state helper key; renaming one changes the key under which saved state is
     * stored.
     */
    protected enum DialogProperty {
        width, height, draggable, resizable, focusFirst, maximize, title, maxView, hideCloseIcon,
        recordModify;
    }
}
