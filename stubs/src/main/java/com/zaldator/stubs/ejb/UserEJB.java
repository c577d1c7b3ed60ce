/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The users' own settings.
 */
package com.zaldator.stubs.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.restful.UserRestful;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.LoginService;
import com.zaldator.stubs.service.ServiceBase;

/** UserRestful: the menus a user opens at start, and the licence expiry reminder. */
@Stateless(name = "UserEJB")
public class UserEJB implements UserRestful {

    @Override
    public Response getAutoOpenMenus(String uid) {
        return EjbSupport.response(CoreAnswer.ok(EjbSupport.service(LoginService.class).userData(Long.parseLong(uid), "autoOpenMenus", "")));
    }

    @Override
    public Response saveAutoOpenMenus(String autoOpenMenus, String uid) {
        return EjbSupport.response(EjbSupport.service(LoginService.class).saveUserData(Long.parseLong(uid), "autoOpenMenus", "", autoOpenMenus));
    }

    /**
     * The current user's stored reminder (id, nextRemindDate); the stand-in stores none, so the
     * licence reminder is never put off.
     */
    @Override
    public Response getUserBombRemindDate() {
        long uid = EjbSupport.uid();
        List<JSONObject> rows = new ArrayList<>(CoreStore.get().find("bombRemind", r -> r.getLongValue("uid") == uid));
        return EjbSupport.response(CoreAnswer.ok(ServiceBase.table("bombRemind", rows, "id", "uid", "nextRemindDate")));
    }
}
