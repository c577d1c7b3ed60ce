/*
 * Backs a view-scoped JSF page that edits the name card of one lookup type. The card has an image
 * field, an ordered list of display fields (each a column or a formula, with an optional link),
 * extra links, and a view template with its own option object. On start it groups the cached
 * StSearchInfo entries that support name cards by access module or source table, then builds a
 * selection tree that follows the user's navigation menu. The lifecycle hooks call prepareData,
 * which parses the stored JSON or falls back to the type's defaults and rebuilds the editable row
 * lists. Handlers then change those rows, and beforeSave turns them back into JSON columns on row
 * 1 of the entity's main data.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.CawAppConfig;
import com.zaldator.core.share.app.NamecardTemplate;
import com.zaldator.core.share.app.ViewTemplate;
import com.zaldator.core.share.app.ViewType;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.ColorPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.NamecardField;
import com.zaldator.core.share.meta.search.NamecardInfo;
import com.zaldator.core.share.meta.search.NamecardOption;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.config.UILink;
import com.zaldator.web.config.UILinkParam;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import net.sf.ehcache.Ehcache;

import org.apache.http.HttpResponse;

/**
 * Because the bean is view scoped, the maps, trees and row lists below live as long as the page
 * and change only through the methods that rebuild them.
 */
@ManagedBean(name = "namecardModule")
@ViewScoped
public class NamecardModuleBean extends ModuleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 全部菜单的tree模型。<br>
	 * 从：菜单>模块>关联表单树{@link #initTree()}
	 */
	private DefaultTreeNode root;

	/**
	 * 保存系统支持的所有模块和它对应的StSearch列表。<br>
	 * 对应关系为：模块1:(StSearch1, StSearch2...)，
	 * 这个对应关系在{@link #initStSearchMap()}初始化。
	 */
	private Map<String, Set<StSearchInfo>> moduleStSearch = new HashMap<>();

	/**
	 * 保存系统支持的所有单据和它对应的StSearch列表<br>
	 * 对应关系为：表单1:(StSearch1, StSearch2...)，
	 * 这个对应关系在{@link #initStSearchMap()}初始化。
	 */
	private Map<String, Set<StSearchInfo>> tableStSearch = new HashMap<>();

	/**
	 * This is the card being edited. prepareData and restoreDefaultNamecard replace it, but its
	 * fields and links are copied from displayFields and displayLinks only in beforeSave. Until
	 * then the two can differ.
	 */
	private NamecardInfo namecard;
	/**
	 * Holds the template code and its serialised options. The code "original" means no view
	 * template: templateUpdate then leaves template null, and beforeSave stores an empty
	 * namecardOption column.
	 */
	private NamecardOption namecardOption;
	/**
	 * template is resolved from namecardOption by templateUpdate. templateOption is the option
	 * object of that template's option class, serialised back into namecardOption in beforeSave.
	 */
	private ViewTemplate template;
	private Object templateOption;

	/**
	 * These are the editable rows. updateUIData and the delete actions add a blank row whenever a
	 * list would be empty, so each table always has at least one row.
	 */
	private List<NcField> displayFields = new ArrayList<>();
	private List<UILink> displayLinks = new ArrayList<>();
	/**
	 * Lists the columns offered for selection, built in prepareData. It keeps its previous value
	 * when the lookup type has no search info or no module.
	 */
	private List<MessComboOption> availCCFields;

	/**
	 * 链接中可用的菜单(包括父节点、子节点)树
	 */
	private TreeComboData menuTreeItem;
	private List<VariableOption> formulaVariables;
	/**
	 * Maps formula variable names to data field names for beforeSave. It is cleared in
	 * prepareData, and a variable with no entry is used as a field name as it is.
	 */
	private Map<String, String> variableMap = new HashMap<>();

	/**
	 * 当前lookup可用的图片字段
	 */
	private TreeComboData imageItem;

	/**
	 * 当前lookup可用的模板
	 */
	private List<ComboOption> templates;

	/**
	 * Names the StSearchInfo whose card is edited. When it is empty, processModuleAction hides
	 * save, refresh, create and delete after events, and the template list holds only "original".
	 */
	private String lookupType = null;
	private String srcModule = "";
	/**
	 * Holds the id of the record last read or chosen in the open dialog. afterCreated resets it to
	 * 0.
	 */
	private long namecardId;

	/**
	 * Field tree of the current lookup type, rebuilt by initFields. getImageItem derives the
	 * image-field tree from its nodes through the stored "pattern" option.
	 */
	private TreeComboData treeItem = new TreeComboData();

	/**
	 * Stores a message code, not display text; getTabTitle resolves it on every read.
	 */
	private String tabTitle = "";

	/**
	 * The order matters. initStSearchMap must fill both maps before initTree reads them, and root
	 * must exist first because applyMenuInfo and createOtherFolder attach nodes to it. The request
	 * value is stored in lookupType before setLookupType runs, so a name without search info stays
	 * in lookupType while srcModule is left unchanged.
	 */
	@Override
	public void initialized() {
		initStSearchMap();

		root = new DefaultTreeNode("root", "");
		root.setOpen(true);
		initTree();

		menuTreeItem = new TreeComboData();
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		createMenuTree(navMenu.getRoot(), null, menuTreeItem);

		lookupType = FacesUtil.getRequestParamMap().getOrDefault("lookupType", "");
		if (StringLib.isEmpty(lookupType)) {
			setTabTitle("core.namecard"); // 名片
		} else {
			setLookupType(lookupType);
		}
	}

	/**
	 * Resets the id so a new record does not keep the id of the card read before. lookupType is
	 * kept, so the new card starts from that type's defaults.
	 */
	@Override
	public void afterCreated(ModuleAction action) {
		namecardId = 0;
		prepareData();
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		prepareData();
	}

	/**
	 * If no type was chosen yet, the type is recovered by comparing the record's stKey with the
	 * search info of each non-folder node from root.getAllChild(). If nothing matches, lookupType
	 * stays empty and prepareData falls back to NamecardInfo.newDefault with an empty type.
	 */
	@Override
	public void afterRead(ModuleAction action) {
		namecardId = getEntity().getMainData().getLong(1, "id");
		if (StringLib.isEmpty(lookupType) && root != null) {
			String stKey = getEntity().getMainData().getString(1, "stKey");
			if (root.getAllChild() != null) {
				searchType:
				for (DefaultTreeNode treeNode : root.getAllChild()) {
					if (treeNode.isFolder()) {
						continue searchType;
					}
					StSearchInfo info = CawGlobal.getSearchInfo(treeNode.getTreeNodeKey());
					if (info != null && info.getStKey().equals(stKey)) {
						lookupType = info.getName();
						break searchType;
					}
				}
			}
		}
		prepareData();
	}

	/**
	 * Runs after the base handling and dispatches on the action command. Edits call
	 * myFrame.setModified(true) so the client frame shows unsaved changes, while the two reorder
	 * commands only re-render the table. "openNamecard" and "openAfterAskIf" open the same dialog.
	 */
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		if ("openNamecard".equals(actionCommand)) {
			showOpenNamecardDialog();
		} else if ("openAfterAskIf".equals(actionCommand)) {
			showOpenNamecardDialog();
		} else if ("deleteNcField".equals(actionCommand)) {
			// NcField defines no equals, so remove drops exactly the row object taken from the
			// iterator.
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());
			if (field != null) {
				displayFields.remove(field);
			}
			if (displayFields.isEmpty()) {
				displayFields.add(new NcField());
			}
			WebUtil.update("ncFieldsTable");
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("addNcField".equals(actionCommand)) {
			// Inserts after the clicked row. An index outside the list, such as -1 when no
			// iterator row is found, appends at the end. For example, with three rows, clicking
			// row 1 inserts at index 2.
			int index = FacesUtil.getInteratorIndex(vae.getComponent());
			if (index >= 0 && index < displayFields.size()) {
				displayFields.add(index + 1, new NcField());
			} else {
				displayFields.add(new NcField());
			}
			WebUtil.update("ncFieldsTable");
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("deleteLink".equals(actionCommand)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vae.getComponent());
			if (link != null) {
				displayLinks.remove(link);
			}
			if (displayLinks.isEmpty()) {
				displayLinks.add(new UILink());
			}
			WebUtil.update("ncLinksTable");
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("addLink".equals(actionCommand)) {
			int index = FacesUtil.getInteratorIndex(vae.getComponent());
			if (index >= 0 && index < displayLinks.size()) {
				displayLinks.add(index + 1, new UILink());
			} else {
				displayLinks.add(new UILink());
			}
			WebUtil.update("ncLinksTable");
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("orderNcFields".equals(actionCommand)) {
			// Drag reorder takes both indexes from request parameters, and both must lie inside
			// the current list or nothing changes. For example, in [a,b,c] with orgIndex 0 and
			// newIndex 2, remove gives [b,c] and add at 2 gives [b,c,a]. The last index stays
			// valid after removal because add accepts index == size.
			String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
			String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
			if (StringLib.isEmpty(reqOrgIndex) || StringLib.isEmpty(reqNewIndex)) {
				return;
			}
			int orgIndex = ConvertLib.toInteger(reqOrgIndex);
			int newIndex = ConvertLib.toInteger(reqNewIndex);
			if (orgIndex >= 0 && orgIndex < displayFields.size() && newIndex >= 0 && newIndex < displayFields.size()) {
				NcField data = displayFields.remove(orgIndex);
				if (data != null) {
					displayFields.add(newIndex, data);
				}
				WebUtil.update("ncFieldsTable");
			}
		} else if ("orderNcLinks".equals(actionCommand)) {
			// This is the same range check and remove-then-insert as for fields, applied to
			// displayLinks.
			String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
			String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
			if (StringLib.isEmpty(reqOrgIndex) || StringLib.isEmpty(reqNewIndex)) {
				return;
			}
			int orgIndex = ConvertLib.toInteger(reqOrgIndex);
			int newIndex = ConvertLib.toInteger(reqNewIndex);
			if (orgIndex >= 0 && orgIndex < displayLinks.size() && newIndex >= 0 && newIndex < displayLinks.size()) {
				UILink data = displayLinks.remove(orgIndex);
				if (data != null) {
					displayLinks.add(newIndex, data);
				}
				WebUtil.update("ncLinksTable");
			}
		} else if ("editLink".equals(actionCommand)) {
			// Toggles the link editor of one field. Opening it with no link attaches a blank
			// WebLink. Closing it drops the link only when neither a menu code nor an href was
			// entered, so a filled link survives when the editor is hidden.
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());
			if (field != null) {
				field.setShowLink(!field.isShowLink());
				if (field.isShowLink() && !field.isWithLink()) {
					field.setFieldLink(new WebLink());
				}
				if (!field.isShowLink() && field.isWithLink()) {
					UILink fieldLink = field.getFieldLink();
					if (StringLib.isEmpty(fieldLink.getMenuCode()) && StringLib.isEmpty(fieldLink.getHref())) {
						field.setFieldLink(null);
					}
				}
				WebUtil.update(vae.getComponent().getParent()); // cell
			}
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("removeLink".equals(actionCommand)) {
			// Hides the editor and detaches the link from both the NamecardField and the UILink
			// wrapper through setFieldLink(null).
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());
			if (field != null) {
				field.setShowLink(false);
				field.setFieldLink(null);
				WebUtil.update(vae.getComponent().getParent()); // cell
			}
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("addFieldLinkParam".equals(actionCommand)) {
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());
			// The parameter goes on the UILink wrapper, and beforeSave later takes its WebLink
			// through getLink().
			UILink link = field.getFieldLink();
			link.addParam(new WebLinkParam());
			WebUtil.update("fieldLinkParam", vae.getComponent()); // fieldSetting
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("deleteFieldLinkParam".equals(actionCommand)) {
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vae.getComponent());
			if (linkParam != null) {
				// The owning row is found two parents above the delete control. When the last
				// parameter goes, the whole setting block three levels up is re-rendered;
				// otherwise only the parameter table is. These depths follow the page's component
				// nesting.
				NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent().getParent().getParent());
				field.getFieldLink().removeParam(linkParam);
				if (field.getFieldLink().getParams().isEmpty()) {
					WebUtil.update(vae.getComponent().getParent().getParent().getParent()); // fieldSetting
				} else {
					WebUtil.update(vae.getComponent().getParent().getParent()); // fieldLinkParam
				}
			}
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("addlinkParam".equals(actionCommand)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vae.getComponent());
			link.addParam(new WebLinkParam());
			// Adding the first parameter re-renders the enclosing setting so the parameter table
			// appears. Later additions update only the parameter list.
			if (link.getParams().size() > 1) {
				WebUtil.update("linkParams", vae.getComponent()); // linkParam
			} else {
				WebUtil.update(vae.getComponent().getParent()); // fieldSetting
			}
			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("deleteLinkParam".equals(actionCommand)) {
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vae.getComponent());
			if (linkParam != null) {
				// The link row sits two parents up. An emptied parameter list re-renders the
				// setting four levels up, and otherwise only the parameter block.
				UILink link = (UILink) FacesUtil.getInteratorVar(vae.getComponent().getParent().getParent());
				link.removeParam(linkParam);
				if (link.getParams().isEmpty()) {
					WebUtil.update(vae.getComponent().getParent().getParent().getParent().getParent()); // fieldSetting
				} else {
					WebUtil.update(vae.getComponent().getParent().getParent()); // linkParam
				}
			}

			FacesUtil.getAssistant().execute("myFrame.setModified(true);");
		} else if ("restoreDefaultNamecard".equals(actionCommand)) {
			// Discards edits and reloads the type's configured card. A missing card becomes
			// NamecardInfo.newDefault, and one marked extendDefault is merged through
			// extendDefault. Any other card is cloned rather than shared with the search info.
			// With no search info, the current card and option go through the same steps.
			StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
			String ms = "";
			if (info != null) {
				ms = info.getAccessModule();
				namecard = info.getNamecardInfo();
				namecardOption = info.getNamecardOption();
			}
			if (namecard == null) {
				namecard = NamecardInfo.newDefault(lookupType, ms);
			} else if (namecard.isExtendDefault()) {
				namecard = NamecardInfo.extendDefault(namecard, lookupType, ms);
			} else {
				namecard = namecard.clone();
			}

			// A card with an empty src gets "verticalNamecard". This matches updateUIData, which
			// hides the "original" choice in that case.
			if (namecardOption == null) {
				namecardOption = NamecardOption.newDefault();

				if (StringLib.isEmpty(namecard.getSrc())) {
					namecardOption.setTemplate("verticalNamecard");
				}
			} else {
				namecardOption = namecardOption.clone();
			}
			updateUIData();
			WebUtil.update("udfnc", "udftemplate");
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		// Dispatches on the id of the changed component. Most branches only re-render the
		// container so that inputs depending on the new value appear.
		String id = vce.getComponent().getId();
		if ("displayImage".equals(id)) {
			// "null.key" is the value of the "--" entry that getImageItem appends, so choosing it
			// clears the image code.
			if (vce.getNewValue().equals("null.key")) {
				namecard.setImgCode(null);
				WebUtil.update(vce.getComponent());
			}

		} else if ("fieldLinkType".equals(id)) {
			WebUtil.update(vce.getComponent().getParent());
		} else if ("fieldLinkMenu".equals(id)) {
			NcField field = (NcField) FacesUtil.getInteratorVar(vce.getComponent());
			// Parameters of the previous target menu are cleared when the field link's menu
			// changes.
			if (field != null && field.getFieldLink().getParams() != null) {
				field.getFieldLink().getParams().clear();
			}
			WebUtil.update(vce.getComponent().getParent().getParent()); // fieldSetting
		} else if ("flParamType".equals(id)) {
			WebUtil.update("flParamValue", vce.getComponent()); // linkParam
		} else if ("linkType".equals(id)) {
			WebUtil.update(vce.getComponent().getParent()); // linkField
		} else if ("linkMenu".equals(id)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vce.getComponent());
			if (link != null) {
				if (link.getParams() != null) {
					link.getParams().clear();
				}
				// Sets the link text to the message code of the chosen menu by a linear search of
				// menuTreeItem. createMenuTree adds only MessTreeComboNode instances, which makes
				// the cast hold.
				for (ZTreeSimpleNode node : menuTreeItem.getNode()) {
					MessTreeComboNode treeNode = (MessTreeComboNode) node;
					if (treeNode.getValue().equals(link.getMenuCode())) {
						link.setText(treeNode.getMessCode());
						break;
					}
				}
			}
			WebUtil.update(vce.getComponent().getParent().getParent()); // fieldSetting
		} else if ("flParamTree".equals(id) || "flParamCombo".equals(id)) {
			// After the parameter's field changes, refreshLinkParam updates it on the field's
			// link, and its type, operator and value cells are re-rendered to match.
			NcField field = (NcField) FacesUtil.getInteratorVar(vce.getComponent().getParent().getParent());
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vce.getComponent());
			linkParam = field.getFieldLink().refreshLinkParam(linkParam);
			WebUtil.update("flParamType", vce.getComponent());
			WebUtil.update("flParamOperator", vce.getComponent());

			WebUtil.update("flParamValue", vce.getComponent());
		} else if ("linkParamTree".equals(id) || "linkParamCombo".equals(id)) {
			// This repeats the step above for parameters of a free link, whose row is two parents
			// above the changed component.
			UILink link = (UILink) FacesUtil.getInteratorVar(vce.getComponent().getParent().getParent());
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vce.getComponent());
			linkParam = link.refreshLinkParam(linkParam);
			WebUtil.update("linkParamType", vce.getComponent());
			WebUtil.update("linkParamOperator", vce.getComponent());

			WebUtil.update("linkParamValue", vce.getComponent());
		} else if ("linkParamType".equals(id)) {
			WebUtil.update("linkParamValue", vce.getComponent()); // linkParam
		} else if ("fieldType".equals(id)) {
			WebUtil.update(vce.getComponent().getParent()); // fieldSetting
		} else if ("ncDisplayField".equals(id)) {
			NcField field = (NcField) FacesUtil.getInteratorVar(vce.getComponent());
			if (field != null) {
				// The label becomes the message code of the tree node whose value equals the
				// chosen field name, taken from the component's "items" attribute. The row is
				// re-rendered even if no node matches.
				TreeComboData data = (TreeComboData) vce.getComponent().getAttributes().get("items");
				for (ZTreeSimpleNode node : data.getNode()) {
					MessTreeComboNode treeNode = (MessTreeComboNode) node;
					if (treeNode.getValue() != null && treeNode.getValue().equals(field.getName())) {
						field.setLabel(treeNode.getMessCode());
						WebUtil.update("fieldLabel", vce.getComponent().getParent()); // fieldType
						WebUtil.update("editLink", vce.getComponent().getParent()); // field
						break;
					}
				}
			}
			WebUtil.update(vce.getComponent().getParent().getParent());
		} else if ("template".equals(id)) {
			// Options of the old template are dropped first, so templateUpdate creates a fresh
			// option object of the new template's class instead of parsing the old JSON.
			if (namecardOption != null) {
				namecardOption.setTemplateOption(null);
			}
			templateUpdate();
		}
	}

	/**
	 * Template, save-as-draft and draft are hidden for every action. After-events also hide save,
	 * refresh, create and delete while no type is chosen. With a type chosen, save and delete are
	 * hidden for a non-admin who is not the creator. For example, createUid 7 and current uid 9
	 * hides them, while createUid 0, an unsaved record, keeps them.
	 */
	@Override
	public void processModuleAction(ModuleAction action) {
		super.processModuleAction(action);

		ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
		if (ts == null) {
			return;
		}

		// 禁用模板、另存、草稿按钮
		 ToolbarStatus.ActionStatus template = ts.getTemplate();
		 template.setVisible(false);
		 ToolbarStatus.ActionStatus saveAsDraft = ts.getSaveAsDraft();
		 saveAsDraft.setVisible(false);
		 ToolbarStatus.ActionStatus draftAS = ts.getDraft();
		 draftAS.setVisible(false);

		if (ModuleAction.EventType.after.equals(action.getEventType())) {
			// 创建和刷新按钮
			if (StringLib.isEmpty(lookupType)) {
				 ToolbarStatus.ActionStatus save = ts.getSave();
				 save.setVisible(false);
				 ToolbarStatus.ActionStatus refresh = ts.getRefresh();
				 refresh.setVisible(false);
				 ToolbarStatus.ActionStatus create = ts.getCreate();
				 create.setVisible(false);
				 ToolbarStatus.ActionStatus delete = ts.getDelete();
				 delete.setVisible(false);
			} else {
				long ownerId = getEntity().getMainData().getLong(1, "createUid");
				if (ownerId > 0 && !CawContext.getUser().isAdmin() && ownerId != CawContext.getUser().getUid()) {
					 ToolbarStatus.ActionStatus save = ts.getSave();
					 save.setVisible(false);
					 ToolbarStatus.ActionStatus delete = ts.getDelete();
					 delete.setVisible(false);
				}
			}

		}
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		// Applies only to the "namecard" lookup that showOpenNamecardDialog opens. It adds a
		// condition pairing stKey with the current type's stKey, so only cards of this type are
		// listed. If lookupType has no cached search info, no condition is added.
		if (StringLib.isEqual(event.getStSearch(), "namecard")) {
			StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
			if (search != null) {
				StParameter param = (StParameter) event.getSource();
				FormatCond typeCond = new FormatCond();
				typeCond.setLeftField("stKey");
				typeCond.setRightField(search.getStKey());
				param.getAppendConds().add(typeCond);
			}
		}
	}

	/**
	 * Handles only the "readnamecard" dialog when it closes with OK. fastjson's getLongValue gives
	 * 0 for a missing id, and then nothing is read.
	 */
	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		if (dialog.getDialogName().equals("readnamecard")) {
			if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
				DialogObject returnObj = dialog.getReturn();
				JSONObject object = (JSONObject) returnObj.getResult();
				namecardId = object.getLongValue("id");
				if (namecardId > 0) {
					ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
					action.setData(ModuleAction.ActionParam.id, namecardId);
					// The read action leads to afterRead, which reloads the rows. The frame is
					// then marked unmodified because the freshly read card has no edits.
					getModuleController().runModuleAction(action);

					FacesUtil.getAssistant().execute("myFrame.setModified(false);");
				}
			}
		}
	}

	/**
	 * Rebuilds the card from the row lists and collects in dataSource every data field the card
	 * reads: the image code, plain field names, formula variables and link parameter fields. The
	 * set is stored with the card through setDataFields.
	 */
	@Override
	public void beforeSave(ModuleAction action) {
		List<NamecardField> fields = null;
		List<WebLink> links = null;
		Set<String> dataSource = new HashSet<String>();
		if (!StringLib.isEmpty(namecard.getImgCode())) {
			dataSource.add(namecard.getImgCode());
		}

		if (!displayFields.isEmpty()) {
			fields = new ArrayList<NamecardField>();
			for (NcField ncField : displayFields) {
				// Works on a clone of the row's field, and the link set below goes on that copy.
				// Rows with neither a field name nor a formula are not saved.
				NamecardField myField = ncField.getField().clone();
				if (StringLib.isEmpty(myField.getFieldName()) && StringLib.isEmpty(myField.getFormula())) {
					continue;
				}
				if (!StringLib.isEmpty(myField.getFieldName())) {
					dataSource.add(myField.getFieldName());
				} else if (!StringLib.isEmpty(myField.getFormula())) {
					// 解析公式 获取需加入searchInfo的数据字段
					Set<String> formulaVariables = StringLib.getVarsOfFormula(myField.getFormula());
					if (formulaVariables != null && formulaVariables.size() > 0) {
						for (String variable : formulaVariables) {
							dataSource.add(variableMap.getOrDefault(variable, variable));
						}
					}
				}
				UILink uiLink = ncField.getFieldLink();
				if (uiLink != null) {
					// A link with neither an href nor a menu code is dropped. Otherwise parameters
					// are pruned from the end so removals do not shift unvisited indexes. A
					// parameter goes when it has no name, or when its operator is off and it has
					// neither a field nor a value. The UI link is pruned in place.
					if (StringLib.isEmpty(uiLink.getHref()) && StringLib.isEmpty(uiLink.getMenuCode())) {
						myField.setFieldLink(null);
					} else {
						for (int i = uiLink.getParams().size() - 1; i >= 0; i--) {
							UILinkParam uiLinkParam = uiLink.getParams().get(i);
							if (StringLib.isEmpty(uiLinkParam.getName()) || (!uiLinkParam.isEnableOperator()
									&& StringLib.isEmpty(uiLinkParam.getField())
									&& StringLib.isEmpty(uiLinkParam.getValue()))) {
								uiLink.removeParam(uiLinkParam);
							}
						}
						myField.setFieldLink(uiLink.getLink().clone());
						if (myField.getFieldLink().getParams() != null) {
							for (WebLinkParam webLinkParam : myField.getFieldLink().getParams()) {
								if (StringLib.isNotEmpty(webLinkParam.getField())) {
									dataSource.add(webLinkParam.getField());
								}
							}
						}
					}
				}
				fields.add(myField);
			}
		}
		// fields and links stay null when their row list is empty.
		namecard.setFields(fields);
		if (!displayLinks.isEmpty()) {
			links = new ArrayList<WebLink>();
			for (UILink uiLink : displayLinks) {
				if (StringLib.isEmpty(uiLink.getHref()) && StringLib.isEmpty(uiLink.getMenuCode())) {
					continue;
				}
				// This uses the same backward pruning as for field links, so a link is saved only
				// with its complete parameters.
				for (int i = uiLink.getParams().size() - 1; i >= 0; i--) {
					UILinkParam uiLinkParam = uiLink.getParams().get(i);
					if (StringLib.isEmpty(uiLinkParam.getName()) || (!uiLinkParam.isEnableOperator()
							&& StringLib.isEmpty(uiLinkParam.getField()) && StringLib.isEmpty(uiLinkParam.getValue()))) {
						uiLink.removeParam(uiLinkParam);
					}
				}
				links.add(uiLink.getLink().clone());
			}
		}
		namecard.setLinks(links);
		namecard.setDataFields(dataSource);
		// A card with no image, fields, links or cordchat fields is stored as an empty
		// showSetting. prepareData then treats the record as having no card and falls back to the
		// type's defaults on the next read.
		if (StringLib.isEmpty(namecard.getImgCode()) &&
				(namecard.getFields() == null || namecard.getFields().isEmpty()) &&
				(namecard.getLinks() == null || namecard.getLinks().isEmpty()) &&
				(namecard.getCordchatFields() == null || namecard.getCordchatFields().isEmpty())) {
			getEntity().getMainData().setString(1, "showSetting", "");
		} else {
			getEntity().getMainData().setString(1, "showSetting", JSON.toJSONString(namecard));
		}

		// Template options are serialised only for a non-"original" template. Otherwise they are
		// cleared, and an "original" template stores an empty namecardOption.
		if (templateOption != null && !"original".equals(namecardOption.getTemplate())) {
			namecardOption.setTemplateOption(JSON.toJSONString(templateOption));
		} else {
			namecardOption.setTemplateOption(null);
		}
		if (!"original".equals(namecardOption.getTemplate())) {
			getEntity().getMainData().setString(1, "namecardOption", JSON.toJSONString(namecardOption));
		} else {
			getEntity().getMainData().setString(1, "namecardOption", "");
		}

		// A non-empty desc is copied into code.
		if (StringLib.isNotEmpty(getEntity().getMainData().getString(1, "desc"))) {
			getEntity().getMainData().setString(1, "code", getEntity().getMainData().getString(1, "desc"));
		}
		// Stores the type's stKey, which afterRead and lookupParameter use to match cards to
		// types.
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
		if (search != null) {
			getEntity().getMainData().setString(1, "stKey", search.getStKey());
		}
	}

	/**
	 * 初始化StSearch map
	 */
	public void initStSearchMap() {
		// If the StSearchInfo cache is missing, both maps stay empty and the tree shows only menu
		// folders that happen to have nodes, which is none.
		Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
		if (cache == null) {
			return;
		}
		for (Object key : cache.getKeys()) {
			String lookupType = ConvertLib.toString(key);
			StSearchInfo stSearchInfo = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
			// Skips entries that do not support name cards or whose source st cannot be resolved.
			if (stSearchInfo == null || !stSearchInfo.isNameCardSupport()) {
				continue;
			}
			StInfo stInfo = CawGlobal.getStNotInit(stSearchInfo.getSrcSt());
			if (stInfo == null) {
				continue;
			}
			// An entry with an access module goes under that module only if the module exists;
			// otherwise it lands in neither map. An entry without an access module goes under its
			// source table. Sets remove duplicates.
			String accessModule = stSearchInfo.getAccessModule();
			if (StringLib.isNotEmpty(accessModule)) {
				Module module = CawGlobal.getModule(accessModule);
				if (module != null) {
					Set<StSearchInfo> stSearchSet = moduleStSearch.get(accessModule);
					if (stSearchSet == null) {
						stSearchSet = new HashSet<>();
						moduleStSearch.put(accessModule, stSearchSet);
					}
					stSearchSet.add(stSearchInfo);
				}
			} else {
				if (stInfo != null) {
					Set<StSearchInfo> stSearchSet = tableStSearch.get(stInfo.getTable());
					if (stSearchSet == null) {
						stSearchSet = new HashSet<>();
						tableStSearch.put(stInfo.getTable(), stSearchSet);
					}
					stSearchSet.add(stSearchInfo);
				}
			}
		}
	}

	/**
	 * 初始化树结构
	 */
	public void initTree() {

		// Types reachable through the menu are placed first, and applyMenuInfo records the modules
		// and tables it has used.
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();

		Set<String> applyedModules = new HashSet<>();
		Set<String> applyedTables = new HashSet<>();
		applyMenuInfo(navMenu.getRoot(), root, applyedModules, applyedTables);

		// 显示没有应用在菜单中的模块
		DefaultTreeNode otherFolder = null;
		// Leftover modules and tables share one "other" folder, created only when the first
		// leftover is found so that it appears only when needed.
		modulecycle:
		for (Map.Entry<String, Set<StSearchInfo>> entry : moduleStSearch.entrySet()) {
			if (applyedModules.contains(entry.getKey())) {
				continue modulecycle;
			}
			if (otherFolder == null) {
				otherFolder = createOtherFolder();
			}
			createNode(entry.getValue(), otherFolder, true);
		}

		// 显示没有应用在模块中的单据
		tableCycle:
		for (Map.Entry<String, Set<StSearchInfo>> entry : tableStSearch.entrySet()) {
			if (applyedTables.contains(entry.getKey())) {
				continue tableCycle;
			}
			if (otherFolder == null) {
				otherFolder = createOtherFolder();
			}
			createNode(entry.getValue(), otherFolder, true);
		}
	}

	/**
	 * 创建"其他"节点
	 */
	private DefaultTreeNode createOtherFolder() {
		// Attached straight to root, so it sits beside the top-level menu folders.
		DefaultTreeNode result = new DefaultTreeNode("otherStSearch",
				CawGlobal.getMess("core.otherStSearch"));
		result.setTreeNodeMessCode("core.otherStSearch"); // 其他
		result.setParent((TreeNode) root);
		return result;
	}

	/**
	 * Works recursively and returns true when any search node was added under pNode or its
	 * folders. Leaf menu items at a level are handled before recursing into folders, so a module
	 * reached twice lands at its first visit. applyedModules and applyedTables are shared across
	 * the whole walk.
	 */
	public boolean applyMenuInfo(NavMenuItem root,
			DefaultTreeNode pNode, Set<String> applyedModules, Set<String> applyedTables) {
		boolean withNode = false;
		if (root.getChildren() != null) {
			// 获取相关的模块和表
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (navMenuItem.isFolder()) {
					continue;
				}

				MenuItemConfig menuCfg = CawGlobal.getNavMenu(navMenuItem.getCode());
				if (menuCfg == null) {
					continue;
				}
				String moduleName = menuCfg.getModule();
				if (!StringLib.isEmpty(moduleName) && !applyedModules.contains(moduleName)) {
					Module module = CawGlobal.getModule(moduleName);
					if (module == null) {
						continue;
					}
					// The module counts as applied even when it has no search entries. In that
					// case its tables are not marked and can still appear under "other" or through
					// another module.
					applyedModules.add(moduleName);
					Set<StSearchInfo> stSearchSet = moduleStSearch.get(moduleName);
					if (stSearchSet == null) {
						continue;
					}
					withNode = createNode(stSearchSet, pNode, withNode);
					Map<String, MdTable> tableMap = module.getTable();
					if (tableMap != null && !tableMap.isEmpty()) {
						tablecycle:
						for (String tableName : tableMap.keySet()) {
							if (applyedTables.contains(tableName)) {
								continue tablecycle;
							}
							applyedTables.add(tableName);
							stSearchSet = tableStSearch.get(tableName);
							if (stSearchSet == null) {
								continue;
							}
							withNode = createNode(stSearchSet, pNode, withNode);
						}
					}
				}
			}

			//树结构重组
			for (NavMenuItem navMenuItem : root.getChildren()) {
				if (!navMenuItem.isFolder()) {
					continue;
				}
				// A folder node is built but attached to pNode only if its subtree produced a
				// node, so empty folders do not appear.
				DefaultTreeNode node = new DefaultTreeNode(
						navMenuItem.getCode(),
						CawGlobal.getMess(navMenuItem.getMessCode()));
				node.setTreeNodeMessCode(navMenuItem.getMessCode());
				if (applyMenuInfo(navMenuItem, node, applyedModules, applyedTables)) {
					withNode = true;
					node.setParent((TreeNode) pNode);
				}
			}
		}
		return withNode;
	}

	/**
	 * Adds one child under pNode per search entry; the parent constructor attaches it. The key is
	 * the search name, and the label message is "#" + mess + "#(" + name + ")". Returns true for a
	 * non-empty set; otherwise it passes the incoming flag through.
	 */
	private boolean createNode(Set<StSearchInfo> stSearchSet, DefaultTreeNode pNode, boolean withNode) {
		for (StSearchInfo search : stSearchSet) {
			String nodeMess = "#" + search.getMess() + "#(" + search.getName() + ")";
			DefaultTreeNode node = new DefaultTreeNode(
					search.getName(),
					CawGlobal.getMess(nodeMess),
					pNode);
			node.setTreeNodeMessCode(nodeMess);
			withNode = true;
		}
		return withNode;
	}

	/**
	 * 单击了"表"节点
	 */
	public void handlerTreeClick(TreeBehaviorEvent event) {
		// A key with no search info leaves lookupType unchanged, but the create action still runs
		// and reaches prepareData through afterCreated.
		setLookupType(event.getTreeNode().getTreeNodeKey());
		createEntity();
	}

	/**
	 * Both fields change together, and only for a known search name.
	 */
	private void setLookupType(String lookupType) {
		StSearchInfo search = CawGlobal.getSearchInfo(lookupType);
		if (search != null) {
			this.lookupType = lookupType;
			this.srcModule = search.getAccessModule();
		}
	}


	private void createEntity() {
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
		getModuleController().runModuleAction(action);
	}

	private void templateUpdate() {

		// The code "original" leaves no template. The option object is parsed from stored JSON
		// when there is any, and otherwise created fresh from the template's option class.
		if (namecardOption != null && !namecardOption.getTemplate().equals("original")) {
			template = CawAppConfig.getTemplate(namecardOption.getTemplate());
		} else {
			template = null;
		}

		if (template != null && template.getOptionClass() != null) {
			if (!StringLib.isEmpty(namecardOption.getTemplateOption())) {
				templateOption = JSON.parseObject(namecardOption.getTemplateOption(), template.getOptionClass());
			} else {
				try {
					templateOption = template.getOptionClass().newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} else {
			templateOption = null;
		}
	}

	/**
	 * Reads the creator through the "entity/read/user" web service and picks the name column of
	 * the current language, such as "desc_en" for key "en", falling back to "desc". The name
	 * replaces "%1" in the lookupFormat.modifyInfo message. Returns "" for unsaved records, failed
	 * responses or an empty user row.
	 */
	public String getModifyInfo() {
		long ownerId = getEntity().getMainData().getLong(1, "createUid");
		if (ownerId > 0) {
			RestfulWs ws = WsFactory.createWS("entity/read/user", WsType.get);
			ws.addQueryParam("id", ConvertLib.toString(ownerId));
			HttpResponse response = ws.sendRequest();
			if (WsFactory.isResponseOK(response)) {
				String entryJson = WsFactory.resolveResponse(response);
				if (!StringLib.isEmpty(entryJson)) {
					SqlEntity userEntity = JSON.parseObject(entryJson, SqlEntity.class);
					SqlTable user = userEntity.getMainData();
					if (user != null && user.size() > 0) {
						Map<String, MyMessLang> langs = WebUtil.getMessLang();
						MyMessLang lang = langs.get(RenderUtil.getLanguage());
						String langKey = lang.getI18nLangKey();
						String userName = user.getString(1, "desc_" + langKey);
						if (StringLib.isEmpty(userName)) {
							userName = user.getString(1, "desc");
						}
						return CawGlobal.getMess("lookupFormat.modifyInfo").replace("%1", userName);
					}
				}
			}
		}
		return "";
	}

	/**
	 * The root item itself is skipped because it has no parent. Each descendant becomes a node
	 * whose key and value are its code and whose parent key is its parent's code. Only folders
	 * recurse.
	 */
	private void createMenuTree(NavMenuItem treeNode, NavMenuItem parenNode, TreeComboData treeData) {
		if (parenNode != null) {
			String mess = treeNode.getMessCode();
			MessTreeComboNode treeNodeData = new MessTreeComboNode(treeNode.getCode(), parenNode.getCode(),
					mess, treeNode.getCode());
			treeData.addNode(treeNodeData);
		}
		if (treeNode.isFolder() && treeNode.getChildren() != null) {
			for (NavMenuItem childNode : treeNode.getChildren()) {
				createMenuTree(childNode, treeNode, treeData);
			}
		}
	}

	/**
	 * Resets the per-record state, then parses the stored card and option. It sends the id, type
	 * and desc to the client frame as JavaScript, with both strings passed through encodeJsText.
	 * For id 12 and type "t", the script starts with myFrame.setInfo(12, 't').
	 */
	private void prepareData() {
		SqlTable mData = getEntity().getMainData();
		namecard = null;
		namecardOption = null;
		setImageItem(null);
		setFormulaVariables(null);
		variableMap.clear();
		if (mData != null && mData.size() > 0) {
			String namecardInfo = mData.getString(1, "showSetting");
			if (!StringLib.isEmpty(namecardInfo)) {
				namecard = JSON.parseObject(namecardInfo, NamecardInfo.class);
			}
			String option = mData.getString(1, "namecardOption");
			if (!StringLib.isEmpty(option)) {
				namecardOption = JSON.parseObject(option, NamecardOption.class);
			}
			long id = mData.getLong(1, "id");
			FacesAssistant.getCurrentInstance().execute("myFrame.setInfo(" + id + ", '"
					+ WebUtil.encodeJsText(lookupType)
					+ "');myFrame.updateFrameTitle();udfNamecard.formatDesc='"
					+ WebUtil.encodeJsText(mData.getString(1, "desc")) + "';");
		}

		StSearchInfo info = CawGlobal.getSearchInfo(lookupType);

		// A stored option wins over the type's default option. When a card is stored but its
		// option is not, the option becomes NamecardOption.newDefault, not the type's configured
		// option.
		if (namecard == null) {
			String ms = "";
			if (info != null) {
				ms = info.getAccessModule();
				namecard = info.getNamecardInfo();
				if (namecardOption == null) {
					namecardOption = info.getNamecardOption();
				}
			}
			if (namecard == null) {
				namecard = NamecardInfo.newDefault(lookupType, ms);
			} else if (namecard.isExtendDefault()) {
				namecard = NamecardInfo.extendDefault(namecard, lookupType, ms);
			} else {
				namecard = namecard.clone();
			}

			if (namecardOption != null) {
				namecardOption = namecardOption.clone();
			}
		}

		if (namecardOption == null) {
			namecardOption = NamecardOption.newDefault();

			if (StringLib.isEmpty(namecard.getSrc())) {
				namecardOption.setTemplate("verticalNamecard");
			}
		}

		if (info != null) {
			Module module = CawGlobal.getModule(info.getAccessModule());
			if (module != null) {
				availCCFields = ListLib.newList();
				// When the access field is "hId", columns come from the search's source table.
				// Otherwise they come from the module's main table, the table entry whose cpnType
				// is empty and whose key equals getMainTable. Columns marked skip-lookup,
				// built-in, i18n or system, or with a lookup pattern, are left out.
				if ("hId".equals(info.getAccessField())) {
					StInfo srcInfo = CawGlobal.getStInfo(info.getSrcSt());
					if (srcInfo != null && !StringLib.isEmpty(srcInfo.getTable())) {
						DdTable ddTable = CawGlobal.getDDTable(srcInfo.getTable());
						for (DdColumn col : ddTable.getColumn().values()) {
							CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
							if (!col.isSkipLookup() && !col.isBuildin() && !col.isI18nField() && !col.isSys()
									&& !(pattern instanceof LookupPattern)) {
								MessComboOption messComboOption = new MessComboOption();
								messComboOption.setValue(col.getName());
								messComboOption.setMessCode(col.getMess());
								availCCFields.add(messComboOption);
							}
						}
					}
				} else {
					for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
						MdTable mdTable = entry.getValue();
						if (!mdTable.getCpnType().isEmpty() || !entry.getKey().equals(module.getMainTable())) {
							continue;
						}
						DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
						for (DdColumn col : ddTable.getColumn().values()) {
							CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
							if (!col.isSkipLookup() && !col.isBuildin() && !col.isI18nField() && !col.isSys()
									&& !(pattern instanceof LookupPattern)) {
								MessComboOption messComboOption = new MessComboOption();
								messComboOption.setValue(col.getName());
								messComboOption.setMessCode(col.getMess());
								availCCFields.add(messComboOption);
							}
						}
					}
				}
			}
		}

		// initTemplateOption must run before updateUIData, which sets the rendered flag of the
		// "original" entry in templates. initFields rebuilds the field tree that getImageItem
		// reads after imageItem was reset above.
		initTemplateOption(lookupType);

		updateUIData();
		initFields(lookupType);
		setTabName(lookupType);

		WebUtil.update("mainView", "toolbar");
	}

	private void initTemplateOption(String lookupType) {
		// "original" is always the first choice. A namecard template is added when its lookup type
		// list is empty or contains the current type. For example, a template for ["a","b"] shows
		// for type "a" but not for "c".
		if (templates == null) {
			templates = new ArrayList<>();
		} else {
			templates.clear();
		}

		MessComboOption option = new MessComboOption();
		option.setValue("original");
		option.setMessCode("udfNamecard.originalTemplate");
		templates.add(option);

		if (StringLib.isEmpty(lookupType)) {
			return;
		}
		List<String> templateKeys = CawAppConfig.getTemplates();
		for (String key : templateKeys) {
			ViewTemplate template = CawAppConfig.getTemplate(key);
			if (template != null && template.getType() == ViewType.namecard) {
				NamecardTemplate nTemplate = (NamecardTemplate) template;
				String[] forTypes = nTemplate.getLookupType();
				if (forTypes == null || forTypes.length == 0
						|| Arrays.stream(forTypes).anyMatch(type -> type.equals(lookupType))) {
					option = new MessComboOption();
					option.setValue(template.getCode());
					option.setMessCode(template.getDescription());

					templates.add(option);
				}
			}
		}
	}

	/**
	 * Rebuilds the rows from the card, wrapping each field and link, and adds a blank row to an
	 * empty list. It then resolves the template and hides "original" when the card has no src. It
	 * reads namecard.getSrc(), so callers set namecard first, as prepareData and
	 * restoreDefaultNamecard do.
	 */
	private void updateUIData() {
		displayFields.clear();
		displayLinks.clear();

		if (namecard != null) {
			List<NamecardField> fields = namecard.getFields();
			if (fields != null && !fields.isEmpty()) {
				for (NamecardField field : fields) {
					displayFields.add(new NcField(field));
				}
			}
			List<WebLink> links = namecard.getLinks();
			if (links != null && !links.isEmpty()) {
				for (WebLink link : links) {
					displayLinks.add(new UILink(link));
				}
			}
		}

		if (displayFields.isEmpty()) {
			displayFields.add(new NcField());
		}
		if (displayLinks.isEmpty()) {
			displayLinks.add(new UILink());
		}
		templateUpdate();

		if (templates != null && templates.size() > 0) {
			boolean originalEnable = !StringLib.isEmpty(namecard.getSrc());
			for (int i = 0; i < templates.size(); i++) {
				ComboOption option = templates.get(i);
				if (option.getValue().equals("original")) {
					option.setRendered(originalEnable);
					break;
				}
			}
		}
	}

	private void initFields(String lookupType) {
		// The tree is replaced even when no type is set, so a cleared type leaves an empty tree.
		treeItem = new TreeComboData();
		if (StringLib.isEmpty(lookupType)) {
			return;
		}
		SearchFormatSrc formatData = StLookupLib.getFormatSrc(lookupType);
		if (formatData == null) {
			return;
		}

		List<SearchField> fields = formatData.getCondFields();
		if (fields != null && !fields.isEmpty()) {
			for (SearchField field : fields) {
				// Folder nodes carry no value. Every node stores its pattern, which getImageItem
				// uses to pick image fields.
				if (field.isFolder()) {
					MessTreeComboNode treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(), field.getMess(), null);
					treeNode.setOption("pattern", field.getPattern());
					treeNode.setOption("folder", true);
					treeItem.addNode(treeNode);
					continue;
				}
				MessTreeComboNode treeNode = new MessTreeComboNode(field.getKey(), field.getParentKey(), field.getMess(), field.getKey());
				treeNode.setOption("pattern", field.getPattern());
				treeNode.setOption("folder", false);
				treeItem.addNode(treeNode);
			}
		}
	}

	/**
	 * Maps the field's pattern code to an editor kind. "imgCode", "fileId" and "html" are checked
	 * by name, and other codes by pattern class. An empty name, unknown type or unmatched pattern
	 * gives "string"; for example, a NumberPattern code gives "number".
	 */
	public String getFieldType(NcField field) {
		if (!StringLib.isEmpty(field.getName())) {
			StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
			if (searchInfo != null) {
				String patternCode = searchInfo.getFieldPattern(field.getName());

				if ("imgCode".equals(patternCode)) {
					return "image";
				}
				if ("fileId".equals(patternCode)) {
					return "file";
				}
				if ("html".equals(patternCode)) {
					return "html";
				}

				CawPattern pattern = null;
				if (!StringLib.isEmpty(patternCode)) {
					pattern = CawGlobal.getPattern(patternCode);
				}
				if (pattern != null) {
					if (pattern instanceof ColorPattern) {
						return "color";
					} else if (pattern instanceof DatePattern) {
						return "date";
					} else if (pattern instanceof LookupPattern) {
						return "lookup";
					} else if (pattern instanceof NumberPattern) {
						return "number";
					} else if (pattern instanceof OptionsPattern) {
						return "options";
					}
				}
			}
		}
		return "string";
	}

	/**
	 * 打开名片选择窗口
	 */
	public static void showOpenNamecardDialog() {
		// The dialog name "readnamecard" is what dialogCallback listens for, and the "namecard"
		// lookup type is what lookupParameter filters. Selection is single, and the current view
		// state travels as "pvs".
		CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces");
		dialog.setOption("title", CawGlobal.getMess("core.namecard")); // 名片
		dialog.addRequestParam("lookupType", "namecard");
		dialog.addRequestParam("multiSelect", false);
		dialog.setDialogName("readnamecard");
		dialog.addRequestParam("from", "lookupdata");
		dialog.addRequestParam("pvs", FacesUtil.getViewState());
		WebUtil.showDialog(dialog);
	}

	/**
	 * The source st's message takes precedence over the tree node's message code, and
	 * "core.namecard" is used when both are empty. root must already be built.
	 */
	public void setTabName(String stSearch) {
		String tabName = "";
		if (StringLib.isNotEmpty(stSearch)) {
			DefaultTreeNode node = root.getChildByKey(stSearch);
			if (node == null) {
				CawLog.info("node is null for lookupType = " + stSearch);
			} else {
				tabName = node.getTreeNodeMessCode();
			}
			StSearchInfo info = CawGlobal.getSearchInfo(stSearch);
			if (info != null && StringLib.isNotEmpty(info.getSrcSt())) {
				StInfo stInfo = CawGlobal.getStInfo(info.getSrcSt());
				if (stInfo != null) {
					tabName = stInfo.getMess();
				}
			}
		}
		if (StringLib.isEmpty(tabName)) {
			setTabTitle("core.namecard"); // 名片
		} else {
			setTabTitle(tabName);
		}
	}

	public boolean isShowTemplateOption() {
		if (template != null && StringLib.isNotEmpty(template.getSettingUrl())) {
			return true;
		}
		return false;
	}

	/**
	 * With no current template, returns the setting URL of the first namecard template in
	 * configuration order, or "" if there is none.
	 */
	public String getSettingUrl() {
		if (template != null) {
			return template.getSettingUrl();
		}

		List<String> templateKeys = CawAppConfig.getTemplates();
		for (String key : templateKeys) {
			ViewTemplate template = CawAppConfig.getTemplate(key);
			if (template != null && template.getType() == ViewType.namecard) {
				return template.getSettingUrl();
			}
		}
		return "";
	}

	/**
	 * 全部菜单的tree模型。<br>
	 * 从：菜单>模块>关联表单树{@link #initTree()}
	 */
	public DefaultTreeNode getRoot() {
		return root;
	}

	public void setRoot(DefaultTreeNode root) {
		this.root = root;
	}

	/**
	 * 保存系统支持的所有模块和它对应的StSearch列表。<br>
	 * 对应关系为：模块1:(StSearch1, StSearch2...)
	 */
	public Map<String, Set<StSearchInfo>> getModuleStSearch() {
		return moduleStSearch;
	}

	public void setModuleStSearch(Map<String, Set<StSearchInfo>> moduleStSearch) {
		this.moduleStSearch = moduleStSearch;
	}

	/**
	 * 保存系统支持的所有单据和它对应的StSearch列表<br>
	 * 对应关系为：表单1:(StSearch1, StSearch2...)
	 */
	public Map<String, Set<StSearchInfo>> getTableStSearch() {
		return tableStSearch;
	}

	public void setTableStSearch(Map<String, Set<StSearchInfo>> tableStSearch) {
		this.tableStSearch = tableStSearch;
	}

	public long getNamecardId() {
		return namecardId;
	}

	public void setNamecardId(long namecardId) {
		this.namecardId = namecardId;
	}

	public String getSrcModule() {
		return srcModule;
	}

	public void setSrcModule(String srcModule) {
		this.srcModule = srcModule;
	}

	public String getLookupType() {
		return lookupType;
	}

	public NamecardInfo getNamecard() {
		return namecard;
	}

	public void setNamecard(NamecardInfo namecard) {
		this.namecard = namecard;
	}

	public NamecardOption getNamecardOption() {
		return namecardOption;
	}

	public void setNamecardOption(NamecardOption namecardOption) {
		this.namecardOption = namecardOption;
	}

	public List<MessComboOption> getAvailCCFields() {
		return availCCFields;
	}

	public Object getTemplateOption(){
		return templateOption;
	}

	public ViewTemplate getTemplate() {
		return template;
	}

	public TreeComboData getMenuTreeItem() {
		return menuTreeItem;
	}

	public void setMenuTreeItem(TreeComboData menuTreeItem) {
		this.menuTreeItem = menuTreeItem;
	}

	public List<VariableOption> getFormulaVariables() {
		return formulaVariables;
	}

	public void setFormulaVariables(List<VariableOption> formulaVariables) {
		this.formulaVariables = formulaVariables;
	}

	/**
	 * @return the imageItem
	 */
	public TreeComboData getImageItem() {
		// Built lazily from treeItem and cached until prepareData resets it to null. Image-pattern
		// nodes are taken first, and then their ancestors are added level by level, each once, so
		// the combo keeps the folder path. For example, "photo" with parent "emp" adds photo, then
		// emp, and stops at an empty parent key. A "--" entry valued "null.key" is appended when
		// any image field exists.
		if (imageItem == null) {
			imageItem = new TreeComboData();

			if (treeItem != null) {
				List<ZTreeSimpleNode> nodes = treeItem.getNode();
				Set<String> nodeKeySet = new HashSet<>();

				Set<String> allNodes = new HashSet<>();
				if (nodes != null && !nodes.isEmpty()) {
					for (ZTreeSimpleNode node : nodes) {
						String patternCode = (String) node.getOption("pattern");
						if ("imgCode".equals(patternCode)) {
							imageItem.addNode(node);
							if (!StringLib.isEmpty(node.getParentKey())) {
								nodeKeySet.add(node.getParentKey());
							}
						}
					}
				}
				// 逐级补上图片字段的父节点
				while (!nodeKeySet.isEmpty()) {
					Set<String> nextNodeKey = new HashSet<>();
					for (ZTreeSimpleNode node : nodes) {
						if (!nodeKeySet.contains(node.getKey())) {
							continue;
						}
						if (!allNodes.contains(node.getKey())) {
							imageItem.addNode(node);
							allNodes.add(node.getKey());
						}
						if (!StringLib.isEmpty(node.getParentKey())) {
							nextNodeKey.add(node.getParentKey());
						}
						nodeKeySet.remove(node.getKey());
						// Stops scanning early once every key of this level has been found.
						if (nodeKeySet.isEmpty()) {
							break;
						}
					}
					nodeKeySet = nextNodeKey;
				}
				if (!imageItem.getNode().isEmpty()) {
					imageItem.addNode(new MessTreeComboNode("null.key", "", "--", "null.key"));
				}
			}
		}
		return imageItem;
	}

	/**
	 * @param imageItem the imageItem to set
	 */
	public void setImageItem(TreeComboData imageItem) {
		this.imageItem = imageItem;
	}

	/**
	 * @return the templates
	 */
	public List<ComboOption> getTemplates() {
		return templates;
	}

	public List<NcField> getDisplayFields() {
		return displayFields;
	}

	public List<UILink> getDisplayLinks() {
		return displayLinks;
	}

	public TreeComboData getTreeItem() {
		return treeItem;
	}

	public void setTreeItem(TreeComboData treeItem) {
		this.treeItem = treeItem;
	}

	/**
	 * True only when the lazily built image tree holds at least one node.
	 */
	public boolean isImageSelectable() {
		if (imageItem == null) {
			imageItem = getImageItem();
		}
		return imageItem == null ? false : (imageItem.getNode() == null ? false : !imageItem.getNode().isEmpty());
	}

	public String getTabTitle() {
		return CawGlobal.getMess(tabTitle);
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public boolean isSuportUdfLookup() { // 权限
		// Needs both the type's support for user-defined lookups and visit rights on the udfLookup
		// frame.
		if (!StLookupLib.isSuportUdfLookup(lookupType)) {
			return false;
		}
		return WebUtil.getFrameRight("udfLookup", 0L).isVisit();
	}

	/**
	 * 打开视图菜单
	 */
	public void openLookupMenu() {
		// Opens the udfLookup frame for the current type.
		Map<String, Object> params = new HashMap<>();
		params.put("lookupType", lookupType);
		WebUtil.openFrame("udfLookup", params);
	}

	/**
	 * Pairs a NamecardField with a UILink wrapper of its link and a showLink flag that exists only
	 * for the UI. It is an inner class of the bean, so each row holds a reference to it.
	 */
	public class NcField implements Serializable {

		private static final long serialVersionUID = -262389749450355429L;
		private NamecardField field;
		private UILink link;
		private boolean showLink;

		public NcField() {
			field = new NamecardField();
		}

		/**
		 * Shares the given field object instead of copying it, and wraps its existing link.
		 */
		public NcField(NamecardField field) {
			this.field = field;
			setFieldLink(field.getFieldLink());
		}

		/**
		 * The type depends only on whether the formula is null, so an empty formula still counts
		 * as "formula". setType stores "" for that reason, and "field" nulls the formula but keeps
		 * the name. Unknown type strings change nothing.
		 */
		public String getType() {
			if (field.getFormula() != null) {
				return "formula";
			}
			return "field";
		}

		public void setType(String type) {
			if (type.equals("formula")) {
				field.setFieldName(null);
				field.setFormula(""); // 必须有公式
			} else if (type.equals("field")) {
				field.setFormula(null);
			}
		}

		public String getName() {
			return field.getFieldName();
		}

		public void setName(String name) {
			field.setFieldName(name);
		}

		public void setFormula(String formula){
			field.setFormula(formula);
		}

		public String getFormula() {
			return field.getFormula();
		}

		public void setLabel(String label) {
			field.setMess(label);
		}

		public String getLabel() {
			return field.getMess();
		}

		/**
		 * Keeps the field's WebLink and the UILink wrapper in step. beforeSave reads the wrapper,
		 * not the field's link.
		 */
		public void setFieldLink(WebLink link) {
			field.setFieldLink(link);
			if (link != null) {
				this.link = new UILink(link);
			} else {
				this.link = null;
			}
		}

		public UILink getFieldLink() {
			return link;
		}

		public boolean isWithLink() {
			return link != null;
		}

		/**
		 * Passing true keeps an existing link and attaches a blank one only when there is none.
		 */
		public void setWithLink(boolean withLink) {
			if (withLink) {
				if (field.getFieldLink() == null) {
					setFieldLink(new WebLink());
				}
			} else {
				setFieldLink(null);
			}

		}

		public boolean isShowLink() {
			return showLink;
		}

		public void setShowLink(boolean showLink) {
			this.showLink = showLink;
		}

		public NamecardField getField() {
			return field;
		}

	}

}
