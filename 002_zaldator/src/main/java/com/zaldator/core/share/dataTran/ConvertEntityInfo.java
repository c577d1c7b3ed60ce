package com.zaldator.core.share.dataTran;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckMsg;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What checking an import workbook gave: the records converted from it (by record code), the
 * records that must be created before the others (with their columns), the rows in error, and a
 * message when the check itself failed.
 */
public class ConvertEntityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The linked maps and set keep insertion order, so iteration follows the order in which
     * entries were added.
     */
    private Map<String, SqlEntity> entityMap = new LinkedHashMap<>();
    private Map<String, DataImportCreateFirstDto> createFirstMap = new LinkedHashMap<>();
    private Set<String> createFirstSet = new LinkedHashSet<>();
    private SqlTable errorInfo;
    private CheckMsg cawMsg;

    public Map<String, SqlEntity> getEntityMap() {
        return entityMap;
    }

    public void setEntityMap(Map<String, SqlEntity> entityMap) {
        // The setters keep the given instance as it is, null included, and replace the default
        // empty collection.
        this.entityMap = entityMap;
    }

    public Map<String, DataImportCreateFirstDto> getCreateFirstMap() {
        return createFirstMap;
    }

    public void setCreateFirstMap(Map<String, DataImportCreateFirstDto> createFirstMap) {
        this.createFirstMap = createFirstMap;
    }

    public Set<String> getCreateFirstSet() {
        return createFirstSet;
    }

    public void setCreateFirstSet(Set<String> createFirstSet) {
        this.createFirstSet = createFirstSet;
    }

    public SqlTable getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(SqlTable errorInfo) {
        this.errorInfo = errorInfo;
    }

    public CheckMsg getCawMsg() {
        return cawMsg;
    }

    public void setCawMsg(CheckMsg cawMsg) {
        this.cawMsg = cawMsg;
    }
}
