package com.zaldator.core.share.restful;

import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * User settings.
 */
@Local
public interface UserRestful {

    /** The menus opened at start (JSON array). */
    Response getAutoOpenMenus(String uid);

    /** Saves the menus opened at start. */
    Response saveAutoOpenMenus(String autoOpenMenus, String uid);

    /** The next licence expiry reminder of the user, as a table (id, nextRemindDate). */
    Response getUserBombRemindDate();
}
