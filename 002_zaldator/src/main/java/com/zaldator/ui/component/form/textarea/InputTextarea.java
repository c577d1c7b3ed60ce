/*
 * Defines a textarea form component whose settings live in the JSF state helper and fall back to
 * fixed defaults: table and column names, granted right, info text, label and component
 * visibility, trim, upper-case and maximum length. It shares the family string with the link
 * component. Its annotation names the renderer type that InputTextareaRenderer registers, so that
 * renderer encodes it. The renderer reads getMaxlength, isUpperCase and isTrim to build its client
 * options.
 */
package com.zaldator.ui.component.form.textarea;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.EncodeValueComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.html.HtmlInputTextarea;

/**
 * Unlike the link, this loads bootstrap-maxlength.min.js and leaves out the font stylesheet.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-maxlength.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
})
@CawFacesComponent(
        value = "com.zaldator.faces.inputTextarea",
        names = {"baseInputTextarea", "simpleTextarea"},
        rendererType = "com.zaldator.faces.textarea",
        category = "Form Elements"
)
public class InputTextarea extends HtmlInputTextarea implements CawFormComponent, EncodeValueComponent {

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "textArea";
    }

    // Evaluated with no default, so it yields null when neither a value nor an expression is set;
    // the column name and granted right behave the same way.
    @Override
    public String getTableName() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.tableName);
    }

    public void setTableName(String tableName) {
        getStateHelper().put(CawInputPropertyKeys.tableName, tableName);
    }

    @Override
    public String getColumnName() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.columnName);
    }

    public void setColumnName(String columnName) {
        getStateHelper().put(CawInputPropertyKeys.columnName, columnName);
    }

    @Override
    public String getRightGranted() {
        return (String) getStateHelper().eval(TextAreaPropertyKeys.rightGranted);
    }

    @Override
    public String getInfo() {
        // Defaults to the empty string rather than null.
        return (String) getStateHelper().eval(TextAreaPropertyKeys.info, "");
    }

    public void setInfo(String info) {
        getStateHelper().put(TextAreaPropertyKeys.info, info);
    }

    public void setRightGranted(String rightGranted) {
        getStateHelper().put(TextAreaPropertyKeys.rightGranted, rightGranted);
    }

    public void setLabelVisible(boolean visible) {
        getStateHelper().put(TextAreaPropertyKeys.labelVisible, visible);
    }

    // The label shows unless it is explicitly turned off.
    public boolean isLabelVisible() {
        return (Boolean) getStateHelper().eval(TextAreaPropertyKeys.labelVisible, true);
    }

    @Override
    public String getCawObj() {
        return "cawInputText";
    }

    // State keys named by their constants; trim, upperCase and maxlength are the ones the renderer
    // passes on as client options.
    protected enum TextAreaPropertyKeys {
        trim,
        upperCase,
        maxlength,
        labelVisible,
        rightGranted,
        info,
        visible
        ;

        String toString;

        TextAreaPropertyKeys(String toString) {
            this.toString = toString;
        }

        TextAreaPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    public void setTrim(boolean trim) {
        getStateHelper().put(TextAreaPropertyKeys.trim, trim);
    }

    // Both trim and upperCase default to false.
    public boolean isTrim() {
        return (Boolean) getStateHelper().eval(TextAreaPropertyKeys.trim, false);
    }

    public void setUpperCase(boolean upperCase) {
        getStateHelper().put(TextAreaPropertyKeys.upperCase, upperCase);
    }

    public boolean isUpperCase() {
        return (Boolean) getStateHelper().eval(TextAreaPropertyKeys.upperCase, false);
    }

    // The int is stored boxed as an Integer, which getMaxlength unboxes.
    public void setMaxlength(int length) {
        getStateHelper().put(TextAreaPropertyKeys.maxlength, length);
    }

    // Integer.MIN_VALUE means no maximum length has been set
    public int getMaxlength() {
        // A caller passing Integer.MIN_VALUE cannot be told apart from unset, so the renderer
        // omits maxlength in that case too. Any other value, even 0 or a negative number, is sent.
        return (Integer) getStateHelper().eval(TextAreaPropertyKeys.maxlength, Integer.MIN_VALUE);
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(TextAreaPropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        return (Boolean) getStateHelper().eval(TextAreaPropertyKeys.visible, true);
    }
}
