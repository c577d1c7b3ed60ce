package com.zaldator.workflow.data;

import java.io.Serializable;

/**
 * One field mapping between a workflow (left) and its sub-workflow (right); the direction tells
 * which way the value is copied.
 */
public class SubWfField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String left;
    /**
     * Not checked against a fixed set of values here; only the direction decides which side
     * receives the value.
     */
    private String direction;
    private String right;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
