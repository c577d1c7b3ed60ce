package com.zaldator.core.share.restful;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ThemeInfo;
import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Menus, layouts and themes of the frame.
 */
@Local
public interface FrameRestful {

    /** The menu codes the current user may visit, as a JSON array. */
    Response getVisitMenu();

    /** The template layout info. */
    JSONObject getLayoutInfo();

    /** A theme. */
    ThemeInfo getTheme(long themeId);

    /** The layout of a menu: id, lastModifyDate, layoutInfo; null when none. */
    JSONObject getMenuLayoutJson(String menuCode);

    /** A layout record. */
    SqlTable getLayout(long id);
}
