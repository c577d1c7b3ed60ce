package com.zaldator.core.share.datashare;

import java.io.Serializable;

/**
 * A record of a data share file chosen for installing, by its id (and code) in the file.
 */
public class DsInstallDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is the one in the file, not a local id. It is 0 until set.
     */
    private long id;
    private String code;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
