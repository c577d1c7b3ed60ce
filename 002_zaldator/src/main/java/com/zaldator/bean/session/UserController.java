/*
 * Holds one signed-in user's session state for JSF pages and runs the session's lock, unlock,
 * timeout and status checks through calls to the login web service. setUserInfo must run before
 * the menu, theme and access members are used, because it builds the UserConfig and AppLayout that
 * they read. The navigation menu is rebuilt on each read by placing the user's saved bookmark tree
 * ahead of the configured menu entries. Theme changes are mirrored into the session map, and the
 * photo styles are computed as inline CSS from the stored crop coordinates.
 */
package com.zaldator.bean.session;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.app.SpotlightPlugin;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.CawSpotlight;
import com.zaldator.ui.config.DynamicContent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.imgCrop.CropCoordinate;
import com.zaldator.web.config.AppLayout;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.config.UserConfig;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.http.HttpResponse;

@ManagedBean
@SessionScoped
public class UserController implements Serializable {

    private static final long serialVersionUID = 6772093030423337577L;

    /**
     * Set by lockUser before its lock call, and cleared by unlockUser only after the password
     * check and the unlock call succeed.
     */
    private boolean locked;

    /**
     * Sent by unlockUser as the user query parameter, but only when domainLogin is true.
     */
    private String domainUser;
    private boolean domainLogin;


    private UserDto userInfo;

    private String userName;
    /**
     * Defaults to green, and setThemeCode never replaces it with a value that StringLib.isEmpty
     * accepts.
     */
    private String themeCode = "green";
    private String photoCode;
    private StLookupDto desktop;
    private UserConfig config;
    private AppLayout layout;
    private boolean messActived = false;
    private CropCoordinate photoCoord;
    /**
     * Copied from the HTTP session in init, in seconds as the servlet API reports it, and 0 until
     * then.
     */
    private int maxInactiveInterval = 0;
    /**
     * Starts at the time the bean is constructed and changes only through setLastActionTime.
     */
    private long lastActionTime = System.currentTimeMillis();
    /**
     * Empty by default, so timeout skips the deleteAutoLogin call unless a key has been set.
     */
    private String autoLoginKey = "";
    private boolean showFieldInfo = false;
    /**
     * When true, unlockUser first asks the service whether the client IP may log in.
     */
    private boolean loginWithIPControlled = false;
    private int checkIP = 0;
    private boolean pwdExpired = false;
    private boolean mobileDevice = false;
    private boolean serverTimeDiffDbTime;
    private boolean showCopyTabIDIcon;
    private boolean allowChangePwd = true;

    @PostConstruct
    public void init() {
        // Read once when the bean is created, so later changes to the session's interval are not
        // reflected in this field.
        HttpSession session = FacesUtil.getSession();
        maxInactiveInterval = session.getMaxInactiveInterval();
    }

    public String getDomainUser() {
        return domainUser;
    }

    public void setDomainUser(String domainUser) {
        this.domainUser = domainUser;
    }

    public boolean isDomainLogin() {
        return domainLogin;
    }

    public void setDomainLogin(boolean domainLogin) {
        this.domainLogin = domainLogin;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDto userInfo) {
        this.userInfo = userInfo;
        // A null userInfo fails here with a NullPointerException. Config and layout are rebuilt on
        // every call, so they always belong to the latest user set.
        config = new UserConfig(userInfo.getUid());
        layout = config.getAppLayout();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void lockUser() {
        // The flag is set locally before the service call, and the response is not checked, so the
        // bean reads as locked even if the call fails.
        this.setLocked(true);
        WsLib.callWs(WsLib.createWsParam("cawLogin/lock", WsType.put));
    }

    public void unlockUser() {
        WsParameter param = null;
        // The IP check runs only when IP control is on and an IP could be read. A non-OK response,
        // or any answer other than "false", lets the password check go ahead.
        if (loginWithIPControlled) {
            HttpServletRequest request = FacesUtil.getRequest(FacesUtil.getContext());
            String ip = "";
            if (request != null) {
                ip = WebUtil.getIp(request);
            }
            if (StringLib.isNotEmpty(ip)) {
                param = WsLib.createWsParam("cawLogin/checkIpValid/", WsType.put);
                param.addQueryParam("ip", ip);
                HttpResponse response = WsLib.callWs(param);
                if (WsFactory.isResponseOK(response)) {
                    // "false" in any case means the current IP is blocked, so the password is
                    // never checked and the session stays locked.
                    if ("false".equalsIgnoreCase(WsLib.resolveResponse(response))) {
                        CheckMsg msg = CheckMsgLib.createMsg(CawError.LOING_CURIPBLOCKLOGIN, null);
                        MessageUtil.postMessage(MessageUtil.createMessage(msg));
                        return;
                    }
                }
            }
        }
        // The password comes straight from the request parameters, not from a bean property.
        Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        // Domain users are checked with a GET that carries the user and password as query
        // parameters; all other users send the password as the entity of a PUT.
        if (domainLogin) {
            param = WsLib.createWsParam("cawLogin/checkDomainPassword", WsType.get);
            param.addQueryParam("user", domainUser);
            param.addQueryParam("password", requestMap.get("password"));
        } else {
            param = WsLib.createWsParam("cawLogin/checkPassword", WsType.put);
            param.setSendEntity(requestMap.get("password"));
        }
        HttpResponse response = WsLib.callWs(param);
        // Unlocking needs both an OK response and a body of "true", ignoring case. Anything else,
        // including a failed call, posts the wrong-password message and leaves locked set.
        if (WsLib.isResponseOK(response) && "true".equalsIgnoreCase(WsLib.resolveResponse(response))) {
            // The server is told to unlock before the local flag is cleared and before the browser
            // script restarts the activity check and unlocks the UI.
            WsLib.callWs(WsLib.createWsParam("cawLogin/unlock", WsType.put));
            this.setLocked(false);
            FacesUtil.getAssistant().execute("top.mySession.startActiveCheck(); top.myApp.unlockSystem();");
        } else {
            CheckMsg msg = CheckMsgLib.createMsg(CawError.LOING_UNLOCK_PWD, null);
            MessageUtil.postMessage(MessageUtil.createMessage(msg));
        }
    }

    /**
     * A session whose user key CawGlobal no longer knows is invalidated and reported as false.
     * With no user info set, the check always passes.
     */
    public boolean checkStatus(HttpSession session) {
        if (userInfo != null && CawGlobal.getUser(userInfo.getKey()) == null) {
            session.invalidate();
            return false;
        }
        return true;
    }

    public boolean checkStatus(HttpSession session, HttpServletResponse httpResp) {
        if (userInfo != null && CawGlobal.getUser(userInfo.getKey()) == null) {
            // Same rule as the one-argument form, but the response is stored as a session
            // attribute first, because the servlet API rejects setAttribute on a session after it
            // has been invalidated.
            session.setAttribute("M18.HttpServletResponse", httpResp);
            session.invalidate();
            return false;
        }
        return true;
    }

    public void timeout() {
        // The saved auto-login key is deleted on the server first, while the session still exists.
        if (StringLib.isNotEmpty(getAutoLoginKey())) {
            WsParameter param = WsLib.createWsParam("cawLogin/deleteAutoLogin", WsType.put);
            param.addQueryParam("autoLoginKey", getAutoLoginKey());
            WsLib.callWs(param);
        }

        HttpSession session = FacesUtil.getSession();
        if (session != null) {
            session.invalidate();
            // After invalidation, the page learns that the session ended through a script flag and
            // a timeout callback parameter.
            FacesAssistant.getCurrentInstance().execute("top.myApp.sessionInvalid = true;");
            FacesUtil.getAssistant().addCallbackParam("timeout", true);

            // An empty document is written and responseComplete is called, so JSF skips rendering
            // the rest of this response. An IOException here is only printed.
            ResponseWriter writer = FacesUtil.getContext().getResponseWriter();
            try {
                writer.startDocument();
                writer.endDocument();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FacesUtil.getContext().responseComplete();
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public void setThemeCode(String themeCode) {
        // An empty argument keeps the current theme, but that theme is still synced into the
        // session map below.
        if (!StringLib.isEmpty(themeCode)) {
            this.themeCode = themeCode;
        }
        FacesContext context = FacesUtil.getContext();
        // The session map is written only when the theme differs from the stored one. For "custom"
        // the themeId from the user's settings is stored too; for any other theme an old themeId
        // is removed, so switching from custom to green drops it.
        if (!this.themeCode.equals(FacesUtil.getSessionMap(context).get("theme"))) {
            FacesUtil.getSessionMap(context).put("theme", this.themeCode);
            if (this.themeCode.equals("custom")) {
                // Needs userInfo to be set. If the user has no settings, no themeId is stored.
                UserSettingDto settingDto = UserLib.getSetting(this.getUserInfo().getUid());
                if (settingDto != null){
                    FacesUtil.getSessionMap(context).put("themeId", settingDto.getThemeId());
                }
            } else {
                FacesUtil.getSessionMap(context).remove("themeId");
            }
        }
    }

    public String getPhotoCode() {
        return photoCode;
    }

    public void setPhotoCode(String photoKey) {
        this.photoCode = photoKey;
    }

    public StLookupDto getDesktop() {
        return desktop;
    }

    public void setDesktop(StLookupDto desktop) {
        this.desktop = desktop;
    }

    public NavMenu getUserMenu() {
        // Settings are fetched on every call. A missing bookmark tree, or a menu without a root,
        // returns the configured menu unchanged.
        UserSettingDto userSetting = UserLib.getSetting(userInfo.getUid());
        JSONObject bookmarkJson = userSetting.getBookmarkJson();
        if (bookmarkJson == null) {
            return config.getNavMenu();
        }

        NavMenu navMenu = config.getNavMenu();
        NavMenuItem root = navMenu.getRoot();
        if (root == null) {
            return config.getNavMenu();
        }

        // A new menu with a copied root is built, so the configured root's children list is left
        // as it was. Bookmark items are added first and the configured children appended after
        // them, so bookmarks appear ahead of the configured entries.
        NavMenu newNavMenu = new NavMenu();
        newNavMenu.setId(config.getNavMenu().getId());
        NavMenuItem newRoot = new NavMenuItem(root.getCode());
        newNavMenu.setRoot(newRoot);
        newRoot.setFolder(root.isFolder());
        newRoot.setIcon(root.getIcon());
        newRoot.setMessCode(root.getMessCode());
        newRoot.setmType(root.getmType());
        newRoot.setSrc(root.getSrc());
        genBookmarkItem(newRoot, bookmarkJson);
        newRoot.getChildren().addAll(root.getChildren());

        return newNavMenu;
    }

    /**
     * Builds one NavMenuItem from a bookmark JSON node, adds its children depth first, then
     * attaches it to parentItem.
     */
    private void genBookmarkItem(NavMenuItem parentItem, JSONObject bookmarkJson) {
        String id = bookmarkJson.getString("id");
        String pId = bookmarkJson.getString("pId");
        boolean isFolder = bookmarkJson.getBooleanValue("isFolder");
        JSONArray children = null;
        if (bookmarkJson.containsKey("children")) {
            children = bookmarkJson.getJSONArray("children");
        }
        NavMenuItem item = new NavMenuItem(id);
        item.setMessCode(bookmarkJson.getString("messCode"));
        item.setFolder(isFolder);
        item.setBookmark(true);
        if (isFolder) {
            // A folder with no pId is a top bookmark folder. It is dropped entirely when it has no
            // children, and otherwise gets the star icon.
            if (StringLib.isEmpty(pId)) {
                if (children == null || children.isEmpty()) {
                    return;
                }
                item.setIcon(new MenuIcon("cicon-star-full", "font/cawIcon"));
            }
            // A folder's src is the parent's src plus "/" and the item code: a parent "/menu" with
            // code "fav" gives "/menu/fav".
            item.setSrc(parentItem.getSrc() + "/" + item.getCode());
        } else {
            // A leaf bookmark takes its icon, src and type from the global menu entry with the
            // same id. If no such entry exists, the item keeps only its code and message code.
            MenuItemConfig menu = CawGlobal.getNavMenu(id);
            if (menu != null) {
                item.setIcon(menu.getIcon());
                item.setSrc(menu.getSrc());

                String mType = menu.getmType();
                if (mType == null || mType.isEmpty()) {
                    // With no mType set, entries that have a module become transaction items and
                    // all others become utility items.
                    item.setmType(menu.getModule() == null || menu.getModule().isEmpty() ? "utility" : "transaction");
                } else {
                    item.setmType(menu.getmType());
                }
            }
        }

        if (children != null && !children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                genBookmarkItem(item, children.getJSONObject(i));
            }
        }

        // The item is added only after its children, so the parent always receives a finished
        // subtree. An empty top folder has already returned and never reaches this line.
        parentItem.addChild(item);
    }

    public List<DynamicContent> getSpotlights() {
        List<DynamicContent> result = new ArrayList<>();
        // Creates one CawSpotlight for each plugin registered on the caw app, in the iteration
        // order of that map.
        for(Map.Entry<String, SpotlightPlugin> entry: AppManager.getApp("caw").getSpotlights().entrySet()) {
            result.add(new CawSpotlight(entry.getValue()));
        }
        return result;
    }

    public AppLayout getLayout() {
        return layout;
    }

    public void setLayout(AppLayout layout) {
        this.layout = layout;
    }

    public UserConfig getConfig() {
        return config;
    }

    public boolean isMessActived() {
        return messActived;
    }

    public void setMessActived(boolean messActived) {
        this.messActived = messActived;
    }

    public int getMaxInactiveInterval() {
        return maxInactiveInterval;
    }

    public long getLastActionTime() {
        return lastActionTime;
    }

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public CropCoordinate getPhotoCoord() {
        return photoCoord;
    }

    public void setPhotoCoord(CropCoordinate photoCoord) {
        this.photoCoord = photoCoord;
    }

    public String getSmallPhotoStyle() {
        return getPhotoStyle(30);
    }

    public String getLargePhotoStyle() {
        return getPhotoStyle(100);
    }

    /**
     * Both sides of the box are width pixels. Because width is a double, the CSS reads like
     * "width:30.0px" for the small style.
     */
    public String getPhotoStyle(double width) {

        String css;

        css = "width:" + width + "px; height:" + width + "px;";

        if (photoCode != null && !photoCode.isEmpty()) {
            css += "background-image: url(" + RenderUtil.getResourceURL(FacesUtil.getContext(), photoCode, "images/original") + ");";
        }

        // Without crop coordinates the image is stretched to fill the box, and this happens even
        // when no photo URL was added.
        if (photoCoord == null || photoCoord.isEmpty()) {
            css += "background-size: 100% 100%";
            return css;
        }

        // Scales the shown image so the crop area fills the box. For example, a box of 30 with a
        // 60 by 60 crop on a 200 by 150 shown image gives a background size of 100 by 75.
        double bgWidth = (width / photoCoord.getWidth()) * photoCoord.getShowWidth();
        double bgHeight = (width / photoCoord.getHeight()) * photoCoord.getShowHeight();

        css += "background-size: " + bgWidth + "px " + bgHeight + "px;";

        // Shifts the background left and up by the crop's top-left corner, scaled from the shown
        // size to the background size.
        css += "background-position: " + -((photoCoord.getX1() / photoCoord.getShowWidth()) * bgWidth)
                + "px " + -((photoCoord.getY1() / photoCoord.getShowHeight()) * bgHeight) + "px";

        return css;
    }

    public boolean isNoPhoto() {
        return photoCode == null || photoCode.isEmpty();
    }

    public boolean isAncmAccessible() {
        // The ancmView right is looked up with 0L as its second argument, and a missing right
        // counts as not accessible.
        FrameRight fr = config.getFrameRight("ancmView", 0L);
        return (fr != null) && fr.isVisit();
    }

    public String getAutoLoginKey() {
        return autoLoginKey;
    }

    public void setAutoLoginKey(String autoLoginKey) {
        this.autoLoginKey = autoLoginKey;
    }

    public boolean isShowFieldInfo() {
        return showFieldInfo;
    }

    public void setShowFieldInfo(boolean showFieldInfo) {
        this.showFieldInfo = showFieldInfo;
    }

    public boolean isLoginWithIPControlled() {
        return loginWithIPControlled;
    }

    public void setLoginWithIPControlled(boolean loginWithIPControlled) {
        this.loginWithIPControlled = loginWithIPControlled;
    }

    public int getCheckIP() {
        return checkIP;
    }

    public void setCheckIP(int checkIP) {
        this.checkIP = checkIP;
    }

    public boolean isPwdExpired() {
        return pwdExpired;
    }

    public void setPwdExpired(boolean pwdExpired) {
        this.pwdExpired = pwdExpired;
    }

    public boolean isRenderUdfLogo() {
        // A custom login logo is shown only when the global option holds a non-empty resource
        // name; getUdfLogo resolves that same name in the original image library.
        return StringLib.isNotEmpty(CawGlobal.getGlobalOption().getLogoInLoginPage());
    }

    public String getUdfLogo() {
        return RenderUtil.getResourceURL(FacesUtil.getContext(), CawGlobal.getGlobalOption().getLogoInLoginPage(),
                ImageResource.ImageType.original.getLibrary());
    }

    public boolean isMobileDevice() {
        return mobileDevice;
    }

    public void setMobileDevice(boolean mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    public boolean isServerTimeDiffDbTime() {
        return serverTimeDiffDbTime;
    }

    public void setServerTimeDiffDbTime(boolean serverTimeDiffDbTime) {
        this.serverTimeDiffDbTime = serverTimeDiffDbTime;
    }

    public boolean isShowCopyTabIDIcon() {
        return showCopyTabIDIcon;
    }

    public void setShowCopyTabIDIcon(boolean showCopyTabIDIcon) {
        this.showCopyTabIDIcon = showCopyTabIDIcon;
    }

    public boolean isAllowChangePwd() {
        return allowChangePwd;
    }

    public void setAllowChangePwd(boolean allowChangePwd) {
        this.allowChangePwd = allowChangePwd;
    }
}
