/*
 * Backs the main application view as a view-scoped JSF bean. At construction it builds the theme
 * choices, loads the user's desktop widgets from UserController, and sends the permitted auto-open
 * menus to the browser. Most effects reach the client as JavaScript sent through FacesAssistant,
 * usually guarded by a check that top.myApp or top.mySession exists. As a ViewListener it handles
 * value changes from the layout, language, theme and desktop controls, action commands such as
 * activity polling and auto-open menu edits, and dialog close callbacks. Shared state lives in
 * userController (layout flags, lock state, IP-check counter, last action time) and in this bean's
 * widgets, desktop and spotlights fields.
 */
package com.zaldator.bean.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.handler.jarSign.JarSignHandlerLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.NaiveSSLLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.CawLoginRestful;
import com.zaldator.core.share.restful.UserRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.fde.Ec;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WebClient;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.BtnSelectItem;
import com.zaldator.ui.config.CawSpotlight;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.AppLayout;
import com.zaldator.web.config.AutoOpenMenu;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.theme.Theme;
import com.zaldator.web.theme.ThemeConfiguration;
import com.zaldator.web.theme.ThemeObject;
import com.zaldator.web.theme.ThemeUtil;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.WidgetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.EJB;
import javax.faces.application.ProjectStage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;

/**
 * One instance lives per view; the EJB references are transient, so they are left out when this
 * Serializable bean is serialized.
 */
@ManagedBean
@ViewScoped
public class AppBean implements ViewListener, Serializable {

    private static final long serialVersionUID = 1L;
    @ManagedProperty("#{userController}")
    private UserController userController;
    /**
     * Stays null until doSearch first copies the list from userController; until then cancelSearch
     * has nothing to update.
     */
    private List<DynamicContent> spotlights;
    private List<DeskWidget> widgets;
    /**
     * Id of the shown desktop; initWidget sets it from desktopDto, setDesktop can change it from
     * the view, and both the "desktop" value change and the "desktop.refresh" action reload
     * widgets for it.
     */
    private long desktop;
    private StLookupDto desktopDto;
    /**
     * Starts as an empty string rather than null, so spotlights receive "" if a search runs before
     * any input.
     */
    private String searchKey = "";
    /**
     * Built once in initThemeOption and only read afterwards through getThemeOption.
     */
    private List<ComboOption> themeOption;

    /**
     * Used for deleting the auto-login key on logout and for the periodic client IP check.
     */
    @EJB(beanName = "CawLoginEJB")
    private transient CawLoginRestful loginEJB;
    /**
     * Used to load and save the user's auto-open menus and to read the next expiry-reminder date.
     */
    @EJB (beanName = "UserEJB")
    private transient UserRestful userEJB;

    /**
     * Returns a fixed text and does not depend on any setting.
     */
    public String getLogo() {
        return "Cloud-at-Work";
    }

    /**
     * Runs in this order: theme options, desktop widgets, then the auto-open menus script for the
     * page.
     */
    @PostConstruct
    public void start() {
        initThemeOption();
        initWidget();
        initAutoOpenMenus();
    }

    @PreDestroy
    public void end() {
    }

    /**
     * Loads the user's auto-open menus as JSON, drops entries whose menuCode the user may not
     * visit, and passes the rest to top.myApp.setAutoOpenMenus with an open flag. An exception
     * from the call is swallowed and leaves resp null.
     */
    private void initAutoOpenMenus() {
        Response resp = null;
        try {
            resp = userEJB.getAutoOpenMenus(ConvertLib.toString(CawContext.getUser().getUid()));
        } catch (Exception ignored) {
        }
        if (RestFulLib.isResponseOK(resp)) {
            // Starts empty, so an empty response body still sends [] to the client.
            JSONArray autoOpenMenus = new JSONArray();
            String autoOpenMenusJson = RestFulLib.resolveResponse(resp);
            if (StringLib.isNotEmpty(autoOpenMenusJson)) {
                autoOpenMenus = JSON.parseArray(autoOpenMenusJson);
                // check access right
                for (int i = autoOpenMenus.size() - 1; i >= 0; i--) {
                    // The loop walks backwards so remove(i) never shifts an entry not yet checked;
                    // with A, B, C and B denied, removing index 1 after C was checked leaves A
                    // next.
                    String menuCode = autoOpenMenus.getJSONObject(i).getString("menuCode");
                    // Access is checked with id 0L; entries without visit right are dropped and
                    // never reach the client.
                    FrameRight right = WebUtil.getFrameRight(menuCode, 0L);
                    if (!right.isVisit()) {
                        autoOpenMenus.remove(i);
                    }
                }
            }
            // indicate whether to open menus
            String autoOpen = FacesUtil.getContext().getExternalContext().getFlash().containsKey("autoOpenMenu")
                    ? "true" : "false";
            // The second argument is true only when the flash scope carries an autoOpenMenu entry
            // from the preceding request; the filtered list is sent either way.
            FacesAssistant.getCurrentInstance().execute("if(top.myApp) {top.myApp.setAutoOpenMenus(" + autoOpenMenus.toJSONString() + ", " + autoOpen + ");}");
        }
    }

    /**
     * Adds one combo option per configured theme, then a "custom" option when the user's setting
     * holds a theme id above zero.
     */
    private void initThemeOption() {
        themeOption = new ArrayList<>();
        // theme
        ThemeConfiguration themeCfg = ThemeConfiguration.getInstance();
        if(themeCfg != null) {
            Map<String, Theme> themeMap = themeCfg.getThemeMap();
            for(Map.Entry<String, Theme> entry : themeMap.entrySet()) {
                MessComboOption option = new MessComboOption();
                Theme theme = entry.getValue();
                // The gradient is transparent for the first 80% of the width, so only the right
                // edge shows the theme's primary colour as a swatch.
                option.setStyle("background-image: linear-gradient(to right, rgba(255, 255, 255, 0) 80%, " + theme.getThemeObj().getToken("primary") + ");");
                option.setValue(theme.getCode());
                option.setMessCode(theme.getDescription());
                themeOption.add(option);
            }
        }

        // custom theme
        UserSettingDto userSettingDto = UserLib.getSetting(CawContext.getUser().getUid());
        if(userSettingDto != null && userSettingDto.getThemeId() > 0L) {
            MessComboOption option = new MessComboOption();
            option.setValue("custom");
            option.setMessCode("theme.custom");
            // If no theme object is found for the id, the custom option is still added, only
            // without the colour swatch.
            ThemeObject themeObj = ThemeUtil.getThemeObj(userSettingDto.getThemeId());
            if(themeObj != null) {
                option.setStyle("background-image: linear-gradient(to right, rgba(255, 255, 255, 0) 80%, " + themeObj.getToken("primary") + ");");
            }
            themeOption.add(option);
        }
    }

    /**
     * Copies the desktop lookup and its id from userController, then loads the widgets for that
     * id; the same WidgetUtil.getDesktop call is repeated whenever the desktop changes.
     */
    private void initWidget() {
        desktopDto = userController.getDesktop();
        desktop = desktopDto.getId();
        widgets = WidgetUtil.getDesktop(desktop);
    }

    /**
     * Deletes the stored auto-login key, invalidates the session, opens a new one and sends the
     * browser to the logout page with the user code in the query string.
     */
    public String logout() {
        // destroy auto login key
        if (StringLib.isNotEmpty(userController.getAutoLoginKey())) {
            loginEJB.deleteAutoLogin(userController.getAutoLoginKey());
        }
        // The user code is read before the session is invalidated.
        String userCode = FacesUtil.getCurrentUserInfo().getKey();
        HttpSession session = FacesUtil.getSession();
        session.invalidate();
        // Removes the autoLoginKey cookie on the login page path and marks the session invalid on
        // top.myApp.
        FacesAssistant.getCurrentInstance().execute("myView.removeCookie('autoLoginKey', {path: myView.getContextPath() + '/login.faces'});top.myApp.sessionInvalid = true;");
        // getSession(true) creates a fresh session, so the rest of this request still has one
        // after the invalidation.
        FacesContext.getCurrentInstance().getExternalContext().getSession(true);
        String contextPath = FacesUtil.getContextPath(FacesUtil.getContext());
        String redirectUrl = contextPath + "/sys/out/logout.faces?userCode=" + userCode;
        // Calls myApp.releaseExitControl() before changing window.location to the logout URL built
        // above.
        FacesAssistant.getCurrentInstance().execute("myApp.releaseExitControl();window.location = '" + redirectUrl + "';");
        return "";
    }

    /**
     * Fetches spotlights from userController on the first search only, then pushes the current key
     * into each; every entry is cast to CawSpotlight, so the list must hold only that type.
     */
    public void doSearch() {
        if (spotlights == null) {
            spotlights = userController.getSpotlights();
        }
        String searchKey = getSearchKey();
        if (spotlights != null) {
            for (DynamicContent content : spotlights) {
                ((CawSpotlight) content).setSearchKey(searchKey);
            }
        }
    }

    /**
     * Pushes the current key to spotlights that are already loaded; unlike doSearch it never loads
     * them, so before the first search it does nothing.
     */
    public void cancelSearch() {
        String searchKey = getSearchKey();
        if (spotlights != null) {
            for (DynamicContent content : spotlights) {
                ((CawSpotlight) content).setSearchKey(searchKey);
            }
        }
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<DynamicContent> getSpotlights() {
        return spotlights;
    }

    public void setUserController(UserController info) {
        this.userController = info;
    }

    /**
     * Sends the five layout values from userController's AppLayout to myApp.changeLayoutStyle as
     * one option object with keys fixedHeader, fixedMenu, fixedTab, navMin and style.
     */
    public void changeLayoutStyle() {
        JsonOptionBuilder builder = new JsonOptionBuilder();
        builder.option();
        builder.attr("fixedHeader", userController.getLayout().isFixedHeader());
        builder.attr("fixedMenu", userController.getLayout().isFixedMenu());
        builder.attr("fixedTab", userController.getLayout().isFixedTab());
        builder.attr("navMin", userController.getLayout().isNavMin());
        builder.attr("style", userController.getLayout().getLayoutStyle());
        builder.endOption();
        FacesAssistant.getCurrentInstance().execute("myApp.changeLayoutStyle(" + builder.build() + ");");
    }

    /**
     * True only when the JSF project stage is Development.
     */
    public boolean isDebug() {
        return FacesUtil.getContext().isProjectStage(ProjectStage.Development);
    }

    /**
     * Builds a new list on each call with one item per non-expired language; the item icon is the
     * language photo as a 16px thumbnail, or the shared sphere icon when photoCode is null or
     * empty.
     */
    public List<BtnSelectOption> getLangList() {
        List<BtnSelectOption> langList = new ArrayList<>();
        ImageImpl imageDef = new ImageImpl();
        imageDef.setLibrary("font/cawIcon");
        imageDef.setName("cicon-sphere");
        Map<String, MyMessLang> langs = WebUtil.getMessLang();
        for (MyMessLang lang : langs.values()) {
            if (lang.isExpired()) {
                continue;
            }
            BtnSelectItem item = new BtnSelectItem();
            item.setValue(lang.getKey());
            item.setDescription(lang.getDesc());
            ImageImpl image = null;
            if (lang.getPhotoCode() != null && !lang.getPhotoCode().isEmpty()) {
                image = new ImageImpl(ImageResource.ImageType.thumbnail.getLibrary(), lang.getPhotoCode());
                image.setStyle("width:16px;height:16px;");
            }
            item.setIcon(image != null ? image : imageDef);
            langList.add(item);
        }
        return langList;
    }

    public String getLanguage() {
        return userController.getUserInfo().getLang();
    }

    /**
     * Writes the language both to the user info and to the session map under "language".
     */
    public void setLanguage(String lang) {
        userController.getUserInfo().setLang(lang);
        FacesUtil.getSessionMap(FacesUtil.getContext()).put("language", lang);
    }

    public List<DeskWidget> getWidgets() {
        return widgets;
    }

    public long getDesktop() {
        return desktop;
    }

    public void setDesktop(long desktop) {
        this.desktop = desktop;
    }

    public StLookupDto getDesktopDto() {
        return desktopDto;
    }

    public void setDesktopDto(StLookupDto desktopDto) {
        this.desktopDto = desktopDto;
    }

    public List<ComboOption> getThemeOption() {
        return themeOption;
    }

    /**
     * Dispatches on the id of the changed component. The layout branches keep the rule that a
     * fixed menu implies a fixed tab and a fixed tab implies a fixed header: e.g. turning
     * menuOption on also fixes header and tab, and turning headerOption off also unfixes menu and
     * tab.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        AppLayout setting = userController.getLayout();
        if ("layoutStyle".equals(id)) {
            changeLayoutStyle();
        } else if ("headerOption".equals(id)) {
            if (!(Boolean) vce.getNewValue()) {
                setting.setFixedMenu(false);
                setting.setFixedTab(false);
            }
            // Re-renders the other two checkboxes so they show the values forced above.
            WebUtil.update("tabOption", "menuOption");
            changeLayoutStyle();
        } else if ("tabOption".equals(id)) {
            // A fixed tab needs a fixed header; an unfixed tab cannot keep a fixed menu.
            if ((Boolean) vce.getNewValue()) {
                setting.setFixedHeader(true);
            } else {
                setting.setFixedMenu(false);
            }
            WebUtil.update("headerOption", "menuOption");
            changeLayoutStyle();
        } else if ("menuOption".equals(id)) {
            if ((Boolean) vce.getNewValue()) {
                setting.setFixedHeader(true);
                setting.setFixedTab(true);
            }
            WebUtil.update("headerOption", "tabOption");
            changeLayoutStyle();
        } else if ("language".equals(id)) {
            // Only hands the new value back as a callback parameter; the server-side language is
            // not changed here.
            FacesUtil.getAssistant().addCallbackParam("language", vce.getNewValue());
        } else if("themeSwitch".equals(id)) {
            String themeCode = (String) vce.getNewValue();
            // "custom" is sent with the stored theme id, and nothing is sent when that id is 0 or
            // below; other codes go through JSON.toJSONString so they arrive as a quoted
            // JavaScript string.
            if(themeCode.equals("custom")) {
                UserSettingDto usd = UserLib.getSetting(CawContext.getUser().getUid());
                if(usd != null) {
                    long themeId = usd.getThemeId();
                    if(themeId > 0L)
                        FacesUtil.getAssistant().execute("if(top.myApp){top.myApp.changeTheme('" + vce.getNewValue() + "', " + themeId + ");}");
                }
            } else {
                FacesUtil.getAssistant().execute("if(top.myApp){top.myApp.changeTheme(" + JSON.toJSONString(themeCode) + ");}");
            }
        } else if ("messActived".equals(id)) {
            // The new value is placed straight into the script as a literal.
            FacesAssistant.getCurrentInstance().execute("if(top.myApp){top.myApp.setMessActived(" + vce.getNewValue() + ");}");
        } else if ("showFieldInfo".equals(id)) {
            FacesAssistant.getCurrentInstance().execute("if(top.myApp){top.myApp.setShowFieldInfo(" + vce.getNewValue() + ");}");
        } else if ("desktop".equals(id)) {
            // Reloads widgets for the current desktop field and re-renders the desktop and its
            // toolbar.
            widgets = WidgetUtil.getDesktop(desktop);
            WebUtil.update("myDesktop", "desktopTool");
        }
    }

    /**
     * True when the user has visit right on "udfMess" with id 0L.
     */
    public boolean isMessEditable() {
        FrameRight right = WebUtil.getFrameRight("udfMess", 0L);
        return right.isVisit();
    }

    /**
     * Passes whether the password has expired; the close result comes back through dialogCallback
     * by way of the appDialogHandler id.
     */
    public void changePassword() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/changePassword.faces", "changePassword");
        dialog.addParam("pwdExpired", userController.isPwdExpired());
        dialog.setDialogHandlerID(WebUtil.getFacesId("appDialogHandler"));
        WebUtil.showDialog(dialog);
    }

    public void changePhoto() {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/changePhoto.faces", "changePhoto");
        dialog.setDialogHandlerID(WebUtil.getFacesId("appDialogHandler"));
        WebUtil.showDialog(dialog);
    }

    /**
     * Accepts every value.
     */
    @Override
    public boolean validateValue(ValidateEvent ve) {
        return true;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Each command runs its own branch; an unknown command does nothing.
        String actionCommand = vae.getActionCommand();
        if ("langChanged".equals(actionCommand)) {
            // Uses the user lookup description as the display name and falls back to the username
            // when there is no lookup or its description is empty.
            StLookupDto dto = StLookupLib.getDto("user", userController.getUserInfo().getUid());
            if (dto != null && !StringLib.isEmpty(dto.getDesc())) {
                userController.setUserName(dto.getDesc());
            } else {
                userController.setUserName(userController.getUserInfo().getUsername());
            }
        } else if ("checkUserActive".equals(actionCommand)) {
            // The timeout the client currently holds, 0 when the request has no "timeout"
            // parameter.
            long orgTimeout = ConvertLib.toLong(FacesUtil.getRequestParamMap().getOrDefault("timeout", "0"));
            // E.g. a setting of 15 minutes gives 15 * 60 * 1000 = 900000 ms; a setting of 0 turns
            // timeout locking off.
            long timeout = userController.getConfig().getSetting().getTimeOutToLock() * 60 * 1000L; // minutes to milliseconds
            long checkIpTime = 0L;
            // A locked user gets no timer values; only the timeout sync at the end still runs.
            if(!userController.isLocked()) {
                if(userController.isLoginWithIPControlled()) {
                    // checkIpTime stays 0 unless login is IP-controlled, and then caps the
                    // remaining time sent to the client.
                    checkIpTime = 360000L;

                    // The IP is checked on every third poll: starting from 0 the counter goes to
                    // 1, then 2, and on the next poll it is above 1, so the check runs and the
                    // counter resets to 0.
                    if (userController.getCheckIP() > 1) {
                        HttpServletRequest request = FacesUtil.getRequest(FacesUtil.getContext());
                        String ip = "";
                        if (request != null) {
                            ip = WebUtil.getIp(request);
                        }
                        // With no IP found the check is skipped, but the counter is still reset.
                        if (StringLib.isNotEmpty(ip)) {
                            boolean checkPass = loginEJB.checkIpValid(ip);
                            // lock the screen if not in same subnets
                            if (!checkPass) {
                                userController.lockUser();
                                FacesUtil.getAssistant().addCallbackParam("invalidIpRange", true);
                            }
                        }
                        userController.setCheckIP(0);
                    } else {
                        userController.setCheckIP(userController.getCheckIP() + 1);
                    }
                }
                // Milliseconds since the user's last recorded action.
                long timeInterval = System.currentTimeMillis() - userController.getLastActionTime();
                // Locks only when timeout locking is on and the idle time has reached the limit.
                if (timeout > 0 && timeInterval >= timeout) {
                    userController.lockUser();
                    FacesUtil.getAssistant().addCallbackParam("timeOutToLock", true);
                } else {
                    // E.g. timeout 900000 and 600000 ms idle gives 300000; under IP control this
                    // is lowered to checkIpTime when larger, and with timeout 0 it becomes
                    // checkIpTime, which is 0 without IP control.
                    long timeRemaining = timeout - timeInterval;
                    if(timeout == 0L) {
                        timeRemaining = checkIpTime;
                    } else if(userController.isLoginWithIPControlled() && timeRemaining > checkIpTime) {
                        timeRemaining = checkIpTime;
                    }
                    FacesUtil.getAssistant().addCallbackParam("timeRemaining", timeRemaining);
                }
            }
            // The new timeout is sent only when it differs from the client's value, e.g. on a
            // first poll that carried no timeout.
            if (orgTimeout != timeout) {
                FacesAssistant.getCurrentInstance().execute("if(top.mySession){top.mySession.setTimeoutToLock(" + timeout + ");}");
            }
        } else if ("keepSessionAlive".equals(actionCommand)) {
            // Only logs a line with the current time.
            CawLog.info("Keep Session Alive : " + DateLib.formatDate(new Date()));
        } else if ("desktop.refresh".equals(actionCommand)) {
            widgets = WidgetUtil.getDesktop(desktop);
            WebUtil.update("myDesktop");
        } else if("addAutoOpenMenu".equals(actionCommand) || "removeAutoOpenMenu".equals(actionCommand)) {
            // The current menu list comes from the client as JSON in the request, not from the
            // server.
            String menuCode = FacesUtil.getRequestParamMap().get("menuCode");
            String oldJson = FacesUtil.getRequestParamMap().get("autoOpenMenusJson");
            List<AutoOpenMenu> autoOpenMenus = JSON.parseObject(oldJson, new TypeReference<List<AutoOpenMenu>>(){});
            // Removal drops only the first entry with a matching menuCode; adding does not check
            // for duplicates.
            if(!"addAutoOpenMenu".equals(actionCommand)) {
                for(AutoOpenMenu menu : autoOpenMenus) {
                    if(StringLib.isEqual(menu.getMenuCode(), menuCode)) {
                        autoOpenMenus.remove(menu);
                        break;
                    }
                }
            } else {
                AutoOpenMenu menu = new AutoOpenMenu(menuCode);
                autoOpenMenus.add(menu);
            }
            String autoOpenMenusJson = JSON.toJSONString(autoOpenMenus);
            Response resp = null;
            try {
                resp = userEJB.saveAutoOpenMenus(autoOpenMenusJson, ConvertLib.toString(CawContext.getUser().getUid()));
            } catch (Exception ignored) {
            }
            // On a failed or thrown save the client list is left unchanged.
            if (RestFulLib.isResponseOK(resp)) {
                FacesAssistant.getCurrentInstance().execute("if(top.myApp) {top.myApp.setAutoOpenMenus(" + autoOpenMenusJson + ");}");
            } else {
                autoOpenMenus = JSON.parseObject(oldJson, new TypeReference<List<AutoOpenMenu>>(){});
            }
        }
    }

    /**
     * Each of the three named dialogs acts only when closed with OK: bookmark re-renders the
     * navigation menu, the other two post a confirmation message.
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        String dialogName = dialog.getDialogName();
        if ("bookmark".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                WebUtil.update("navMenu");
            }
        } else if ("changePassword".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                MessageUtil.postMessage(CawGlobal.getMess("pwdChanged"));
            }
        } else if ("changePhoto".equals(dialogName)) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                MessageUtil.postMessage(CawGlobal.getMess("photoChanged"));
            }
        }
    }

    /**
     * Runs once the view controller is ready; the expired-password dialog opens only when the user
     * may change the password.
     */
    @Override
    public void controllerInitialized(ViewController controller) {
        boolean showWarn = showRemindDialog();
        // skip the password dialog when a reminder dialog is shown
        if (showWarn) {
            return;
        }
        if (userController.isPwdExpired() && userController.isAllowChangePwd()) {
            changePassword();
        }
    }

    /**
     * Builds a window.open script for the help site: it asks the help service for a session for
     * this installation id, client IP and browser, and adds /?session= with the returned hashid
     * only when the response is OK and holds a sid object. Otherwise the plain address is opened.
     */
    public void openOnlineHelp() {
        StringBuilder script = new StringBuilder("window.open('https://help.vendor.example");
        HttpServletRequest request = FacesUtil.getRequest(FacesUtil.getContext());
        String ip = WebUtil.getIp(request);
        WebClient webClient = FacesUtil.getAssistant().getClient();
        String path = "https://help.vendor.example/query_client_session.php";
        Map<String, String> param = new HashMap<>();
        param.put("cli_name", CawLib.getCawId());
        param.put("ip", ip);
        param.put("device", webClient.getBrowser().toString());
        param.put("query_key", "YOUR_QUERY_KEY");
        HttpResponse response = NaiveSSLLib.callWs(path, "get", param);
        if (WsLib.isResponseOK(response)) {
            JSONObject responseJson = JSON.parseObject(WsLib.resolveResponse(response));
            if (responseJson != null && responseJson.containsKey("sid")) {
                JSONObject sid = responseJson.getJSONObject("sid");
                if (sid != null) {
                    script.append("/?session=").append(sid.getString("hashid"));
                }
            }
        }
        // Closes the quoted address and the window.open call in every case.
        script.append("');");
        FacesUtil.getAssistant().execute(script.toString());
    }

    /**
     * Decides whether the expiry reminder belongs in the login dialog and, if so, adds its
     * parameters to the given dialog.
     */
    public boolean showBombRemind(CawDialog dialog) {
        // check this site should be expired or not
        Date bomb = Ec.getExpDate();
        if(bomb == null) {  // no need to show
            return false;
        }

        // try to compare with aws Bomb if in aws mode
        // earlier date is bomb
        boolean isAwsBomb = false;
        // When CawLib.isAwsSaas() is true, the earlier of the two expiry dates is used and
        // isAwsBomb records that the second one was chosen.
        if (CawLib.isAwsSaas()) {
            Date awsBomb = CawLib.getAwsBomb();
            if (awsBomb != null && awsBomb.before(bomb)) {
                bomb = awsBomb;
                isAwsBomb = true;
            }
        }
        // E.g. 45 days before expiry the reminder continues in SaaS mode when the own date was
        // kept (limit 60), but stops everywhere else (limit 30).
        long dayDiff = DateLib.dateDiff(DateLib.getCurTime(), bomb, DatePart.Day);
        // show within 60 days in aws mode without aws bomb, otherwise within 30 days
        if(CawLib.isAwsSaas() && ! isAwsBomb) {
            if(dayDiff > 60L) {
                return false;
            }
        } else if(dayDiff > 30L) {
            return false;
        }
        UserDto user = CawContext.getUser();
        if(user == null) {
            return false;
        }
        // should show to administrator or current user who is granted to enter global setting
        if(! user.isAdmin() && ! UserLib.isMenuAccessible("globalSetting", 0L)) {
            return false;
        }
        long recId = 0;
        // Within 7 days of expiry the reminder is always shown; further out it is shown only once
        // the stored next reminder date has been reached.
        if (dayDiff > 7L) {
            // check next remind date first
            Response resp = null;
            try {
                resp = userEJB.getUserBombRemindDate();
            } catch (Exception ignored) {
                // A failing call hides the reminder instead of showing it.
                return false;
            }
            // Defaults to the current date when no row is returned; recId then stays 0.
            Date nextRemindDate = DateLib.getCurDate();
            if (RestFulLib.isResponseOK(resp)) {
                SqlTable data = RestFulLib.resolveResponseAsSqlTable(resp);
                if (data != null && data.size() > 0) {
                    recId = data.getLong(1, "id");
                    nextRemindDate = (Date) data.getObject(1, "nextRemindDate");
                }
            }
            if (DateLib.getCurTime().before(nextRemindDate)) {// do NOT show
                return false;
            }
        }
        // The dialog receives the record id, the chosen expiry date and whether the second date
        // was used.
        dialog.addParam("recId", recId);
        dialog.addParam("bomb", bomb);
        dialog.addParam("bombRemind", true);
        dialog.addParam("isAwsBomb", isAwsBomb);
        return true;
    }

    /**
     * Adds the timeDiff flag when userController reports that server time and database time
     * differ.
     */
    public boolean showDbTimeDiffRemind(CawDialog dialog) {
        if (userController.isServerTimeDiffDbTime()) {
            dialog.addParam("timeDiff", true);
            return true;
        }
        return false;
    }

    /**
     * Show dialog to administrator and current user in global setting role.
     */
    public boolean showJarSignRemind(CawDialog dialog) {
        // Skipped in debug mode and for users who are neither admin nor allowed into
        // globalSetting.
        if(CawLib.isApDebug()) {
            return false;
        }
        UserDto user = CawContext.getUser();
        if(user == null) {
            return false;
        }
        if(! user.isAdmin() && ! UserLib.isMenuAccessible("globalSetting", 0L)) {
            return false;
        }
        // validate sign of jar
        Map<String, Integer> checkResult = JarSignHandlerLib.checkResult;
        // Any jar with a result below 1 triggers the reminder; a null or empty result map never
        // does.
        if(checkResult != null && checkResult.size() > 0) {
            for(String jar : checkResult.keySet()) {
                int valid = checkResult.get(jar);
                if(valid < 1) {
                    dialog.addParam("jarSign", true);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * @return true if there is any dialog should add to queue
     */
    public boolean showRemindDialog() {
        // All three checks run with no short circuit, so one dialog can carry the expiry, jar-sign
        // and time-difference parameters together, and it is shown at most once.
        boolean showDialog = false;
        CawDialog dialog = CawDialog.createDialog("/view/dialog/loginRemindDialog.faces", "loginRemindDialog");
        dialog.setDialogHandlerID(WebUtil.getFacesId("appDialogHandler"));
        if (showBombRemind(dialog)) {
            showDialog = true;
        }
        if (showJarSignRemind(dialog)) {
            showDialog = true;
        }
        if (showDbTimeDiffRemind(dialog)) {
            showDialog = true;
        }
        if(showDialog) {
            WebUtil.showDialog(dialog);
        }
        return showDialog;
    }

    /**
     * True when a homepage logo is set in the global options.
     */
    public boolean isRenderUdfLogo() {
        return StringLib.isNotEmpty(CawGlobal.getGlobalOption().getLogoInHomepage());
    }

    /**
     * Resolves that logo as a resource URL from the original image library.
     */
    public String getUdfLogo() {
        return RenderUtil.getResourceURL(FacesUtil.getContext(), CawGlobal.getGlobalOption().getLogoInHomepage(), ImageResource.ImageType.original.getLibrary());
    }

}
