package com.zaldator.core.share.template.fm;

import java.io.Serializable;

/**
 * The back-end options of a format template (kept as JSON in backEndInfo); the format editor
 * binds to it, and it has no options of its own yet.
 */
public class FmtOption implements Serializable {

    /**
     * Members added here are what backEndInfo holds.
     */
    private static final long serialVersionUID = 1L;
}
