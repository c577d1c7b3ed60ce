package com.zaldator.ui.component.form.inputslider;

import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;

/**
 * <p>
 * This is a UI component for the BootstrapSlider library {@link <a href="https://seiyria.com/bootstrap-slider/">https://seiyria.com/bootstrap-slider/</a>}.
 * <br/>
 * This component supports the following pass through options.
 * <p>
 * {@code min, max, step, precision, orientation, range, selection,
 * ticks_snap_bounds, scale, focus, handle, reversed, natural_arrow_keys,
 * ticks, ticks_positions, ticks_labels, tooltip, tooltip_split, tooltip_position}
 * </p>
 * </p>
 *
 */
@ResourceDependencies({
        // jquery.min.js is listed first so the Bootstrap scripts that depend on jQuery find it
        // already loaded.
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-slider.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-slider.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
})
@CawFacesComponent(
        value = "com.zaldator.faces.inputSlider",
        name = "inputSlider",
        rendererType = "com.zaldator.faces.inputSlider",
        category = "Form Elements")
public class InputSlider extends CawFormInput {

    // Each constant carries two names. name() is the component attribute and state key that the
    // renderer looks up, and getKey() is the option name sent to the slider script. For example,
    // ticksSnapBounds is stored as "ticksSnapBounds" and emitted as "ticks_snap_bounds". Constants
    // declared without an argument use the same name for both.
    protected enum SliderPropertyKeys implements OptionEnum {
        min, max, step, precision, orientation, range, selection,
        ticksSnapBounds("ticks_snap_bounds"), scale, focus, handle, reversed, naturalArrowKeys("natural_arrow_keys"),
        ticks, ticksPositions("ticks_positions"), ticksLabels("ticks_labels"), tooltip, tooltipSplit("tooltip_split"), tooltipPosition("tooltip_position");

        String key;

        SliderPropertyKeys(String key) {
            this.key = key;
        }

        SliderPropertyKeys() {
        }

        @Override
        public String getKey() {
            // key is null for constants built with the no-arg constructor. An empty string is
            // treated the same way, and both fall back to the constant name.
            if (key != null && !key.isEmpty()) {
                return key;
            } else {
                // Enum.toString is not overridden in this enum, so this returns the constant's
                // declared name.
                return super.toString();
            }
        }
    }

    /**
     * The text labels for ticks. I.e. those created by the {@code ticks} option.
     * A {@code label} must be defined for every {@code tick} option, otherwise default ticks positions will be displayed.
     */
    public String[] getTicksLabels() {
        // No default is passed to eval, so this returns null until the labels are set. The same
        // holds for every String and array getter in this class.
        return (String[]) getStateHelper().eval(SliderPropertyKeys.ticksLabels);
    }

    public void setTicksLabels(String[] ticksLabels) {
        getStateHelper().put(SliderPropertyKeys.ticksLabels, ticksLabels);
    }

    /**
     * An array of values where tick marks (and tooltip label, sliders, etc) can snap to.
     */
    public Double[] getTicks() {
        return (Double[]) getStateHelper().eval(SliderPropertyKeys.ticks);
    }

    public void setTicks(Double[] ticks) {
        getStateHelper().put(SliderPropertyKeys.ticks, ticks);
    }

    /**
     * Similar to {@code ticks} except the distribution of tick marks is uneven. Each item represents the % position of the tick mark between min and max. An uneven array of tick values will automatically be scaled to fit the min and max values of the slider.
     */
    public Double[] getTicksPositions() {
        return (Double[]) getStateHelper().eval(SliderPropertyKeys.ticksPositions);
    }

    public void setTicksPositions(Double[] ticksPositions) {
        getStateHelper().put(SliderPropertyKeys.ticksPositions, ticksPositions);
    }

    /**
     * When {@code false} the slider is represented by a single handle that can be dragged from {@code min} to {@code max}.
     * When {@code true} the slider has two handles, the user can drag them independently or by dragging the whole range,
     * the result is an array [value1, value2] where value1 < value2.
     */
    public boolean isRange() {
        // eval is called without a default, so if range was never set the null result cannot unbox
        // and a NullPointerException is thrown. The same precondition holds for every boolean,
        // double and int getter in this class.
        return (boolean) getStateHelper().eval(SliderPropertyKeys.range);
    }

    public void setRange(boolean range) {
        getStateHelper().put(SliderPropertyKeys.range, range);
    }

    /**
     * Use the {@code tooltipSplit} setting to separate the 2 tooltips.
     */
    public boolean isTooltipSplit() {
        return (boolean) getStateHelper().eval(SliderPropertyKeys.tooltipSplit);
    }

    public void setTooltipSplit(boolean tooltipSplit) {
        getStateHelper().put(SliderPropertyKeys.tooltipSplit, tooltipSplit);
    }

    /**
     * Change which value represents the selection : first or last
     */
    public boolean isReversed() {
        return (boolean) getStateHelper().eval(SliderPropertyKeys.reversed);
    }

    public void setReversed(boolean reversed) {
        getStateHelper().put(SliderPropertyKeys.reversed, reversed);
    }

    /**
     * By default the left and right arrows change the slider's value, and the up and down arrows have no effect.
     * <br/>
     * When {@code true} enables a "natural" arrow key handling where pressing the up or right arrow keys will increase the slider's value,
     * and the down or left arrow keys will decrease the slider's value.
     */
    public boolean isNaturalArrowKeys() {
        return (boolean) getStateHelper().eval(SliderPropertyKeys.naturalArrowKeys);
    }

    public void setNaturalArrowKeys(boolean naturalArrowKeys) {
        getStateHelper().put(SliderPropertyKeys.naturalArrowKeys, naturalArrowKeys);
    }

    /**
     * When {@code true}, the slider will be focused when the page is ready.
     */
    public boolean isFocus() {
        return (boolean) getStateHelper().eval(SliderPropertyKeys.focus);
    }

    public void setFocus(boolean focus) {
        getStateHelper().put(SliderPropertyKeys.focus, focus);
    }

    /**
     * The minimum value of the slider.
     */
    public double getMin() {
        return (double) getStateHelper().eval(SliderPropertyKeys.min);
    }

    public void setMin(double min) {
        getStateHelper().put(SliderPropertyKeys.min, min);
    }

    /**
     * The maximum value of the slider.
     */
    public double getMax() {
        return (double) getStateHelper().eval(SliderPropertyKeys.max);
    }

    public void setMax(double max) {
        getStateHelper().put(SliderPropertyKeys.max, max);
    }

    /**
     * The increment between steps on the interval from the slider min to max.
     */
    public double getStep() {
        return (double) getStateHelper().eval(SliderPropertyKeys.step);
    }

    public void setStep(double step) {
        getStateHelper().put(SliderPropertyKeys.step, step);
    }

    /**
     * The nearest distance when clicking on the slider anywhere within this distance will select this tick.
     */
    public double getTicksSnapBounds() {
        return (double) getStateHelper().eval(SliderPropertyKeys.ticksSnapBounds);
    }

    public void setTicksSnapBounds(double ticksSnapBounds) {
        getStateHelper().put(SliderPropertyKeys.ticksSnapBounds, ticksSnapBounds);
    }

    /**
     * The precision of the slider. This is particularly important when using floating values for min, max or step to prevent rounding or floating-point loss errors.
     */
    public int getPrecision() {
        return (int) getStateHelper().eval(SliderPropertyKeys.precision);
    }

    public void setPrecision(int precision) {
        getStateHelper().put(SliderPropertyKeys.precision, precision);
    }

    /**
     * The orientation of the slider to either 'horizontal' or 'vertical'. Horizontal and vertical modes are supported. RTL (right to left) support is also provided.
     */
    public String getOrientation() {
        return (String) getStateHelper().eval(SliderPropertyKeys.orientation);
    }

    public void setOrientation(String orientation) {
        getStateHelper().put(SliderPropertyKeys.orientation, orientation);
    }

    /**
     * Controls the element before and/or after the slider can be used to display the selection in the Slider.
     */
    public String getSelection() {
        return (String) getStateHelper().eval(SliderPropertyKeys.selection);
    }

    public void setSelection(String selection) {
        getStateHelper().put(SliderPropertyKeys.selection, selection);
    }

    /**
     * Type of tooltip visibility, possible values:
     * <ol>
     * <li>{@code show} - tooltip is always visible
     * <li>{@code hide} - tooltip is not visible
     * <li>{@code always} - tooltip is always visible, even on mobiles
     * </ol>
     */
    public String getTooltip() {
        return (String) getStateHelper().eval(SliderPropertyKeys.tooltip);
    }

    public void setTooltip(String tooltip) {
        getStateHelper().put(SliderPropertyKeys.tooltip, tooltip);
    }

    /**
     * The position of the tooltip relative to the Slider, possible values are: {@code top, bottom, left, right}.
     * If the tooltip is in the side of the slider (left, right) the tooltip will follow the slider handle.
     */
    public String getTooltipPosition() {
        return (String) getStateHelper().eval(SliderPropertyKeys.tooltipPosition);
    }

    public void setTooltipPosition(String tooltipPosition) {
        getStateHelper().put(SliderPropertyKeys.tooltipPosition, tooltipPosition);
    }

    /**
     * The type of handle to use for sliders. Possible values are: {@code round, square, triangle, custom}.
     * If {@code custom}, you must provide a custom CSS class for the slider's handle(s).
     */
    public String getHandle() {
        return (String) getStateHelper().eval(SliderPropertyKeys.handle);
    }

    public void setHandle(String handle) {
        getStateHelper().put(SliderPropertyKeys.handle, handle);
    }

    /**
     * Select the scale for the slider.: linear or logarithmic.
     */
    public String getScale() {
        return (String) getStateHelper().eval(SliderPropertyKeys.scale);
    }

    public void setScale(String scale) {
        getStateHelper().put(SliderPropertyKeys.scale, scale);
    }

    @Override
    public String getRole() {
        // Role name for this input type. It matches the component name given in the annotation.
        return "inputSlider";
    }
}
