/*
 * Backs the JSF view that edits one user record: it prepares, validates and writes back the user
 * entity held by the module controller, through the lifecycle hooks inherited from ModuleBean.
 * After a read, refresh or create, preData rebuilds the view state, including lock date, role
 * assignments (userBeList, beRoleMap, beList), layout, auto-open menus, language and action
 * groups, and the password boxes. valueChange and the lookup and validation hooks keep that state
 * in step while the editor works. On save, beforeSaveAction writes roles, layout JSON, the hashed
 * login password and the encoded file password into the entity, and beforeSave prunes blank or
 * stale rows. afterSaved then sends auto-open menus to a web service and evicts the cached layout
 * on every cluster node.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.session.UserController;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.dialog.mfa.MfaDevInfo;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.cluster.CawClusterLib;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.LayoutInfoDto;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.ge.GlobalSecurity;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.email.EmailServerCfg;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.EncryptLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.encrypt.SysEncryptor;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.VersionCompareUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.cache.JsfCache;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.config.AutoOpenMenu;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.theme.Theme;
import com.zaldator.web.theme.ThemeConfiguration;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

/**
 * 用户主数据bean
 *
 */
@ManagedBean(name = "user")
@ViewScoped
public class UserBean extends ModuleBean implements Serializable,
        ToolbarStatusDecorator, VersionCompareDecorator {

    private static final long serialVersionUID = 1L;

    /**
     * Stored userType value for a user linked to an employee; setDisabled then locks the contact
     * fields, which initEmployeeInfo copies from the employee record, and unlocks the employee
     * picker.
     */
    private static final String USERTYPE_EMPLOYEE = "1";
    /**
     * userType for a user with no employee link; preData gives it to every new user except one
     * copied from a template.
     */
    private static final String USERTYPE_NOT_EMPLOYEE = "2";
    /**
     * Sentinel preData puts into inputPwd for any existing user, and into inputFilePwd when a file
     * password is stored, so the boxes look filled; beforeSaveAction treats an input equal to it
     * as not retyped and leaves the stored value alone.
     */
    private static final String EMPTY_CI_PW = "!@159753#$#$KDJkod*^83";
    /**
     * Injected by JSF through setUserController; afterSaved updates its photo code and user info
     * when the edited user is the logged-in one.
     */
    @ManagedProperty("#{userController}")
    private UserController userController;
    /**
     * Maps each beId in userBeList to the role ids chosen for it; loadUserrole builds it from the
     * userrole table and setUserrole writes it back. Every id in userBeList must have an entry,
     * which the beIds branch of valueChange adds for newly picked ids.
     */
    private Map<Long, List<Long>> beRoleMap = new HashMap<Long, List<Long>>();
    /**
     * beIds assigned to the edited user, in order of first appearance in userrole; valueChange
     * reads it after a beIds change to add role lists and refresh beList.
     */
    private List<Long> userBeList = new ArrayList<Long>();
    /**
     * The part of userBeList that the beId_all lookup returns for the logged-in editor, rebuilt in
     * userBeList order by resetBeRightList.
     */
    private List<Long> beList = new ArrayList<Long>();
    /**
     * Lazily filled by getViewOtherFormat from the userIds of viewotheruserebiformat; null means
     * the page never asked for it, and beforeSave then leaves that table untouched. preData resets
     * it to null on each load.
     */
    private List<Long> viewOtherFormat = null;
    private List<ComboOption> langList = new ArrayList<ComboOption>();

    /**
     * Menus the edited user opens automatically, held as lookup rows with negative ids; preData
     * loads them from the User/getAutoOpenMenus service and afterSaved sends them back. Both
     * validateValue and beforeSaveAction cap the count at five.
     */
    private List<StLookupDto> autoOpenMenus = new ArrayList<>();

    /**
     * Cache of the logged-in editor's granted function codes per menu code, built on first need by
     * initCurrentUserMenuFuncMap during role validation and kept for the life of this view bean.
     */
    private Map<String, Set<String>> currentUserMenuFuncMap = null;



    public void setUserController(UserController info) {
        this.userController = info;
    }

    /**
     * Runs once when the view bean is set up, after the parent setup; seeds every controller
     * variable the page and the save hooks read before any record is loaded, so the boolean casts
     * in beforeSaveAction find a value.
     */
    @Override
    protected void initialized() {
        super.initialized();

        initTempVariable();

        initAdmin();
        initThemeOption();

        // Done last, after the admin flag and theme options, and repeated on langChanged so the
        // hint follows the chosen language.
        initPasswordInfo();
    }

    /**
     * Password boxes start empty and both match flags true, so a form never touched through
     * valueChange still counts as matching on save.
     */
    private void initTempVariable() {
        controller.setVariable("inputPwd", "");
        controller.setVariable("confirmPwd", "");
        controller.setVariable("pwdSucess", true);

        controller.setVariable("inputFilePwd", "");
        controller.setVariable("confirmFilePwd", "");
        controller.setVariable("filePwdSucess", true);

        // Stored inverted from the global download options, as disable flags.
        controller.setVariable("disableDownloadExcel", !CawGlobal.getGlobalOption().isDownloadExcel());
        controller.setVariable("disableDownloadHtml", !CawGlobal.getGlobalOption().isDownloadHtml());
        controller.setVariable("disableDownloadRtf", !CawGlobal.getGlobalOption().isDownloadRtf());
    }

    /**
     * Builds the password rule hint from the global security settings, one localized "label :
     * value;" line per non-zero minimum. Example: a minimum length of 8 and one digit give two
     * lines, "…: 8;" and "…: 1;". When passwords are not required it returns before writing, so
     * any earlier passwordInfo value stays.
     */
    private void initPasswordInfo() {
        GlobalSetting gs = CawGlobal.getGlobalOption();
        GlobalSecurity gsy = gs.getSecurity();
        // 未啟用密碼要求時不顯示提示
        if(!gsy.isPasswordRequired()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // A minimum of zero means no rule, so it adds no line; the same holds for letters, numbers
        // and symbols below.
        if(gsy.getPasswordMinLength() != 0) {
            sb.append( CawGlobal.getMess("passwordMinLength") ).append(" : ");
            sb.append( gsy.getPasswordMinLength()).append(";\n");
        }
        if(gsy.getLetterMinLength() != 0) {
            sb.append( CawGlobal.getMess("letterMinLength") ).append(" : ");
            sb.append( gsy.getLetterMinLength()).append(";\n");
        }
        if(gsy.getNumberMinLength() != 0) {
            sb.append( CawGlobal.getMess("numberMinLength") ).append(" : ");
            sb.append( gsy.getNumberMinLength()).append(";\n");
        }
        if(gsy.getSymbolMinLength() != 0) {
            sb.append( CawGlobal.getMess("symbolMinLength") ).append(" : ");
            sb.append( gsy.getSymbolMinLength()).append(";\n");
        }
        controller.setVariable( "passwordInfo", sb.toString());
    }

    /**
     * Lists one combo option per configured theme, with the theme code as value and its
     * description as message code, in the theme map's iteration order.
     */
    private void initThemeOption() {
        List<ComboOption> themeOption = new ArrayList<>();
        ThemeConfiguration themeCfg = ThemeConfiguration.getInstance();
        // With no theme configuration the list holds at most the custom entry below.
        if( themeCfg != null) {
            Map<String, Theme> themeMap = themeCfg.getThemeMap();
            for( Map.Entry<String, Theme> entry: themeMap.entrySet()) {
                MessComboOption option = new MessComboOption();
                Theme theme = entry.getValue();
                option.setValue( theme.getCode());
                option.setMessCode( theme.getDescription());
                themeOption.add( option);
            }
        }

        // Reads the logged-in user's settings, not those of the edited record; a theme id above
        // zero adds a "custom" entry.
        UserSettingDto userSettingDto = UserLib.getSetting( CawContext.getUser().getUid());
        if( userSettingDto != null && userSettingDto.getThemeId() > 0) {
            MessComboOption option = new MessComboOption();
            option.setValue("custom");
            option.setMessCode("theme.custom");
            themeOption.add( option);
        }
        // ArrayList is Serializable, so the cast holds at runtime.
        controller.setVariable("themeOption", (Serializable)themeOption);
    }

    @Override
    public boolean beforeSaveAction(ModuleAction action) {
        boolean ok = super.beforeSaveAction(action);
        if( ! ok) {
            return false;
        }
        // 设置权限信息
        setUserrole();
        // Writes the layout controller variable back into the JSON setting column of useroption.
        convertLayout();

        // 先检查界面上的密码设置情况
        boolean pwdSucess = (boolean) controller.getVariable("pwdSucess");
        String password = (String) controller.getVariable("inputPwd");
        boolean emptyPwd = true;
        CheckMsg msg = null;
        // With matching boxes, the password to check is the typed one; saveAs and rename always
        // use a generated one, ignoring the typed text, and an empty box also gets a generated
        // one.
        if (pwdSucess) {
            boolean genPwd = false;
            if (ModuleAction.ActionType.saveAs.equals(action.getActionType()) ||
                    ModuleAction.ActionType.rename.equals(action.getActionType()) ) {
                genPwd = true;
            } else {
                genPwd = StringLib.isEmpty(password);
            }
            if (genPwd) {
                // Generated by UserLib from the main data row.
                password = UserLib.genUserPwd(getMainData());
            }
            // Only the sentinel counts as unchanged here; an empty box was already replaced by a
            // generated password, so that one is checked and stored. Example: an existing user
            // saved without touching the box keeps the sentinel, so no check and no write happen.
            emptyPwd = EMPTY_CI_PW.equals(password);
            if (!emptyPwd) { // 前端校验密码的正确性
                // Checks the global password rules against the user code and id; a non-null
                // message means a rule failed.
                msg = UserLib.checkPasswordRequired(password, getMainData().getString(1,
                        "code"), getMainData().getLong(1, "id"));
            }
        } else { // 当密码输入与密码确认不一致时
            msg = CheckMsgLib.createMsg(CawError.PASSWORD_ERROR, "inputPwd and confimPwd are not the same.");
        }

        // The message points at both password fields and stays open until the editor closes it;
        // pwdSucess turns false so the method returns false.
        if (msg != null) {
            // 设置定位信息
            MsgLocator locator = new MsgLocator("user", "core.password");
            msg.getLocators().add(locator);
            locator = new MsgLocator("user", "confirmPassword");
            msg.getLocators().add(locator);
            WebMessage message = MessageUtil.createMessage(msg);
            message.setAutoClose(false);
            message.setClosable(true);
            MessageUtil.postMessage(message);
            pwdSucess = false;
        } else if (!emptyPwd) {
            // The typed text is hashed with SysEncryptor "SHA" and the result is passed with the
            // user code to EncryptLib.encodeUserPwd; passwordLmDate is stamped in the same step.
            String pwd = EncryptLib.encodeUserPwd(getMainData().getString(1,
                    "code"), SysEncryptor.encodeString("SHA", password));
            getMainData().setString(1, "password", pwd);
            getMainData().setObject(1, "passwordLmDate",
                    DateLib.getCurTime());
        }

        CheckMsg fileMsg = null;
        // The file password follows the same pattern but is never generated: an empty box or the
        // sentinel counts as unchanged, and only a length check is applied.
        boolean filePwdSucess = (boolean) controller.getVariable("filePwdSucess");
        String filePassword = (String) controller.getVariable("inputFilePwd");
        emptyPwd = true;
        if(filePwdSucess) {

            emptyPwd = StringLib.isEmpty(filePassword) ||
                    EMPTY_CI_PW.equals(filePassword);

            if (!emptyPwd) { // 校验密码长度
                // Example: a 41-character file password is rejected with PASSWORD_TOOLONG, while
                // 40 characters pass.
                if (filePassword.length() > 40){
                    fileMsg = CheckMsgLib.createMsg(CawError.PASSWORD_TOOLONG, "Password length cannot overflow 40");
                }

            }

        } else {
            fileMsg = CheckMsgLib.createMsg(CawError.PASSWORD_ERROR, "inputFilePwd and confimFilePwd are not the same.");
        }

        if (fileMsg != null) {
            // 设置定位信息
            MsgLocator locator = new MsgLocator("user", "core.FilePassword");
            fileMsg.getLocators().add(locator);
            locator = new MsgLocator("user", "confirmFilePassword");
            fileMsg.getLocators().add(locator);
            WebMessage message = MessageUtil.createMessage(fileMsg);
            message.setAutoClose(false);
            message.setClosable(true);
            MessageUtil.postMessage(message);
            filePwdSucess = false;
        } else if (!emptyPwd) {
            // Encoded with EncryptLib.aesEnCode, unlike the login password, which is hashed.
            String pwd = EncryptLib.aesEnCode(filePassword);
            getMainData().setString(1, "filePassword", pwd);
        } else {
            // With no new file password, the column is blanked when the box is empty, or on saveAs
            // when a saveAs variable is set, which drops the file password on such a copy; the
            // sentinel on an ordinary save keeps the stored value.
            if(StringLib.isEmpty(filePassword) ||
                    (ModuleAction.ActionType.saveAs.equals(action.getActionType())
                            && controller.getVariable("saveAs") != null)) {
                getMainData().setString(1, "filePassword", "");
            }
        }


        // 处理语言项及表格操作项
        getEntity().getData("useroption").setValue(1, "langGroup",
                JSON.toJSONString(controller.getVariable("langGroup")));
        // Both groups are written as JSON from the String[] variables that preData built from the
        // stored JSON or from the defaults.
        getEntity().getData("useroption").setValue(1, "tableActionGroup",
                JSON.toJSONString(controller.getVariable("actionGroup")));
        // Done after the role sync so priorities follow the final order of the userdefbe rows.
        resetPriority();
        // The auto-open limit of five is checked here as well as in validateValue.
        return pwdSucess && filePwdSucess && autoOpenMenus.size() <= 5;
    }

    /**
     * Draft saves skip the parent check, the password checks and the action group column; they
     * still sync roles, layout, language group and priorities, and never block.
     */
    @Override
    public boolean beforeSaveAsDraftAction(ModuleAction action) {
        setUserrole();
        convertLayout();
        getEntity().getData("useroption").setValue(1, "langGroup",
                JSON.toJSONString(controller.getVariable("langGroup")));
        resetPriority();
        return true;
    }

    /**
     * Same steps as the draft path, for saving the record as a template; nothing here can block
     * it.
     */
    @Override
    public boolean beforeSaveAsTemplateAction(ModuleAction action) {
        setUserrole();
        convertLayout();
        getEntity().getData("useroption").setValue(1, "langGroup",
                JSON.toJSONString(controller.getVariable("langGroup")));
        resetPriority();
        return true;
    }

    /**
     * Prepares the view only when the read succeeded, then copies each userdevlist row's apv flag
     * into an oriApv column, adding that Boolean column first when the table lacks it.
     */
    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // The status flag defaults to false, so a read without it skips all preparation; the
        // template flag also defaults to false.
        if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            preData((boolean) action.getDataOrDefault("template", false));

            SqlTable userdevlist = getEntity().getData("userdevlist");
            if (userdevlist != null) {
                if (!userdevlist.isFieldExist("oriApv")) {
                    userdevlist.addField(new SqlTableField("oriApv", Boolean.class));
                }

                if (userdevlist.size() > 0) {
                    // SqlTable iterates its row indexes, which start at 1 elsewhere in this class.
                    for (int i : userdevlist) {
                        userdevlist.setBoolean(i, "oriApv", userdevlist.getBoolean(i, "apv"));
                    }
                }
            }
        }
    }

    /**
     * Cleans the sub-tables before they are persisted: blank email book and sender rows are
     * dropped, admin is forced off for a new user, and viewotheruserebiformat is brought in line
     * with viewOtherFormat when the page has used that list.
     */
    @Override
    public void beforeSave(ModuleAction action) {
        SqlTable emailbook = getEntity().getData("useremailbook");
        ITableDelete delete = new TableDeleteAdapter(emailbook) {
            @Override
            public boolean condition() {
                // A book row is dropped only when both name and email are empty; a row with either
                // one is kept.
                return StringLib.isEmpty(emailbook.getString(srcRow, "name")
                ) && StringLib.isEmpty(emailbook.getString(srcRow, "email"));
            }
        };

        delete.action();

        SqlTable emailSender = getEntity().getData("useremailsender");
        delete = new TableDeleteAdapter(emailSender) {
            @Override
            public boolean condition() {
                return StringLib.isEmpty(emailSender.getString(srcRow, "mailUser")
                ) && StringLib.isEmpty(emailSender.getString(srcRow, "mailAccount")
                ) && StringLib.isEmpty(emailSender.getString(srcRow, "mailPwd"));
            }
        };

        delete.action();

        SqlTable uc = getEntity().getData("usercontrol");
        // A new record (id 0) is never saved as admin, whatever the form held.
        if( getModuleController().getId() == 0) {
            uc.setBoolean(1, "admin", false);
        }

        // viewOtherFormat stays null until getViewOtherFormat is called, and then this table is
        // left as read.
        if( viewOtherFormat != null) {
            SqlTable data = getEntity().getData("viewotheruserebiformat");
            if( getEntity().getMainData().getBoolean(1, "mobileAccess")) {
                // 先清除不需要的记录
                for( int i = data.size(); i > 0; i--) {
                    // The loop runs from the last row down so deleting row i does not shift rows
                    // still to visit. Ids already in the table are removed from the list, so the
                    // next loop adds only new ones. Example: table {5, 7} and list {7, 9} delete
                    // 5, keep 7 and then add 9.
                    if( ! viewOtherFormat.contains( data.getLong(i, "userId"))) {
                        data.deleteRow(i);
                    } else {
                        viewOtherFormat.remove( data.getLong(i, "userId"));
                    }
                }

                for( long userId: viewOtherFormat) {
                    int index = data.addRow();
                    data.setLong(index, "userId", userId);
                }
                // The list has been consumed by the removals above, so it is reset to be rebuilt
                // from the table on next use.
                viewOtherFormat = null;
            } else {
                // Without mobile access every row is removed, whatever the list holds.
                data.clear();
            }
        }
    }

    /**
     * After a successful save it refreshes session data and client scripts when the edited user is
     * the logged-in one, then sends the auto-open menus to the service and evicts this user's
     * template layout cache locally and on the cluster.
     */
    @Override
    public void afterSaved(ModuleAction action) {
        if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
            // Only when editing one's own record do the photo, code, name, page size and lock
            // timer in the open session change.
            if (CawContext.getUser().getUid() == getModuleController().getId()) {
                SqlEntity entity = CawBeanUtil.getModuleEntity();
                userController.setPhotoCode(entity.getMainData().getString(1, "photoCode"));
                userController.getUserInfo().setUsercode( entity.getMainData().getString(1, "code"));
                userController.getUserInfo().setUsername( entity.getMainData().getString(1, "desc"));

                FacesUtil.getAssistant().execute("top.myView.ajaxUpdate('userPhoto');");

                controller.setVariable("lookup_pageSize", UserLib.getQueryPageSize("searchView"));
                // timeOutToLock is converted from minutes to milliseconds for the client lock
                // timer, e.g. 15 becomes 900000.
                FacesUtil.getAssistant().execute("if(top.mySession){top.mySession.resetActiveCheck(" +
                        entity.getData("useroption").getInteger(1, "timeOutToLock") * 60 * 1000 + ");}");

                // When followBE is off, the session's latestBE entry is removed.
                if( ! ConvertLib.toBoolean(entity.getData("useroption").getString(1, "followBE"))) {
                    FacesUtil.getSessionMap(FacesUtil.getContext()).remove("latestBE");
                }
            }

            // 自动开启条目保存
            List<AutoOpenMenu> autoOpenMenuList = new ArrayList<>();
            // Only menu codes are sent; the descriptions and negative ids exist only for the view.
            for (StLookupDto dto : autoOpenMenus) {
                autoOpenMenuList.add(new AutoOpenMenu(dto.getCode()));
            }
            String jsonStr = JSON.toJSONString(autoOpenMenuList);

            // The JSON list goes as a query parameter of a PUT call; the page script gets the same
            // list only when the call succeeded and the edited user is the logged-in one.
            RestfulWs ws = WsFactory.createWS("User/saveAutoOpenMenus/", WsType.put);
            ws.addQueryParam("autoOpenMenus", jsonStr);
            ws.addQueryParam("userId", ConvertLib.toString(getModuleController().getId()));
            HttpResponse response = ws.sendRequest();
            if( WsFactory.isResponseOK(response)) {
                if( CawContext.getUser().getUid() == getModuleController().getId()) {
                    FacesUtil.getAssistant().execute(
                            "top.myApp.setAutoOpenMenus(" + jsonStr + ");");
                }
            }

            //clear jsf cache
            String cacheKey = ConvertLib.toString(getModuleController().getId()) + "+template";
            // The key is the user id followed by "+template", e.g. "42+template"; the same cache
            // name and key are broadcast as a jsfCache cluster event so other nodes drop their
            // copy.
            JsfCache.removeCacheObject("com.zaldator.jsf.cache.layout", cacheKey);

            JSONObject jo = new JSONObject();
            jo.put("cacheName", "com.zaldator.jsf.cache.layout");
            jo.put("cacheKey", cacheKey);
            CawClusterLib.callClusterEvent("jsfCache", jo.toJSONString());
        }
    }

    /**
     * A refresh prepares the view the same way as a read, with the template flag defaulting to
     * false.
     */
    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        preData((boolean) action.getDataOrDefault("template", false));
    }

    /**
     * Rebuilds all per-record view state from the module entity: clears role fields and
     * viewOtherFormat, sets the lock date, loads roles and layout, then splits on the id. Existing
     * users get employee info, a locked userType, sentinel passwords and auto-open menus from the
     * service; new users get the default type, empty passwords and the default language. Finally
     * it fills the language and action group arrays, using defaults when empty, and resets the
     * confirm boxes and match flags.
     */
    private void preData(boolean template) {
        long id = getModuleController().getId();
        beRoleMap.clear();
        userBeList.clear();
        beList.clear();
        viewOtherFormat = null;

        String langGroup = "";
        String actionGroup = "";

        SqlEntity entity = CawBeanUtil.getModuleEntity();

        SqlTable usercontrol = entity.getData("usercontrol");
        // lockDate is shown only when the error lock is on and a real date is set; otherwise the
        // variable is an empty string.
        boolean errorLock = usercontrol.getBoolean(1, "errorLock");
        java.util.Date lockDate = (java.util.Date) usercontrol.getObject(1, "lockDate");
        if (errorLock && !DateLib.isEmptyDateTime(lockDate)) {
            controller.setVariable("lockDate", ConvertLib.toString(lockDate));
        } else {
            controller.setVariable("lockDate", "");
        }

        //查询已经拥有的角色信息
        loadUserrole();

        // Must follow the entity fetch above, since the layout variable is read from the same
        // useroption setting that convertLayout writes on save.
        initLayout();

        SqlTable userOption = entity.getData("useroption");
        // With no useroption row both groups stay empty, so the defaults below apply.
        if( userOption != null && userOption.size() > 0) {
            langGroup = userOption.getValueStr(1, "langGroup");
            actionGroup = userOption.getValueStr(1, "tableActionGroup");
        }

        if (id > 0) {//修改
            SqlTable mainTable = entity.getMainData();
            boolean isRead = true;
            // isRead true: contact fields are refreshed from the linked employee, but code and
            // desc are kept.
            initEmployeeInfo( isRead);
            String userType = mainTable.getString(1, "userType");
            setDisabled(userType);
            // An existing user's type cannot be changed.
            WebUtil.setDisabled(true, "user_userType");

            // Lets an untouched box keep the stored hash on save; the file box gets the sentinel
            // only when a file password is stored.
            controller.setVariable("inputPwd", EMPTY_CI_PW);
            if( ! StringLib.isEmpty(mainTable.getString(1, "filePassword"))) {
                controller.setVariable("inputFilePwd", EMPTY_CI_PW);
            }
            // 更新自动打开条目设置的数据
            autoOpenMenus.clear();
            // Loaded fresh on each load of an existing user, replacing any list from an earlier
            // record.
            RestfulWs ws = WsFactory.createWS("User/getAutoOpenMenus/", WsType.get);
            ws.addQueryParam("userId", ConvertLib.toString(id));
            HttpResponse response = ws.sendRequest();
            if( WsFactory.isResponseOK(response)) {
                String autoOpenMenusJson = WsFactory.resolveResponse(response);
                if( ! StringLib.isEmpty(autoOpenMenusJson)) {
                    List<AutoOpenMenu> autoOpenMenuList =
                            JSON.parseObject(autoOpenMenusJson, new TypeReference<List<AutoOpenMenu>>() {});
                    if( autoOpenMenuList != null && ! autoOpenMenuList.isEmpty()) {
                        // 只保留当前用户有访问权限的菜单项
                        long temp = -1l;   // 为了确保主键唯一
                        // Each stored menu is kept only if WebUtil.getFrameRight with be 0 allows
                        // a visit; a menu with no navigation config shows its code as description.
                        for (AutoOpenMenu menu : autoOpenMenuList) {
                            FrameRight right = WebUtil.getFrameRight(menu.getMenuCode(), 0l);
                            if (right.isVisit()) {
                                StLookupDto dto = new StLookupDto();
                                dto.setId( temp);
                                dto.setCode( menu.getMenuCode());
                                MenuItemConfig menuConfig =
                                        CawGlobal.getNavMenu(menu.getMenuCode());
                                if( menuConfig != null) {
                                    dto.setDesc( CawGlobal.getMess( menuConfig.getMessCode()));
                                } else {
                                    dto.setDesc( menu.getMenuCode());
                                }
                                autoOpenMenus.add(dto);
                                temp -= 1;
                            }
                        }
                    }
                }
            }
        } else {
            // New user: non-employee by default.
            String userType = USERTYPE_NOT_EMPLOYEE;

            // 由模板建立时保持原状态
            if( template) {
                // A template copy keeps its stored type instead of the default.
                userType = entity.getMainData().getString(1, "userType");
            }

            this.setDisabled(userType);
            // The type stays editable until the user is saved.
            WebUtil.setDisabled(false, "user_userType");

            controller.setVariable("inputPwd", "");
            controller.setVariable("inputFilePwd", "");

            // useroption is taken from getSubDatas here; if it is absent, or the record is a
            // template copy, langId is left as it is.
            userOption = entity.getSubDatas().get("useroption");
            if( userOption != null && ! template) {  // 非模版克隆时修改数据
                MessInfo messInfo = MessLib.getMessInfo();

                Map<String, MyMessLang> langs = WebUtil.getMessLang();
                // The message info's default language key is looked up among the available
                // languages; when it is not found, langId is left unchanged.
                MyMessLang defLang = langs.get( messInfo.getDefLangKey());
                if( defLang != null) {
                    userOption.setLong(1, "langId", defLang.getId());
                }
            }
        }

        // Default language group when none is stored; the JSON array is turned into the String[]
        // variable the page uses.
        if( StringLib.isEmpty(langGroup)) {
            langGroup = "[\"en\", \"zh-CN\", \"zh-TW\"]";
        }
        List<String> langGroupList = JSON.parseArray(langGroup, String.class);
        if( langGroupList != null) {
            controller.setVariable("langGroup", langGroupList.toArray(new String[langGroupList.size()]));
        }

        // Default table actions, used the same way when no action group is stored.
        if( StringLib.isEmpty(actionGroup)) {
            actionGroup = "[\"addBeforeRow\",\"addRow\",\"delRow\",\"dupRow\",\"copyParseRow\",\"upRow\",\"downRow\"]";
        }
        List<String> actionGroupList = JSON.parseArray(actionGroup, String.class);
        if( actionGroupList != null) {
            controller.setVariable("actionGroup", actionGroupList.toArray(new String[actionGroupList.size()]));
        }


        // Reset on every load so the previous record's confirm boxes and match flags cannot block
        // the next save.
        controller.setVariable("confirmPwd", "");
        controller.setVariable("pwdSucess", true);
        controller.setVariable("confirmFilePwd", "");
        controller.setVariable("filePwdSucess", true);
    }

    /**
     * 取对应项目列项
     *
     * @return 操作项目列表
     */
    public List<OptionItem> getActionItemList() {
        // Returns a new list holding the options of the editTableActionGroup pattern, or an empty
        // list when that pattern is missing or not an options pattern.
        List<OptionItem> actionList = new ArrayList<>();
        CawPattern pattern = CawGlobal.getPattern("editTableActionGroup");
        if (pattern != null && pattern instanceof OptionsPattern) {
            actionList.addAll(((OptionsPattern) pattern).getItems());
        }
        return actionList;
    }

    /**
     * Languages offered for the language group: each non-expired entry of WebUtil.getMessLang that
     * is an i18n language, in map iteration order. The local list hides the langList field.
     */
    public List<MyMessLang> getLangItemList() {
        List<MyMessLang> langList = new ArrayList<MyMessLang>();
        Map<String, MyMessLang> langMap = WebUtil.getMessLang();
        for (MyMessLang lang : langMap.values()) {
            if (lang.isExpired()) {
                continue;
            }
            if (lang.isI18nLang()) {
                langList.add(lang);
            }
        }

        return langList;
    }

    /**
     * Stores whether the logged-in editor is an admin; isAdmin instead checks the edited record.
     */
    private void initAdmin() {
        UserDto user = CawContext.getUser();
        this.controller.setVariable("admin", user.isAdmin());
    }

    private void initLayout() {
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        LayoutInfoDto layout = getLayoutInfoDto(entity);
        controller.setVariable("layout", layout);
    }

    /**
     * Reads the layout stored as a JSON string under "layout" inside the useroption setting JSON.
     * Returns a default LayoutInfoDto when the setting or its layout entry is empty;
     * versionCompare uses it for both sides of a comparison.
     */
    private LayoutInfoDto getLayoutInfoDto(SqlEntity entity) {
        SqlTable userOptionData = entity.getData("useroption");
        String setting = userOptionData.getString(1, "setting");
        LayoutInfoDto layout = new LayoutInfoDto();
        if (!StringLib.isEmpty(setting)) {
            JSONObject jsonObject = JSON.parseObject(setting);
            String layoutInfo = jsonObject.getString("layout");
            if (!StringLib.isEmpty(layoutInfo)) {
                layout = JSON.parseObject(layoutInfo, LayoutInfoDto.class);
            }
        }
        return layout;
    }

    /**
     * Inverse of getLayoutInfoDto: other keys of the setting JSON are kept and "layout" is
     * replaced by the serialized layout variable; an empty setting becomes an object holding only
     * the layout.
     */
    private void convertLayout() {
        LayoutInfoDto layout = (LayoutInfoDto) controller.getVariable("layout");

        SqlEntity entity = CawBeanUtil.getModuleEntity();
        SqlTable table = entity.getData("useroption");
        String setting = table.getString(1, "setting");
        JSONObject jsonObject = new JSONObject();
        if (!StringLib.isEmpty(setting)) {
            jsonObject = JSON.parseObject(setting);
        }

        jsonObject.put("layout", JSON.toJSONString(layout));

        table.setString(1, "setting", jsonObject.toJSONString());
    }

    /**
     * A new record is prepared like a read, and the template flag decides whether userType is
     * kept.
     */
    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        preData((boolean) action.getDataOrDefault("template", false));
    }

    /**
     * 查询需要显示的角色信息。
     */
    public void loadUserrole() {
        //查询已经拥有的角色信息
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        // Appends to userBeList and beRoleMap, which preData clears before calling. Rows with beId
        // 0 or less are skipped, and a be whose rows all have roleId 0 gets an empty role list.
        // Example: rows (3, 8), (3, 9), (5, 0) give userBeList [3, 5] and beRoleMap {3: [8, 9], 5:
        // []}.
        SqlTable userRole = entity.getData("userrole");
        if (userRole.size() > 0) {
            Set<Long> beSet = new HashSet<Long>();

            for (int i = 1; i <= userRole.size(); i++) {
                long thisBe = userRole.getLong(i, "beId");
                long thisRole = userRole.getLong(i, "roleId");

                if (thisBe > 0) {
                    if (!beSet.contains(thisBe)) {
                        beSet.add(thisBe);
                        userBeList.add(thisBe);
                        beRoleMap.put(thisBe, new ArrayList<Long>());
                    }
                    if (thisRole > 0) {
                        beRoleMap.get(thisBe).add(thisRole);
                    }
                }
            }
        }
        // beList is recomputed from the new userBeList.
        resetBeRightList();
    }

    /**
     * Keeps, in userBeList order, only the be ids that the beId_all lookup returns for the
     * condition a.id in(...) with module "user". Example: userBeList [3, 5] builds "a.id in(3,5)";
     * if only 3 comes back, beList is [3]. An empty userBeList just clears beList.
     */
    private void resetBeRightList() {
        beList.clear();
        if (userBeList.isEmpty()) {
            return;
        }
        List<FormatCond> conds = new ArrayList<FormatCond>();
        FormatCond idCond = new FormatCond();
        StringBuilder sb = new StringBuilder("a.id in(");
        int i = 0;
        for (Long userBeId : userBeList) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(userBeId);
            i++;
        }
        sb.append(")");
        idCond.setCondString(sb.toString());
        conds.add(idCond);
        Map<Long, StLookupDto> haveRightMap =
                StLookupLib.getSearchDto("beId_all", conds, 0l, "user", true);
        for (Long userBeId : userBeList) {
            if (haveRightMap.containsKey(userBeId)) {
                beList.add(userBeId);
            }
        }
    }

    /**
     * Makes the userrole table match beRoleMap for the ids in userBeList: it deletes rows whose
     * (beId, roleId) pair is not wanted, collects the pairs that remain and adds a row for each
     * wanted pair still missing. Every id in userBeList must have a beRoleMap entry.
     */
    public void setUserrole() {
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        SqlTable userRole = entity.getData("userrole");

        Map<Long, Set<Long>> brIds = new HashMap<Long, Set<Long>>();
        for (Long userBeId : userBeList) {
            Set<Long> roleIdSet = new HashSet<Long>();
            brIds.put(userBeId, roleIdSet);
            List<Long> roleList = beRoleMap.get(userBeId);
            roleIdSet.addAll(roleList);
        }

        // With no be selected, the only key is 0 and its set is empty, so every row, including
        // those with beId 0, is deleted.
        if (userBeList.isEmpty()) {
            Set<Long> roleIdSet = new HashSet<Long>();
            brIds.put(0L, roleIdSet);
        }

        // A row survives only when its beId is selected and its roleId is in that be's set.
        ITableDelete delete = new TableDeleteAdapter(userRole) {
            @Override
            public boolean condition() {
                Set<Long> roleIdSet = brIds.get(userRole.getLong(srcRow, "beId"));
                if (roleIdSet == null) {
                    return true;
                } else {
                    return !roleIdSet.contains(userRole.getLong(srcRow, "roleId"));
                }
            }
        };
        delete.action();

        // The map now holds the pairs that survived, so only missing pairs are added below.
        // Example: wanted {3: [8, 9]} and rows (3, 8), (3, 7) delete (3, 7) and add (3, 9).
        brIds.clear();
        for (int i = 1; i <= userRole.size(); i++) {
            long thisBe = userRole.getLong(i, "beId");
            long thisRole = userRole.getLong(i, "roleId");
            Set<Long> roleIdSet = brIds.get(thisBe);
            if (roleIdSet == null) {
                roleIdSet = new HashSet<Long>();
                brIds.put(thisBe, roleIdSet);
            }
            roleIdSet.add(thisRole);
        }

        for (Long userBeId : userBeList) {
            Set<Long> roleIdSet = brIds.get(userBeId);

            List<Long> roleList = beRoleMap.get(userBeId);
            for (Long roleId : roleList) {
                if (roleIdSet == null || !roleIdSet.contains(roleId)) {
                    int i = userRole.addRow();
                    userRole.setLong(i, "beId", userBeId);
                    userRole.setLong(i, "roleId", roleId);
                }
            }
        }
    }

    /**
     * 根据员工id设置用户的值
     *
     * @param isRead 是否为读取数据时调用
     */
    public void initEmployeeInfo( boolean isRead) {
        // Copies contact fields from the linked employee, read through the entity/read/employee
        // service at revision 0. With no employee id, a failed call or no main data, nothing
        // changes. With isRead false, an empty code or desc is also taken from the employee; on
        // success the contact fields are overwritten even with empty values.
        SqlEntity entity = CawBeanUtil.getModuleEntity();

        SqlTable mainTable = entity.getMainData();
        long empId = mainTable.getLong(1, "employeeId");
        if (empId == 0) {
            return;
        }

        RestfulWs ws = WsFactory.createWS("entity/read/employee", WsType.get);
        ws.addQueryParam("menuCode", "employee");
        ws.addQueryParam("id", empId + "");
        ws.addQueryParam("iRev", "0");

        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            SqlEntity empEntity = WsFactory.resolveResponseAsEntity(response);
            SqlTable empTable = empEntity.getMainData();
            if (empTable == null) {
                return;
            }
            if( ! isRead) {
                if( StringLib.isEmpty(mainTable.getString(1, "code"))) {
                    mainTable.setString(1, "code", empTable.getString(1, "code"));
                }
                if( StringLib.isEmpty(mainTable.getString(1, "desc"))) {
                    mainTable.setString(1, "desc", empTable.getString(1, "desc"));
                }
            }
            mainTable.setString(1, "telCountry", empTable.getString(1, "telCountry"));
            mainTable.setString(1, "telArea", empTable.getString(1, "telArea"));
            mainTable.setString(1, "tel", empTable.getString(1, "tel"));
            mainTable.setString(1, "mobileCountry", empTable.getString(1, "mobileCountry"));
            mainTable.setString(1, "mobile", empTable.getString(1, "mobile"));
            mainTable.setString(1, "msn", empTable.getString(1, "msn"));
            mainTable.setString(1, "qq", empTable.getString(1, "qq"));
            mainTable.setString(1, "weibo", empTable.getString(1, "weibo"));
            mainTable.setString(1, "facebook", empTable.getString(1, "facebook"));
            mainTable.setString(1, "twitter", empTable.getString(1, "twitter"));
            mainTable.setString(1, "google", empTable.getString(1, "google"));
            mainTable.setString(1, "email", empTable.getString(1, "email"));
            mainTable.setString(1, "cordchatId", empTable.getString(1, "cordchatId"));

        }
    }

    /**
     * 检查用户角色必須已角色权限中存在
     */
    @Override
    public boolean validateValue(ValidateEvent ve) {
        // 设置自动打开的审核
        String id = ve.getComponent().getId();
        // At most five auto-open menus: a sixth posts an error located on useroption.autoOpenMenus
        // that stays open, and rejects the value.
        if( "autoOpenMenu".equals(id)) {
            List<StLookupDto> newVal = (List<StLookupDto>)ve.getNewValue();

            // 需要限制数量
            if( newVal.size() > 5) {
                ActionMessage message = new ActionMessage(WebMessage.MessageType.ERROR,
                        CawGlobal.getMess("autoOpenLimit"));
                message.setAutoClose(false);
                FieldLocator fl = new FieldLocator("useroption.autoOpenMenus");
                fl.setData("tableName", "useroption");
                fl.setData("colName", "autoOpenMenus");
                message.addLocator( fl);
                MessageUtil.postMessage( message);
                return false;
            }
        } else if (ve.getComponent().getId().equals("mlookup_ur")) {
            // Role picks inside a be row: empty selections and admin editors pass. Each newly
            // picked role, one not already in the row's beRoleMap list, is checked so that every
            // menu function it grants is also held by the logged-in editor; otherwise the value is
            // rejected.
            List<StLookupDto> dtoList = (List<StLookupDto>) ve.getNewValue();
            if (dtoList.size() == 0) {
                return true;
            }

            UserDto userDto = CawContext.getUser();
            if (userDto.isAdmin()) {
                return true;
            }

            // The component's iterator variable is the beRoleMap key of the row being edited.
            List<Long> roleList = beRoleMap.get(FacesUtil.getInteratorVar(ve.getComponent()));

            // 验证角色权限是否存在
            StringBuilder roleSb = new StringBuilder();
            // New role ids are joined with ";", e.g. "12;15"; roleMap maps each id back to its
            // code for the error text.
            Map<Long, String> roleMap = new HashMap<Long, String>();

            for (StLookupDto dto : dtoList) {
                if (roleList.contains(dto.getId())) {
                    continue;
                }
                if (roleSb.length() > 0) {
                    roleSb.append(";");
                }
                roleSb.append(dto.getId());
                roleMap.put(dto.getId(), dto.getCode());
            }

            // Fetches the (roleId, menuCode, funcCode) rows the new roles grant; a failed call
            // rejects the value without any message.
            WsParameter param = WsLib.createWsParam("rightSetting/getMultiModuleFuncSettingData", com.zaldator.web.rfws.WsType.get);
            param.addQueryParam("roleIds", roleSb.toString());

            HttpResponse response = WsLib.callWs(param);
            if (!WsLib.isResponseOK(response)) {
                return false;
            }

            // Each role is reported once, so further rows of a role already listed are skipped.
            Set<String> errorCode = new HashSet<String>();
            CheckMsg msg = CheckMsgLib.createMsg(CawError.NOT_HAVE_ROLE_RIGHT_USER);
            SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
            for (int i : sqlTable) {
                long roleId = sqlTable.getLong(i, "roleId");
                String menuCode = sqlTable.getString(i, "menuCode");
                if (errorCode.contains(roleMap.get(roleId))) {
                    continue;
                }
                // Built on the first row that needs it and reused by later validations.
                if( currentUserMenuFuncMap == null) {
                    initCurrentUserMenuFuncMap();
                }
                Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
                // No rights on that menu: a menu missing from the cache is ignored, a folder
                // passes, and any other menu counts as a failure for the role.
                if( rightSet == null || rightSet.isEmpty()) {
                    MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
                    if( menuCfg == null) {
                        // 未找到菜单的情况不做处理
                        continue;
                    } else if( ! menuCfg.isFolder()) {
                        CawLog.info("[User] cannot find menu : " + menuCode + "; role : " + roleMap.get(roleId));
                        errorCode.add(roleMap.get(roleId));
                    }
                    continue;
                }
                // The editor must hold this function code on the same menu.
                String funcCode = sqlTable.getString(i, "funcCode");
                if (!rightSet.contains(funcCode)) {
                    CawLog.info("[User] cannot find menu : " + menuCode +
                            " func : " + funcCode + "; role : " + roleMap.get(roleId));
                    errorCode.add(roleMap.get(roleId));
                }
            }

            // Codes are joined with ", " into %1 of the message, e.g. "R1, R2"; the order follows
            // the HashSet.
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
                msg.setInfo_desc(msg.getInfo_desc().replace(
                        "%1", sb.toString()));
                WebMessage message =
                        MessageUtil.createMessage(msg);
                message.setAutoClose(false);
                MessageUtil.postMessage(message);
                return false;
            }
        }
        // Other components, and values that passed, go on to the parent validation.
        return super.validateValue(ve);
    }

    /**
     * Walks the logged-in editor's navigation menu from its root and records, per menu code, the
     * function rights that UserLib.getRight gives that editor.
     */
    private void initCurrentUserMenuFuncMap() {
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        UserDto userDto = CawContext.getUser();
        UserRightInfo userRight = UserLib.getRight(userDto.getUid());
        currentUserMenuFuncMap = new HashMap<>();

        applyMenuInfo( navMenu.getRoot(), userRight);

    }

    /**
     * Recursive: folders are descended into, and each leaf with a cached MenuItemConfig gets a
     * set. For modules that show be options the rights are merged over all of the editor's be ids;
     * others use be 0. A menu reached twice keeps the set from the later visit.
     */
    private void applyMenuInfo( NavMenuItem umNode, UserRightInfo userRight) {
        if( umNode == null) {
            return;
        }

        if( umNode.getChildren() == null) {
            return;
        }

        for( NavMenuItem subNode : umNode.getChildren()) {
            if( subNode.isFolder()) {
                applyMenuInfo( subNode, userRight);
                continue;
            }

            MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", subNode.getCode());
            if( menuCfg == null) {
                continue;
            }

            String menuCode = menuCfg.getCode();
            boolean beModule = false;
            Module module = CawGlobal.getModule( menuCfg.getModule());
            if( module != null) {
                if( module.showBeOption()) {
                    beModule = true;
                }
            }

            Set<String> rightSet = new HashSet<>();
            currentUserMenuFuncMap.put( menuCode, rightSet);

            if( beModule) {
                for( long beId : userRight.getBeIds()) {
                    FrameRight frameRight = userRight.getFrameRight(menuCode, beId);
                    rightSet.addAll( frameRight.getOtherRight());
                }
            } else {
                FrameRight frameRight = userRight.getFrameRight( menuCode, 0l);
                rightSet.addAll( frameRight.getOtherRight());
            }
        }
    }

    /**
     * Runs the parent handling first, then dispatches on the id of the root event's component;
     * each branch adjusts entity data or controller variables and asks the page to re-render the
     * affected parts.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        UIComponent component = vce.getRootEvent()
                .getComponent();

        SqlEntity entity = CawBeanUtil.getModuleEntity();
        String id = component.getId();
        // The match flag is recomputed on each edit of either box and is what beforeSaveAction
        // reads. Example: inputPwd "a1" with confirmPwd "a" sets it to false.
        if ("confirmPwd".equals(id) || "inputPwd".equals(id)) {
            String password = (String) controller.getVariable("inputPwd");
            if (!((String) controller.getVariable("confirmPwd"))
                    .equals(password)) {
                controller.setVariable("pwdSucess", false);
            } else {
                controller.setVariable("pwdSucess", true);
            }
        } else if ("confirmFilePwd".equals(id) || "inputFilePwd".equals(id)) {
            // Same match check for the file password pair, feeding filePwdSucess.
            String filePassword = (String) controller.getVariable("inputFilePwd");
            if (!((String) controller.getVariable("confirmFilePwd"))
                    .equals(filePassword)) {
                controller.setVariable("filePwdSucess", false);
            } else {
                controller.setVariable("filePwdSucess", true);
            }
        } else if ("useroption_tableColSetup".equals(id)) {
            WebUtil.update("tablePanel");
        } else if ("user_userType".equals(id)) {
            // Switching the type re-applies the disabled states, wipes the main contact, password
            // and employee fields and resets the password boxes before re-rendering them.
            String userType = vce.getNewValue().toString();
            setDisabled(userType);
            clearInfo();

            WebUtil.update("user_code", "user_desc", "user_employeeId", "user_telCountry", "user_telArea", "user_tel", "user_mobileCountry", "user_mobile", "user_msn", "user_qq",
                    "user_weibo", "user_facebook", "user_twitter", "user_google", "user_email", "user_cordchatId", "inputPwd", "confirmPwd", "inputFilePwd", "confirmFilePwd");
        } else if ("user_employeeId".equals(id)) {
            // isRead false, so an empty code or desc is also filled from the chosen employee.
            boolean isRead = false;

            initEmployeeInfo( isRead);
            WebUtil.update("user_code", "user_desc", "user_telCountry",
                    "user_telArea", "user_tel", "user_mobileCountry",
                    "user_mobile", "user_msn", "user_qq", "user_weibo",
                    "user_facebook", "user_twitter", "user_cordchatId",
                    "user_google", "user_email");
        } else if ("beIds".equals(id)) {
            // Newly picked bes get an empty role list, which setUserrole and verifyUserDefBe rely
            // on; beList is then recomputed and default-be rows no longer valid are dropped.
            for (Long userBeId : userBeList) {
                if (!beRoleMap.containsKey(userBeId)) {
                    beRoleMap.put(userBeId, new ArrayList<Long>());
                }
            }
            resetBeRightList();
            verifyUserDefBe();
            WebUtil.update("rolePanel");
        } else if ("usercontrol_errorLock".equals(id)) {
            SqlTable data = entity.getData("usercontrol");
            // Locking stamps the current time; unlocking sets the empty time, which preData shows
            // as no lock date.
            if( data.getBoolean(1, "errorLock")) {
                data.setObject(1, "lockDate", DateLib.getCurTime());
            } else {
                data.setObject(1, "lockDate", DateLib.getEmptyTime());
            }
            WebUtil.update( "tempLockPanel");
        } else if (id.equals("mlookup_ur")) {
            verifyUserDefBe();
        } else if (id.equals("iconStyle")) {
            LayoutInfoDto layout = (LayoutInfoDto) controller.getVariable("layout");
            if (layout != null) {
                // Hidden icons force labels on; the withLabel control is re-rendered only when
                // "hide" is entered or left.
                if (layout.getIconStyle().equals("hide")) {
                    layout.setWithLabel(true);
                }
                if ("hide".equals(vce.getOldValue()) || "hide".equals(vce.getNewValue())) {
                    WebUtil.update("withLabel");
                }
            }
        } else if ("useroption_autoSave".equals(id)) {
            // Turning autoSave off sets autoSaveDraft to 1 when it was 0.
            if( ! ConvertLib.toBoolean( vce.getNewValue()) && controller instanceof ModuleController) {
                SqlTable sqlTable = ((ModuleController) controller).getEntity().getData("useroption");
                if( sqlTable != null && sqlTable.getInteger(1, "autoSaveDraft") == 0) {
                    sqlTable.setInteger(1, "autoSaveDraft", 1);
                }
            }
            WebUtil.update("autoSave");
        } else if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            // On the beId cell of userdefbe, the first picked be fills the edited row and each
            // further one goes into a row added through the table model. Example: picking 4, 6 and
            // 9 on row 2 puts 4 in row 2 and 6 and 9 in two new rows; a row index of 0 or less is
            // skipped.
            if ("userdefbe".equals(eTable.getId())) {
                if ("beId".equals(eTable.getCellColumnName())) {
                    SqlTable defBeTable = getEntity().getData("userdefbe");
                    SqlTable datas = eTable.getLookupResult();
                    boolean addRow = true;//first lookup ignore front value
                    for (int index : datas) {
                        long myid = datas.getLong(index, "id");
                        int row = -1;
                        if (!addRow) {
                            addRow = this.getTableModel("userdefbe").triggerTableEvent(eTable, TableAction.ActionType.addRow);
                            row = eTable.getNewIndex();
                        } else {
                            row = eTable.getCellRow();
                        }
                        if (row > 0) {
                            defBeTable.setLong(row, "beId", myid);
                            addRow = false;//set next not add row
                        }
                    }
                }
            } else if ("userdevlist".equals(eTable.getId())) {
                // Any change in the apv cell stamps that row with the editor's uid and the current
                // time.
                if ("apv".equals(eTable.getCellColumnName())) {
                    SqlTable udlist = getEntity().getData("userdevlist");
                    int row = eTable.getCellRow();
                    udlist.setLong(row, "apvUid", CawContext.getUser().getUid());
                    udlist.setObject(row, "apvDate", DateLib.getCurTime());
                }
            } else if ("useremailsender".equals(eTable.getId())) {
                SqlTable emailSender = getEntity().getData("useremailsender");
                // A sole sender becomes default when its user or account is first filled in.
                if ("mailUser".equals(eTable.getCellColumnName()) || "mailAccount".equals(eTable.getCellColumnName())) {
                    if (emailSender.size() == 1 && !emailSender.getBoolean(1, "default")
                            && StringLib.isEmpty((String) vce.getOldValue())) {
                        emailSender.setBoolean(1, "default", true);
                    }
                } else if ("default".equals(eTable.getCellColumnName())) {
                    // Marking a row as default clears the flag on every other row and re-renders
                    // each changed row.
                    if (ConvertLib.toBoolean(vce.getNewValue()) && emailSender.size() > 1) {
                        int rowIndex = eTable.getModel().getRowIndex(eTable.getCellRowid());
                        for (int i : emailSender) {
                            if (emailSender.getBoolean(i, "default") && i != rowIndex) {
                                emailSender.setBoolean(i, "default", false);
                                ModuleUtil.updateEditTableRow(eTable, i);
                            }
                        }
                    }
                }
            }
        } else if( "user_ipRange".equals(id)) {
            WebUtil.update("ipPanel");
        } else if( "user_mobileAccess".equals(id)) {
            WebUtil.update("viewOtherDiv");
        } else if( "usercontrol_restrictDevice".equals(id)) {
            WebUtil.update("devPanel");
        } else if( "usercontrol_mfaApp".equals(id)) {
            // At least one MFA channel stays on: clearing app while web is off turns web back on.
            if( ! getEntity().getData("usercontrol").getBoolean(1, "mfaApp")
             && ! getEntity().getData("usercontrol").getBoolean(1, "mfaWeb")) {
                getEntity().getData("usercontrol").setBoolean(1, "mfaWeb", true);
                WebUtil.update( "usercontrol_mfaWeb");
            }
        } else if( "usercontrol_mfaWeb".equals(id)) {
            // Mirror of the app branch: clearing web while app is off turns app back on.
            if( ! getEntity().getData("usercontrol").getBoolean(1, "mfaApp")
                    && ! getEntity().getData("usercontrol").getBoolean(1, "mfaWeb")) {
                getEntity().getData("usercontrol").setBoolean(1, "mfaApp", true);
                WebUtil.update( "usercontrol_mfaApp");
            }
        }
    }

    /**
     * Resets the main row's description, both stored passwords, the employee link and the contact
     * fields, plus the password boxes and match flags; code and userType are kept.
     */
    public void clearInfo() {
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        SqlTable mainTable = entity.getMainData();
        mainTable.setString(1, "desc", "");
        mainTable.setString(1, "password", "");
        mainTable.setString(1, "filePassword", "");
        mainTable.setLong(1, "employeeId", 0L);
        mainTable.setString(1, "telCountry", "");
        mainTable.setString(1, "telArea", "");
        mainTable.setString(1, "tel", "");
        mainTable.setString(1, "mobileCountry", "");
        mainTable.setString(1, "mobile", "");
        mainTable.setString(1, "msn", "");
        mainTable.setString(1, "qq", "");
        mainTable.setString(1, "weibo", "");
        mainTable.setString(1, "facebook", "");
        mainTable.setString(1, "twitter", "");
        mainTable.setString(1, "google", "");
        mainTable.setString(1, "email", "");
        mainTable.setString(1, "cordchatId", "");

        controller.setVariable("inputPwd", "");
        controller.setVariable("confirmPwd", "");
        controller.setVariable("pwdSucess", true);
        controller.setVariable("inputFilePwd", "");
        controller.setVariable("confirmFilePwd", "");
        controller.setVariable("filePwdSucess", true);
    }

    /**
     * Employee users ("1") get the contact fields disabled and the employee picker enabled; any
     * other value, null included, gives the reverse.
     */
    public void setDisabled(String userType) {
        boolean isEmp = false;
        if (USERTYPE_EMPLOYEE.equals(userType)) {
            isEmp = true;
        } else if (USERTYPE_NOT_EMPLOYEE.equals(userType)) {
            isEmp = false;
        }
        WebUtil.setDisabled(isEmp, "user_telCountry");
        WebUtil.setDisabled(isEmp, "user_telArea");
        WebUtil.setDisabled(isEmp, "user_tel");
        WebUtil.setDisabled(isEmp, "user_mobile");
        WebUtil.setDisabled(isEmp, "user_mobileCountry");
        WebUtil.setDisabled(isEmp, "user_qq");
        WebUtil.setDisabled(isEmp, "user_msn");
        WebUtil.setDisabled(isEmp, "user_weibo");
        WebUtil.setDisabled(isEmp, "user_facebook");
        WebUtil.setDisabled(isEmp, "user_twitter");
        WebUtil.setDisabled(isEmp, "user_google");
        WebUtil.setDisabled(isEmp, "user_email");
        WebUtil.setDisabled(!isEmp, "user_employeeId");
        WebUtil.setDisabled(isEmp, "user_cordchatId");
    }

    // get,set===================
    public Map<Long, List<Long>> getbeRoleMap() {
        return beRoleMap;
    }

    public void setbeRoleMap(Map<Long, List<Long>> beRoleMap) {
        this.beRoleMap = beRoleMap;
    }

    public List<Long> getUserBeList() {
        return userBeList;
    }

    public void setUserBeList(List<Long> userBeList) {
        this.userBeList = userBeList;
    }

    public List<Long> getBeList() {
        return beList;
    }

    public void setBeList(List<Long> beList) {
        this.beList = beList;
    }

    public List<ComboOption> getLangList() {
        return langList;
    }

    public void setLangList(List<ComboOption> langList) {
        this.langList = langList;
    }

    /**
     * Narrows lookups by component id, adding conditions to the StParameter after the parent has
     * decorated it.
     */
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);

        if (event.getSource() instanceof StParameter) {
            String compId = event.getComponentId();
            StParameter param = (StParameter) event.getSource();
            if ("beIds".equals(compId)) {
                UserDto user = CawContext.getUser();
                // Admin editors skip the access check; others see only bes from their own userrole
                // rows, matched by hId equal to the editor's uid.
                if (user.isAdmin()) {
                    param.setCheckAccess(false);
                } else {
                    FormatCond cond = new FormatCond();
                    cond.setLeftField("id");
                    cond.setOperator(Operators.IN.getValue());
                    cond.setRightField("(select beId from userrole where hId = " + user.getUid() + ")");
                    param.getAppendConds().add(cond);
                }
            } else if ("mlookup_ur".equals(compId)) {
                // Roles follow the same rule: admins see all, others only roles in their own
                // userrole rows.
                UserDto user = CawContext.getUser();
                if (user.isAdmin()) {
                    param.setCheckAccess(false);
                } else {
                    FormatCond cond = new FormatCond();
                    cond.setLeftField("id");
                    cond.setOperator(Operators.IN.getValue());
                    cond.setRightField("(select roleId from userrole where hId = " + user.getUid() + ")");
                    param.getAppendConds().add(cond);
                }
            } else if ("user_employeeId".equals(compId)) {
                // For an existing user, employees already linked to this user through employeepic
                // rows are hidden.
                long uid = getModuleController().getId();
                if( uid != 0) {
                    FormatCond cond = new FormatCond();
                    cond.setCondString(
                            "not exists(select epic.id from employeepic epic where epic.hId = #employee#.id and epic.userId = " + uid + ")");
                    param.getAppendConds().add(cond);
                }
            } else if( "useroption_defBeId".equals(compId)) {
                // The default be must be one of the assigned bes; with none assigned, no condition
                // is added.
                if( userBeList.size() > 0) {
                    FormatCond cond = StLookupLib.genInCond( "id", userBeList);
                    param.getAppendConds().add(cond);
                }
            } else if ("userdefbe".equals(compId)) {
                // The beId cell excludes bes already listed and allows only assigned bes that have
                // at least one role; with none, "id = 0" is used. Example: rows {3} and beRoleMap
                // {3: [8], 5: [], 6: [2]} leave only 6.
                if( event.getLookupAction().getFrom().equals( "beId")) {
                    SqlEntity entity = getEntity();
                    SqlTable defBes = entity.getData("userdefbe");
                    if (defBes.size() > 0) {
                        FormatCond cond = new FormatCond();
                        cond.setLeftField("id");
                        cond.setOperator(Operators.NOTIN.getValue());
                        StringBuffer sb = new StringBuffer();
                        int beIndex = 0;
                        for (int i = 1; i <= defBes.size(); i++) {
                            if (defBes.getLong(i, "beId") > 0) {
                                if (beIndex > 0) {
                                    sb.append(",");
                                }
                                sb.append(defBes.getLong(i, "beId"));
                                beIndex++;
                            }
                        }
                        cond.setRightField(sb.toString());
                        param.getAppendConds().add(cond);
                    }

                    List<Long> avBeList = new ArrayList<Long>();
                    if ((userBeList != null) && (userBeList.size() > 0)) {
                        for (Long userBeId : userBeList) {
                            List<Long> beRole = beRoleMap.get(userBeId);
                            if ((beRole != null) && (beRole.size() > 0)) {
                                avBeList.add(userBeId);
                            }
                        }
                    }
                    if ((avBeList != null) && (avBeList.size() > 0)) {
                        FormatCond cond = StLookupLib.genInCond("id", avBeList);
                        param.getAppendConds().add(cond);
                    } else {
                        FormatCond cond = new FormatCond();
                        cond.setLeftField("id");
                        cond.setOperator(Operators.EQUAL.getValue());
                        cond.setRightField("0");
                        param.getAppendConds().add(cond);
                    }
                }
            } else if( "autoOpenMenu".equals(compId)) {
                // The code column is hidden, and the params below have the lookup check rights,
                // drop folders and use the edited user id when it exists.
                Format format = param.getFormat();
                if( format != null) {
                    for( FormatCol col : format.getCols()) {
                        if( "code".equals(col.getColName())) {
                            col.setHidden(true);
                            break;
                        }
                    }
                }

                // 因为只针对于菜单项做处理，所以只设置这个值
                param.addParam("checkRight", true);

                param.addParam("removeFolder", true);

                // 添加所编辑用户信息，使之只查询有权限的菜单
                long userId = getModuleController().getId();
                if( userId > 0) {
                    param.addParam("userId", userId);
                }
            } else if( "viewOtherFormat".equals(compId)) {
                // An existing user cannot pick itself in the view-other list.
                if( getModuleController().getId() > 0) {
                    FormatCond cond = new FormatCond();
                    cond.setLeftField("id");
                    cond.setOperator(Operators.UNEQUAL.getValue());
                    cond.setRightField(ConvertLib.toString(getModuleController().getId()));
                    param.getAppendConds().add(cond);
                }
            }
        }
    }

    /**
     * True when the main row's userType is "1".
     */
    public boolean isNeedEmployee() {
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        SqlTable mainTable = entity.getMainData();
        String userType = mainTable.getString(1, "userType");
        return StringLib.isEqual(userType, USERTYPE_EMPLOYEE);
    }

    //按行顺序重设优先级
    private void resetPriority() {
        // Example: three rows get priority 1, 2, 3 in their current order, so moving rows is how
        // priority is set.
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        if (entity != null) {
            SqlTable beListTable = entity.getData("userdefbe");
            for (int i = 1; i <= beListTable.size(); i++) {
                beListTable.setInteger(i, "priority", i);
            }
        }
    }

    /**
     * Removes default-be rows whose be is no longer assigned or has no roles in beRoleMap; rows
     * with beId 0 stay. The index steps back after each delete so the row that moved up is
     * checked. Example: beRoleMap {3: [8], 5: []} and rows 3, 5, 7 keep only 3.
     */
    private void verifyUserDefBe() {
        SqlTable userdefbe = getEntity().getSubDatas().get("userdefbe");
        if (userdefbe != null) {
            for (int i = 1; i <= userdefbe.size(); i++) {
                long beId = userdefbe.getLong(i, "beId");
                if (beId > 0) {
                    boolean isRemove = false;
                    // 是否有權限的檢查
                    {
                        boolean inBeList = false;
                        for (Long userBeId : userBeList) {
                            // userBeId is a Long and beId a long, so == unboxes and compares the
                            // values.
                            if (userBeId == beId) {
                                inBeList = true;
                                break;
                            }
                        }
                        if (!inBeList) {
                            userdefbe.deleteRow(i);
                            i--;
                            continue;
                        }
                        if (beRoleMap.containsKey(beId)) {
                            List<Long> beRole = beRoleMap.get(beId);
                            isRemove = beRole.size() <= 0;
                        } else {
                            isRemove = true;
                        }
                    }
                    if (isRemove) {
                        userdefbe.deleteRow(i);
                        i--;
                    }
                }
            }
            WebUtil.update("userdefbe");
        }
    }

    /**
     * A new record opened from the userOption menu hides the save button; an existing admin record
     * hides rename.
     */
    @Override
    public void updateToolbar(ToolbarStatus.ActionStatus status) {
        // 对于新增项的按钮处理
        if( "userOption".equals(getModuleController().getMenuCode()) &&
                getModuleController().getId() == 0l) {
            if( ModuleAction.ActionType.save.name().equals(status.getName())) {
                status.setVisible(false);
            }

        } else if(isAdmin()) {
            if(ModuleAction.ActionType.rename.name().equals(status.getName())) {
                status.setVisible(false);
            }
        }
    }

    public List<StLookupDto> getAutoOpenMenus() {
        return autoOpenMenus;
    }

    public void setAutoOpenMenus(List<StLookupDto> autoOpenMenus) {
        this.autoOpenMenus = autoOpenMenus;
    }

    /**
     * langChanged re-localizes auto-open menu descriptions and the password hint. changeSenderPwd
     * and sendTestMail open dialogs for the clicked sender row, and delete on an edit table
     * removes a userdevlist row and marks the frame modified.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();

        if( "langChanged".equals(action)) {
            for( StLookupDto dto : autoOpenMenus) {
                MenuItemConfig menu = CawGlobal.getNavMenu(dto.getCode());
                if( menu != null) {
                    dto.setDesc( CawGlobal.getMess(menu.getMessCode()));
                }
            }
            initPasswordInfo();
        } else if( "changeSenderPwd".equals(action) || "sendTestMail".equals(action)) {
            // The source is the sender table, so its cell row gives the row index that the dialog
            // data and the test settings use.
            EditTable eTable = (EditTable) vae.getSource();
            int rowIndex = eTable.getCellRow();
            SqlTable emailSender = getEntity().getData("useremailsender");
            CawDialog dialog = null;
            if( "changeSenderPwd".equals(action)) {
                dialog = CawDialog.createDialog("/view/dialog/emailSenderPwd.faces", "emailSenderPwd");
                dialog.addParam("pwd", emailSender.getString(rowIndex, "mailPwd"));
                dialog.setData("rowIndex", rowIndex);
            } else {
                dialog = new CawDialog("/view/dialog/testMail.faces", "testMail");
                // The test mail uses the global server settings with the row's user, account and
                // password.
                EmailServerCfg cfg = ClassLib.copyObject(
                        CawGlobal.getGlobalOption().getEmailServerCfg());
                cfg.setUserName( emailSender.getString(rowIndex, "mailUser"));
                cfg.setEmailAddr( emailSender.getString(rowIndex, "mailAccount"));
                cfg.setPassword( emailSender.getString(rowIndex, "mailPwd"));
                dialog.addParam("cfg", cfg);
            }

            WebUtil.showDialog( dialog);

        } else if( vae.getComponent() instanceof EditTable) {
            if( "delete".equals(action)) {
                // A delete on any edit table acts on userdevlist; an index of 0 or less is
                // ignored.
                int rowIndex = ((EditTable)vae.getComponent()).getCellRow();
                if( rowIndex > 0) {
                    SqlTable udlist = getEntity().getData("userdevlist");
                    udlist.deleteRow(rowIndex);

                    FacesAssistant.getCurrentInstance().execute(
                            "if(myFrame) {myFrame.setModified(true)}");
                    // 页面重新load数据
                    ((EditTable)vae.getComponent()).fireTableDataChanged();
                }
            }
        }
    }

    /**
     * Handles dialog results: emailSenderPwd OK writes the returned password into the row saved in
     * the dialog data, mfadev OK stores the new virtual device values and turns web MFA on, and
     * mfaAskif YES clears them.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();

        String dialogName = dialog.getDialogName();
        if( "emailSenderPwd".equals(dialogName)) {
            if( DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                // The row index was stored by actionPerformed when the dialog was opened.
                int rowIndex = (int)dialog.getData("rowIndex");
                getEntity().getData("useremailsender").setString(rowIndex, "mailPwd", (String)dialog.getReturn().getResult());

                FacesUtil.getAssistant().execute(
                        "myFrame.setModified(true);");
            }
        } else if( "mfadev".equals(dialogName)) {
            if( DialogObject.DialogStatus.OK.equals( dialog.getCloseStatus())) {
                // A null result leaves usercontrol unchanged.
                MfaDevInfo mdi = (MfaDevInfo) dialog.getReturn().getResult();
                if( mdi != null) {
                    SqlTable uc = getEntity().getData("usercontrol");
                    uc.setBoolean(1, "mfaVirDev", true);
                    uc.setString(1, "mfaTotpSecret", mdi.getMfaTotpSecret());
                    uc.setInteger(1, "mfaTotpPy", mdi.getMfaTotpPy());
                    uc.setString(1, "mfaKey", mdi.getMfaKey());
                    uc.setBoolean(1, "mfaWeb", true);
                    WebUtil.update( "mfa");
                }
            }
        } else if( "mfaAskif".equals(dialogName)) {
            if( DialogObject.DialogStatus.YES.equals(dialog.getCloseStatus())) {
                SqlTable uc = getEntity().getData("usercontrol");
                uc.setBoolean( 1, "mfaVirDev", false);
                uc.setString( 1, "mfaTotpSecret", "");
                uc.setInteger( 1, "mfaTotpPy", 0);
                uc.setString( 1, "mfaKey", "");
                WebUtil.update( "mfa");
            }
        }
    }

    /**
     * Description from the beId_all lookup, or an empty string when it is not found.
     */
    public String getBeDesc( long beId) {
        StLookupDto dto = StLookupLib.getDto("beId_all", beId);
        if( dto != null) {
            return dto.getDesc();
        }
        return "";
    }

    /**
     * Lists fields that differ between entity and comparedEntity: distinct positive be ids from
     * userrole, distinct positive user ids from viewotheruserebiformat, then each layout setting.
     * Each layout locator carries MOD and the compared entity's value.
     */
    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        List<FieldLocator> result = ListLib.newList();

        // beRole
        SqlTable userRoleData = entity.getData("userrole");
        // This local list hides the beList field; duplicates and ids of 0 or less are skipped.
        List<Long> beList = ListLib.newList();
        if (userRoleData.size() > 0) {
            for (int i : userRoleData) {
                long beId = userRoleData.getLong(i, "beId");
                if (beId > 0 && !beList.contains(beId)) {
                    beList.add(beId);
                }
            }
        }
        SqlTable oldUserRoleData = comparedEntity.getData("userrole");
        List<Long> oldBeList = ListLib.newList();
        if (oldUserRoleData.size() > 0) {
            for (int i : oldUserRoleData) {
                long beId = oldUserRoleData.getLong(i, "beId");
                if (beId > 0 && !oldBeList.contains(beId)) {
                    oldBeList.add(beId);
                }
            }
        }
        // Gives null when the two id lists match, in which case no locator is added.
        FieldLocator beLocator = VersionCompareUtil.compareMultiLookup(beList, oldBeList,
                "beId_all", "user.beList");
        if (beLocator != null) {
            result.add(beLocator);
        }

        SqlTable viewOtherData = entity.getData("viewotheruserebiformat");
        List<Long> viewOther = ListLib.newList();
        if (viewOtherData.size() > 0) {
            for (int i : viewOtherData) {
                long userId = viewOtherData.getLong(i , "userId");
                if (userId > 0 && !viewOther.contains(userId)) {
                    viewOther.add(userId);
                }
            }
        }
        SqlTable oldViewOtherData = comparedEntity.getData("viewotheruserebiformat");
        List<Long> oldViewOther = ListLib.newList();
        if (oldViewOtherData.size() > 0) {
            for (int i : oldViewOtherData) {
                long userId = oldViewOtherData.getLong(i , "userId");
                if (userId > 0 && !oldViewOther.contains(userId)) {
                    oldViewOther.add(userId);
                }
            }
        }
        // The view-other ids are compared through the "user" lookup in the same way.
        FieldLocator viewOtherLocator = VersionCompareUtil.compareMultiLookup(viewOther, oldViewOther,
                "user", "user.viewOtherFormat");
        if (viewOtherLocator != null) {
            result.add(viewOtherLocator);
        }

        // layout
        LayoutInfoDto layout = getLayoutInfoDto(entity);
        // Both sides fall back to a default LayoutInfoDto when no layout is stored, so a missing
        // layout compares as defaults.
        LayoutInfoDto oldLayout = getLayoutInfoDto(comparedEntity);
        if(layout.getRowOfSearchResult() != oldLayout.getRowOfSearchResult()){
            FieldLocator locator = new FieldLocator("useroption.rowOfSearchResult");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.getRowOfSearchResult());
            result.add(locator);
        }
        if(layout.getLookupPageSize() != oldLayout.getLookupPageSize()){
            FieldLocator locator = new FieldLocator("useroption.lookupPageSize");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.getLookupPageSize());
            result.add(locator);
        }
        if(layout.getMlookupPageSize() != oldLayout.getMlookupPageSize()){
            FieldLocator locator = new FieldLocator("useroption.mlookupPageSize");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.getMlookupPageSize());
            result.add(locator);
        }
        if(layout.isEnableEditTablePaging() != oldLayout.isEnableEditTablePaging()){
            FieldLocator locator = new FieldLocator("useroption.enableEditTablePaging");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isEnableEditTablePaging());
            result.add(locator);
        }
        if(layout.getEditTablePageSize() != oldLayout.getEditTablePageSize()){
            FieldLocator locator = new FieldLocator("useroption.editTablePageSize");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.getEditTablePageSize());
            result.add(locator);
        }
        if(layout.isMaxSearchResult() != oldLayout.isMaxSearchResult()){
            FieldLocator locator = new FieldLocator("useroption.maxSearchResult");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isMaxSearchResult());
            result.add(locator);
        }
        if(layout.isPinSearchResult() != oldLayout.isPinSearchResult()){
            FieldLocator locator = new FieldLocator("useroption.pinSearchResult");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isPinSearchResult());
            result.add(locator);
        }
        if(layout.isPinRightPanel() != oldLayout.isPinRightPanel()){
            FieldLocator locator = new FieldLocator("useroption.pinRightPanel");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isPinRightPanel());
            result.add(locator);
        }
        if(layout.isAutoHide() != oldLayout.isAutoHide()){
            FieldLocator locator = new FieldLocator("useroption.autoHide");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isAutoHide());
            result.add(locator);
        }
        if(layout.isAutoShow() != oldLayout.isAutoShow()){
            FieldLocator locator = new FieldLocator("useroption.autoShow");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isAutoShow());
            result.add(locator);
        }
        if (!layout.getIconStyle().equals(oldLayout.getIconStyle())) {
            FieldLocator locator = new FieldLocator("useroption.iconStyle");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.getIconStyle());
            result.add(locator);
        }
        if(layout.isWithLabel() != oldLayout.isWithLabel()){
            FieldLocator locator = new FieldLocator("useroption.withLabel");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isWithLabel());
            result.add(locator);
        }
        if(layout.isWithBorder() != oldLayout.isWithBorder()){
            FieldLocator locator = new FieldLocator("useroption.withBorder");
            locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
            locator.setData("value", oldLayout.isWithBorder());
            result.add(locator);
        }
        return result;
    }

    /**
     * True only for an existing record whose usercontrol admin flag is set; updateToolbar uses it.
     */
    public boolean isAdmin() {
        return getModuleController().getId() > 0 && getEntity().getData("usercontrol").getBoolean(1, "admin");
    }

    /**
     * Copies the userIds of viewotheruserebiformat on the first call and returns the same list
     * afterwards; beforeSave applies edits made to it.
     */
    public List<Long> getViewOtherFormat() {
        if( viewOtherFormat == null) {
            viewOtherFormat = new ArrayList<>();
            SqlTable data = getEntity().getData("viewotheruserebiformat");
            for( int i : data) {
                viewOtherFormat.add( data.getLong(i, "userId"));
            }
        }
        return viewOtherFormat;
    }

    public void setViewOtherFormat(List<Long> viewOtherFormat) {
        this.viewOtherFormat = viewOtherFormat;
    }

    /**
     * Mirrors the global device registration switch.
     */
    public boolean withDevReg() {
        GlobalSetting gs = CawGlobal.getGlobalOption();
        if( gs.isEnableDeviceReg()) {
            return true;
        }
        return false;
    }

    /**
     * Formats lockDate with the global date-time format; empty when usercontrol is missing or has
     * no rows.
     */
    public String getLockDate() {
        SqlTable userControl = getEntity().getData("usercontrol");
        if ( userControl != null && userControl.size() > 0) {
            return DateLib.formatDate((java.util.Date)userControl.getObject(1, "lockDate"),
                    CawGlobal.getGlobalOption().getDateTimeFormat());
        } else {
            return "";
        }
    }

    /**
     * Delegates to CawLib.isAwsSaas.
     */
    public boolean isAws() {
        return CawLib.isAwsSaas();
    }

    /**
     * Mirrors the global MFA switch.
     */
    public boolean showMfa() {
        GlobalSetting gs = CawGlobal.getGlobalOption();
        GlobalSecurity gsy = gs.getSecurity();
        return gsy.isMfaEnable();
    }

    /**
     * Loads MFA data from usercontrol. When a virtual device with a key exists and withAsk is
     * true, it shows the mfaAskif prompt, whose YES is handled in dialogCallback; otherwise it
     * opens the mfadev dialog with the data and the user code.
     */
    public void mfadev( boolean withAsk) {
        MfaDevInfo mdi = new MfaDevInfo();
        SqlTable uc = getEntity().getData("usercontrol");
        if( uc != null && uc.size() > 0) {
            mdi.setMfaVirDev( uc.getBoolean(1, "mfaVirDev"));
            mdi.setMfaKey( uc.getString(1, "mfaKey"));
            mdi.setMfaTotpSecret( uc.getString(1, "mfaTotpSecret"));
            mdi.setMfaTotpPy( uc.getInteger(1, "mfaTotpPy"));
        }

        if( mdi.isMfaVirDev() && ! StringLib.isEmpty(mdi.getMfaKey()) && withAsk) {
            String timeKey = mdi.getMfaKey().substring(
                    mdi.getMfaKey().lastIndexOf(':') + 1);
            // The text after the last ':' of the key is read as milliseconds since the epoch and
            // shown with the global date format.
            Date date = new Date(ConvertLib.toLong(timeKey));
            String dateStr = DateFormatLib.date2Str( date, CawGlobal.getGlobalOption().getDateFormat());
            String devTypeMess = "todo";
            if( mdi.isMfaVirDev()) {
                devTypeMess = "mfavirdev";
            }
            String msg = CawGlobal.getMess("core.mfaAskIf").replace("%1%", CawGlobal.getMess(devTypeMess)).replace("%2%", dateStr);
            WebUtil.askif( "mfaAskif", msg, CawGlobal.getMess("mfadev"));
        } else {
            CawDialog dlg = new CawDialog( "/view/dialog/mfadev.xhtml", "mfadev");
            dlg.setDialogID("mfadev");
            dlg.addParam("MfaDevInfo", mdi);
            dlg.addParam("userName", getMainData().getString(1, "code"));
            WebUtil.showDialog(dlg);
        }
    }
}
