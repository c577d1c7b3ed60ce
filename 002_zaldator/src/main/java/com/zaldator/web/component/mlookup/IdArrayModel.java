/*
 * Stores a MultiLookup value as a list of long ids. Reading resolves each id to an StLookupDto for
 * the component's lookup type. Writing reduces a list of DTOs or Longs back to their ids and
 * ignores the previous value.
 */
package com.zaldator.web.component.mlookup;

import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IdArrayModel implements MultiLookupModel {
    private static final long serialVersionUID = -6322728432316029470L;

    @Override
    public Collection<StLookupDto> toLookupDto(MultiLookup lookup, Object value) {
        if(value == null) return null;
        if(value instanceof List) {
            final List<StLookupDto> dtoList = new ArrayList<>();
            for(long id : (List<Long>) value) {
                // Ids of zero or below are skipped, as are ids StLookupLib cannot resolve, so the
                // result can be shorter than the stored list.
                if(id > 0) {
                    final StLookupDto dto = StLookupLib.getDto(lookup.getLookupType(), id);
                    if(dto != null) {
                        dtoList.add(dto);
                    }
                }
            }
            return dtoList;
        }
        return null;
    }

    @Override
    public Object toLookupValue(MultiLookup lookup, Object curValue, Object orgValue) {
        if(curValue == null) return null;
        final List<Long> ids = new ArrayList<>();
        // Elements that are neither StLookupDto nor Long are dropped.
        for(Object obj : (List<Object>) curValue) {
            if(obj == null) continue;
            if(obj instanceof StLookupDto) {
                ids.add(((StLookupDto) obj).getId());
            } else if(obj instanceof Long) {
                ids.add((Long) obj);
            }
        }
        return ids;
    }
}
