/*
 * Builds an StLookupDto from the id alone, with the id's decimal text as both code and
 * description, so id 42 gives code and desc 42; a DTO passed for storage is ignored.
 */
package com.zaldator.web.component.mlookup;

import com.zaldator.core.share.meta.search.StLookupDto;

public class NullDtoResolver implements LookupDtoResovler {
    private static final long serialVersionUID = 5721276142050556939L;

    @Override
    public StLookupDto getLookupDto(String lookupType, long id) {
        final StLookupDto dto = new StLookupDto();
        dto.setId(id);
        dto.setCode(String.valueOf(id));
        dto.setDesc(String.valueOf(id));
        return dto;
    }

    @Override
    public void setLookupDto(String lookupType, StLookupDto dto) {
    }
}
