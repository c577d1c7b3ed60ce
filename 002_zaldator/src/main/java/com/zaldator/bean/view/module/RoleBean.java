/*
 * Backs the role editing view. After each create, read or refresh it hides the related-user panel
 * and uses checkRoleRight to decide whether the current user may edit the role's rights. A
 * non-admin may edit only a saved role whose menu functions, as returned by the rightSetting
 * service, all lie within the user's own rights. Those rights are gathered once per bean into
 * currentUserMenuFuncMap by walking the user's nav menu. The showUser action toggles a panel of
 * user ids grouped by be id, fetched from the User service.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "role")
@ViewScoped
public class RoleBean extends ModuleBean {

    private static final long serialVersionUID = 1L;

    /**
     * Keys of beUserMap, filled when the user panel opens and cleared on every reset.
     */
    private List<Long> beList = new ArrayList<>();

    /**
     * User ids per be id, as returned by User/getUserInBe for this role.
     */
    private Map<Long, List<Long>> beUserMap = new HashMap<>();

    /**
     * Menu code to the function codes the current user holds there; null until checkRoleRight
     * first needs it, then reused for the life of the view.
     */
    private Map<String, Set<String>> currentUserMenuFuncMap = null;
    /**
     * Result of checkRoleRight, read by the page.
     */
    private boolean showEditRight = true;

    @Override
    protected void initialized() {
        super.initialized();
        initRelateUser();
    }

    private void initCurrentUserMenuFuncMap() {
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        UserDto userDto = CawContext.getUser();
        UserRightInfo userRight = UserLib.getRight(userDto.getUid());
        currentUserMenuFuncMap = new HashMap<>();
        applyMenuInfo(navMenu.getRoot(), userRight);
    }

    /**
     * Recurses into folders. For each leaf with a cached menu config, it unions the function
     * rights over every be id of the user when the module shows the be option, and uses be id 0
     * otherwise, so a right held in any be counts.
     */
    private void applyMenuInfo(NavMenuItem umNode, UserRightInfo userRight) {
        Module module;
        if (umNode == null) return;
        if (umNode.getChildren() == null) return;
        for (NavMenuItem subNode : umNode.getChildren()) {
            if (subNode.isFolder()) {
                applyMenuInfo(subNode, userRight);
            } else {
                MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", subNode.getCode());
                if (menuCfg == null) continue;

                String menuCode = menuCfg.getCode();

                boolean beModule = false;
                module = CawGlobal.getModule(menuCfg.getModule());
                if (module != null && module.showBeOption()) {
                    beModule = true;
                }

                Set<String> rightSet = new HashSet<>();
                // The set is stored before it is filled, so a menu with no rights still maps to an
                // empty set, which checkRoleRight treats as having no right.
                currentUserMenuFuncMap.put(menuCode, rightSet);

                if (beModule) {
                    for (long beId : (Set<Long>) (Set) userRight.getBeIds()) {
                        FrameRight frameRight = userRight.getFrameRight(menuCode, beId);
                        rightSet.addAll(frameRight.getOtherRight());
                    }
                } else {
                    FrameRight frameRight = userRight.getFrameRight(menuCode, 0);
                    rightSet.addAll(frameRight.getOtherRight());
                }

            }
        }
    }

    /**
     * Admins may always edit, and unsaved roles (id <= 0) or failed service calls never. Otherwise
     * the first failing row sets false and stops. For example, if the role grants function F on
     * menu M, F is among M's funcs, and the user holds only {A} on M, editing is refused. Function
     * codes not configured for the menu pass.
     */
    private void checkRoleRight() {
        showEditRight = true;
        if(CawContext.getUser().isAdmin()) return;
        long newRoleId = getMainData().getLong(1, "id");
        if(newRoleId <= 0) {
            showEditRight = false;
            return;
        }
        WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncSettingData", WsType.get);
        param.addQueryParam("roleId", String.valueOf(newRoleId));
        HttpResponse response = WsLib.callWs(param);
        if(!WsLib.isResponseOK(response)) {
            showEditRight = false;
            return;
        }

        SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
        if(currentUserMenuFuncMap == null) initCurrentUserMenuFuncMap();
        for(int i : sqlTable) {
            String menuCode = sqlTable.getString(i, "menuCode");
            MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
            //check menu
            if(menuCfg == null || menuCfg.isFolder()) continue;

            Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
            //current user hasn't this menu right
            if(rightSet == null || rightSet.isEmpty()) {
                showEditRight = false;
                return;
            }

            //check menu func
            String funcCode = sqlTable.getString(i, "funcCode");
            if(menuCfg.getFuncs().contains(funcCode) && !rightSet.contains(funcCode)) {
                showEditRight = false;
                return;
            }
        }
    }

    /**
     * Resets the panel to hidden with the displayUser label and drops any previously loaded users.
     */
    private void initRelateUser() {
        controller.setVariable("showUserLabel", CawGlobal.getMess("displayUser"));
        controller.setVariable("showUser", false);
        beList.clear();
        beUserMap.clear();
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        initRelateUser();
        checkRoleRight();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        initRelateUser();
        checkRoleRight();
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        initRelateUser();
        checkRoleRight();
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();

        if ("showUser".equals(actionCommand)) {
            // Opening fetches users for the current role id. On a failed call the panel stays
            // closed with beList empty. Closing only flips the flag and label.
            if (!ConvertLib.toBoolean(controller.getVariable("showUser"))) {
                beList.clear();
                WsParameter param = WsLib.createWsParam("User/getUserInBe", WsType.get);
                param.addQueryParam("roleId", String.valueOf(this.getModuleController().getId()));
                HttpResponse resp = WsLib.callWs(param);
                if (WsLib.isResponseOK(resp)) {
                    String mapStr = WsLib.resolveResponse(resp);
                    beUserMap = JSON.parseObject(mapStr, new TypeReference<Map<Long, List<Long>>>() {});
                    beList.addAll(beUserMap.keySet());
                    controller.setVariable("showUserLabel", CawGlobal.getMess("hideUser"));
                    controller.setVariable("showUser", true);
                    WebUtil.update("role_tab");
                }
            } else {
                controller.setVariable("showUserLabel", CawGlobal.getMess("displayUser"));
                controller.setVariable("showUser", false);
                WebUtil.update("role_tab");
            }
        } else if ("langChanged".equals(actionCommand)) {
            // After a language change the label text is reloaded to match the current panel state.
            if (ConvertLib.toBoolean(controller.getVariable("showUser"))) {
                controller.setVariable("showUserLabel", CawGlobal.getMess("hideUser"));
            } else {
                controller.setVariable("showUserLabel", CawGlobal.getMess("displayUser"));
            }
        }
    }

    public Map<Long, List<Long>> getBeUserMap() {
        return beUserMap;
    }

    public void setBeUserMap(Map<Long, List<Long>> beUserMap) {
        this.beUserMap = beUserMap;
    }

    public List<Long> getBeList() {
        return beList;
    }

    public void setBeList(List<Long> beList) {
        this.beList = beList;
    }

    public boolean isShowEditRight() {
        return showEditRight;
    }

    public void setShowEditRight(boolean showEditRight) {
        this.showEditRight = showEditRight;
    }
}
