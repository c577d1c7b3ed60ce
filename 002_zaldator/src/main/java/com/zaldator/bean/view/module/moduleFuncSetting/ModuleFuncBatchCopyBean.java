/*
 * Dialog that batch-copies one role's module function settings to other roles. initBean parses the
 * group setting, the selected group names and the current user's function codes from request
 * parameters. refreshData then keeps, per selected group, only the functions this user holds.
 * Picking a source or target role is checked for non-admins against the user's own menu rights,
 * using currentUserMenuFuncMap from the dialog params. "batchCopy" starts a long-running PUT
 * request and hands its key to the client. "afterCopy" reads that key back and posts the success
 * or error messages.
 */
package com.zaldator.bean.view.module.moduleFuncSetting;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ModuleGroupSetting;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import lombok.Getter;
import lombok.Setter;

import org.apache.http.HttpResponse;

@ManagedBean(name = "moduleFuncBatchCopy")
@ViewScoped
public class ModuleFuncBatchCopyBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Zero means no source role is selected. batchCopy refuses to run while it is zero.
     */
    @Getter
    @Setter
    private long srcRoleId;

    @Getter
    @Setter
    private List<Long> targetRoles = new ArrayList<>();

    @Getter
    @Setter
    private StLookupDto srcLookupDto;

    @Getter
    @Setter
    // 1:addNew 2:overwrite
    private int clearOldData = 1;

    /**
     * Business entity id taken from the dialog params and sent as the beId query parameter.
     */
    private long beId;

    /**
     * Menu selection passed through as the "menus" query parameter. It must be non-empty when
     * affectMenu is 1.
     */
    @Getter
    @Setter
    private String menus;

    @Getter
    @Setter
    // 1:menu 2:all
    private int affectMenu = 1;

    @Getter
    @Setter
    private List<String> funcGroups = new ArrayList<>();

    /**
     * Group name to the function codes this user may pick for that group. It is filled once by
     * refreshData.
     */
    @Getter
    private final Map<String, Set<String>> funcs = new HashMap<>();

    /**
     * Group name to the dtos currently shown for that group. batchCopy copies exactly the codes
     * found here.
     */
    @Getter
    private final Map<String, List<StLookupDto>> showFuncs = new HashMap<>();

    private ModuleGroupSetting groupSetting = new ModuleGroupSetting();

    /**
     * Function codes the current user holds. refreshData hides every group function outside this
     * set.
     */
    private Set<String> currentUserFuncs = new HashSet<>();

    /**
     * Menu code to the function codes the current user holds on that menu. validateValue checks
     * role rights against it.
     */
    private Map<String, Set<String>> currentUserMenuFuncMap = new HashMap<>();

    @PostConstruct
    public void initBean() {
        // These three parses must come before refreshData, which reads groupSetting, funcGroups
        // and currentUserFuncs.
        groupSetting = JSON.parseObject(FacesUtil.getRequestParamMap().get("groupSetting"), ModuleGroupSetting.class);
        funcGroups = JSON.parseArray(FacesUtil.getRequestParamMap().get("moduleGroupSet"), String.class);
        currentUserFuncs = JSON.parseObject(FacesUtil.getRequestParamMap().get("currentUserFuncs"), Set.class);
        // Called once here. Calling it again would replace the per-group sets and lists in funcs
        // and showFuncs for every selected group.
        refreshData();
    }

    @Override
    protected void initialized() {
        beId = ConvertLib.toLong(getController().getParam("beId"));
        srcLookupDto = new StLookupDto();
        menus = ConvertLib.toString(getController().getParam("menus"));
        currentUserMenuFuncMap = (Map<String, Set<String>>)getController().getParam("currentUserMenuFuncMap");
        // The target role lookup starts disabled. valueChange enables it once a source role is
        // chosen.
        controller.setVariable("tarDis", true);
    }

    private void refreshData() {
        for (Map.Entry<String, LinkedHashSet<String>> entry : groupSetting.getFuncGroupMap().entrySet()) {
            // Skips groups that were not passed in moduleGroupSet. They get no entry in funcs or
            // showFuncs.
            if (!funcGroups.contains(entry.getKey())) {
                continue;
            }

            Set<String> funcSet = new HashSet<>();
            List<StLookupDto> showDtos = new ArrayList<>();

            // Both maps get an entry for each selected group, even one left empty after filtering.
            funcs.put(entry.getKey(), funcSet);
            showFuncs.put(entry.getKey(), showDtos);

            for (String func : entry.getValue()) {

                if (!currentUserFuncs.contains(func)) {
                    continue;
                }

                StLookupDto dto = MenuFuncUtil.getFuncMap().get(func);

                if (dto != null) {
                    // funcs and showDtos receive the same codes, so every function is initially
                    // both allowed and shown.
                    funcSet.add(dto.getCode());
                    StLookupDto newDto = ClassLib.copyObject(dto);
                    newDto.setDesc(CawGlobal.getMess(newDto.getDesc()));
                    showDtos.add(newDto);
                }
            }
        }
    }

    public DialogController getController() {
        return ((DialogController) controller);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        if ("batchCopy".equals(actionCommand)) {
            // Checks run in order: menu selection when affectMenu is 1, then both source and
            // target roles, then a non-empty function set. The first failure posts its notice and
            // stops.
            if (affectMenu == 1 && StringLib.isEmpty(menus)) {
                MessageUtil.postNotice(WebMessage.MessageType.ERROR, CawGlobal.getMess("msg.pleaseSelectMenu"), false);
                return;
            }

            if (srcRoleId == 0 || targetRoles.isEmpty()) {
                MessageUtil.postNotice(WebMessage.MessageType.ERROR, CawGlobal.getMess("chooseRole"), false);
                return;
            }

            Set<String> functions = new HashSet<>();
            for (List<StLookupDto> dtos : showFuncs.values()) {
                for (StLookupDto dto : dtos) {
                    functions.add(dto.getCode());
                }
            }

            if (functions.isEmpty()) {
                MessageUtil.postNotice(WebMessage.MessageType.ERROR, CawGlobal.getMess("msg.pleaseSelectFunc"), false);
                return;
            }

            WsParameter param = WsLib.createWsParam("rightSetting/batchCopyModuleFuncSetting", WsType.put);
            param.addQueryParam("beId", String.valueOf(beId));
            param.addQueryParam("srcRoleId", String.valueOf(srcRoleId));
            // Sends "true" only for overwrite mode (2). Add-new mode (1) sends "false".
            param.addQueryParam("clearOldData", String.valueOf(clearOldData == 2));
            if (affectMenu == 1) {
                param.addQueryParam("menus", menus);
            } else {
                // With affectMenu 2 an empty menus value is sent, whatever the menus field holds.
                param.addQueryParam("menus", "");
            }

            // "Visit" is always copied, and it is added only after the emptiness check. A set
            // holding just "Visit" therefore never reaches the service unless other functions are
            // chosen.
            functions.add("Visit");

            StringBuilder builder = new StringBuilder();
            boolean first = true;

            // Joins with ";" and no trailing separator, e.g. {Add, Visit} becomes "Add;Visit".
            // HashSet order is unspecified.
            for (String func : functions) {
                if (first) {
                    first = false;
                } else {
                    builder.append(";");
                }

                builder.append(func);
            }

            param.addQueryParam("functions", builder.toString());

            builder = new StringBuilder();
            first = true;

            for (Long roleId : targetRoles) {
                if (first) {
                    first = false;
                } else {
                    builder.append(";");
                }

                builder.append(roleId);
            }

            param.addQueryParam("targetRoleIds", builder.toString());

            // Returns at once with a key, not with the result. The client gets the key as a
            // callback parameter and later sends it back with "afterCopy".
            String longReqKey = WsLib.callLongRequestWs(param);

            FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);

        } else if ("CANCEL".equals(actionCommand)) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("afterCopy".equals(actionCommand)) {
            String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");

            // If no long-request entry exists for the key, no message is posted at all.
            LongRequestCache lrc = LongRequestLib.get(longReqKey);

            if (lrc != null) {

                HttpResponse response = (HttpResponse) lrc.getResult();

                if (WsLib.isResponseOK(response)) {
                    MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO, CawGlobal.getMess("success"));
                } else {
                    // Each error from the failed response becomes its own error message on the
                    // "messages" component.
                    List<CheckMsg> msgs = WsLib.getError(response);
                    for (CheckMsg msg : msgs) {
                        MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
                    }
                }

            }
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {

        // Role checks run only after the base validation succeeds.
        boolean result = super.validateValue(ve);

        if(!result){
            return result;
        }

        if (ve.getComponent().getId().equals("srcRole")) {
            long new_roleId = ConvertLib.toLong(ve.getNewValue());
            // Zero means the selection was cleared. Admins also skip the rights check.
            if (new_roleId == 0) {
                return true;
            }
            UserDto userDto = CawContext.getUser();
            if (userDto.isAdmin()) {
                return true;
            }
            StLookupDto stDto = StLookupLib.getDto("role", new_roleId);
            WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncSettingData", WsType.get);
            param.addQueryParam("roleId", String.valueOf(new_roleId));
            HttpResponse response = WsLib.callWs(param);
            // A failed fetch of the role's settings rejects the value without posting a message.
            if (!WsLib.isResponseOK(response)) {
                return false;
            }

            CheckMsg msg = (CheckMsgLib.createMsg(CawError.CANNOT_COPY_ROLE_RIGHT));
            // %1 in the message text is replaced by the source role's code.
            msg.setInfo_desc(msg.getInfo_desc().replace("%1", stDto.getCode()));

            SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
            for (int i : sqlTable) {
                String menuCode = sqlTable.getString(i, "menuCode");
                MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
                // Only leaf menus found in menuCache are checked. Unknown menus and folders are
                // skipped.
                if (menuCfg == null || menuCfg.isFolder()) {
                    continue;
                }
                Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
                // The source role holds rights on a menu where the current user holds none, so the
                // copy is rejected.
                if (rightSet == null || rightSet.isEmpty()) {
                    CawLog.info("[Role Right Setup] cannot find menu : " + menuCode);
                    MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
                    return false;
                }
                String funcCode = sqlTable.getString(i, "funcCode");
                // Rejects when the menu defines this function and the source role has it but the
                // current user does not. Functions outside the menu's config are ignored.
                if (menuCfg.getFuncs().contains(funcCode) && !rightSet.contains(funcCode)) {
                    CawLog.info("[Role Right Setup] cannot find menu : " + menuCode + " func : " + funcCode);
                    MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
                    return false;
                }
            }

        } else if (ve.getComponent().getId().equals("targetRoles")) {
            List<StLookupDto> dtoList = (List<StLookupDto>)ve.getNewValue();
            if (dtoList.size() == 0) {
                return true;
            }
            UserDto userDto = CawContext.getUser();
            if (userDto.isAdmin()) {
                return true;
            }

            StringBuilder roleSb = new StringBuilder();
            Map<Long, String> roleMap = new HashMap<>();

            for (StLookupDto dto : dtoList) {
                // Ids already in targetRoles are skipped, so only roles not yet in the field are
                // sent to the service.
                if (targetRoles.contains(dto.getId())) {
                    continue;
                }
                if (roleSb.length() > 0) {
                    roleSb.append(";");
                }
                // Builds a ";"-separated id list, e.g. ids 5 and 9 give "5;9". roleMap keeps the
                // role code for each id for the error text.
                roleSb.append(dto.getId());
                roleMap.put(dto.getId(), dto.getCode());
            }

            WsParameter param = WsLib.createWsParam("rightSetting/getMultiModuleFuncSettingData", WsType.get);
            param.addQueryParam("roleIds", roleSb.toString());

            HttpResponse response = WsLib.callWs(param);
            if (!WsLib.isResponseOK(response)) {
                return false;
            }

            Set<String> errorCode = new HashSet<>();
            CheckMsg msg = (CheckMsgLib.createMsg(CawError.NOT_HAVE_ROLE_RIGHT));

            SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
            for (int i : sqlTable) {
                long roleId = sqlTable.getLong(i, "roleId");
                String menuCode = sqlTable.getString(i, "menuCode");
                // Once a role has failed, its remaining rows are skipped.
                if (errorCode.contains(roleMap.get(roleId))) {
                    continue;
                }
                Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
                // Unlike the source check, a menu missing from the user's map fails the role only
                // when menuCfg exists in menuCache. Folders are not skipped here.
                if (rightSet == null || rightSet.isEmpty()) {
                    MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
                    if (menuCfg == null) {
                        continue;
                    }
                    CawLog.info("[Role Right Setup] cannot find menu : " + menuCode + "; role : " + roleMap.get(roleId));
                    errorCode.add(roleMap.get(roleId));
                    continue;
                }
                String funcCode = sqlTable.getString(i, "funcCode");
                // Any function the current user lacks on this menu fails the role, whether or not
                // the menu config lists it.
                if (!rightSet.contains(funcCode)) {
                    CawLog.info("[Role Right Setup] cannot find menu : " + menuCode + " func : " + funcCode + "; role : " + roleMap.get(roleId));
                    errorCode.add(roleMap.get(roleId));
                }
            }
            if (errorCode.size() != 0) {
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (String code : errorCode) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(", ");
                    }
                    sb.append(code);
                }
                // All failing role codes go into one message, joined by ", ", e.g. "R1, R2".
                msg.setInfo_desc(msg.getInfo_desc().replace("%1", sb.toString()));
                MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
                return false;
            }

        }


        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("srcRole".equals(vce.getComponent().getId())) {
            // The target lookup is enabled only for a positive source id.
            if (srcRoleId > 0) {
                controller.setVariable("tarDis", false);
            } else {
                controller.setVariable("tarDis", true);
            }
            // Clears targets because the target lookup excludes the current source role, so
            // earlier picks may no longer fit.
            targetRoles.clear();
            WebUtil.update("rolePanel", "copyButton");
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        StParameter param = event.getLookupAction().getParam();
        if ("targetRoles".equals(event.getComponentId())) {
            FormatCond cond = new FormatCond();
            cond.setLeftField("id");
            cond.setOperator(Operators.UNEQUAL.getValue());
            // Adds the condition id != srcRoleId, which keeps the source role out of the target
            // choices.
            cond.setRightField(ConvertLib.toString(srcRoleId));
            param.getAppendConds().add(cond);
        } else if (event.getComponentId().startsWith("mlookup_")) {
            // Here the text after "mlookup_" is an index into funcGroups, not a group name:
            // "mlookup_1" selects funcGroups.get(1).
            String loopIndex = event.getComponentId().substring(8);

            int index = ConvertLib.toInteger(loopIndex);

            // Out-of-range indexes add no parameter.
            if (index >= funcGroups.size()) {
                return;
            }

            String groupName = funcGroups.get(index);

            if (StringLib.isEmpty(groupName)) {
                return;
            }

            Set<String> funNames = new HashSet<>();

            funNames.addAll(funcs.get(groupName));

            // Offers the group's allowed functions minus those already shown. For example, allowed
            // {A,B} with A shown passes {B}.
            List<StLookupDto> showList = showFuncs.get(groupName);
            for (StLookupDto dto : showList) {
                if (funNames.contains(dto.getCode())) {
                    funNames.remove(dto.getCode());
                }
            }
            event.getLookupAction().getParam().addParam("showFuncs", funNames);
        }
    }

}
