package com.zaldator.web.component.mlookup;

import com.zaldator.core.share.meta.search.StLookupDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The default model of the multi-lookup: the value itself is the list of chosen lookup DTOs (a
 * collection or an array of StLookupDto).
 */
public class ArrayLookupModel implements MultiLookupModel {
    private static final long serialVersionUID = 1L;

    @Override
    @SuppressWarnings("unchecked")
    public Collection<StLookupDto> toLookupDto(MultiLookup lookup, Object value) {
        if (value instanceof Collection) {
            // A collection is returned itself, not copied, so changes to the result change the
            // value passed in.
            return (Collection<StLookupDto>) value;
        }
        if (value instanceof StLookupDto[]) {
            // An array is copied into a new ArrayList, which can grow, unlike the fixed-size list
            // from Arrays.asList alone.
            return new ArrayList<>(Arrays.asList((StLookupDto[]) value));
        }
        // Any other value, null included, gives null.
        return null;
    }

    /**
     * The chosen DTOs become the new value, as a list of their own; null stays null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object toLookupValue(MultiLookup lookup, Object curValue, Object orgValue) {
        if (curValue == null) {
            return null;
        }
        List<StLookupDto> dtos = new ArrayList<>();
        if (curValue instanceof StLookupDto[]) {
            dtos.addAll(Arrays.asList((StLookupDto[]) curValue));
        } else {
            // Anything that is not an array is cast to a collection; a value of another type
            // throws ClassCastException here.
            dtos.addAll((Collection<StLookupDto>) curValue);
        }
        return dtos;
    }
}
