package com.zaldator.workflow.share;

/**
 * One entry of a list group component: a head line, an optional content text, and its active and
 * disabled states.
 */
public interface IListGroupItem {

    String getHead();

    /**
     * Only the head can be set through this interface.
     */
    void setHead(String head);

    String getContent();

    boolean isActive();

    boolean isDisabled();
}
