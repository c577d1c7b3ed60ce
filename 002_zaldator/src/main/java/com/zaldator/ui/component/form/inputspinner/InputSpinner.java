package com.zaldator.ui.component.form.inputspinner;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

/**
 * <p>
 * This is a UI component for the Bootstrap Touch Spinner ui library {@link <a href="http://www.virtuosoft.eu/code/bootstrap-touchspin/">http://www.virtuosoft.eu/code/bootstrap-touchspin/</a>}.
 * <br/>
 * This component supports the following pass through options.
 * <p>
 * {@code min, max, step, decimal, stepInterval, stepIntervalDelay, verticalButton,
 * verticalUpClass, verticalDownClass, prefixClass, postfixClass,
 * boostat, maxBoostedStep, mousewheel}
 * </p>
 * </p>
 *
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-touchspin.min.js"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(
        value = "com.zaldator.faces.touchSpinner",
        name = "inputSpinner",
        rendererType = "com.zaldator.faces.touchSpinner",
        category = "Form Elements")
public class InputSpinner extends CawFormInput implements CawFacetContainer {

    // Keys for state that is not a TouchSpin option. Unlike SpinnerPropertyKeys they do not
    // implement OptionEnum, so they carry no option name.
    private enum PropertyKeys {
        upColorStyle, downColorStyle;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        @Override
        public String toString() {
            return toString != null ? toString : super.toString();
        }
    }

    // name(), which toString keeps, is the state key, while getKey() is the TouchSpin option name,
    // mostly lowercase. For example, decimal is stored as "decimal" and sent as "decimals", and
    // stepRound is sent as "forcestepdivisibility". Constants without an argument are sent under
    // their own name.
    protected enum SpinnerPropertyKeys implements OptionEnum {
        min, max, step, stepRound("forcestepdivisibility"), decimal("decimals"), stepInterval("stepinterval"),
        stepIntervalDelay("stepintervaldelay"), verticalButton("verticalbuttons"), verticalUpClass("verticalupclass"),
        verticalDownClass("verticaldownclass"), prefix, postfix, prefixClass("prefix_extraclass"), postfixClass("postfix_extraclass"),
        booster, boostat, maxBoostedStep("maxboostedstep"), mousewheel;

        String key;

        SpinnerPropertyKeys(String toString) {
            this.key = toString;
        }

        SpinnerPropertyKeys() {
        }

        @Override
        public String toString() {
            // toString is overridden so the state key stays the constant name whatever key holds.
            return super.toString();
        }

        @Override
        public String getKey() {
            // Only a null key falls back to the constant name here. Unlike the slider keys, an
            // empty key would be returned as it is.
            return key != null ? key : super.toString();
        }
    }

    /**
     * Accepts any number as minimal value. Negative values can be useful if it needed to accept expenses, temperature or so on.
     */
    public void setMin(double min) {
        getStateHelper().put(SpinnerPropertyKeys.min, min);
    }

    public double getMin() {
        // Every primitive getter for SpinnerPropertyKeys passes a default to eval. An unset value
        // therefore returns that default instead of unboxing null.
        return (double) getStateHelper().eval(SpinnerPropertyKeys.min, 0.0);
    }

    /**
     * Accepts any number as maximal value. Should be bigger than min.
     */
    public void setMax(double max) {
        getStateHelper().put(SpinnerPropertyKeys.max, max);
    }

    public double getMax() {
        return (double) getStateHelper().eval(SpinnerPropertyKeys.max, 100d);
    }

    /**
     * Defines how much value should the number change with each click/time interval
     */
    public void setStep(double step) {
        getStateHelper().put(SpinnerPropertyKeys.step, step);
    }

    public double getStep() {
        return (double) getStateHelper().eval(SpinnerPropertyKeys.step, 100d);
    }

    /**
     * The step x precision value will be forced to be 0 or int if it isn't it will go up, down or round regarding the settings event if step is set to any available value.
     * Default set to 'round'.
     */
    public void setStepRound(String round) {
        getStateHelper().put(SpinnerPropertyKeys.stepRound, round);
    }

    public String getStepRound() {
        return (String) getStateHelper().eval(SpinnerPropertyKeys.stepRound, "round");
    }

    /**
     * Specify how much decimals should the buttons count. Will be set to 0, if step=any and disableDecimal=false
     */
    public void setDecimal(int decimal) {
        getStateHelper().put(SpinnerPropertyKeys.decimal, decimal);
    }

    public int getDecimal() {
        return (int) getStateHelper().eval(SpinnerPropertyKeys.decimal, 0);
    }

    /**
     * Define how often step will occur in milliseconds, while button being hold
     */
    public void setStepInterval(long stepInterval) {
        getStateHelper().put(SpinnerPropertyKeys.stepInterval, stepInterval);
    }

    public long getStepInterval() {
        // Both timings are in milliseconds. By default, stepping starts after the button has been
        // held for 500 ms and then repeats every 100 ms.
        return (long) getStateHelper().eval(SpinnerPropertyKeys.stepInterval, 100L);
    }

    /**
     * Specifies for how long buttons should be pressed before constant stepping begins in ms
     */
    public void setStepIntervalDelay(long delay) {
        getStateHelper().put(SpinnerPropertyKeys.stepIntervalDelay, delay);
    }

    public long getStepIntervalDelay() {
        return (long) getStateHelper().eval(SpinnerPropertyKeys.stepIntervalDelay, 500L);
    }

    /**
     * Makes buttons to be placed vertical, one on top and another bottom from the input. Vertical injects div between input and buttons, because of CSS display table layout
     * NOTE: button up will have <code>"caw-button-up-*"</code> and button down
     *       will have <code>"caw-button-down-*"</code>
     */
    public void setVerticalButton(boolean verticalButton) {
        getStateHelper().put(SpinnerPropertyKeys.verticalButton, verticalButton);
    }

    public boolean isVerticalButton() {
        return (boolean) getStateHelper().eval(SpinnerPropertyKeys.verticalButton, false);
    }

    /**
     * TouchSpinner add "bootstrap-touchspin-up" class which creates CSS icoM font for up button. This options allows you to insert extra class to this button. Can be useful for some
     * icon font libraries like Ionicons, Glyphicons, Font Awesome.
     * <code>"caw-button-up-*"</code>
     */
    public void setVerticalUpClass(String upClass) {
        getStateHelper().put(SpinnerPropertyKeys.verticalUpClass, upClass);
    }

    public String getVerticalUpClass() {
        // No default is passed, so this returns null until set. The same holds for the down class,
        // prefix, postfix and colour-style getters.
        return (String) getStateHelper().eval(SpinnerPropertyKeys.verticalUpClass);
    }

    /**
     * Same as verticalup but will add a class to down button
     * <code>"caw-button-down-*"</code>
     */
    public void setVerticalDownClass(String downClass) {
        getStateHelper().put(SpinnerPropertyKeys.verticalDownClass, downClass);
    }

    public String getVerticalDownClass() {
        return (String) getStateHelper().eval(SpinnerPropertyKeys.verticalDownClass);
    }

    /**
     * This value will be injected before input value, it can be any string.
     */
    public void setPrefix(String prefix) {
        getStateHelper().put(SpinnerPropertyKeys.prefix, prefix);
    }

    public String getPrefix() {
        return (String) getStateHelper().eval(SpinnerPropertyKeys.prefix);
    }

    /**
     * This value will be injected after input value, it can be any string
     */
    public void setPostfix(String postfix) {
        getStateHelper().put(SpinnerPropertyKeys.postfix, postfix);
    }

    public String getPostfix() {
        return (String) getStateHelper().eval(SpinnerPropertyKeys.postfix);
    }

    /**
     * This string will be added as class to prefix element (adds flexibility)
     */
    public void setPrefixClass(String prefix) {
        getStateHelper().put(SpinnerPropertyKeys.prefixClass, prefix);
    }

    public String getPrefixClass() {
        String prefixClass = (String) getStateHelper().eval(SpinnerPropertyKeys.prefixClass);
        // An explicitly set prefixClass takes precedence. The generic styleClass-prefix attribute
        // applies only when prefixClass is unset. For example, styleClass-prefix="muted" with no
        // prefixClass returns "muted".
        if (prefixClass == null) prefixClass = (String) this.getAttributes().get("styleClass-prefix");
        return prefixClass;
    }

    /**
     * This string will be added as class to postfix element (adds flexibility)
     */
    public void setPostfixClass(String postfix) {
        getStateHelper().put(SpinnerPropertyKeys.postfixClass, postfix);
    }

    public String getPostfixClass() {
        String postfix = (String) getStateHelper().eval(SpinnerPropertyKeys.postfixClass);
        // Same precedence as getPrefixClass, with the styleClass-postfix attribute as the
        // fallback.
        if (postfix == null) postfix = (String) this.getAttributes().get("styleClass-postfix");
        return postfix;
    }

    /**
     * Defines same behaviour as in Android or iPhone - when button held down - value accelerates each second. more: <a href="http://www.virtuosoft.eu/code/bootstrap-touchspin/#boost-example">http://www.virtuosoft.eu/code/bootstrap-touchspin/#boost-example</a>
     */
    public void setBooster(boolean booster) {
        getStateHelper().put(SpinnerPropertyKeys.booster, booster);
    }

    public boolean isBooster() {
        // booster and mousewheel both default to true, so these behaviours stay on unless
        // explicitly set to false.
        return (boolean) getStateHelper().eval(SpinnerPropertyKeys.booster, true);
    }

    /**
     * Defines when boosting should begin i.e. boost from 1000 - defines wheen after how much seconds boosting should start.
     */
    public void setBoostat(double boostAt) {
        getStateHelper().put(SpinnerPropertyKeys.boostat, boostAt);
    }

    public double getBoostat() {
        return (double) getStateHelper().eval(SpinnerPropertyKeys.boostat, 10d);
    }

    /**
     * Limits the boosted step rather than ramping it to larger values.
     */
    public void setMaxBoostedStep(boolean maxBoostedStep) {
        getStateHelper().put(SpinnerPropertyKeys.maxBoostedStep, maxBoostedStep);
    }

    public boolean isMaxBoostedStep() {
        return (boolean) getStateHelper().eval(SpinnerPropertyKeys.maxBoostedStep, false);
    }

    /**
     * If this option will be set to {@code false}, scrolling will not be available.
     */
    public void setMousewheel(boolean scrolling) {
        getStateHelper().put(SpinnerPropertyKeys.mousewheel, scrolling);
    }

    public boolean isMousewheel() {
        return (boolean) getStateHelper().eval(SpinnerPropertyKeys.mousewheel, true);
    }

    public void setUpColorStyle(String upColorStyle) {
        getStateHelper().put(PropertyKeys.upColorStyle, upColorStyle);
    }

    public String getUpColorStyle() {
        return (String) getStateHelper().eval(PropertyKeys.upColorStyle);
    }

    public void setDownColorStyle(String downColorStyle) {
        getStateHelper().put(PropertyKeys.downColorStyle, downColorStyle);
    }

    public String getDownColorStyle() {
        return (String) getStateHelper().eval(PropertyKeys.downColorStyle);
    }

    @Override
    public String getRole() {
        // The role name differs from the registered component value, which uses touchSpinner.
        return "inputSpinner";
    }
}
