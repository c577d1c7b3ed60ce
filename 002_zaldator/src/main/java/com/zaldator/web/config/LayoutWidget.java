/*
 * Represents a positioned widget in a layout. Position and size live in a LayoutConstraints
 * object, which the x, y, width and height accessors delegate to. Other constraint settings are
 * written into the inherited property map under keys taken from FluidConstraints.
 */
package com.zaldator.web.config;

import com.zaldator.ui.layout.fluid.FluidConstraints;

public class LayoutWidget extends LayoutComponent {

    private static final long serialVersionUID = 4340895641579467309L;

    /**
     * Starts as a fresh instance, and every coordinate accessor dereferences it, so it must stay
     * non-null.
     */
    private LayoutConstraints constraints = new LayoutConstraints();

    public LayoutWidget() {
    }

    public LayoutWidget(String key) {
        super(key);
    }

    public LayoutConstraints getConstraints() {
        return constraints;
    }

    public void setConstraints(LayoutConstraints constraints) {
        this.constraints = constraints;
    }

    public int getxPos() {
        return constraints.getxPos();
    }

    public void setxPos(int xPos) {
        constraints.setxPos(xPos);
    }

    public int getyPos() {
        return constraints.getyPos();
    }

    public void setyPos(int yPos) {
        constraints.setyPos(yPos);
    }

    public int getWidth() {
        return constraints.getWidth();
    }

    public void setWidth(int width) {
        constraints.setWidth(width);
    }

    public int getHeight() {
        return constraints.getHeight();
    }

    public void setHeight(int height) {
        constraints.setHeight(height);
    }

    /**
     * property must exactly match the name of a FluidConstraints constant, or valueOf throws. The
     * value is stored under that constant's getKey(), not under the name passed in.
     */
    public void setConstraintsProperty(String property, Object value) {
        FluidConstraints key = FluidConstraints.valueOf(property);
        setProperty(key.getKey(), value);
    }
}
