package com.zaldator.web.component.mlookup;

import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.Serializable;

/**
 * Resolve the lookup id value to lookup dto which already contains the display information
 */
public interface LookupDtoResovler extends Serializable {
    /**
     * Gives the display dto for one id of the given lookup type.
     */
    StLookupDto getLookupDto(final String lookupType, final long id);

    void setLookupDto(final String lookupType, final StLookupDto dto);
}
