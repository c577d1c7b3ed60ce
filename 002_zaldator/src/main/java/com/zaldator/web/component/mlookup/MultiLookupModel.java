/*
 * Converts between the form in which a MultiLookup stores its value and the StLookupDto collection
 * it exposes.
 */
package com.zaldator.web.component.mlookup;

import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.Serializable;
import java.util.Collection;

public interface MultiLookupModel extends Serializable {
    Collection<StLookupDto> toLookupDto(MultiLookup lookup, Object value);
    Object toLookupValue(MultiLookup lookup, Object curValue, Object orgValue);
}
