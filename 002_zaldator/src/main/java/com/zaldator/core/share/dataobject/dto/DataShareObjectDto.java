package com.zaldator.core.share.dataobject.dto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A data share file: the installation and server it came from, when it was made, and its data
 * objects by handler name (each a DataObjectBaseDto).
 */
public class DataShareObjectDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cawId;
    private String jbossIp;
    private String dateStr;
    /**
     * The LinkedHashMap keeps data objects in the order they were added. Values are typed Object,
     * so each must be cast to DataObjectBaseDto when read.
     */
    private Map<String, Object> mainInfo = new LinkedHashMap<>();

    public String getCawId() {
        return cawId;
    }

    public void setCawId(String cawId) {
        this.cawId = cawId;
    }

    public String getJbossIp() {
        return jbossIp;
    }

    public void setJbossIp(String jbossIp) {
        this.jbossIp = jbossIp;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public Map<String, Object> getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(Map<String, Object> mainInfo) {
        this.mainInfo = mainInfo;
    }
}
