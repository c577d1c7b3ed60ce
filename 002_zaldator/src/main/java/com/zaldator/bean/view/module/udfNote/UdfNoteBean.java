/*
 * Backs a view-scoped page for editing the notes attached to each navigation menu entry. On init
 * it builds a menu tree, asking a web service which menus already hold notes so those nodes get a
 * "withdata" icon. Clicking a node loads that menu's notes through UdfNoteUtil. A language filter
 * can narrow the shown list to a subset of the same note objects, so every add, move and delete
 * edits both lists. Save validates, sends all notes plus collected deleted ids, then reloads.
 * Export writes per-team JSON files into a 7z archive, which the client then fetches through the
 * "downloadUdfNote" action.
 */
package com.zaldator.bean.view.module.udfNote;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.UdfNote;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.util.MessageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "udfNote")
@ViewScoped
public class UdfNoteBean extends ViewBean {

  private static final long serialVersionUID = 8754112346986213954L;

  /**
   * Invisible root "root" whose children mirror the user's navigation menu; save looks nodes up
   * here by menu code to refresh their icon.
   */
  private DefaultTreeNode treeRoot;
  /**
   * Code of the menu selected in the tree; empty until the first click, which is what isSelected
   * reports.
   */
  private String currentMenu;
  /**
   * Full note list of the current menu, in display and save order; filteredNotes holds references
   * to some of these same objects.
   */
  private List<UdfNote> notes;
  private List<UdfNote> filteredNotes;
  /**
   * Comma-separated ids of stored notes removed since the last refresh, e.g. "12, 15"; recreated
   * by refresh and sent on save.
   */
  private StringBuilder deleteNotes;
  private List<Long> exportTeam = new ArrayList<Long>();
  /**
   * Path of the last archive built by export, read later by download.
   */
  private String exportPath;

  /**
   * "--" means no language filter; any other value is compared with each note's langKey.
   */
  private String langFilter = "--";

  @Override
  protected void initialized() {
    initTree();
  }

  /**
   * Holds the menu codes that have notes; stays null if the service call fails, and the tree is
   * then built without any "withdata" icons.
   */
  private void initTree() {
    treeRoot = new DefaultTreeNode("root", "");
    treeRoot.setOpen(true);

    List<String> menuWithNote = null;

    final WsParameter wsParameter = WsLib.createWsParam("udfNote/getMenuWithNote", "get");
    final HttpResponse response = WsLib.callWs(wsParameter);
    if (WsLib.isResponseOK(response)) {
      menuWithNote = JSON.parseArray(WsLib.resolveResponse(response), String.class);
    }
    appendMenuNode(WebUtil.getUserConfig().getNavMenu().getRoot(), treeRoot, menuWithNote);
  }

  /**
   * Returns true when at least one leaf node was added under folderNode, directly or through a
   * subfolder.
   */
  private boolean appendMenuNode(NavMenuItem menuFolder, DefaultTreeNode folderNode, List<String> menuWithNote) {
    boolean withNode = false;
    if (menuFolder.getChildren() != null) {
      // First pass adds leaf items only, skipping items with no menu config and items whose config
      // names a source menu.
      for (NavMenuItem navMenuItem : menuFolder.getChildren()) {
        if (navMenuItem.isFolder()) {
          continue;
        }
        MenuItemConfig menuConfig = CawGlobal.getNavMenu(navMenuItem.getCode());
        if (menuConfig == null || StringLib.isNotEmpty(menuConfig.getSrcMenuCode())) {
          continue;
        }
        DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), null, folderNode);
        node.setTreeNodeMessCode(menuConfig.getMessCode());
        if (menuWithNote != null && menuWithNote.contains(navMenuItem.getCode())) {
          node.setTreeNodeIcon("withdata");
        }
        withNode = true;
      }

      // Second pass recurses into folders, building each folder node detached and linking it to
      // folderNode only if the recursion added something, so folders with no usable leaves never
      // appear.
      for (NavMenuItem navMenuItem : menuFolder.getChildren()) {
        if (!navMenuItem.isFolder()) {
          continue;
        }
        DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), null);
        node.setTreeNodeMessCode(navMenuItem.getMessCode());
        if (appendMenuNode(navMenuItem, node, menuWithNote)) {
          withNode = true;
          node.setParent(folderNode);
        }
      }
    }

    return withNode;
  }

  public void handleTreeClick(TreeBehaviorEvent event) {
    // Clicking the already selected menu does nothing, so the loaded notes and unsaved edits are
    // kept.
    if (StringLib.isEqual(currentMenu, event.getTreeNode().getTreeNodeKey())) {
      return;
    }
    currentMenu = event.getTreeNode().getTreeNodeKey();
    notes = null;
    refresh();
    WebUtil.update("viewContent");
  }

  /**
   * New notes start in the current menu and the user's language, with a fresh unique key and no
   * tab, title or content.
   */
  private UdfNote getNewNote() {
    UdfNote note = new UdfNote();
    note.setMenuCode(currentMenu);
    note.setLangKey(CawContext.getUser().getLang());
    note.setKey(StringLib.genUqKey());
    return note;
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    // Rebuilds the filtered subset whenever the filter changes; when the filter is set back to
    // "--", filteredNotes is left as is because getShowNotes then returns notes.
    if ("langFilter".equals(vce.getComponent().getId())) {
      if (isFiltered()) {
        filteredNotes = notes.stream().filter(note -> langFilter.equals(note.getLangKey()))
            .collect(Collectors.toList());
      }
      WebUtil.update("udfNoteSetup");
    }

    // set modified
    if ("true".equalsIgnoreCase(vce.getComponent().getAttributes().getOrDefault("modifyChange", "true").toString())) {
      FacesUtil.getAssistant().execute("myFrame.setModified(true)");
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    if ("downloadUdfNote".equals(vae.getActionCommand())) {
      download();
    } else if ("langChanged".equals(vae.getActionCommand())) {
      // After a language change the tree event is replayed and the current menu reselected on the
      // client.
      StringBuilder script = new StringBuilder();
      script.append("treeRecord.handleTreeTriggerEvent();");
      if (StringLib.isNotEmpty(currentMenu)) {
        script.append("treeRecord.selectTree('" + currentMenu + "');");
      }
      FacesUtil.getAssistant().execute(script.toString());
    } else if ("addLast".equals(vae.getActionCommand())) {
      // The new note goes to the end of the shown list; when filtered, it must also enter the full
      // list.
      UdfNote newNote = getNewNote();
      getShowNotes().add(newNote);
      if (isFiltered()) {
        newNote.setLangKey(langFilter);
        int orgIndex = notes.size();
        // It is placed right after the note that preceded it in the filtered list. For example,
        // with notes [A,b,C] and filtered [A,C], the new note N follows C, giving [A,b,C,N]. With
        // only N in the filtered list, N goes at the end of notes.
        if (filteredNotes.size() > 1) {
          orgIndex = notes.indexOf(filteredNotes.get(filteredNotes.size() - 2)) + 1;
        }
        notes.add(orgIndex, newNote);
      }
      WebUtil.update("udfNoteSetup");
    }
  }

  private void download() {
    // Streams the archive built by export as "udfNote.7z"; failures are only logged.
    File file = FileLib.createJavaFile(exportPath);
    try (final FileInputStream input = new FileInputStream(file)) {
      final FacesContext facesContext = FacesContext.getCurrentInstance();
      final ExternalContext externalContext = facesContext.getExternalContext();
      externalContext.setResponseHeader("Content-Disposition",
          "attachment;filename=\"udfNote.7z\"");
      // Echoes the request's downloadKey back in a "downloadUdfNote" cookie.
      externalContext.addResponseCookie("downloadUdfNote",
          FacesUtil.getRequestParamMap().get("downloadKey"), null);
      externalContext.setResponseContentType("application/octet-stream;charset=UTF-8");
      FileUtil.streamToRespStream(externalContext, input);
    } catch (Exception e) {
      CawLog.logException(e);
    }
  }

  public void addBelow(ActionEvent event) {
    // The new note copies tab and group from the row it is added under.
    final int index = FacesUtil.getInteratorIndex(event.getComponent());
    UdfNote prevNote = getShowNotes().get(index);
    UdfNote newNote = getNewNote();
    newNote.setTabId(prevNote.getTabId());
    newNote.setGroup(prevNote.getGroup());
    getShowNotes().add(index + 1, newNote);
    if (isFiltered()) {
      newNote.setLangKey(langFilter);
      // When filtered, it is also inserted directly after the same note in the full list.
      int orgIndex = notes.indexOf(prevNote);
      notes.add(orgIndex + 1, newNote);
    }
    afterNoteAction();
  }

  public void moveUp(ActionEvent event) {
    if (getShowNotes().size() > 1) {
      final int index = FacesUtil.getInteratorIndex(event.getComponent());
      // The note is removed first, so the helper receives a list one shorter and the original
      // index.
      final UdfNote note = getShowNotes().remove(index);
      moveUp(getShowNotes(), note, index);
      if (isFiltered()) {
        // In the full list the note moves by one slot among all notes, not only among those of the
        // filtered language.
        int orgIndex = notes.indexOf(note);
        notes.remove(note);
        moveUp(notes, note, orgIndex);
      }
      afterNoteAction();
    }
  }

  /**
   * Works on a list that no longer contains the note. Index 0 wraps to the end; for example,
   * moving A in [A,B,C] gives [B,C,A]. Otherwise the note is inserted one slot earlier; for
   * example, moving C gives [A,C,B].
   */
  private void moveUp(List<UdfNote> udfNotes, final UdfNote note, final int index) {
    if (index == 0) {
      udfNotes.add(note);
    } else {
      udfNotes.add(index - 1, note);
    }
  }

  public void moveDown(ActionEvent event) {
    if (getShowNotes().size() > 1) {
      final int index = FacesUtil.getInteratorIndex(event.getComponent());
      final UdfNote note = getShowNotes().remove(index);
      moveDown(getShowNotes(), note, index);
      if (isFiltered()) {
        int orgIndex = notes.indexOf(note);
        notes.remove(note);
        moveDown(notes, note, orgIndex);
      }
      afterNoteAction();
    }
  }

  /**
   * Works on a list that no longer contains the note. When index equals the shortened size, the
   * note was last and wraps to the front; for example, moving C in [A,B,C] gives [C,A,B].
   * Otherwise it goes one slot later; for example, moving A gives [B,A,C].
   */
  private void moveDown(List<UdfNote> udfNotes, final UdfNote note, final int index) {
    if (index == udfNotes.size()) {
      udfNotes.add(0, note);
    } else {
      udfNotes.add(index + 1, note);
    }
  }

  public void delete(ActionEvent event) {
    final int index = FacesUtil.getInteratorIndex(event.getComponent());
    final UdfNote note = getShowNotes().remove(index);
    // Only notes with a positive id are recorded for server deletion; notes never saved just
    // disappear from the lists.
    if (note.getId() > 0) {
      if (deleteNotes.length() > 0) {
        deleteNotes.append(", ");
      }
      deleteNotes.append(note.getId());
    }
    if (isFiltered()) {
      notes.remove(note);
    }
    afterNoteAction();
  }

  private void afterNoteAction() {
    setModified(true);
    WebUtil.update("udfNoteSetup");
  }

  private void setModified(boolean modified) {
    FacesUtil.getAssistant().execute("myFrame.setModified(" + modified + ");");
  }

  /**
   * Requires currentMenu to be set. It reloads the menu's notes, discarding unsaved edits and
   * pending deletions, and clears the modified flag.
   */
  public void refresh() {
    MessageUtil.clearMessage();
    notes = UdfNoteUtil.getMenuNote(currentMenu);
    if (notes == null) {
      notes = ListLib.newList();
    }
    // Keeps at least one editable row, so the list shown is never empty after a reload.
    if (notes.isEmpty()) {
      // create a new empty note for display
      notes.add(getNewNote());
    }
    if (isFiltered()) {
      filteredNotes = notes.stream().filter(note -> langFilter.equals(note.getLangKey()))
          .collect(Collectors.toList());
    }
    deleteNotes = new StringBuilder();
    setModified(false);
    WebUtil.update("udfNoteSetup");
  }

  public void save() {
    MessageUtil.clearMessage();
    if (beforeSave()) {
      final WsParameter wsParameter = WsLib.createWsParam("udfNote/saveMenuNote", "put");
      wsParameter.addQueryParam("menuCode", currentMenu);
      if (!notes.isEmpty()) {
        // reset builtin
        notes.stream().forEach(note -> note.setBuiltin(note.getTeam() > 0));
        wsParameter.addQueryParam("notesJSON", JSON.toJSONString(notes));
      }
      if (deleteNotes.length() > 0) {
        // Sends the pending ids as one comma-separated string, e.g. "12, 15".
        StringBuilder deleteNoteCopy = new StringBuilder(deleteNotes);
        wsParameter.addQueryParam("deleteNotes", deleteNoteCopy.toString());
      }
      final HttpResponse response = WsLib.callWs(wsParameter);
      if (WsLib.isResponseOK(response)) {
        // Reloading replaces the note list. If nothing is stored, only the blank placeholder
        // remains, so the first note's id shows whether the menu now has notes.
        refresh();
        DefaultTreeNode treeNode = treeRoot.getChildByKey(currentMenu);
        if (notes.get(0).getId() > 0) {
          if (StringLib.isEmpty(treeNode.getTreeNodeIcon())) {
            treeNode.setTreeNodeIcon("withdata");
            TreeUtil.updateNode("module_tree", treeNode);
          }
        } else {
          if (StringLib.isNotEmpty(treeNode.getTreeNodeIcon())) {
            treeNode.setTreeNodeIcon(null);
            TreeUtil.updateNode("module_tree", treeNode);
          }
        }
        MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("saveSuccess"));
      }
    }
  }

  /**
   * Checks every note in the full list, not only the shown ones, for tab id, title and content.
   */
  private boolean beforeSave() {
    StringBuilder invalidNotes = new StringBuilder();
    for (int i = 0; i < notes.size(); i++) {
      final UdfNote note = notes.get(i);
      if (StringLib.isEmpty(note.getTabId()) || StringLib.isEmpty(note.getTitle())
          || StringLib.isEmpty(note.getContent())) {
        // Each invalid note gets a link to its 1-based anchor and the names of its empty fields.
        // For example, the third note with no title yields "#3:" followed by the title label.
        invalidNotes.append("<div><a href='#anchor").append(i + 1).append("'>#").append(i + 1).append(":</a>");
        if (StringLib.isEmpty(note.getTabId())) {
          invalidNotes.append(" &lt;").append(CawGlobal.getMess("udfNote.tabId")).append("&gt;");
        }
        if (StringLib.isEmpty(note.getTitle())) {
          invalidNotes.append(" &lt;").append(CawGlobal.getMess("core.title")).append("&gt;");
        }
        if (StringLib.isEmpty(note.getContent())) {
          invalidNotes.append(" &lt;").append(CawGlobal.getMess("core.content")).append("&gt;");
        }
        invalidNotes.append("</div>");
      }
    }
    if (invalidNotes.length() > 0) {
      // The filter is cleared so that the numbered anchors match the rows actually displayed.
      if (isFiltered()) {
        langFilter = "--";
        WebUtil.update("langFilter", "udfNoteSetup");
      }
      MessageUtil.postHtmlMessage(WebMessage.MessageType.ERROR,
          CawGlobal.getMess(CawError.REQUIRED_FIELD.getMess()) + invalidNotes.toString(), false, true);
      return false;
    }
    return true;
  }

  public void preview() {
    // Only complete notes are previewed; incomplete ones are silently left out.
    List<UdfNote> validNotes = notes.stream()
        .filter(note -> StringLib.isNotEmpty(note.getTabId()) && StringLib.isNotEmpty(note.getTitle())
            && StringLib.isNotEmpty(note.getContent()))
        .collect(Collectors.toList());
    if (validNotes.isEmpty()) {
      MessageUtil.postMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("noValidNote"), false, true);
    } else {
      CawDialog dialog = CawDialog.createDialog("/view/dialog/previewUdfNote.faces", "previewUdfNote");
      dialog.addParam("notes", validNotes);
      WebUtil.showDialog(dialog);
    }
  }

  public void export() {
    // Does nothing when no team is selected or the service returns no notes.
    if (!exportTeam.isEmpty()) {
      final WsParameter wsParameter = WsLib.createWsParam("udfNote/getTeamNote", "get");
      wsParameter.addQueryParam("team", StringLib.getCollectionString(exportTeam));

      final HttpResponse response = WsLib.callWs(wsParameter);
      if (WsLib.isResponseOK(response)) {
        final List<UdfNote> teamNotes = JSON.parseArray(WsLib.resolveResponse(response), UdfNote.class);
        if (!teamNotes.isEmpty()) {
          final Map<Long, List<UdfNote>> noteMap = new HashMap<Long, List<UdfNote>>();
          teamNotes.stream().forEach(note -> {
            // Ids are zeroed so the exported notes carry no stored identity.
            note.setId(0);
            if (!noteMap.containsKey(note.getTeam())) {
              noteMap.put(note.getTeam(), new ArrayList<UdfNote>());
            }
            noteMap.get(note.getTeam()).add(note);
          });
          // Notes are written to the temp folder as udfNote/<team code>/udfNote.json, one folder
          // per team.
          final String udfNoteFolder = FileLib.tmpLocation().getPath() + File.separator + "udfNote";
          if (FileLib.createFolder(udfNoteFolder)) {
            FileLib.deleteFolder(udfNoteFolder, false);
            for (Map.Entry<Long, List<UdfNote>> entry : noteMap.entrySet()) {
              // The folder name comes from the team's lookup code after passing it through
              // FileLib.resetFileName.
              final StLookupDto teamDto = StLookupLib.getDto("ebiTeamProject", entry.getKey());
              final String folderPath = udfNoteFolder + File.separator + FileLib.resetFileName(teamDto.getCode());
              if (FileLib.createFolder(folderPath)) {
                File file = FileLib.createJavaFile(folderPath, "udfNote.json");
                if (file != null) {
                  try {
                    FileLib.writeFile(file.getPath(), JSON.toJSONString(entry.getValue()));
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                }
              }
            }
            // The archive is written to a fixed temp path, then the client is told to request it,
            // which reaches download through actionPerformed.
            exportPath = FileLib.tmpLocation().getPath() + File.separator + "udfNote.7z";
            FileLib.sevenZ(exportPath, udfNoteFolder);
            FacesUtil.getAssistant().execute("udfNote.downloadFile();");
          }
        }
      }
    }
  }

  public DefaultTreeNode getTreeRoot() {
    return treeRoot;
  }

  /**
   * Edits go through this list; it is the filtered subset whenever a language filter is active.
   */
  public List<UdfNote> getShowNotes() {
    if (isFiltered()) {
      return filteredNotes;
    }
    return notes;
  }

  private boolean isFiltered() {
    return !"--".equals(langFilter);
  }

  public List<Long> getExportTeam() {
    return exportTeam;
  }

  public void setExportTeam(List<Long> exportTeam) {
    this.exportTeam = exportTeam;
  }

  public String getLangFilter() {
    return langFilter;
  }

  public void setLangFilter(String langFilter) {
    this.langFilter = langFilter;
  }

  public boolean isSelected() {
    return StringLib.isNotEmpty(currentMenu);
  }
}
