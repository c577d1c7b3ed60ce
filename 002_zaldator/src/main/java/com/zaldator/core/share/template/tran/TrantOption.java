package com.zaldator.core.share.template.tran;

import java.io.Serializable;

/**
 * The back-end options of a transaction template (kept as JSON in backEndInfo); the template
 * editor binds to it, and it has no options of its own yet.
 */
public class TrantOption implements Serializable {

    /**
     * Members added here are what backEndInfo holds.
     */
    private static final long serialVersionUID = 1L;
}
