package com.zaldator.core.share.searchdto;

import com.zaldator.core.share.meta.search.StLookupDto;

/**
 * A business entity as a lookup record, with the icon it is shown with.
 */
public class BeLookupDto extends StLookupDto {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the rest of the lookup record comes from StLookupDto.
     */
    private String iconCode;

    public String getIconCode() {
        return iconCode;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }
}
