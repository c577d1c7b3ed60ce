/*
 * Holds only the id of the backup setting record, as a serializable bean whose id starts at 0.
 */
package com.zaldator.core.share.dto.ge;

import java.io.Serializable;

/**
 * The backup setting record.
 */
public class BackupSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
