/*
 * Backs a dialog that edits a list of web links, each pointing to an href or a navigation menu
 * entry and carrying parameters. On initialization it wraps the caller's WebLink list in UILink
 * rows and flattens the user's navigation menu into a tree combo of targets. Value changes redraw
 * the dependent parts of a row, and actions add, delete and reorder rows and their params. Confirm
 * drops incomplete rows and params and returns clones of the remaining links. lookupParameter adds
 * a condition that limits lookup rows by the current user's role entries when the lookup's module
 * shows that option.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.config.UILink;
import com.zaldator.web.config.UILinkParam;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EbiLinkSettingBean extends DialogBean {
    private static final long serialVersionUID = 1L;

    /**
     * Tree of fields from the caller, passed through unchanged to the page.
     */
    private TreeComboData availableFields;
    private List<UILink> displayLinks;

    private TreeComboData menuTreeItem;

    @Override
    public void initialized() {
        availableFields = (TreeComboData) getController().getParam("availableFields");
        // The cast expects a List of WebLink. A null or empty list gives an empty table and leaves
        // showClear unset.
        initLinkData((List<WebLink>) getController().getParam("linkSettings"));
    }

    public void initLinkData(List<WebLink> links) {
        displayLinks = new ArrayList<>();
        if (links != null && !links.isEmpty()) {
            for (WebLink link : links) {
                displayLinks.add(new UILink(link));
            }
            controller.setVariable("showClear", true);
        }

        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        menuTreeItem = new TreeComboData();
        // The root is passed with a null parent, so the root itself is never added and only its
        // descendants become nodes.
        createMenuTree(navMenu.getRoot(), null, menuTreeItem);
    }

    /**
     * Walks depth first, adding each node with its parent's code as parent id and recursing only
     * into folders. For example, root > folder Sales > item Orders yields Sales under the root's
     * code and Orders under Sales.
     */
    private void createMenuTree(NavMenuItem treeNode, NavMenuItem parentNode, TreeComboData treeData) {
        if (parentNode != null) {
            MessTreeComboNode treeNodeData = new MessTreeComboNode(
                    treeNode.getCode(), parentNode.getCode(), treeNode.getMessCode(), treeNode.getCode());
            treeData.addNode(treeNodeData);
        }
        if (treeNode.isFolder() && treeNode.getChildren() != null) {
            for (NavMenuItem childNode : treeNode.getChildren()) {
                createMenuTree(childNode, treeNode, treeData);
            }
        }
    }

    public TreeComboData getAvailableFields() {
        return availableFields;
    }

    public List<UILink> getDisplayLinks() {
        return displayLinks;
    }

    public TreeComboData getMenuTreeItem() {
        return menuTreeItem;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        // Changing the link type redraws the enclosing component so type-dependent inputs refresh.
        if ("linkType".equals(id)) {
            WebUtil.update(vce.getComponent().getParent());
        } else if ("linkMenu".equals(id)) {
            // Choosing a menu target clears the params of both the UI row and its WebLink so
            // params from the previous target do not carry over. It then copies the chosen menu
            // node's message code into the link text.
            UILink link = FacesUtil.getInteratorVar(vce.getComponent());
            if (link != null) {
                if (link.getParams() != null) {
                    link.getParams().clear();
                }
                if (link.getLink().getParams() != null) {
                    link.getLink().getParams().clear();
                }
                // Linear scan where the first node whose value equals the menu code wins. If
                // nothing matches, the link text is left unchanged.
                for (ZTreeSimpleNode node : menuTreeItem.getNode()) {
                    MessTreeComboNode treeNode = (MessTreeComboNode) node;
                    if (treeNode.getValue().equals(link.getMenuCode())) {
                        link.setText(treeNode.getMessCode());
                        break;
                    }
                }
            }
            WebUtil.update(vce.getComponent().getParent().getParent());
        } else if ("linkParamTree".equals(id) || "linkParamCombo".equals(id)) {
            // The owning link row sits two component levels above the param input. After the param
            // is refreshed, only its type, value and operator inputs are redrawn.
            UILink link = FacesUtil.getInteratorVar(vce.getComponent().getParent().getParent());
            UILinkParam linkParam = FacesUtil.getInteratorVar(vce.getComponent());
            linkParam = link.refreshLinkParam(linkParam);
            WebUtil.update("linkParamType", vce.getComponent());
            WebUtil.update("linkParamValue", vce.getComponent());
            WebUtil.update("linkParamOperator", vce.getComponent());
        } else if ("linkParamType".equals(id)) {
            WebUtil.update("linkParamValue", vce.getComponent());
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        // After the table is redrawn, the sortable script is re-run only when rows remain.
        if ("deleteLink".equals(actionCommand)) {
            UILink link = FacesUtil.getInteratorVar(vae.getComponent());
            if (link != null) {
                displayLinks.remove(link);
                setModified(true);
            }
            WebUtil.update("ncLinksTable");
            if (!displayLinks.isEmpty()) {
                FacesUtil.getAssistant().execute("makeRowSortable();");
            }
        } else if ("addLink".equals(actionCommand)) {
            // Inserts after the clicked row, and an index outside the list appends instead.
            int index = FacesUtil.getInteratorIndex(vae.getComponent());
            if (index >= 0 && index < displayLinks.size()) {
                displayLinks.add(index + 1, new UILink());
            } else {
                displayLinks.add(new UILink());
            }
            setModified(true);
            WebUtil.update("ncLinksTable");
            FacesUtil.getAssistant().execute("makeRowSortable();");
        } else if ("addLast".equals(actionCommand)) {
            displayLinks.add(new UILink());
            setModified(true);
            WebUtil.update("ncLinksTable");
            FacesUtil.getAssistant().execute("makeRowSortable();");
        } else if ("orderNcLinks".equals(actionCommand)) {
            // Both indexes must be present and within bounds. For example, with 3 rows, orgIndex 0
            // and newIndex 2 removes the first row, leaving 2 rows, and inserting at index 2
            // places it last.
            String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
            String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
            if (!StringLib.isEmpty(reqOrgIndex) && !StringLib.isEmpty(reqNewIndex)) {
                int orgIndex = ConvertLib.toInteger(reqOrgIndex);
                int newIndex = ConvertLib.toInteger(reqNewIndex);
                if (orgIndex >= 0 && orgIndex < displayLinks.size() && newIndex >= 0 && newIndex < displayLinks.size()) {
                    setModified(true);

                    UILink data = displayLinks.remove(orgIndex);
                    if (data != null) {
                        displayLinks.add(newIndex, data);
                    }


                    WebUtil.update("ncLinksTable");
                    FacesUtil.getAssistant().execute("makeRowSortable();");
                }
            }
        } else if ("addlinkParam".equals(actionCommand)) {
            UILink link = FacesUtil.getInteratorVar(vae.getComponent());
            link.addParam(new WebLinkParam());
            setModified(true);
            // For the first param the whole parent component is redrawn; otherwise only the
            // "linkParams" part is.
            if (link.getParams().size() > 1) {
                WebUtil.update("linkParams", vae.getComponent());
            } else {
                WebUtil.update(vae.getComponent().getParent());
            }
        } else if ("deleteLinkParam".equals(actionCommand)) {
            UILinkParam linkParam = FacesUtil.getInteratorVar(vae.getComponent());
            if (linkParam != null) {
                setModified(true);
                UILink link = FacesUtil.getInteratorVar(vae.getComponent().getParent().getParent());
                link.removeParam(linkParam);
                // Removing the last param redraws four levels up instead of two so the emptied
                // param area refreshes.
                if (link.getParams().isEmpty()) {
                    WebUtil.update(vae.getComponent().getParent().getParent().getParent().getParent());
                } else {
                    WebUtil.update(vae.getComponent().getParent().getParent());
                }
            }
        } else if ("confirm".equals(actionCommand)) {
            confirm();
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("clear".equals(actionCommand)) {
            // Clear empties the table and confirms, so the caller receives an empty list with OK
            // status.
            displayLinks.clear();
            confirm();
        }
    }

    private void confirm() {
        List<WebLink> links = new ArrayList<>();

        if (!displayLinks.isEmpty()) {
            for (UILink uiLink : displayLinks) {
                // Rows with neither an href nor a menu code are left out of the result entirely.
                if (StringLib.isEmpty(uiLink.getHref()) && StringLib.isEmpty(uiLink.getMenuCode())) {
                    continue;
                }
                //remove UI data
                for (int i = uiLink.getParams().size() - 1; i >= 0; --i) {
                    UILinkParam uiLinkParam = uiLink.getParams().get(i);
                    // Walks backward so removals do not shift entries not yet visited. A param is
                    // dropped when it has no name, or when its operator is disabled and it has
                    // neither a field nor a value.
                    if (StringLib.isEmpty(uiLinkParam.getName())
                            || (!uiLinkParam.isEnableOperator() && StringLib.isEmpty(uiLinkParam.getField()) && StringLib.isEmpty(uiLinkParam.getValue()))) {
                        uiLink.removeParam(uiLinkParam);
                    }
                }

                // The result holds a clone of each surviving row's WebLink.
                links.add(uiLink.getLink().clone());
            }
        }

        ((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, links);
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        String lookupType = event.getStSearch();
        // Leaves the parameter unchanged when the search info or the module is missing, or when
        // the module does not show the option.
        StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
        if (info != null) {
            String moduleName = info.getAccessModule();
            Module module = CawGlobal.getModule(moduleName);
            if (module != null && module.showBeOption()) {
                StParameter param = (StParameter) event.getSource();
                FormatCond beCond = new FormatCond();
                // The condition keeps rows of the search's source table whose beId appears in
                // userrole entries whose hid equals the current user's uid.
                beCond.setCondString("#" + info.getSrcSt() + "#.beId in (select u.beId from userrole as u where u.hid=" + CawContext.getUser().getUid() + ")");
                param.getAppendConds().add(beCond);
            }
        }
    }

}
