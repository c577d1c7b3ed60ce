package com.zaldator.core.share.meta.search;

/**
 * Display settings of a name card template that can be set attribute by attribute from text.
 */
public interface NamecardAttribute {

    /**
     * Both name and value arrive as text; each implementation turns the value into what the named
     * attribute needs.
     */
    void setAttribute(String name, String value);
}
