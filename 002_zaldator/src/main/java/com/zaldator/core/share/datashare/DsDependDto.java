package com.zaldator.core.share.datashare;

import com.zaldator.core.share.data.SqlTable;

import java.io.Serializable;

/**
 * The records of one lookup type that imported records refer to (key: the lookup type), with the
 * local record chosen for each (rows of id, code, desc, thisId).
 */
public class DsDependDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The lookup type that every row in data belongs to.
     */
    private String key;
    private String mess;
    /**
     * Null until set. Each row pairs the file's record (id, code, desc) with the local one chosen
     * in thisId.
     */
    private SqlTable data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public SqlTable getData() {
        return data;
    }

    public void setData(SqlTable data) {
        this.data = data;
    }
}
