/*
 * Gives per-user access to cached layouts, the navigation menu, frame information, rights and
 * settings, all keyed by the user id given at construction. Layout and frame entries are looked up
 * in JsfCache under keys built by generateKey. Rights and settings come from UserLib.
 */
package com.zaldator.web.config;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.web.cache.JsfCache;

import java.io.Serializable;

public class UserConfig implements Serializable {

  private static final long serialVersionUID = -279179653355098823L;

  private static final char keySeparator = '+';

  private long uid = 0L;

  public UserConfig(long userId) {
    this.uid = userId;
  }

  public AppLayout getAppLayout() {
    return (AppLayout) JsfCache.getCacheObject("com.zaldator.jsf.cache.layout", generateKey("appFrame"));
  }

  public Object getViewLayout(String viewCode) {
    return JsfCache.getCacheObject("com.zaldator.jsf.cache.layout", generateKey(viewCode));
  }

  public NavMenu getNavMenu() {
    // The menu cache is keyed by the user id itself, not by a generated string key.
    return (NavMenu) JsfCache.getCacheObject("com.zaldator.jsf.cache.navMenu", this.uid);
  }

  public FrameRight getFrameRight(String menuCode, long beId) {
    UserRightInfo urInfo = UserLib.getRight(uid);
    if(urInfo != null) {
      return urInfo.getFrameRight(menuCode, beId);
    }
    // When no right info exists for the user, the shared noRight value is returned rather than
    // null.
    return UserRightInfo.noRight;
  }

  public boolean withFrameRight(String menuCode, String rightStr) {
    UserRightInfo urInfo = UserLib.getRight(uid);
    if(urInfo != null) {
      return urInfo.withFrameRight(menuCode, rightStr);
    }
    return false;
  }

  public UserSettingDto getSetting() {
    return UserLib.getSetting(uid);
  }

  @Deprecated
  public FrameBeInfo getFrameRole(String menuCode) {
    return getFrameBe(menuCode);
  }

  /**
   * The frame entry depends on language: the current user's language is used, or MessLib.sys_en
   * when there is no user or the language is empty.
   */
  public FrameBeInfo getFrameBe(String menuCode) {
    UserDto user = CawContext.getUser();
    String lang = MessLib.sys_en;
    if(user != null && !StringLib.isEmpty(user.getLang())) {
      lang = user.getLang();
    }
    return (FrameBeInfo) JsfCache.getCacheObject("com.zaldator.jsf.cache.frameInfo", generateKey(menuCode, lang));
  }

  /**
   * Joins the user id and each part with '+'. For user 42, generateKey("appFrame") gives
   * "42+appFrame", and generateKey("M1", lang) gives "42+M1+" followed by lang.
   */
  private String generateKey(Object... k) {
    StringBuilder key = new StringBuilder(String.valueOf(this.uid));
    for(Object keyItem : k) {
      key.append(keySeparator).append(String.valueOf(keyItem));
    }
    return key.toString();
  }
}
