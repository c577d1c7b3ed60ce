/*
 * Edits a user's custom theme. The token values live in a ThemeObject that is read from and
 * written to the themeToken column of the module's main SQL row as fastjson JSON. TokenMap sends
 * the page's reads and writes through a ThemeStyle to that same ThemeObject, so
 * tokenMap.setThemeObj must follow every replacement of themeObj. ModuleBean lifecycle hooks drive
 * the flow: read and refresh parse the row, create seeds base swatches from the active theme, and
 * save and draft-save serialize it back. After a save the cached theme is evicted locally and
 * across the cluster, while event handlers reset colors and ask WebUtil to re-render affected
 * panels.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.server.cluster.CawClusterLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.cache.JsfCache;
import com.zaldator.web.theme.Theme;
import com.zaldator.web.theme.ThemeColor;
import com.zaldator.web.theme.ThemeConfiguration;
import com.zaldator.web.theme.ThemeObject;
import com.zaldator.web.theme.ThemeSpec;
import com.zaldator.web.theme.ThemeStyle;
import com.zaldator.web.theme.ThemeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "themeBean")
@ViewScoped
public class ThemeBean extends ModuleBean {

    private static final long serialVersionUID = 3510199521190443925L;

    private ThemeObject themeObj;

    private ThemeConfiguration themeCfg;
    /**
     * The spec whose code is "system", kept apart and also placed first in specList; stays null if
     * no spec has that code.
     */
    private ThemeSpec systemSepc;
    private List<ThemeSpec> specList;
    /**
     * Group 2 captures the swatch suffix and group 1 everything before it, e.g. id "basePrimary"
     * gives "base" and "Primary"; ids without one of these suffixes do not match.
     */
    private static final Pattern colorPattern = Pattern.compile("(\\S+)(Primary|Info|Warning|Danger|Success)");
    private TokenMap tokenMap;

    @PostConstruct
    public void postConstruct() {
        themeCfg = ThemeConfiguration.getInstance();
        specList = new ArrayList<>();
        List<ThemeSpec> allSpecs = themeCfg.getSpecs();
        int len = allSpecs.size();
        // Each "system" spec is inserted at index 0 so it is listed first, while other specs keep
        // configuration order; if several had that code, the last one becomes systemSepc.
        for (int i = 0; i < len; ++i) {
            ThemeSpec spec = allSpecs.get(i);
            if (spec.getCode().equals("system")) {
                systemSepc = spec;
                specList.add(0, systemSepc);
            } else
                specList.add(spec);
        }

        // The map starts without a ThemeObject; afterCreated or updateObjFromTable attaches one
        // before the page reads tokens through it.
        tokenMap = new TokenMap();
        tokenMap.setThemeConfiguration(themeCfg);
    }

    @Override
    protected void initialized() {
        UserDto userDto = CawContext.getUser();
        // Opens the theme record whose id is stored in the current user's settings.
        long themeId = UserLib.getSetting(userDto.getUid()).getThemeId();
        getModuleController().setId(themeId);
    }

    public ThemeObject getThemeObj() {
        return themeObj;
    }

    public TokenMap getTokenMap() {
        return tokenMap;
    }

    @Override
    public void afterRead(ModuleAction action) {
        updateObjFromTable((SqlEntity) action.getData(ModuleAction.ActionParam.entity));
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        updateObjFromTable((SqlEntity) action.getData(ModuleAction.ActionParam.entity));
    }

    @Override
    public void afterCreated(ModuleAction action) {
        // A new theme starts with only the base swatch tokens copied from the theme now in use,
        // skipping empty values; if the current theme code is unknown to the configuration, the
        // object stays empty.
        themeObj = new ThemeObject();
        String currentTheme = WebUtil.getThemeCode();
        Theme theme = themeCfg.getTheme(currentTheme);
        if (theme != null) {
            ThemeObject sysObj = theme.getThemeObj();
            for (ThemeColor.ColorSwatch color : ThemeColor.ColorSwatch.values()) {
                String colorValue = sysObj.getToken(color.name());
                if (!StringLib.isEmpty(colorValue)) {
                    themeObj.setToken(color.name(), colorValue);
                }
            }
        }
        SqlTable mainData = ((SqlEntity) action.getData(ModuleAction.ActionParam.entity)).getMainData();
        // Row 1 is the main record here, as elsewhere in this bean; the new theme is owned by the
        // current user.
        mainData.setLong(1, "uid", CawContext.getUser().getUid());
        // Without this the page bindings would keep reading and writing the previous ThemeObject.
        tokenMap.setThemeObj(themeObj);
    }

    public ThemeSpec getSystemSpec() {
        return systemSepc;
    }

    public List<ThemeSpec> getSpecList() {
        return specList;
    }

    /**
     * A HashMap in type only: get and put never touch the map's own storage, reading through
     * ThemeStyle and writing into the attached ThemeObject, so size, keySet and containsKey do not
     * reflect the tokens.
     */
    public class TokenMap extends HashMap<String, String> {
        private ThemeStyle themeStyle;

        public TokenMap(ThemeConfiguration themeCfg, Theme theme, ThemeObject themeObj) {
            themeStyle = new ThemeStyle(themeCfg, theme, themeObj, false);
        }

        public TokenMap() {
            themeStyle = new ThemeStyle(false);
        }

        public void setThemeConfiguration(ThemeConfiguration themeCfg) {
            themeStyle.setThemeCfg(themeCfg);
        }

        public void setTheme(Theme theme) {
            themeStyle.setTheme(theme);
        }

        @Override
        public String get(Object key) {
            // A null key throws NullPointerException from toString.
            return themeStyle.getToken(key.toString());
        }

        @Override
        public String put(String key, String value) {
            // Returns the value just stored, not the previous one.
            themeStyle.getThemeObj().setToken(key, value);
            return value;
        }

        public void setThemeObj(ThemeObject themeObj) {
            themeStyle.setThemeObj(themeObj);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        if ("reSet".equals(actionCommand)) {
            String currentTheme = WebUtil.getThemeCode();
            Theme theme = themeCfg.getTheme(currentTheme);
            boolean changed = false;
            if (theme != null) {
                // Clears every token, then restores the base swatches from the active theme, so
                // customised spec tokens are dropped.
                themeObj.getTokenMap().clear();
                ThemeObject sysObj = theme.getThemeObj();
                for (ThemeColor.ColorSwatch color : ThemeColor.ColorSwatch.values()) {
                    String colorValue = sysObj.getToken(color.name());
                    if (!StringLib.isEmpty(colorValue)) {
                        themeObj.setToken(color.name(), colorValue);
                    }
                }
                changed = true;
                WebUtil.update("baseColor");
                WebUtil.update("colorPanel");
            } else {
                // Keys are collected first and removed afterwards because removing while iterating
                // keySet would throw ConcurrentModificationException; only keys equal to a swatch
                // name survive.
                List<String> removeKeys = new ArrayList<>();
                for (String tokenKey : themeObj.getTokenMap().keySet()) {
                    boolean baseColor = false;
                    for (ThemeColor.ColorSwatch color : ThemeColor.ColorSwatch.values()) {
                        if (tokenKey.equals(color.name())) {
                            baseColor = true;
                            break;
                        }
                    }
                    if (!baseColor) {
                        removeKeys.add(tokenKey);
                    }
                }
                for (String removeKey : removeKeys) {
                    themeObj.getTokenMap().remove(removeKey);
                }
                // In this branch the page is marked modified only when something was actually
                // removed.
                if (removeKeys.size() > 0)
                    changed = true;
            }
            if (changed) {
                // Tells the client frame, if present, that the record has unsaved changes.
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");
                // Re-renders each spec that has at least one token with no value of its own, plus
                // its style block when it has resources; the break keeps it to one update per
                // spec.
                for (ThemeSpec spec : specList) {
                    for (String token : spec.getTokens()) {
                        if (themeObj.getToken(token) == null) {
                            if (spec.getResources() != null && spec.getResources().size() > 0)
                                WebUtil.update(spec.getCode() + "Style");
                            WebUtil.update(spec.getCode());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        // Swatch inputs are recognised by their component id, not their tag.
        Matcher m = colorPattern.matcher(id);
        if (m.matches()) {
            String color = m.group(2);
            // E.g. a change on "basePrimary" re-renders component "demoPrimary".
            WebUtil.update("demo" + color);
            // Every style block with resources is refreshed, but a spec panel only when one of its
            // tokens has no value of its own.
            for (ThemeSpec spec : specList) {
                if (spec.getResources() != null && spec.getResources().size() > 0)
                    WebUtil.update(spec.getCode() + "Style");
                for (String token : spec.getTokens()) {
                    if (themeObj.getToken(token) == null) {
                        WebUtil.update(spec.getCode());
                        break;
                    }
                }
            }
        } else if (WebUtil.getFacesInfo(vce.getComponent()).getTagName().equals("inputColor")) {
            String specCode = vce.getComponent().getParent().getId();

            for (ThemeSpec spec : specList) {
                if (spec.getCode().equals(specCode)) {
                    if (spec.getResources() != null && spec.getResources().size() > 0)
                        WebUtil.update(specCode + "Style");
                    break;
                }
            }
        }
    }

    /**
     * Falls back to the token name itself when the configuration has no entry or no description
     * for it.
     */
    public String getTokenDescription(String token) {
        String desc = null;
        ThemeToken themeToken = themeCfg.getToken(token);
        if (themeToken != null) {
            desc = themeToken.getDescription();
        }
        if (desc == null)
            desc = token;
        return desc;
    }

    @Override
    public void beforeSaveDraft(ModuleAction action) {
        saveObjToTable();
    }

    /**
     * <p>save theme obj to themeToken field in sql table</p>
     */
    private void saveObjToTable() {
        // Serializes the whole ThemeObject into row 1 before the module persists the entity, for
        // both full saves and drafts.
        SqlEntity entity = getEntity();
        SqlTable mainData = entity.getMainData();
        String themeToken = JSON.toJSONString(themeObj);
        mainData.setString(1, "themeToken", themeToken);
    }

    private void updateObjFromTable(SqlEntity entity) {
        if (entity == null) {
            return;
        }
        SqlTable table = entity.getMainData();
        if (table == null || table.size() <= 0) {
            return;
        }
        // An empty column yields a fresh empty object instead of a parse.
        String themeToken = table.getString(1, "themeToken");
        if (StringLib.isEmpty(themeToken)) {
            themeObj = new ThemeObject();
        } else {
            themeObj = JSON.parseObject(themeToken, ThemeObject.class);
        }
        // The row must carry lastModifyDate, because a null value throws NullPointerException at
        // getTime.
        Date lastModifyDate = (Date) table.getObject(1, "lastModifyDate");
        themeObj.setLastModified(lastModifyDate.getTime());
        tokenMap.setThemeObj(themeObj);
    }

    @Override
    protected void afterRefreshAction(ModuleAction action) {
        // Only the style blocks are re-rendered after a refresh; spec panels are left alone.
        for (ThemeSpec spec : specList) {
            if (spec.getResources() != null && spec.getResources().size() > 0)
                WebUtil.update(spec.getCode() + "Style");
        }
    }

    @Override
    public void beforeSave(ModuleAction action) {
        saveObjToTable();
    }

    @Override
    public void afterSaved(ModuleAction action) {
        UserDto userDto = CawContext.getUser();
        UserSettingDto usd = UserLib.getSetting(userDto.getUid());
        // A theme id of 0 means none is chosen yet, so the first saved theme becomes the user's
        // default.
        if (usd.getThemeId() == 0) {
            usd.setThemeId((Long) action.getData(ModuleAction.ActionParam.id));
        }

        // Evicts this theme id from the local cache, then broadcasts the same cache name and key
        // as a "jsfCache" cluster event so other nodes evict it too.
        JsfCache.removeCacheObject("com.zaldator.jsf.cache.theme", ((Long) action.getData(ModuleAction.ActionParam.id)).longValue());

        JSONObject jo = new JSONObject();
        jo.put("cacheName", "com.zaldator.jsf.cache.theme");
        jo.put("cacheKey", (Long) action.getData(ModuleAction.ActionParam.id));
        CawClusterLib.callClusterEvent("jsfCache", jo.toJSONString());
        // Only when the user is viewing the custom theme does the top window reload it with this
        // record's id.
        if (WebUtil.getThemeCode().equals("custom")) {
            FacesUtil.getAssistant()
                    .execute("if(top.myApp) {top.myApp.changeTheme('custom', " + ((Long) action.getData(ModuleAction.ActionParam.id)).longValue() + ");}");
        }
    }

}
