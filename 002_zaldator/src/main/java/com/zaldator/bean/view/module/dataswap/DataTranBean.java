/*
 * Shared base for data import and export pages: it chooses a nav menu, its module and the beId to
 * work under, and builds a tree of the menus the user may use for the current function.
 * initialized reads the request, collects the user's beIds and fixes currentMenuCode. initModule
 * then loads the module and the beId choices, and initTree walks the user's nav menu. moduleFunc
 * must already hold a value before initialized runs, because both tree building and be filtering
 * call equals on it. setBeId also records the choice as the latest be, which initBeList consults
 * when it defaults beId.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.AccessLib;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DataTranBean extends ViewBean {

  private static final long serialVersionUID = 1L;

  protected long beId = 0;
  protected List<BtnSelectOption> beList = new ArrayList<BtnSelectOption>();
  protected String currentMenuCode;
  protected String moduleName;
  protected String searchType;
  /**
   * Menu code used when the request gives no linkMenuCode.
   */
  protected static final String DEF_DATA_TYPE = "employee";
  private DefaultTreeNode root;
  private String moduleFunc;
  /**
   * beIds taken from the user's beId lookup; isModuleAccessible checks rights under each of them.
   */
  private List<Long> userBeIds = new ArrayList<Long>();

  protected Object extendDto;
  protected String extendSrc;
  @Override
  protected void initialized() {
    // Only an explicit linkMenuCode sets the moduleSelected view variable; the default code does
    // not.
    String menuCode = FacesUtil.getRequestParamMap().get("linkMenuCode");
    if (StringLib.isEmpty(menuCode)) {
      menuCode = DEF_DATA_TYPE;
    } else {
      controller.setVariable("moduleSelected", true);
    }
    String inputBeId = FacesUtil.getRequestParamMap().get("beId");
    // Only all-digit values are parsed, so "12a" or "-1" leaves beId at 0. A digit string beyond
    // the long range makes parseLong throw.
    if (!StringLib.isEmpty(inputBeId) && inputBeId.matches("[0-9]*")) {
      this.beId = Long.parseLong(inputBeId);
    }
    // Order matters here. userBeIds must be filled before initTree checks rights, and initDefMenu
    // must set currentMenuCode before initModule reads it.
    initUserBeList();

    initDefMenu(menuCode);
    initModule();
    initTree();
  }

  private void initUserBeList() {
    Map<Long, StLookupDto> userBeDtoMap = StLookupLib.getSearchDto("beId", null, 0L, "", false);
    userBeIds.addAll(userBeDtoMap.keySet());

    // With no beIds, 0 is checked instead, so the rights loop still runs once.
    if (userBeIds.isEmpty()) {
      userBeIds.add(0L);
    }
  }

  protected void initTree() {
    root = new DefaultTreeNode("root", "");
    root.setOpen(true);
    NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
    // A single set shared across the whole recursion keeps each menu code at its first position in
    // the walk.
    applyMenuInfo(navMenu.getRoot(), root, new HashSet<>());
  }

  private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> applyedMenus) {
    boolean withNode = false;
    if (root.getChildren() != null) {
      // The first pass attaches leaf menus directly to pNode, so at each level leaves claim their
      // codes before menus in subfolders.
      for (NavMenuItem navMenuItem : root.getChildren()) {
        if (navMenuItem.isFolder()) continue;

        if (applyedMenus.contains(navMenuItem.getCode())) continue;
        // The code is marked before the checks below, so a later duplicate is skipped even when
        // this first occurrence is rejected.
        applyedMenus.add(navMenuItem.getCode());

        MenuItemConfig menuCfg =
            ((MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode()));
        if (menuCfg == null)
          continue;
        String moduleName = menuCfg.getModule();
        if (moduleName == null)
          continue;
        Module module = CawGlobal.getModule(moduleName);
        if (module == null)
          continue;

        // withFunc keeps only menus offering moduleFunc; isModuleAccessible then requires the
        // matching right under at least one beId.
        if (!menuCfg.withFunc(moduleFunc))
          continue;

        if (!isModuleAccessible(navMenuItem)) {
          continue;
        }
        DefaultTreeNode node = new DefaultTreeNode(menuCfg.getCode(),
            CawGlobal.getMess(menuCfg.getMessCode()), pNode);
        node.setTreeNodeMessCode(menuCfg.getMessCode());
        withNode = true;
      }
      for (NavMenuItem navMenuItem : root.getChildren()) {
        if (!navMenuItem.isFolder())
          continue;
        DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
            CawGlobal.getMess(navMenuItem.getMessCode()));
        node.setTreeNodeMessCode(navMenuItem.getMessCode());
        // folders are only attached when they contain at least one accessible menu
        if (applyMenuInfo(navMenuItem, node, applyedMenus)) {
          withNode = true;
          node.setParent((TreeNode) pNode);
        }
      }
    }
    // True when this level, or any nested folder, gained a leaf; the caller uses that result to
    // decide whether to attach the folder.
    return withNode;
  }

  public String getMenuName() {
    // Falls back to the raw menu code when there is no config or no message code.
    MenuItemConfig menuConfig = CawGlobal.getNavMenu(currentMenuCode);
    if (menuConfig == null || StringLib.isEmpty(menuConfig.getMessCode())) {
      return currentMenuCode;
    }
    return CawGlobal.getMess(menuConfig.getMessCode());
  }

  protected boolean isModuleAccessible(NavMenuItem navMenuItem) {
    MenuItemConfig menuCfg =
        ((MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode()));

    // A single beId with the right is enough. The right checked is import or export, depending on
    // moduleFunc.
    for (long beId : userBeIds) {
      FrameRight frameRight = WebUtil.getUserConfig().getFrameRight(menuCfg.getCode(), beId);
      if (frameRight.isDataImport() && getModuleFunc().equals(ModuleFuncRight.DATAIMPORT.getValue()))
        return true;
      if (frameRight.isDataExport() && getModuleFunc().equals(ModuleFuncRight.DATAEXPORT.getValue()))
        return true;
    }

    return false;
  }

  protected void initBeList(String menuCode) {
    FrameBeInfo info = WebUtil.getFrameBeInfo(menuCode);
    // Without frame be info the method returns before clearing, so beList keeps its previous
    // contents and beId is not defaulted.
    if (info == null)
      return;

    beList.clear();
    boolean isImport = getModuleFunc().equals(ModuleFuncRight.DATAIMPORT.getValue());
    List<BtnSelectOption> userDefBeList = BeUtil.loadUserBeBtnSelectOption(false);
    // Follows the order of the user's own be options. An option is kept only if it is also in the
    // menu's be list and its frame right allows the current function. The inner break stops at the
    // first id match.
    for (BtnSelectOption c : userDefBeList) {
      for (BeLookupDto beDto : info.getBeList()) {
        if (ConvertLib.toLong(c.getValue()).equals(beDto.getId())) {
          FrameRight frameRight = WebUtil.getUserConfig().getFrameRight(menuCode, beDto.getId());
          if (isImport && frameRight.isDataImport()) {
            beList.add(c);
          } else if (!isImport && frameRight.isDataExport()) {
            beList.add(c);
          }
          break;
        }
      }
    }
    // Defaulting happens only when no beId came in. Example: if the latest be is not among beList
    // values 3 and 7, beId becomes 3.
    if (beList.size() > 0 && beId == 0) {
      // prefer the last used business entity, otherwise the first available one
      long latestBe = BeUtil.getLatestBe();
      if (latestBe > 0) {
        for (BtnSelectOption option : beList) {
          if (option.getValue().equals(latestBe)) {
            beId = latestBe;
            break;
          }
        }
      }
      if (beId == 0)
        beId = ConvertLib.toLong(beList.get(0).getValue());
    }
  }

  protected void initModule() {
    MenuItemConfig menuItem = CawGlobal.getNavMenu(currentMenuCode);
    // searchType takes the menu's lookup type, or the module name when the lookup type is empty.
    moduleName = menuItem.getModule();
    searchType = menuItem.getLookupType();
    if (StringLib.isEmpty(searchType)) {
      searchType = moduleName;
    }
    Module module = CawGlobal.getModule(moduleName);
    boolean showBe = module.showBeOption();
    controller.setVariable("showBeOption", showBe);
    // A module without the be option forces beId back to 0, even when a beId came from the
    // request.
    if (showBe) {
      initBeList(currentMenuCode);
    } else {
      this.beId = 0;
    }

    AccessLib.initModuleAccessDatadict(moduleName);
  }

  protected void initDefMenu(String menuCode) {
    MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
    if (menuItem != null) {
      currentMenuCode = menuCode;
    }
  }

  /**
   * Wraps the single record in a one-element list for AuditTrailLib.addAuditTrail.
   */
  protected void addAuditTrailData(String code, String operation, String operationDesc,
      long exeTime, String menuCode, String module, long entityId, long beId) {
    AuditTrailData data = new AuditTrailData();
    data.setCode(code);
    data.setBeId(beId);
    data.setOperation(operation);
    data.setOperationDesc(operationDesc);
    data.setExeTime(exeTime);
    data.setMenuCode(menuCode);
    data.setModuleName(module);
    data.setEntityId(entityId);
    List<AuditTrailData> dataList = new ArrayList<AuditTrailData>();
    dataList.add(data);
    AuditTrailLib.addAuditTrail(dataList);
  }

  public String getCurrentMenuCode() {
    return currentMenuCode;
  }

  public void setCurrentMenuCode(String currentMenuCode) {
    this.currentMenuCode = currentMenuCode;
  }

  public long getBeId() {
    return beId;
  }

  /**
   * Also saved as the latest be, which a later initBeList starting from beId 0 checks against its
   * options.
   */
  public void setBeId(long beId) {
    this.beId = beId;
    BeUtil.setLatestBe(beId);
  }

  public List<BtnSelectOption> getBeList() {
    return beList;
  }

  public String getModuleName() {
    return moduleName;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  public String getModuleFunc() {
    return moduleFunc;
  }

  public void setModuleFunc(String moduleFunc) {
    this.moduleFunc = moduleFunc;
  }

  public DefaultTreeNode getRoot() {
    return root;
  }

  public void setRoot(DefaultTreeNode root) {
    this.root = root;
  }

  public String getSearchType() {
    return searchType;
  }

  public void setSearchType(String searchType) {
    this.searchType = searchType;
  }

  public Object getExtendDto() {
    return extendDto;
  }

  public void setExtendDto(Object extendDto) {
    this.extendDto = extendDto;
  }

  public String getExtendSrc() {
    return extendSrc;
  }

  public void setExtendSrc(String extendSrc) {
    this.extendSrc = extendSrc;
  }



  /**
   * Only tables with a cpnType have footer keys. Without fKey only "id" qualifies; otherwise fKey
   * is a semicolon list matched exactly, so "code;name" makes "name" a key but not "id".
   */
  protected boolean isFooterKey(MdTable mdTable, String colName) {
    if (StringLib.isEmpty(mdTable.getCpnType()))
      return false;

    if (StringLib.isEmpty(mdTable.getfKey())) {
      return "id".equals(colName);
    } else {
      String[] footerKeys = mdTable.getfKey().split(";");
      for (String footerKey : footerKeys) {
        if (colName.equals(footerKey)) {
          return true;
        }
      }
    }

    return false;
  }
}
