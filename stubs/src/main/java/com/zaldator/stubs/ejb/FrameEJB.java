/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Menus, layouts and themes of the frame.
 */
package com.zaldator.stubs.ejb;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ThemeInfo;
import com.zaldator.core.share.restful.FrameRestful;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.FrameService;

/** FrameRestful over the stand-in's FrameService; themes are the rows of "theme". */
@Stateless(name = "FrameEJB")
public class FrameEJB implements FrameRestful {

    private FrameService frame() {
        return EjbSupport.service(FrameService.class);
    }

    @Override
    public Response getVisitMenu() {
        return EjbSupport.response(CoreAnswer.ok(frame().visitMenus(EjbSupport.uid())));
    }

    /** The template layout, as the seed setting "templateLayout" holds it; null when it has none. */
    @Override
    public JSONObject getLayoutInfo() {
        JSONObject layout = CoreStore.get().setting("templateLayout");
        return layout.isEmpty() ? null : layout;
    }

    @Override
    public ThemeInfo getTheme(long themeId) {
        JSONObject theme = CoreStore.get().findOne("theme", r -> r.getLongValue("id") == themeId);
        return theme == null ? null : JSON.toJavaObject(theme, ThemeInfo.class);
    }

    @Override
    public JSONObject getMenuLayoutJson(String menuCode) {
        return frame().menuLayout(menuCode);
    }

    @Override
    public SqlTable getLayout(long id) {
        return frame().layout(id);
    }
}
