package com.zaldator.core.share.datashare;

import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An exported record of a data share file: the record, and the records it refers to by lookup
 * type, which the importing side must map to its own.
 */
public class DsExportDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set.
     */
    private StLookupDto key;
    /**
     * Keyed by lookup type, in the order added. An empty map means the record refers to nothing
     * that must be mapped. The setter takes null as given.
     */
    private Map<String, List<StLookupDto>> depends = new LinkedHashMap<>();

    public StLookupDto getKey() {
        return key;
    }

    public void setKey(StLookupDto key) {
        this.key = key;
    }

    public Map<String, List<StLookupDto>> getDepends() {
        return depends;
    }

    public void setDepends(Map<String, List<StLookupDto>> depends) {
        this.depends = depends;
    }
}
