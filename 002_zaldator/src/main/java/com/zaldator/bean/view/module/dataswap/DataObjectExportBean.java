/*
 * JSF view bean that lets a user pick data-object handlers from a tree built from the user's
 * navigation menu, choose records and options for each, and export them to one file for download.
 * The tree is built in initialized(). Checking or unchecking nodes adds or removes handler names
 * across several maps keyed by handler name, which are kept in step. Lookups, option dialogs and
 * the BE selector all read those maps. dataExport asks each checked handler to fill the export
 * ids, has the EJB write the file and stores its path, and a later "downloadFile" action streams
 * that file; each exit of dataExport writes an audit trail entry.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.dataobject.DataObjectHandler;
import com.zaldator.core.share.dataobject.DataObjectLib;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.DataObjectLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectExport")
@ViewScoped
public class DataObjectExportBean extends ViewBean {

  private static final long serialVersionUID = 1L;
  /**
   * Root of the selectable tree; a folder node is attached only when some handler node ends up
   * somewhere below it.
   */
  private DefaultTreeNode root;
  /**
   * Handlers currently checked, keyed by handler name; its values drive useBe and the export loop.
   */
  private Map<String, DataObjectHandler> handlerMap = new HashMap<>();
  /**
   * Checked handler names in the order they were added; handCheck uses it to skip a handler that
   * is already checked.
   */
  private List<String> checkHandler = new ArrayList<>();
  /**
   * Per handler, the records the user picked; lookupParameter excludes these ids from the lookup,
   * and valueChange clears them when the BE changes.
   */
  private Map<String, List<StLookupDto>> ids = new HashMap<>();
  /**
   * Per handler, the record selection mode; handCheck seeds "selectAll" and valueChange compares
   * against "selectSome".
   */
  private Map<String, String> selectRecords = new HashMap<>();
  /**
   * Per handler, the JSON options returned by that handler's option dialog; passed to the handlers
   * and to the EJB at export.
   */
  private Map<String, String> jsonMap = new HashMap<>();
  /**
   * Handlers whose export ids came back unsuccessful in the last dataExport; cleared on every
   * check change and at the start of each export, read by isDataEmpty.
   */
  private Set<String> emptyDataSet = new HashSet<>();
  /**
   * Selected BE id, with 0 meaning none; export is refused while useBe is true and this is still
   * 0.
   */
  private long beId = 0;
  /**
   * True when at least one checked handler uses a BE; recomputed by initUseBe.
   */
  private boolean useBe = false;
  private String code = "";
  /**
   * Path of the last generated file, set by a successful dataExport and streamed by the
   * downloadFile action.
   */
  private String fileToDownload = "";

  @EJB(beanName = "DataObjectEJB") private DataObjectLocal dsEJB;

  @PostConstruct
  public void init() {
    String handlerNames = FacesUtil.getRequestParamMap().get("handlerNames");
    if (!StringLib.isEmpty(handlerNames)) {
      Set<String> keySet = new LinkedHashSet<>();
      String[] nameArray = handlerNames.split(",");
      for (String name : nameArray) {
        keySet.add(name);
      }
      this.handCheck(keySet);
      this.initUseBe();
    }
  }

  @Override
  protected void initialized() {
    initTree();
  }

  /**
   * Rebuilds the tree from the user's navigation menu and the menu-code-to-handlers map; the
   * shared set passed down makes each menu code contribute its handlers only once, even if the
   * code appears in several folders.
   */
  protected void initTree() {
    this.root = new DefaultTreeNode("root", "");
    this.root.setOpen(true);
    NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
    Map<String, List<DataObjectHandler>> handlerMap = DataObjectLib.getMenuOrderHandler();
    this.applyMenuInfo(navMenu.getRoot(), root, new HashSet<String>(), handlerMap);
  }

  /**
   * Works in two passes per level: first one leaf node per handler of each non-folder item, then
   * one node per folder, which is created detached and attached to pNode only if the recursive
   * call added something beneath it. Returns true if any node was added at this level or deeper,
   * so empty folders drop out all the way up.
   */
  private boolean applyMenuInfo(final NavMenuItem root, final DefaultTreeNode pNode,
      final Set<String> applyedMenus, final Map<String, List<DataObjectHandler>> handlerMap) {
    boolean withNode = false;
    if (root.getChildren() != null) {
      for (final NavMenuItem navMenuItem : root.getChildren()) {
        if (navMenuItem.isFolder()) {
          continue;
        }
        // The code is recorded before the cache and handler checks, so a code that is skipped here
        // stays skipped wherever it appears later.
        if (applyedMenus.contains(navMenuItem.getCode())) {
          continue;
        } else {
          applyedMenus.add(navMenuItem.getCode());
        }
        MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
        if (menuCfg == null) {
          continue;
        }
        List<DataObjectHandler> handlerList = handlerMap.get(navMenuItem.getCode());
        if (handlerList == null) {
          continue;
        }
        for (DataObjectHandler handler : handlerList) {
          DefaultTreeNode node = new DefaultTreeNode(handler.getName(),
              CawGlobal.getMess(handler.getMess()), pNode);
          node.setTreeNodeMessCode(handler.getMess());
          withNode = true;
        }
      }
      // Runs after every leaf at this level has been processed, so a menu code placed directly at
      // this level takes precedence over the same code inside a subfolder.
      for (final NavMenuItem navMenuItem : root.getChildren()) {
        if (!navMenuItem.isFolder()) {
          continue;
        }
        DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(),
            CawGlobal.getMess(navMenuItem.getMessCode()));
        node.setTreeNodeMessCode(navMenuItem.getMessCode());
        node.setOpen(true);
        // The child folder is attached to pNode only after it is known to hold content.
        if (this.applyMenuInfo(navMenuItem, node, applyedMenus, handlerMap)) {
          withNode = true;
          node.setParent(pNode);
        }
      }
    }
    return withNode;
  }

  /**
   * Applies the page's "checkAllStatus" flag to every handler node under the root.
   */
  public void handleCheckAll(TreeBehaviorEvent event) {
    this.emptyDataSet.clear();
    boolean checked = ConvertLib.toBoolean(event.getParams().get("checkAllStatus"));
    this.handlerChecked(root, checked);
    return;
  }

  /**
   * Applies the clicked node's current checked state to that node and to everything below it.
   */
  public void handlerTreeChecked(TreeBehaviorEvent event) {
    this.emptyDataSet.clear();
    String key = event.getTreeNode().getTreeNodeKey();
    DefaultTreeNode node = root.getChildByKey(key);
    this.handlerChecked(node, node.isChecked());
    return;
  }

  /**
   * Collects handler names from the leaves under pn; a hidden node is skipped together with its
   * whole subtree.
   */
  private void addSelectedModule(DefaultTreeNode pn, Set<String> keySet) {
    if (pn == null) {
      return;
    }
    if (pn.isHidden()) {
      return;
    }
    if (pn.isFolder() && pn.getChildren() != null) {
      for (DefaultTreeNode node : pn.getChildren()) {
        this.addSelectedModule(node, keySet);
      }
    } else {
      String module = pn.getTreeNodeKey();
      if (!StringLib.isEmpty(module)) {
        keySet.add(module);
      }
    }
  }

  /**
   * When checked, adds the collected handlers. When unchecked, removes each name from all five
   * per-handler collections so they stay in step, which also drops that handler's picked records
   * and options. Afterwards useBe is recomputed and the "exporter" area is refreshed.
   */
  private void handlerChecked(DefaultTreeNode node, boolean checked) {
    Set<String> keySet = new LinkedHashSet<>();
    this.addSelectedModule(node, keySet);
    if (checked) {
      this.handCheck(keySet);
    } else {
        for (String name : keySet) {
          this.checkHandler.remove(name);
          this.handlerMap.remove(name);
          this.selectRecords.remove(name);
          this.ids.remove(name);
          this.jsonMap.remove(name);
        }
    }
    this.initUseBe();
    // Once no checked handler needs a BE, the BE is reset both in the bean and in the page's
    // window.beId, so later lookups stop filtering by it.
    if (!this.useBe) {
      this.beId = 0L;
      FacesUtil.getAssistant().execute("window.beId=0;");
    }
    WebUtil.update("exporter");
  }

  /**
   * Scans the checked handlers and stops at the first one that uses a BE.
   */
  private void initUseBe() {
    this.useBe = false;
    for (DataObjectHandler handler : this.handlerMap.values()) {
      if (handler.isUseBe()) {
        useBe = true;
        break;
      }
    }
  }

  /**
   * Gathers the code of every non-folder item in the current user's menu, recursing through
   * folders.
   */
  private Set<String> getAllMenuSet() {
    Set<String> allMenu = new HashSet<>();
    NavMenuItem root = WebUtil.getUserConfig().getNavMenu().getRoot();
    this.loopTree(root, allMenu);
    return allMenu;
  }

  private void loopTree(NavMenuItem item, Set<String> allMenu) {
    if(item.isFolder()) {
      for(NavMenuItem child : item.getChildren()) {
        this.loopTree(child, allMenu);
      }
    } else {
      allMenu.add(item.getCode());
    }
  }

  /**
   * Adds each named handler once, but only when it resolves to a handler and its menu code is in
   * the user's menu. A null or empty set does nothing.
   */
  private void handCheck(Set<String> keySet) {
    if (keySet == null || keySet.isEmpty()) {
      return;
    }
    Set<String> allMenu = this.getAllMenuSet();
    for (String name : keySet) {
      DataObjectHandler handler = DataObjectLib.getDataObjectHandler(name);
      if (handler == null) {
        continue;
      }
      if(!allMenu.contains(handler.getMenuCode())) {
        continue;
      }
      if (checkHandler.contains(handler.getName())) {
        continue;
      }
      this.checkHandler.add(handler.getName());
      this.handlerMap.put(handler.getName(), handler);
      // A handler that supports both select-all and per-record selection defaults to "selectAll";
      // a mode that is already present is kept.
      if (handler.isSelectAll() && handler.isSelectRecord()) {
        if (!selectRecords.containsKey(handler.getName())) {
          this.selectRecords.put(handler.getName(), "selectAll");
        }
      }
      // Gives every checked handler an id list, so that lookups and the view can add to it without
      // a null check.
      if (!this.ids.containsKey(handler.getName())) {
        List<StLookupDto> dtoList = new ArrayList<>();
        this.ids.put(handler.getName(), dtoList);
      }
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    String cpId = vce.getComponent().getId();
    if ("be".equals(cpId)) {
      for (DataObjectHandler handler : this.handlerMap.values()) {
        if (!handler.isUseBe()) {
          continue;
        }
        // Select-all handlers keep their list unless their mode is "selectSome"; handlers without
        // select-all always have their list cleared.
        if (handler.isSelectAll()) {
          if (!"selectSome".equals(selectRecords.get(handler.getName()))) {
            continue;
          }
        }
        List<StLookupDto> dtoList = ids.get(handler.getName());
        if(dtoList != null) {
          dtoList.clear();
        }
      }
      WebUtil.update("mainPanel", "objPanel");
      FacesUtil.getAssistant().execute("window.beId=" + this.beId);
    } else if (cpId.startsWith("selectRecord_")) {
      WebUtil.update(cpId.replace("selectRecord_", "div_objMlookup_"));
    }
  }

  @Override
  public void lookupParameter(final LookupDecorateEvent event) {
    super.lookupParameter(event);
    if (event.getSource() instanceof StParameter) {
      final StParameter param = (StParameter) event.getSource();
      if (this.beId > 0) {
        param.setBeId(this.beId);
      }
      String cpId = event.getComponentId();
      if (cpId.startsWith("objMlookup") && cpId.contains("_")) {
        String name = cpId.substring("objMlookup".length() + 1);
        if (!StringLib.isEmpty(name)) {
          List<StLookupDto> idDtos = ids.get(name);
          if (idDtos != null && !idDtos.isEmpty()) {
            FormatCond fcond = new FormatCond();
            fcond.setLeftField("id");
            fcond.setOperator(Operators.NOTIN.getValue());
            StringBuffer sb = new StringBuffer();
            sb.append(idDtos.get(0).getId());
            for (int i = 1; i < idDtos.size(); i++) {
              StLookupDto dto = idDtos.get(i);
              sb.append(",");
              sb.append(dto.getId());
            }
            fcond.setRightField(sb.toString());
            param.getAppendConds().add(fcond);
            param.addParam("idDtos", idDtos);
          }
        }
        param.addParam("dataShareExport", "dataShareExport");
      }
    }
  }

  /**
   * Returns false for a handler that is not checked. Otherwise returns true when the handler has a
   * non-empty option dialog path or a non-null info message list.
   */
  public boolean showOption(String handlerName) {
    DataObjectHandler handler = this.handlerMap.get(handlerName);
    if(handler == null) {
      return false;
    }
    if (!handler.getOptionDialogPath().isEmpty()) {
      return true;
    }
    if (handler.getInfoMessList() == null) {
      return false;
    }
    return true;
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);
    String actionCommand = vae.getActionCommand();
    if ("option".equals(actionCommand)) {
      String cpId = vae.getComponent().getId();
      if (cpId.startsWith("objOption") && cpId.contains("_")) {
        String name = cpId.substring("objOption".length() + 1);
        if (!StringLib.isEmpty(name)) {
          DataObjectHandler handler = this.handlerMap.get(name);
          if(handler == null) {
            return;
          }
          String dialogPath = handler.getOptionDialogPath();
          CawDialog dialog = null;
          // A handler with its own dialog gets its previous JSON options (or "") plus its info
          // messages. Handlers without one get the generic info-only dialog, which has no
          // callback, so their jsonMap entry is never changed here.
          if (!StringLib.isEmpty(dialogPath)) {
            dialog = CawDialog.createDialog(dialogPath);
            String jsonValue = jsonMap.get(name);
            if(StringLib.isEmpty(jsonValue)){
              jsonValue = "";
            }
            dialog.addParam("jsonValue", jsonValue);
            dialog.addParam("infoMess", handler.getInfoMessList());
            // On OK the dialog's result replaces this handler's stored JSON options; on CANCEL the
            // previous options are kept.
            dialog.setCallback(new DialogCallback() {
              private static final long serialVersionUID = 1L;

              @Override
              public void processAction(CawDialog dialog) {
                if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
                  // get return value from dialog
                  jsonMap.put(name, (String) dialog.getReturn().getResult());
                } else if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.CANCEL)) {
                  return;
                }
              }
            });
          } else {
            dialog = CawDialog.createDialog("/view/dialog/dataObjectExportOption");
            dialog.addParam("infoMess", handler.getInfoMessList());
          }
          WebUtil.showDialog(dialog);
        }
      }
    }
    else if(("downloadFile").equals(vae.getActionCommand())) {
      // The download uses the stored path's own file name.
      String fileName = FileLib.getFileName(fileToDownload);
      FileUtil.fileToRespStream(fileToDownload, fileName);
    }
  }

  /**
   * Runs the export. If a BE is required but none is chosen, it stops before any handler runs.
   * Otherwise every checked handler fills exportIds from the selection modes, picked ids and
   * options, and if any handler reports failure nothing is generated. Next the EJB writes the
   * file, and both the returned path and the file's existence are checked before the path is
   * stored. The "download" callback parameter then lets the page start the download.
   */
  public void dataExport() {
    Date operationTime = new Date();

    MessageUtil.clearMessage();
    WebUtil.update("objPanel");
    this.emptyDataSet.clear();

    CheckMsg msg = null;
    // Created up front for the missing-BE case; each later failure branch replaces it with its own
    // message.
    msg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD, "module.required");

    if (this.useBe && this.beId == 0) {
      MsgLocator locator = new MsgLocator("dataShareExport", "organization.lawEntity");
      msg.getLocators().add(locator);
      WebMessage message = MessageUtil.createMessage(msg);
      message.setAutoClose(false);
      MessageUtil.postMessage(message);
      this.addAuditTrail(operationTime, false);
      return;
    }

    Map<String, List<StLookupDto>> exportIds = new HashMap<>();

    // The loop does not stop at the first failure, so emptyDataSet names every failing handler and
    // isDataEmpty can flag each one in the view.
    for (Map.Entry<String, DataObjectHandler> entry : handlerMap.entrySet()) {
      String handlerName = entry.getKey();
      DataObjectHandler handler = entry.getValue();

      boolean success = handler.handlerExportIds(this.selectRecords, this.ids, exportIds, jsonMap);
      if (!success) {
        this.emptyDataSet.add(handlerName);
      }
    }
    if (this.emptyDataSet.size() > 0) {
      msg = CheckMsgLib.createMsg(CawError.EMPTY_DATA, "not input ids");
      WebMessage message = MessageUtil.createMessage(msg);
      message.setAutoClose(false);
      MessageUtil.postMessage(message);
      this.addAuditTrail(operationTime, false);
      return;
    }
    String filePath = "";
    try {
      // Any exception from file generation is shown to the user and recorded as a failed audit
      // entry rather than propagated.
      filePath = dsEJB.genObjFile(this.beId, this.code, exportIds, jsonMap);
    } catch (Exception e) {
      msg = CheckMsgLib.createExcepMsg(e, "gen file error");
      WebMessage message = MessageUtil.createMessage(msg);
      message.setAutoClose(false);
      MessageUtil.postMessage(message);
      addAuditTrail(operationTime, false);
      return;
    }

    if (StringLib.isEmpty(filePath)) {
      msg = CheckMsgLib.createMsg(CawError.FILE_NOT_EXISTS, "filePath is empty");
      WebMessage message = MessageUtil.createMessage(msg);
      message.setAutoClose(false);
      MessageUtil.postMessage(message);
      this.addAuditTrail(operationTime, false);
      return;
    }

    // A non-empty path is not enough; the file must also exist before it is offered for download.
    if (!FileLib.exist(filePath)) {
      msg = CheckMsgLib
          .createMsg(CawError.FILE_NOT_EXISTS, "file path gen, but file is not here : " + filePath);
      WebMessage message = MessageUtil.createMessage(msg);
      message.setAutoClose(false);
      MessageUtil.postMessage(message);
      this.addAuditTrail(operationTime, false);
      return;
    }
    this.setFileToDownload(filePath);
    FacesUtil.getAssistant().addCallbackParam("download", true);
    this.addAuditTrail(operationTime, true);
    return;
  }

  /**
   * Writes one audit record per export attempt. The execution time is the milliseconds elapsed
   * since operationTime; for example, an export that started 1500 ms earlier gives 1500. The BE id
   * is recorded only when a BE was required.
   */
  private void addAuditTrail(Date operationTime, boolean success) {
    List<AuditTrailData> trails = ListLib.newList();
    AuditTrailData auditTrail = new AuditTrailData();
    auditTrail.setCode(this.code);
    auditTrail.setOperation("dataShareExport");
    auditTrail.setMenuCode("dataObjectExport");
    auditTrail.setOperationDesc(success?"createObject.success":"createObject.failed");
    if(this.useBe) {
      auditTrail.setBeId(this.beId);
    }
    auditTrail.setOperationTime(operationTime);
    auditTrail.setExeTime(new Date().getTime()- operationTime.getTime());
    trails.add(auditTrail);
    AuditTrailLib.addAuditTrail(trails);
  }

  /**
   * True if the named handler failed to produce export ids in the last dataExport.
   */
  public boolean isDataEmpty(String name) {
    return this.emptyDataSet.contains(name);
  }

  public DefaultTreeNode getRoot() {
    return root;
  }

  public void setRoot(DefaultTreeNode root) {
    this.root = root;
  }

  public long getBeId() {
    return beId;
  }

  public void setBeId(long beId) {
    this.beId = beId;
  }

  public boolean isUseBe() {
    return useBe;
  }

  public void setUseBe(boolean useBe) {
    this.useBe = useBe;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Map<String, List<StLookupDto>> getIds() {
    return ids;
  }

  public void setIds(Map<String, List<StLookupDto>> ids) {
    this.ids = ids;
  }

  public Map<String, String> getSelectRecords() {
    return selectRecords;
  }

  public void setSelectRecords(Map<String, String> selectRecords) {
    this.selectRecords = selectRecords;
  }

  public DataObjectHandler getHandler(String handlerName) {
    return this.handlerMap.get(handlerName);
  }

  public List<String> getCheckHandler() {
    return checkHandler;
  }

  public void setCheckHandler(List<String> checkHandler) {
    this.checkHandler = checkHandler;
  }

  public String getFileToDownload() {
    return fileToDownload;
  }

  public void setFileToDownload(String fileToDownload) {
    this.fileToDownload = fileToDownload;
  }

}
