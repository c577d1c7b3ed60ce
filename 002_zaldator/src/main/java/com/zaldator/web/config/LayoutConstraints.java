package com.zaldator.web.config;

import java.io.Serializable;

/**
 * Position and size of a widget in grid cells; a width or height of 0 means not given.
 */
public class LayoutConstraints implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All four start at 0, the same state reset() brings back.
     */
    private int xPos;
    private int yPos;
    private int width;
    private int height;

    /**
     * Bean property names come from these getter names, so renaming them to getXPos/getYPos
     * changes the property name.
     */
    public int getxPos() {
        return xPos;
    }

    public void setxPos(int xPos) {
        this.xPos = xPos;
    }

    public int getyPos() {
        return yPos;
    }

    public void setyPos(int yPos) {
        this.yPos = yPos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Back to no position and no size (the widget's defaults apply again).
     */
    public void reset() {
        xPos = 0;
        yPos = 0;
        width = 0;
        height = 0;
    }
}
