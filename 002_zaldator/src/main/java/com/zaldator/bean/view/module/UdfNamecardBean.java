/*
 * This bean edits the namecard of a lookup definition: its display fields, links, image field,
 * template and template options. prepareData reads row 1 of the main data, parsing the JSON in the
 * "namecard" and "namecardOption" columns. When nothing is stored it falls back to the search-info
 * defaults, and updateUIData wraps the result into the editable NcField and UILink lists.
 * valueChange and actionPerformed change those lists and set the changed flag, and beforeSave and
 * beforeSaveDraft call updateData to write everything back into the row. Formula variables and
 * selectable image fields come from the tree of the view-scoped "udfLookup" bean.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.app.CawAppConfig;
import com.zaldator.core.share.app.NamecardTemplate;
import com.zaldator.core.share.app.ViewTemplate;
import com.zaldator.core.share.app.ViewType;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lang.enums.FieldDataType;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.ColorPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.NamecardField;
import com.zaldator.core.share.meta.search.NamecardInfo;
import com.zaldator.core.share.meta.search.NamecardOption;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.MessVariableOption;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.config.UILink;
import com.zaldator.web.config.UILinkParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

/**
 * Registered as "udfNamecard" in view scope, so the edit lists, flags and lazily built trees
 * survive the postbacks of one page.
 */
@ManagedBean(name = "udfNamecard")
@ViewScoped
public class UdfNamecardBean extends ModuleBean {

	private static final long serialVersionUID = 1117102534965481946L;

	/**
	 * Editable rows for the namecard fields; updateUIData and the delete action add a blank
	 * NcField whenever the list would be empty, so the table always shows at least one row.
	 */
	private List<NcField> displayFields;

	/**
	 * Editable namecard links, kept non-empty with a blank UILink in the same way as
	 * displayFields.
	 */
	private List<UILink> displayLinks;
	/**
	 * Tree of the user's navigation menu, built once in initData; the linkMenu change uses it to
	 * copy a menu's message code into the link text.
	 */
	private TreeComboData menuTreeItem;

	private NamecardInfo namecard;
	private NamecardOption namecardOption;
	private List<ComboOption> templates;
	private List<VariableOption> formulaVariables;

	/**
	 * Maps formula-safe variable names back to the original tree keys; getFormulaVariables fills
	 * it and updateData uses it to resolve formula variables to real columns.
	 */
	private Map<String, String> variableMap;

	/**
	 * Tree of image fields and their parent folders, built lazily by getImageItem and set to null
	 * by prepareData so that it is rebuilt for the loaded record.
	 */
	private TreeComboData imageItem;

	/**
	 * Template resolved from namecardOption; templateUpdate sets it to null when the choice is
	 * "original".
	 */
	private ViewTemplate template;

	/**
	 * Set by any edit to the fields, links or image; updateData rewrites the "namecard" column
	 * only while this is true.
	 */
	private boolean namecardChanged = false;
	/**
	 * Set by the restore-default action; isNamecardReset honours it only while no edit has
	 * followed, and then updateData clears both stored columns.
	 */
	private boolean namecardReset = false;

	/**
	 * Instance of the template's option class, bound to the template option form and serialized
	 * into namecardOption on save.
	 */
	private Object templateOption;

	private void resetChanged() {
		this.namecardChanged = false;
	}

	private void namecardChanged() {
		this.namecardChanged = true;
	}

	private boolean isNamecardChanged() {
		return this.namecardChanged;
	}

	private void namecardReset() {
		namecardReset(true);
	}

	private void namecardReset(boolean status) {
		this.namecardReset = status;
	}

	private boolean isNamecardReset() {
		// An edit after a restore wins over the restore: restore, then add a field, and changed is
		// true, so this returns false and the edited namecard is saved instead of being cleared.
		return !namecardChanged && namecardReset;
	}

	public UdfNamecardBean() {
		this.displayFields = new ArrayList<>();
		this.displayLinks = new ArrayList<>();
		this.variableMap = new HashMap<>();
	}

	/**
	 * Picks an initial template from the request's "lookupType" parameter. The fallback order is
	 * the udf lookup's option, then the search info's option, then a default with
	 * "verticalNamecard". templateUpdate replaces this result once data is loaded.
	 */
	@PostConstruct
	public void initRequest() {
		String lookupType = FacesUtil.getRequestParamMap().get("lookupType");

		if (!StringLib.isEmpty(lookupType)) {
			StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
			if (info != null) {
				NamecardOption namecardOption = info.getUdfLookup().getUdfNamecardOption();
				if (namecardOption == null) {
					namecardOption = info.getNamecardOption();
				}
				if (namecardOption == null) {
					namecardOption = NamecardOption.getDefault();
					namecardOption.setTemplate("verticalNamecard");
				}

				if (namecardOption != null) {
					String templateCode = namecardOption.getTemplate();
					if (!StringLib.isEmpty(templateCode)) {
						template = CawAppConfig.getTemplate(templateCode);
					}
				}
			}
		}

	}

	@Override
	protected void initialized() {
		initData();
	}

	/**
	 * Rebuilt each time the module initializes, so the menu tree reflects the current user's
	 * navigation menu.
	 */
	private void initData() {
		this.menuTreeItem = new TreeComboData();
		NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
		createMenuTree(navMenu.getRoot(), null, this.menuTreeItem);
	}

	public boolean isImageSelectable() {
		if (this.imageItem == null) {
			this.imageItem = getImageItem();
		}
		return this.imageItem.getNode() != null && !this.imageItem.getNode().isEmpty();
	}

	/**
	 * Walks the menu recursively and adds every item except the root, because the root is passed
	 * with a null parent. Each node is keyed by its menu code and linked to its parent's code, and
	 * only folders are descended into.
	 */
	private void createMenuTree(NavMenuItem treeNode, NavMenuItem parenNode, TreeComboData treeData) {
		if (parenNode != null) {
			String mess = treeNode.getMessCode();
			MessTreeComboNode treeNodeData = new MessTreeComboNode(treeNode.getCode(), parenNode.getCode(), mess,
					treeNode.getCode());

			treeData.addNode(treeNodeData);
		}

		if (treeNode.isFolder() && treeNode.getChildren() != null) {
			for (NavMenuItem childNode : treeNode.getChildren()) {
				createMenuTree(childNode, treeNode, treeData);
			}
		}
	}

	@Override
	public void afterSaved(ModuleAction action) {
	}

	@Override
	public void afterCreated(ModuleAction action) {
		prepareData(action);
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		prepareData(action);
	}

	/**
	 * Reloads the editor only when the read reported success; a missing status parameter defaults
	 * to false.
	 */
	@Override
	public void afterRead(ModuleAction action) {
		if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
			prepareData(action);
		}
	}

	/**
	 * Rebuilds the editable lists from the current namecard. Existing NamecardField objects are
	 * wrapped as they are, so edits through NcField act on the namecard's own field objects until
	 * updateData clones them. It must run after the namecard and templates are set, because it
	 * then resolves the template and toggles the "original" entry.
	 */
	private void updateUIData() {
		displayFields.clear();
		displayLinks.clear();
		if (this.namecard != null) {
			List<NamecardField> fields = this.namecard.getFields();
			if (fields != null && !fields.isEmpty()) {
				for (NamecardField field : fields) {
					displayFields.add(new NcField(field));
				}
			}

			List<WebLink> links = this.namecard.getLinks();
			if (links != null && !links.isEmpty()) {
				for (WebLink link : links) {
					displayLinks.add(new UILink(link));
				}
			}

		}

		// Placeholder rows keep the tables non-empty; updateData later drops rows that have no
		// field name, formula, href or menu code.
		if (displayFields.isEmpty()) {
			displayFields.add(new NcField());
		}

		if (displayLinks.isEmpty()) {
			displayLinks.add(new UILink());
		}
		templateUpdate();

		if (templates != null && templates.size() > 0) {
			// The "original" template is offered only when the namecard has a source (src);
			// otherwise that entry is hidden.
			boolean originalEnable = !StringLib.isEmpty(this.namecard.getSrc());
			for (int i = 0; i < templates.size(); i++) {
				ComboOption option = templates.get(i);
				if (option.getValue().equals("original")) {
					option.setRendered(originalEnable);
					break;
				}
			}
		}
	}

	/**
	 * Loads the namecard for the current record and resets every derived state: image tree,
	 * formula variables, variable map, template list and flags. The lookup type comes from the
	 * row's "code" column, or from the action's "Tree_SearchName" data when the code is empty, as
	 * happens for a new record.
	 */
	private void prepareData(ModuleAction action) {
		SqlTable mData = this.getMainData();
		String lookupType = null;

		namecard = null;
		namecardOption = null;
		imageItem = null;
		formulaVariables = null;
		variableMap.clear();

		if (mData != null && mData.size() > 0) {
			lookupType = mData.getString(1, "code");
			if (StringLib.isEmpty(lookupType) && action != null) {
				lookupType = (String) action.getData("Tree_SearchName");
			}

			String namecardInfo = mData.getString(1, "namecard");
			if (!StringLib.isEmpty(namecardInfo)) {
				namecard = JSON.parseObject(namecardInfo, NamecardInfo.class);
			}

			String option = mData.getString(1, "namecardOption");
			if (!StringLib.isEmpty(option)) {
				namecardOption = JSON.parseObject(option, NamecardOption.class);
			}
		}

		// Search info supplies defaults when nothing is stored, and also supplies the module whose
		// columns fill availCCFields.
		StSearchInfo info = CawGlobal.getSearchInfo(lookupType);

		// No stored namecard: the search info's namecard is used, extended with defaults when it
		// asks for that. Otherwise a clone is used, so edits act on a copy and not on the instance
		// returned by the search info. A stored option is kept here, and only an option taken from
		// the search info is cloned.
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

		// A fresh default option gets "verticalNamecard" only when the namecard has no source;
		// with a source it keeps the template that newDefault gives it.
		if (namecardOption == null) {
			namecardOption = NamecardOption.newDefault();
			if (StringLib.isEmpty(namecard.getSrc())) {
				namecardOption.setTemplate("verticalNamecard");
			}
		}

		// Builds availCCFields as message text to column name. For an "hId" access field it uses
		// the columns of the source st's table; otherwise it uses the module's main table, which
		// must have no component type. Skip-lookup, built-in, i18n and system columns and
		// lookup-pattern columns are left out. Two columns with the same message text keep only
		// the later one. When the info or its module is missing, the map keeps its previous value.
		if (info != null) {
			Module module = CawGlobal.getModule(info.getAccessModule());
			if (module != null) {
				availCCFields = new HashMap<>();
				if ("hId".equals(info.getAccessField())) {
					StInfo srcInfo = CawGlobal.getStInfo(info.getSrcSt());
					if (srcInfo != null && !StringLib.isEmpty(srcInfo.getTable())) {
						DdTable ddTable = CawGlobal.getDDTable(srcInfo.getTable());
						DdColumn col;
						CawPattern pattern;
						for (Map.Entry<String, DdColumn> entry : ddTable.getColumn().entrySet()) {
							col = entry.getValue();
							pattern = CawGlobal.getPattern(col.getDefPattern());
							if (!col.isSkipLookup() && !col.isBuildin() && !col.isI18nField() && !col.isSys()
									&& !(pattern instanceof LookupPattern)) {
								availCCFields.put(CawGlobal.getMess(col.getMess()), col.getName());
							}
						}
					}
				} else {
					for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
						MdTable mdTable = entry.getValue();
						if (mdTable.getCpnType().isEmpty() && entry.getKey().equals(module.getMainTable())) {
							DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
							DdColumn col;
							CawPattern pattern;
							for (Map.Entry<String, DdColumn> colEntry : ddTable.getColumn().entrySet()) {
								col = colEntry.getValue();
								pattern = CawGlobal.getPattern(col.getDefPattern());
								if (!col.isSkipLookup() && !col.isBuildin() && !col.isI18nField() && !col.isSys()
										&& !(pattern instanceof LookupPattern)) {
									availCCFields.put(CawGlobal.getMess(col.getMess()), col.getName());
								}
							}
						}
					}
				}
			}
		}

		// The template list must exist before updateUIData, which hides or shows its "original"
		// entry.
		initTemplateOption(lookupType);

		// A fresh load starts clean, so a save without edits rewrites only the option column.
		resetChanged();
		namecardReset(false);

		updateUIData();
	}

	/**
	 * Rebuilds the template choices in place, with "original" always first. A namecard-type
	 * template is added when its lookup-type list is empty or contains the current type: for a
	 * list of ["a","b"] and lookup type "b" it is listed, and for type "c" it is not. With no
	 * lookup type only "original" is offered.
	 */
	private void initTemplateOption(String lookupType) {
		if (templates == null) {
			templates = new ArrayList<>();
		} else {
			templates.clear();
		}

		MessComboOption option = new MessComboOption();
		option.setValue("original");
		option.setMessCode("udfNamecard.originalTemplate");
		templates.add(option);

		if (!StringLib.isEmpty(lookupType)) {
			List<String> templateKeys = CawAppConfig.getTemplates();
			for (String key : templateKeys) {
				ViewTemplate template = CawAppConfig.getTemplate(key);
				if (template != null && template.getType() == ViewType.namecard) {

					String[] forTypes = ((NamecardTemplate) template).getLookupType();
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

	}

	/**
	 * Built lazily from the leaf nodes of the "udfLookup" tree and cached until prepareData sets
	 * it back to null. Each node must carry a "folder" option, since it is unboxed directly.
	 * Variable types map as: date patterns give date, lookup and number patterns give number,
	 * options patterns go by their value class, other patterns give string, and a missing or
	 * unknown pattern gives other.
	 */
	public List<VariableOption> getFormulaVariables() {
		if (this.formulaVariables == null) {
			this.formulaVariables = new ArrayList<>();
			this.variableMap.clear();
			UdfLookupBean lookupBean = (UdfLookupBean) FacesUtil.getViewScopeObject("udfLookup");
			if (lookupBean != null) {
				TreeComboData treeData = lookupBean.getTreeItem();
				List<ZTreeSimpleNode> nodes = treeData.getNode();
				if (nodes != null && !nodes.isEmpty()) {
					for (ZTreeSimpleNode node : nodes) {
						if (!(boolean) node.getOption("folder")) {
							MessVariableOption option = new MessVariableOption();
							// Dots and hyphens are not valid in formula names, so "a.b-c" becomes
							// "a_b_c" and the map remembers "a_b_c" to "a.b-c"; keys that are
							// unchanged are not stored.
							String formulaKey = node.getKey().replaceAll("\\.|\\-", "_");
							option.setName(formulaKey);
							if (!formulaKey.equals(node.getKey())) {
								variableMap.put(formulaKey, node.getKey());
							}
							option.setMessCode(((MessTreeComboNode) node).getMessCode());

							String patternCode = (String) node.getOption("pattern");
							if (StringLib.isEmpty(patternCode)) {
								option.setVariableType("other");
							} else {
								CawPattern pattern = CawGlobal.getPattern(patternCode);
								if (pattern == null) {
									option.setVariableType("other");
								} else if (pattern instanceof DatePattern) {
									option.setVariableType("date");
								} else if (pattern instanceof LookupPattern || pattern instanceof NumberPattern) {
									option.setVariableType("number");
								} else if (pattern instanceof OptionsPattern) {
									String valueClass = ((OptionsPattern) pattern).getValueClass();
									if (StringLib.isEmpty(valueClass)) {
										option.setVariableType("string");
									} else {
										// The value class is lower-cased before the lookup, so
										// "Boolean" and "boolean" both give the logic type.
										FieldDataType dataType = FieldDataType.getType(valueClass.toLowerCase());
										switch (dataType) {
										case Boolean:
											option.setVariableType("logic");
											break;
										case Date:
											option.setVariableType("date");
											break;
										case DateTime:
											option.setVariableType("date");
											break;
										case Integer:
											option.setVariableType("number");
											break;
										case Long:
											option.setVariableType("number");
											break;
										case Num:
											option.setVariableType("number");
											break;
										case Numeric:
											option.setVariableType("number");
											break;
										case Object:
											option.setVariableType("other");
											break;
										case String:
											option.setVariableType("string");
											break;
										default:
											option.setVariableType("string");
											break;
										}
									}
								} else {
									option.setVariableType("string");
								}

							}

							formulaVariables.add(option);
						}

					}
				}
			}

		}
		return this.formulaVariables;
	}

	/**
	 * Collects the nodes with the "imgCode" pattern, then adds their ancestor folders so the tree
	 * combo can show them in place. A "null.key" entry labelled "--" is added to clear the image,
	 * and valueChange turns it into a null image code. Without the "udfLookup" bean the tree stays
	 * empty and isImageSelectable returns false.
	 */
	public TreeComboData getImageItem() {
		if (this.imageItem == null) {
			this.imageItem = new TreeComboData();

			UdfLookupBean lookupBean = (UdfLookupBean) FacesUtil.getViewScopeObject("udfLookup");
			if (lookupBean != null) {
				TreeComboData treeData = lookupBean.getTreeItem();
				List<ZTreeSimpleNode> nodes = treeData.getNode();
				Set<String> nodeKeySet = new HashSet<>();
				Set<String> allNodes = new HashSet<>();
				if (nodes != null && !nodes.isEmpty()) {
					for (ZTreeSimpleNode node : nodes) {
						String patternCode = (String) node.getOption("pattern");
						if ("imgCode".equals(patternCode)) {
							this.imageItem.addNode(node);
							if (!StringLib.isEmpty(node.getParentKey())) {
								nodeKeySet.add(node.getParentKey());
							}
						}
					}
				}

				// add the parent folders of the image fields, one level per pass
				while (!nodeKeySet.isEmpty()) {
					Set<String> nextNodeKey = new HashSet<>();
					for (ZTreeSimpleNode node : nodes) {
						if (nodeKeySet.contains(node.getKey())) {
							if (!allNodes.contains(node.getKey())) {
								this.imageItem.addNode(node);
								allNodes.add(node.getKey());
							}
							if (!StringLib.isEmpty(node.getParentKey())) {
								nextNodeKey.add(node.getParentKey());
							}

							nodeKeySet.remove(node.getKey());

							if (nodeKeySet.isEmpty()) {
								break;
							}

						}

					}
					nodeKeySet = nextNodeKey;
				}
				if (!imageItem.getNode().isEmpty()) {
					imageItem.addNode(new MessTreeComboNode("null.key", "", "--", "null.key"));
				}
			}
		}
		return this.imageItem;
	}

	/**
	 * With no option or the "original" choice there is no template and no option object. Otherwise
	 * the option object is parsed from the stored option JSON into the template's option class, or
	 * built with that class's no-argument constructor when nothing is stored. A reflection failure
	 * is only printed. The option's template code must not be null here.
	 */
	private void templateUpdate() {
		if (this.namecardOption != null && !this.namecardOption.getTemplate().equals("original")) {
			this.template = CawAppConfig.getTemplate(this.namecardOption.getTemplate());
		} else {
			this.template = null;
		}

		if (this.template != null) {
			if (this.template.getOptionClass() != null) {
				if (!StringLib.isEmpty(this.namecardOption.getTemplateOption())) {
					templateOption = JSON.parseObject(this.namecardOption.getTemplateOption(),
							this.template.getOptionClass());
				} else {
					try {
						templateOption = this.template.getOptionClass().newInstance();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			} else {
				templateOption = null;
			}
		} else {
			templateOption = null;
		}

	}

	/**
	 * Writes the editor state back into row 1 before a save. After a restore with no later edit,
	 * both columns are emptied, so the next load falls back to the search-info defaults. After
	 * edits, the namecard is rebuilt from the rows. In every other case only the option column is
	 * rewritten.
	 */
	private void updateData() {
		if (isNamecardReset()) {
			this.getMainData().setString(1, "namecard", "");
			this.getMainData().setString(1, "namecardOption", "");

		} else {
			if (isNamecardChanged()) {

				List<NamecardField> fields = null;
				List<WebLink> links = null;
				// Gathers every column the namecard reads: the image code, field names, columns
				// used in formulas, and link parameter fields. Example: a formula using "a_b",
				// mapped from "a.b", adds "a.b"; a name not in variableMap is added as it is.
				Set<String> dataSource = new HashSet<>();
				if (!StringLib.isEmpty(this.namecard.getImgCode())) {
					dataSource.add(this.namecard.getImgCode());
				}

				if (!displayFields.isEmpty()) {
					fields = new ArrayList<>();
					for (NcField ncField : displayFields) {
						// Each row is cloned, so the pruning below is applied to the copy that is
						// saved.
						NamecardField myField = ncField.getField().clone();
						// Rows with neither a field name nor a formula, such as the blank
						// placeholder row, are not saved; a row with a field name contributes that
						// name and not its formula variables.
						if (!StringLib.isEmpty(myField.getFieldName()) || !StringLib.isEmpty(myField.getFormula())) {

							if (!StringLib.isEmpty(myField.getFieldName())) {
								dataSource.add(myField.getFieldName());
							} else if (!StringLib.isEmpty(myField.getFormula())) {
								Set<String> formulaVariables = StringLib.getVarsOfFormula(myField.getFormula());
								if (formulaVariables != null && formulaVariables.size() > 0) {
									for (String variable : formulaVariables) {
										dataSource.add(variableMap.getOrDefault(variable, variable));
									}
								}
							}

							WebLink link = myField.getFieldLink();

							if (link != null) {
								// A field link with neither an href nor a menu code is dropped, so
								// an opened but unfilled link is not saved.
								if (StringLib.isEmpty(link.getHref()) && StringLib.isEmpty(link.getMenuCode())) {
									myField.setFieldLink(null);
								} else {
									List<WebLinkParam> listParam = link.getParams();
									if (listParam != null && !listParam.isEmpty()) {
										WebLinkParam linkParam;
										// The loop runs backwards so that remove(i) does not shift
										// entries not yet visited. A parameter is dropped when it
										// has no name, or when it has neither a field nor a value;
										// for [valid, unnamed], index 1 is removed and index 0 is
										// kept.
										for (int i = listParam.size() - 1; i >= 0; i--) {
											linkParam = listParam.get(i);
											if (linkParam != null) {
												if (StringLib.isEmpty(linkParam.getName())
														|| (StringLib.isEmpty(linkParam.getField())
																&& StringLib.isEmpty(linkParam.getValue()))) {
													listParam.remove(i);
												} else {
													if (!StringLib.isEmpty(linkParam.getField())) {
														dataSource.add(linkParam.getField());
													}
												}
											}
										}
									}

								}
							}

							fields.add(myField);
						}
					}
				}

				this.namecard.setFields(fields);

				if (!displayLinks.isEmpty()) {
					links = new ArrayList<>();
					for (UILink ncLink : displayLinks) {
						WebLink myLink = ncLink.getLink().clone();
						// Only links with an href or a menu code are saved, and their parameters
						// are pruned by the same rule as field links.
						if (!StringLib.isEmpty(myLink.getHref()) || !StringLib.isEmpty(myLink.getMenuCode())) {
							List<WebLinkParam> listParam = myLink.getParams();
							if (listParam != null && !listParam.isEmpty()) {
								WebLinkParam linkParam;
								for (int i = listParam.size() - 1; i >= 0; i--) {
									linkParam = listParam.get(i);
									if (linkParam != null) {
										if (StringLib.isEmpty(linkParam.getName())
												|| (StringLib.isEmpty(linkParam.getField())
														&& StringLib.isEmpty(linkParam.getValue()))) {
											listParam.remove(i);
										} else {
											if (!StringLib.isEmpty(linkParam.getField())) {
												dataSource.add(linkParam.getField());
											}
										}
									}
								}
							}
							links.add(myLink);
						}
					}
				}

				this.namecard.setLinks(links);

				this.namecard.setDataFields(dataSource);

				// A namecard with no image, fields, links or cordchat fields is stored as an empty
				// string, which makes the next load use the search-info defaults again.
				if (StringLib.isEmpty(this.namecard.getImgCode()) && (this.namecard.getFields() == null
						|| this.namecard.getFields().isEmpty()) && (this.namecard.getLinks() == null
								|| this.namecard.getLinks().isEmpty()) && (this.namecard.getCordchatFields() == null
										|| this.namecard.getCordchatFields().isEmpty())) {
					this.getMainData().setString(1, "namecard", "");
				} else {
					this.getMainData().setString(1, "namecard", JSON.toJSONString(this.namecard));
				}

			}
			// The template option is serialized into namecardOption only for a real template;
			// under "original" it is cleared.
			if (templateOption != null && !"original".equals(this.namecardOption.getTemplate())) {
				this.namecardOption.setTemplateOption(JSON.toJSONString(templateOption));
			} else {
				this.namecardOption.setTemplateOption(null);
			}
			// The option column is emptied when the template is "original", so a saved record holds
			// an option only when it names a real template.
			if ("original".equals(this.namecardOption.getTemplate())) {
				this.getMainData().setString(1, "namecardOption", "");
			} else {
				this.getMainData().setString(1, "namecardOption", JSON.toJSONString(this.namecardOption));
			}
		}
	}

	@Override
	public void beforeSave(ModuleAction action) {
		updateData();
	}

	@Override
	public void beforeSaveDraft(ModuleAction action) {
		updateData();
	}

	/**
	 * Dispatches on the component id, mostly to re-render the part of the form that depends on the
	 * changed input. At the end it marks the namecard changed for edits inside the editor.
	 */
	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		if ("displayImage".equals(id)) {
			// "null.key" is the sentinel entry that getImageItem appends, and choosing it clears
			// the image field.
			if (vce.getNewValue().equals("null.key")) {
				this.namecard.setImgCode(null);
				WebUtil.update(vce.getComponent());
			}

		} else if ("fieldLinkType".equals(id)) {
			WebUtil.update(vce.getComponent().getParent());
		} else if ("fieldLinkMenu".equals(id)) {
			// Changing the link's menu clears its parameters, since they belonged to the
			// previously chosen menu.
			NcField field = (NcField) FacesUtil.getInteratorVar(vce.getComponent());

			if (field != null) {
				if (field.getFieldLink().getParams() != null) {
					field.getFieldLink().getParams().clear();
				}
			}

			WebUtil.update(vce.getComponent().getParent().getParent());

		} else if ("flParamType".equals(id)) {
			WebUtil.update("flParamValue", vce.getComponent());
		} else if ("linkType".equals(id)) {
			WebUtil.update(vce.getComponent().getParent());
		} else if ("linkMenu".equals(id)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vce.getComponent());

			if (link != null) {
				if (link.getParams() != null) {
					link.getParams().clear();
				}

				// The chosen menu's message code becomes the link text; the first node with a
				// matching value is used.
				for (ZTreeSimpleNode node : menuTreeItem.getNode()) {
					MessTreeComboNode treeNode = (MessTreeComboNode) node;
					if (treeNode.getValue().equals(link.getMenuCode())) {
						link.setText(treeNode.getMessCode());
						break;
					}
				}

			}
			WebUtil.update(vce.getComponent().getParent().getParent());

		} else if ("flParamTree".equals(id) || "flParamCombo".equals(id)) {
			// Both the row and the parameter come from the enclosing iterators; the owning link
			// refreshes the parameter, and then its type and value inputs are re-rendered.
			NcField field = (NcField) FacesUtil.getInteratorVar(vce.getComponent().getParent().getParent());
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vce.getComponent());
			linkParam = field.getFieldLink().refreshLinkParam(linkParam);
			WebUtil.update("flParamType", vce.getComponent());
			WebUtil.update("flParamValue", vce.getComponent());
		} else if ("linkParamTree".equals(id) || "linkParamCombo".equals(id)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vce.getComponent().getParent().getParent());
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vce.getComponent());
			linkParam = link.refreshLinkParam(linkParam);
			WebUtil.update("linkParamType", vce.getComponent());
			WebUtil.update("linkParamValue", vce.getComponent());
		} else if ("linkParamType".equals(id)) {
			WebUtil.update("linkParamValue", vce.getComponent());
		} else if ("fieldType".equals(id)) {
			WebUtil.update(vce.getComponent().getParent());
		} else if ("ncDisplayField".equals(id)) {
			// When a field is chosen, its label is taken from the matching node of the component's
			// "items" tree, and the label and link editor are re-rendered.
			NcField field = (NcField) FacesUtil.getInteratorVar(vce.getComponent());
			if (field != null) {
				TreeComboData data = (TreeComboData) vce.getComponent().getAttributes().get("items");
				for (ZTreeSimpleNode node : data.getNode()) {
					MessTreeComboNode treeNode = (MessTreeComboNode) node;
					if (treeNode.getValue() != null && treeNode.getValue().equals(field.getName())) {
						field.setLabel(treeNode.getMessCode());
						WebUtil.update("fieldLabel", vce.getComponent().getParent());
						WebUtil.update("editLink", vce.getComponent().getParent());
						break;
					}
				}
			}
			WebUtil.update(vce.getComponent().getParent().getParent());
		} else if ("template".equals(id)) {
			// A template change recomputes the template and its option object before the option
			// form is re-rendered.
			templateUpdate();
			WebUtil.update("templateOption");
		}
		// A change to the image always counts as an edit. Other components count only when they
		// sit inside the "udfnc" container, so inputs outside it leave the namecard column
		// untouched on save.
		if (!isNamecardChanged()) {
			if ("displayImage".equals(id)) {
				namecardChanged();
			} else {
				UIComponent iteratorParent = FacesUtil.findParent(vce.getComponent(),
						(context, component) -> component.getId().equals("udfnc"));
				if (iteratorParent != null) {
					namecardChanged();
				}
			}
		}

	}

	/**
	 * Handles the toolbar and row buttons of the editor. Most commands change displayFields or
	 * displayLinks, mark the namecard changed and re-render the affected table.
	 */
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		// Deleting the last row adds a blank placeholder, so the table never shows as empty.
		if ("deleteNcField".equals(actionCommand)) {
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());
			if (field != null) {
				displayFields.remove(field);
				namecardChanged();
			}
			if (displayFields.isEmpty()) {
				displayFields.add(new NcField());
			}
			WebUtil.update("ncFieldsTable");
		} else if ("addNcField".equals(actionCommand)) {
			// The new row goes after the clicked row: clicking row 2 of 5 inserts at index 3. An
			// index outside the list appends instead.
			int index = FacesUtil.getInteratorIndex(vae.getComponent());
			if (index >= 0 && index < displayFields.size()) {
				displayFields.add(index + 1, new NcField());
			} else {
				displayFields.add(new NcField());
			}
			namecardChanged();
			WebUtil.update("ncFieldsTable");
		} else if ("deleteLink".equals(actionCommand)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vae.getComponent());
			if (link != null) {
				displayLinks.remove(link);
				namecardChanged();
			}
			if (displayLinks.isEmpty()) {
				displayLinks.add(new UILink());
			}
			WebUtil.update("ncLinksTable");
		} else if ("addLink".equals(actionCommand)) {
			int index = FacesUtil.getInteratorIndex(vae.getComponent());
			if (index >= 0 && index < displayLinks.size()) {
				displayLinks.add(index + 1, new UILink());
			} else {
				displayLinks.add(new UILink());
			}
			namecardChanged();
			WebUtil.update("ncLinksTable");
		} else if ("orderNcFields".equals(actionCommand)) {
			// Drag reordering with "orgIndex" and "newIndex" from the request; both must lie
			// inside the list. Example: [A,B,C] with orgIndex 0 and newIndex 2 first removes A to
			// give [B,C], then inserts at 2 to give [B,C,A].
			String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
			String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
			if (!StringLib.isEmpty(reqOrgIndex) && !StringLib.isEmpty(reqNewIndex)) {
				int orgIndex = ConvertLib.toInteger(reqOrgIndex);
				int newIndex = ConvertLib.toInteger(reqNewIndex);

				if ((orgIndex >= 0 && orgIndex < displayFields.size())
						&& (newIndex >= 0 && newIndex < displayFields.size())) {
					NcField data = displayFields.remove(orgIndex);
					if (data != null) {
						displayFields.add(newIndex, data);
					}
					namecardChanged();
					WebUtil.update("ncFieldsTable");
				}
			}
		} else if ("orderNcLinks".equals(actionCommand)) {
			String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
			String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
			if (!StringLib.isEmpty(reqOrgIndex) && !StringLib.isEmpty(reqNewIndex)) {
				int orgIndex = ConvertLib.toInteger(reqOrgIndex);
				int newIndex = ConvertLib.toInteger(reqNewIndex);

				if ((orgIndex >= 0 && orgIndex < displayLinks.size())
						&& (newIndex >= 0 && newIndex < displayLinks.size())) {
					UILink data = displayLinks.remove(orgIndex);
					if (data != null) {
						displayLinks.add(newIndex, data);
					}
					namecardChanged();
					WebUtil.update("ncLinksTable");
				}
			}
		} else if ("editLink".equals(actionCommand)) {
			// Toggles the link editor. Opening it on a field without a link creates an empty link.
			// Closing it discards a link that still has neither a menu code nor an href.
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());

			if (field != null) {
				field.setShowLink(!field.isShowLink());

				if (field.isShowLink() && !field.isWithLink()) {
					field.setFieldLink(new WebLink());
					namecardChanged();
				}

				if (!field.isShowLink() && field.isWithLink()) {
					UILink fieldLink = field.getFieldLink();
					if (StringLib.isEmpty(fieldLink.getMenuCode()) && StringLib.isEmpty(fieldLink.getHref())) {
						field.setFieldLink(null);
						namecardChanged();
					}
				}

				WebUtil.update(vae.getComponent().getParent());
			}
		} else if ("removeLink".equals(actionCommand)) {
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());

			if (field != null) {
				field.setShowLink(false);
				field.setFieldLink(null);
				namecardChanged();
				WebUtil.update(vae.getComponent().getParent());
			}
		} else if ("addFieldLinkParam".equals(actionCommand)) {
			NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent());
			UILink link = field.getFieldLink();
			link.addParam(new WebLinkParam());
			namecardChanged();
			WebUtil.update("fieldLinkParam", vae.getComponent());
		} else if ("deleteFieldLinkParam".equals(actionCommand)) {
			// When the last parameter is removed, a higher container is re-rendered so the empty
			// parameter section refreshes.
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vae.getComponent());
			if (linkParam != null) {
				NcField field = (NcField) FacesUtil.getInteratorVar(vae.getComponent().getParent().getParent());
				field.getFieldLink().removeParam(linkParam);
				if (field.getFieldLink().getParams().isEmpty()) {
					WebUtil.update(vae.getComponent().getParent().getParent().getParent());
				} else {
					WebUtil.update(vae.getComponent().getParent().getParent());
				}
				namecardChanged();
			}
		} else if ("addlinkParam".equals(actionCommand)) {
			UILink link = (UILink) FacesUtil.getInteratorVar(vae.getComponent());
			link.addParam(new WebLinkParam());
			// The first parameter re-renders the parent so the parameter section appears; later
			// ones re-render only the parameter list.
			if (link.getParams().size() > 1) {
				WebUtil.update("linkParams", vae.getComponent());
			} else {
				WebUtil.update(vae.getComponent().getParent());
			}
			namecardChanged();
		} else if ("deleteLinkParam".equals(actionCommand)) {
			UILinkParam linkParam = (UILinkParam) FacesUtil.getInteratorVar(vae.getComponent());
			if (linkParam != null) {
				UILink link = (UILink) FacesUtil.getInteratorVar(vae.getComponent().getParent().getParent());
				link.removeParam(linkParam);
				if (link.getParams().isEmpty()) {
					WebUtil.update(vae.getComponent().getParent().getParent().getParent().getParent());
				} else {
					WebUtil.update(vae.getComponent().getParent().getParent());
				}
				namecardChanged();
			}
		} else if ("restoreDefaultNamecard".equals(actionCommand)) {
			// Restores the search-info namecard and option, ignoring what is stored in the row.
			// Unlike prepareData, it does not rebuild the template list, the image tree or
			// availCCFields. namecardReset makes the next save clear both columns unless an edit
			// follows.
			String stSearch = this.getMainData().getString(1, "code");

			StSearchInfo info = CawGlobal.getSearchInfo(stSearch);

			String ms = "";
			if (info != null) {
				ms = info.getAccessModule();
				namecard = info.getNamecardInfo();
				namecardOption = info.getNamecardOption();

			}
			if (namecard == null) {
				namecard = NamecardInfo.newDefault(stSearch, ms);
			} else if (namecard.isExtendDefault()) {
				namecard = NamecardInfo.extendDefault(namecard, stSearch, ms);
			} else {
				namecard = namecard.clone();
			}
			if (namecardOption == null) {
				namecardOption = NamecardOption.newDefault();
				if (StringLib.isEmpty(namecard.getSrc())) {
					namecardOption.setTemplate("verticalNamecard");
				}
			} else {
				namecardOption = namecardOption.clone();
			}

			resetChanged();
			namecardReset();

			updateUIData();

			WebUtil.update("udfnc", "udftemplate");

			// Marks the enclosing frame as modified through client script, when a frame is
			// present, so the restore can be saved.
			FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");

		} else if ("refreshNamecard".equals(actionCommand)) {
			// Reloads from the row, discarding unsaved edits in the editor.
			prepareData(null);
			WebUtil.update("udfnc", "udftemplate");
		}
	}

	/**
	 * Classifies a field for rendering. The pattern codes "imgCode", "fileId" and "html" are
	 * checked first, then the pattern class. Anything else, including a field with no name or no
	 * search info, gives "string".
	 */
	public String getFieldType(NcField field) {
		if (!StringLib.isEmpty(field.getName())) {
			SqlTable mData = this.getMainData();
			String lookupType = null;
			if (mData != null && mData.size() > 0) {
				lookupType = mData.getString(1, "code");
			}

			StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
			if (searchInfo != null) {
				String patternCode = searchInfo.getFieldPattern(field.getName());
				if ("imgCode".equals(patternCode)) {
					return "image";
				} else if ("fileId".equals(patternCode)) {
					return "file";
				} else if ("html".equals(patternCode)) {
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
	 * Inner class that wraps one namecard field for the editor. It keeps the NamecardField, a
	 * UILink view of its link, and whether the link editor is open.
	 */
	public class NcField implements Serializable {

		private static final long serialVersionUID = -262389749450355429L;

		private NamecardField field;
		private UILink link;
		private boolean showLink;

		public NcField() {
			this.field = new NamecardField();
		}

		public NcField(NamecardField field) {
			this.field = field;
			// Builds the UILink wrapper from the field's stored link, so isWithLink reflects the
			// loaded data.
			setFieldLink(field.getFieldLink());
		}

		/**
		 * A formula row is any row whose formula is not null, even an empty one; that is why
		 * setType stores "" when switching to formula.
		 */
		public String getType() {
			if (this.field.getFormula() != null) {
				return "formula";
			}

			return "field";
		}

		/**
		 * Switching to formula clears the field name; switching to field clears the formula. Any
		 * other type string changes nothing.
		 */
		public void setType(String type) {
			if (type.equals("formula")) {
				this.field.setFieldName(null);
				this.field.setFormula("");

			} else if (type.equals("field")) {
				this.field.setFormula(null);
			}
		}

		public String getName() {
			return this.field.getFieldName();
		}

		public void setName(String name) {
			this.field.setFieldName(name);
		}

		public void setFormula(String formula) {
			this.field.setFormula(formula);
		}

		public String getFormula() {
			return this.field.getFormula();
		}

		public void setLabel(String label) {
			this.field.setMess(label);
		}

		public String getLabel() {
			return this.field.getMess();
		}

		/**
		 * Keeps the NamecardField's link and the UILink wrapper in step; passing null removes
		 * both.
		 */
		public void setFieldLink(WebLink link) {
			this.field.setFieldLink(link);
			if (link != null) {
				this.link = new UILink(link);
			} else {
				this.link = null;
			}
		}

		public UILink getFieldLink() {
			return this.link;
		}

		public boolean isWithLink() {
			return this.link != null;
		}

		/**
		 * Enabling a link creates an empty one only when none exists, so an existing link and its
		 * parameters are kept.
		 */
		public void setWithLink(boolean withLink) {
			if (withLink) {
				if (this.field.getFieldLink() == null) {
					setFieldLink(new WebLink());
				}
			} else {
				setFieldLink(null);
			}
		}

		public boolean isShowLink() {
			return this.showLink;
		}

		public void setShowLink(boolean showLink) {
			this.showLink = showLink;
		}

		public NamecardField getField() {
			return this.field;
		}

	}

	public List<NcField> getDisplayFields() {
		return displayFields;
	}

	public List<UILink> getDisplayLinks() {
		return displayLinks;
	}

	public TreeComboData getMenuTreeItem() {
		return menuTreeItem;
	}

	public NamecardInfo getNamecard() {
		return namecard;
	}

	public NamecardOption getNamecardOption() {
		return namecardOption;
	}

	public List<ComboOption> getTemplates() {
		return templates;
	}

	public ViewTemplate getTemplate() {
		return this.template;
	}

	public Object getTemplateOption() {
		return this.templateOption;
	}

	/**
	 * Message text to column name, rebuilt by prepareData from the columns of the search info's
	 * table.
	 */
	private Map<String, String> availCCFields;

	public Map<String, String> getAvailCCFields() {
		return availCCFields;
	}

	public void setAvailCCFields(Map<String, String> availCCFields) {
		this.availCCFields = availCCFields;
	}
}
