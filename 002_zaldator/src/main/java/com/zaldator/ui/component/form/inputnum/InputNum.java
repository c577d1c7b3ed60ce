/*
 * Declares a number-input component that keeps its settings (bounds, separators, grouping, total
 * length and decimal digits) in the component's StateHelper under NumberKey constants. Each getter
 * returns a default when the setting is unset. The NumberFormatter methods derive the grouping
 * separator and the fraction and integer digit counts from those same settings. InputNumRenderer
 * reads them through the attribute map to build the client-side mask options. The resource
 * dependencies pull in the inputmask scripts that apply that mask in the browser.
 */
package com.zaldator.ui.component.form.inputnum;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.component.NumberFormatter;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.converter.NumberFormatConverter;
import com.zaldator.ui.util.CawUI;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

/**
 * @Description inputNum component: min, max, length, digits, integerDigits are used
 */
@CawFacesComponent(value = "com.zaldator.faces.inputNum", name = "inputNum", rendererType = "com.zaldator.faces.inputNum", category = "Form Elements")
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "inputmask.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "inputmask-extension.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")

})
public class InputNum extends CawFormInput implements CawFacetContainer, NumberFormatter {

    // Shared by every instance because it is static; it is never referenced within this class.
    private static final NumberFormatConverter defConverter = new NumberFormatConverter();
    // The constants themselves serve as StateHelper keys. getKey gives the option name paired with
    // each one, which can differ from the constant name.
    protected enum NumberKey implements OptionEnum {
        groupUsed, groupSize("groupSize"), length("length"), decimal("digits"),
        decimalSeparator("radixPoint"), thousandSeparator("groupSeparator"), max("max"), min("min");

        String key;

        NumberKey(String key) {
            this.key = key;
        }

        NumberKey() {
        }

        @Override
        public String getKey() {
            // groupUsed is built with the no-argument constructor, so key stays null and getKey
            // falls back to the constant name "groupUsed". decimal instead yields "digits", and
            // thousandSeparator yields "groupSeparator".
            if (key == null || key.isEmpty())
                return super.toString();
            return key;
        }
    }

    // Sets the renderer type to the one InputNumRenderer registers, so that class renders this
    // component.
    public InputNum() {
        setRendererType("com.zaldator.faces.inputNum");
    }

    @Override
    public String getRole() {
        return "inputNum";
    }

    public void setMax(double max) {
        getStateHelper().put(NumberKey.max, max);
    }

    public double getMax() {
        // NaN marks an unset bound. The renderer checks Double.isNaN and leaves "max" out of the
        // mask options in that case.
        return (double) getStateHelper().eval(NumberKey.max, Double.NaN);
    }

    public void setMin(double min) {
        getStateHelper().put(NumberKey.min, min);
    }

    public double getMin() {
        // Like getMax, the result is NaN when no minimum was set. The renderer then emits neither
        // "min" nor "allowMinus".
        return (double) getStateHelper().eval(NumberKey.min, Double.NaN);
    }

    public void setThousandSeparator(char separator) {
        getStateHelper().put(NumberKey.thousandSeparator, separator);
    }

    public char getThousandSeparator() {
        return (char) getStateHelper().eval(NumberKey.thousandSeparator, ',');
    }

    public void setDecimalSeparator(char separator) {
        getStateHelper().put(NumberKey.decimalSeparator, separator);
    }

    @Override
    public char getDecimalSeparator() {
        return (char) getStateHelper().eval(NumberKey.decimalSeparator, '.');
    }

    @Deprecated
    public void setGroup(int group) {
        // Writes the same groupSize key as setGroupSize, so the two setters overwrite each other.
        getStateHelper().put(NumberKey.groupSize, group);
    }

    @Deprecated
    public int getGroup() {
        return (int) getStateHelper().eval(NumberKey.groupSize, 3);
    }

    public void setGroupSize(int group) {
        getStateHelper().put(NumberKey.groupSize, group);
    }

    @Override
    public int getGroupSize() {
        return (int) getStateHelper().eval(NumberKey.groupSize, 3);
    }

    public void setGroupUsed(boolean groupUsed) {
        getStateHelper().put(NumberKey.groupUsed, groupUsed);
    }

    @Override
    public boolean isGroupUsed() {
        return (boolean) getStateHelper().eval(NumberKey.groupUsed, true);
    }

    public void setLength(int length) {
        getStateHelper().put(NumberKey.length, length);
    }

    public int getLength() {
        // Zero means no total length was given. The renderer emits integerDigits only when length
        // is above zero.
        return (int) getStateHelper().eval(NumberKey.length, 0);
    }

    public void setDecimal(int decimal){
        getStateHelper().put(NumberKey.decimal, decimal);
    }

    public int getDecimal(){
        return (int) getStateHelper().eval(NumberKey.decimal, 0);
    }

    @Override
    public void setSizeStyle(String sizeStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.sizeStyle, sizeStyle);
    }

    @Override
    public String getSizeStyle() {
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.sizeStyle);
    }

    @Override
    public char getGroupingSeparator() {
        return getThousandSeparator();
    }

    @Override
    public int getFractionDigits() {
        return getDecimal();
    }

    @Override
    public int getIntegerDigits() {
        // The integer-digit count is the total length minus the decimal digits. For example,
        // length 10 and decimal 2 give 8.
        return getLength() - getDecimal();
    }
}
