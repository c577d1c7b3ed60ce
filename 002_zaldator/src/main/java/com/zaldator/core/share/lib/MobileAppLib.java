package com.zaldator.core.share.lib;

import com.zaldator.core.share.dto.MobileAppDto;
import com.zaldator.core.share.server.MetaReader;

/**
 * The mobile app settings of the menus (GET mobileApp/{menuCode}, cache "mobileAppCache").
 */
public class MobileAppLib {

    /** The menu's mobile app setting, or null when the menu has none. */
    public static MobileAppDto getMobileAppDto(final String menuCode) {
        // The menu code is both the key in mobileAppCache and the {menuCode} of the request.
        return MetaReader.cachedRead("mobileAppCache", menuCode, MobileAppDto.class, "mobileApp");
    }
}
