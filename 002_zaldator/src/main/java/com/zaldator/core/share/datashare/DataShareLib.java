package com.zaldator.core.share.datashare;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The kinds of record that can be shared between installations. An app adds its own kinds to
 * {@link #settings} when it is loaded.
 */
public class DataShareLib {

    /** The shareable kinds of record, in the order they were added. */
    public static final List<DsSetting> settings = new CopyOnWriteArrayList<>();

    /**
     * Never instantiated. The copy-on-write list lets apps add kinds while others iterate it.
     */
    private DataShareLib() {
    }
}
