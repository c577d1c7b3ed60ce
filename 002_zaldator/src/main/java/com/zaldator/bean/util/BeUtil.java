package com.zaldator.bean.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.BtnSelectItem;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * BE related utility class
 */
public class BeUtil {

  /**
   * load all avaliable BE for the current login user
   * put result combooptions in List<ComboOption> much like loadBeComboOption(boolean addEmptyOption)
   *
   * @param addEmptyOption whether to prepend an empty option
   * @return list of combo option of BE, meant for combo option only
   */
  public static List<ComboOption> loadUserBeComboOption(final boolean addEmptyOption) {
    return loadUserBeComboOption(addEmptyOption, false);
  }

  /**
   * load all avaliable BE for the current login user
   * put result combooptions in List<ComboOption> much like loadBeComboOption(boolean addEmptyOption)
   *
   * @param addEmptyOption whether to prepend an empty option
   * @param checkExpired   whether to filter out expired BE
   * @return list of combo option of BE, meant for combo option only
   */
  public static List<ComboOption> loadUserBeComboOption(final boolean addEmptyOption, final boolean checkExpired) {
    // A missing login gives an empty preference list, so the result is just the loaded BEs in
    // their loaded order.
    List<Long> userDefBeList = null;
    final UserDto userDto = WebUtil.getCurrentUserInfo();
    if (userDto != null) {
      userDefBeList = UserLib.getSetting(userDto.getUid()).getDefBeIds();
    } else {
      userDefBeList = new ArrayList<>();
    }
    final List<ComboOption> userBeList = new ArrayList<>();
    // When checkExpired is true, expired BEs are already left out here, so a default BE that has
    // expired does not appear.
    final List<ComboOption> beList = BeUtil.loadBeComboOption(addEmptyOption, checkExpired);
    // The "--" entry has value 0, so it is placed first when it was requested, ahead of the user's
    // default BEs.
    if (addEmptyOption) {

      for (final ComboOption co : beList) {
        if (ConvertLib.toLong(co.getValue()).equals(0L)) {
          userBeList.add(co);
          break;
        }
      }

    }

    // The user's default BEs come next, in the order of the user's setting; ids that are not among
    // the loaded BEs are skipped.
    for (final Long beId : userDefBeList) {
      for (final ComboOption co : beList) {
        if (ConvertLib.toLong(co.getValue()).equals(beId)) {
            userBeList.add(co);
        }
      }
    }

    // The remaining BEs follow in loaded order; contains() stops an option already placed above
    // from being added a second time.
    for (final ComboOption co : beList) {
      if (!userBeList.contains(co)) {
        userBeList.add(co);
      }
    }
    return userBeList;
  }

  /**
   * load all avaliable BE
   *
   * @param addEmptyOption whether to prepend an empty option
   * @return list of combo option of BE, meant for combo option only
   */
  public static List<ComboOption> loadBeComboOption(final boolean addEmptyOption) {
    // "beId" is the search key for the available BEs, while "beId_all" also returns BEs that are
    // not available.
    return loadBe(addEmptyOption, "beId", false);
  }

  /**
   * load all avaliable BE
   *
   * @param addEmptyOption whether to prepend an empty option
   * @param checkExpired   whether to filter out expired BE
   * @return list of combo option of BE, meant for combo option only
   */
  public static List<ComboOption> loadBeComboOption(final boolean addEmptyOption, final boolean checkExpired) {
    return loadBe(addEmptyOption, "beId", checkExpired);
  }

  /**
   * load all avaliable BE
   *
   * @param addEmptyOption whether to prepend an empty option
   * @return list of combo option of BE, meant for combo option only
   */
  public static List<ComboOption> loadAllBeComboOption(final boolean addEmptyOption) {
    // Uses the "beId_all" key, so BEs that are not available are included as well.
    return loadBe(addEmptyOption, "beId_all", false);
  }

  /**
   * load all avaliable BE
   *
   * @param addEmptyOption whether to prepend an empty option
   * @param checkExpired   whether to filter out expired BE
   * @return list of combo option of BE, meant for combo option only
   */
  public static List<ComboOption> loadAllBeComboOption(final boolean addEmptyOption, final boolean checkExpired) {
    return loadBe(addEmptyOption, "beId_all", checkExpired);
  }

  /**
   * Load all avaliable BE for the current login user, for button select option only
   *
   * @param addEmptyOption whether to prepend an empty option
   * @return List<BtnSelectOption>
   */
  public static List<BtnSelectOption> loadUserBeBtnSelectOption(final boolean addEmptyOption) {
    return BeUtil.comboToBtn(BeUtil.loadUserBeComboOption(addEmptyOption));
  }

  /**
   * Load all avaliable BE for the current login user, for button select option only
   *
   * @param addEmptyOption whether to prepend an empty option
   * @param checkExpired   whether to filter out expired BE
   * @return List<BtnSelectOption>
   */
  public static List<BtnSelectOption> loadUserBeBtnSelectOption(final boolean addEmptyOption, final boolean checkExpired) {
    return BeUtil.comboToBtn(BeUtil.loadUserBeComboOption(addEmptyOption, checkExpired));
  }

  /**
   * Load all avaliable BE, for button select option only
   *
   * @param addEmptyOption whether to prepend an empty option
   * @return List<BtnSelectOption>
   */
  public static List<BtnSelectOption> loadBeBtnSelectOption(final boolean addEmptyOption) {
    return BeUtil.comboToBtn(BeUtil.loadBe(addEmptyOption, "beId", false));
  }

  /**
   * Load all avaliable BE, not availiable BE also included, for button select option only
   *
   * @param addEmptyOption whether to prepend an empty option
   * @return List<BtnSelectOption>
   */
  public static List<BtnSelectOption> loadAllBeBtnSelectOption(final boolean addEmptyOption) {
    return BeUtil.comboToBtn(BeUtil.loadBe(addEmptyOption, "beId_all", false));
  }

  /**
   * load all avaliable BE
   *
   * @param addEmptyOption whether to prepend an empty option
   * @param stSearch       search key used for the query
   * @return list of combo option of BE, meant for combo option only
   */
  private static List<ComboOption> loadBe(final boolean addEmptyOption, final String stSearch, final boolean checkExpired) {
    final List<ComboOption> beList = new ArrayList<>();
    final StParameter param = new StParameter();
    param.setStSearch(stSearch);
    param.setNeedShow(true);
    param.addExtraField("photoCode");
    param.setCheckExpired(checkExpired);

    // A failed request gives an empty list, without the "--" option even when addEmptyOption is
    // true.
    final RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
    ws.setObject(param);
    final HttpResponse response = ws.sendRequest();
    if (!WsFactory.isResponseOK(response)) {
      return beList;
    }
    ComboOption option = new ComboOption();
    if (addEmptyOption) {
      option.setLabel("--");
      // Value 0 marks "no BE"; loadUserBeComboOption looks for this value to keep the entry first.
      option.setValue(0L);
      option.setType("option");
      beList.add(option);
    }

    final SqlTable deptData = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
    if (deptData != null) {
      // Each row maps st_id to the value, st_code to the description and st_desc to the label.
      for (final int i : deptData) {
        option = new ComboOption();
        option.setValue(deptData.getValue(i, "st_id"));
        option.setDescription(deptData.getString(i, "st_code"));
        option.setLabel(deptData.getString(i, "st_desc"));
        final String photoCode = deptData.getString(i, "photoCode");
        // An icon is only set when the row has a photo code; otherwise the option has no icon.
        if (StringLib.isNotEmpty(photoCode)) {
          final ImageImpl image = new ImageImpl();
          image.setLibrary("images/original");
          image.setName(photoCode);
          image.setStyleClass("img-circle");
          option.setIcon(image);
        }
        beList.add(option);
      }
    }
    return beList;
  }

  /**
   * Parse a List<ComboOption> to button select option
   *
   * @param comboOpList input List<ComboOption>
   * @return List<BtnSelectOption>
   */
  private static List<BtnSelectOption> comboToBtn(final List<ComboOption> comboOpList) {
    final List<BtnSelectOption> btnOpList = new ArrayList<>();
    // The combo label becomes the button description, and the combo description, which holds the
    // code, is dropped.
    for (final ComboOption comboOp : comboOpList) {
      final BtnSelectItem option = new BtnSelectItem();
      option.setValue(comboOp.getValue());
      option.setDescription(comboOp.getLabel());
      option.setIcon(comboOp.getIcon());
      btnOpList.add(option);
    }
    return btnOpList;
  }

  /**
   * Get the latest BE of the current user in the session
   *
   * @return latest BE id, or -1 if none is set
   */
  public static long getLatestBe() {
    // Gives -1 when the session holds no "latestBE", which is never a valid id because setLatestBe
    // only stores ids above 0.
    final Map<String, Object> sessionMap = FacesUtil.getSessionMap(FacesUtil.getContext());
    if (sessionMap.containsKey("latestBE")) {
      return ConvertLib.toLong(sessionMap.get("latestBE"));
    }
    return -1L;
  }

  /**
   * Set a beId to latest BE
   *
   * @param beId an existing BE id
   */
  public static void setLatestBe(final long beId) {
    // Ids of 0 or below are ignored, so the "--" option can never become the latest BE.
    if (beId > 0) {
      final UserDto user = CawContext.getUser();
      if (user != null) {
        final UserSettingDto userSetting = UserLib.getSetting(user.getUid());
        // The id is only kept in the session for users whose setting follows the BE; for others
        // getLatestBe keeps returning -1.
        if (userSetting.isFollowBE()) {
          FacesUtil.getSessionMap(FacesUtil.getContext()).put("latestBE", beId);
        }
      }
    }
  }

  /**
   * fetch list of BE as BtnSelectOption for the given ids
   *
   * @param beIds BE ids
   * @return list of BtnselectOption
   */
  public static List<BtnSelectOption> getBeBtnSelectOption(final Collection<Long> beIds) {
    final List<BtnSelectOption> beList = new ArrayList<>();

    // A null or empty collection gives an empty list without calling the service, so no empty
    // "in()" condition is ever built.
    if (beIds != null && !beIds.isEmpty()) {

      final StParameter param = new StParameter();
      param.setStSearch("beId_all");
      param.setNeedShow(true);
      param.addExtraField("photoCode");

      final StringBuilder sb = new StringBuilder();

      // Joins the ids as a comma list, for example [3, 7] becomes "3,7", which the condition below
      // puts in " #dept#.id in(3,7)".
      for (final Long beId : beIds) {
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(beId);
      }
      final FormatCond fcond = new FormatCond();
      // "beId_all" together with this id filter returns the given BEs even when they are not
      // available.
      fcond.setCondString(" #dept#.id in(" + sb.toString() + ")");
      param.getAppendConds().add(fcond);

      final RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
      ws.setObject(param);
      final HttpResponse response = ws.sendRequest();
      if (WsFactory.isResponseOK(response)) {
        final SqlTable deptData = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
        if (deptData != null) {
          for (final int i : deptData) {
            final BtnSelectItem option = new BtnSelectItem();
            option.setValue(deptData.getValue(i, "st_id"));
            option.setDescription(deptData.getString(i, "st_desc"));
            final String photoCode = deptData.getString(i, "photoCode");
            if (StringLib.isNotEmpty(photoCode)) {
              final ImageImpl image = new ImageImpl();
              image.setLibrary("images/original");
              image.setName(photoCode);
              image.setStyleClass("img-circle");
              option.setIcon(image);
            }
            beList.add(option);
          }

        }
      }
    }

    return beList;
  }

}
