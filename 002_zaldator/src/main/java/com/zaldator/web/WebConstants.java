/*
 * Shared string keys and names for the web layer, grouped into nested classes for dialogs,
 * controllers, layout and session scope, plus an enum of module action updates. Most values are
 * namespaced under com.zaldator, so they stay apart from other entries in shared attribute maps.
 * The code that stores an entry and the code that reads it must use the same constant, so changing
 * a value breaks that pairing. VisibleAttributeDecorator, for example, reads inVisibleList from
 * the view root's attributes.
 */
package com.zaldator.web;

@SuppressWarnings("javadoc")
public final class WebConstants {
	/**
	 * The field names are short, but they hold fully qualified strings. The value, not the field
	 * name, is what ends up as a map key.
	 */
	public static final String viewType = "com.zaldator.web.viewType";
	public static final String module = "com.zaldator.web.module";
	public static final String extensionCode = "com.zaldator.web.extensionCode";
	public static final String menuCode = "com.zaldator.web.menuCode";
	public static final String viewData = "com.zaldator.web.viewData";
	/**
	 * Unlike its neighbours, this key uses the com.zaldator.view.layout prefix, so a search by the
	 * com.zaldator.web prefix will not find it.
	 */
	public static final String originalChanged = "com.zaldator.view.layout.originalChanged";
	public static final String layoutCell = "com.zaldator.web.view.layoutCell";
	public static final String layoutRefresh = "com.zaldator.web.view.layoutRefresh";
	public static final String layoutRestore = "com.zaldator.web.view.layoutRestore";
	public static final String layoutInfo = "com.zaldator.web.view.layoutInfo";
	public static final String viewShortcut = "com.zaldator.web.view.shortcut";
	public static final String natrueIdMap = "com.zaldator.web.natrueIdMap";
	public static final String identityComponent = "com.zaldator.web.identityComponent";
	public static final String dynamicComponent = "com.zaldator.web.dynamicComponent";
	public static final String formID = "com.zaldator.web.formID";
	public static final String formComp = "com.zaldator.web.formComp";
	public static final String viewController = "com.zaldator.web.viewController";
	public static final String dynamicResource = "com.zaldator.web.dynamicResource";
	public static final String viewScopeClear = "com.zaldator.web.viewscope.clear";
	public static final String defaultViewResource = "com.zaldator.web.default_resources";

	public static final String viewAction = "com.zaldator.web.view.action";
	public static final String ajaxUpdate = "com.zaldator.web.view.ajaxUpdate";
	public static final String viewActionType = "com.zaldator.web.view.actionType";
	public static final String viewActionExpression = "com.zaldator.web.view.actionExpression";

	public static final String noRenderList = "com.zaldator.web.faces.noRenderList";
	/**
	 * VisibleAttributeDecorator expects a List<String> of component ids under this key in the view
	 * root attributes. While that list is non-empty, its returnValue yields false for listed ids
	 * and true for all others.
	 */
	public static final String inVisibleList = "com.zaldator.web.faces.inVisibleList";
	public static final String readonlyList = "com.zaldator.web.faces.readonlyList";
	public static final String disabledList = "com.zaldator.web.faces.disabledList";

	public static final String extensionUI = "com.zaldator.web.faces.extensionUI";
	public static final String facesInfo = "com.zaldator.web.faces.info";
	public static final String fieldRight = "com.zaldator.web.faces.fieldRight";
	public static final String refreshFieldRight = "com.zaldator.web.faces.fieldRight.refresh";
	public static final String orgRender = "com.zaldator.web.faces.orginalRenderer";

	/**
	 * These are short unprefixed values, unlike the namespaced keys above.
	 */
	public static final String TEMPLATE_LEFT_PANEL_ID = "vsContent";
	public static final String TEMPLATE_CONTENT_ID = "viewContent";
	public static final String TEMPLATE_RIGHT_PANEL_ID = "adtContent";
	public static final String TEMPLATE_TOOLBAR_ID = "toolbar";
	public static final String TEMPLATE_STATUSBAR_ID = "statusbar";

	/**
	 * Each constant's name() is its text as written, so renaming one changes any string derived
	 * from it, and reordering changes ordinal().
	 */
	public enum ModuleActionUpdate {
		create, read, refresh, save, saveSuccess, saveAs, saveAsSuccess, rename, renameSuccess, deleteSuccess,
		saveAsDraftSuccess, readDraft, readTemplate, readChangeNote, deleteChangeNote, viewOld, viewDeleted
	}

	/**
	 * Four values here are namespaced and the rest are plain names such as dialogName and target.
	 * DIALOG_TARGET holds the plain target while TARGET holds the namespaced key, so the two are
	 * not interchangeable.
	 */
	public static class Dialog {
		public static final String DIALOG_HANDLER = "com.zaldator.web.dialog.DIALOG_HANDLER";
		public static final String NAME = "com.zaldator.web.dialog.DIALOG_NAME";
		public static final String TARGET = "com.zaldator.web.dialog.DIALOG_TARGET";
		public static final String ID = "com.zaldator.web.dialog.ID";
		public static final String CURRENT_DIALOG = "dialogName";
		public static final String DIALOG_TARGET = "target";
		public static final String PARENT_DIALOG = "parentDialog";
		public static final String CONVERSATION_PARAM = "dlgcid";
		public static final String CLOSE_STATUS = "dialogStatus";
		public static final String DIALOG_HANDLER_POPULATED = "com.zaldator.web.dialog.HANDLER_POPULATED";
	}

	/**
	 * These values carry no com.zaldator prefix.
	 */
	public static class Controller {
		public static final String actionParamKey = "ModuleAction.Param.Keys";
		public static final String tableModel = "cawTableModel";
	}

	public static class NameSpace {
	}

	/**
	 * These markers sit under com.zaldator.web.layout, a prefix distinct from the
	 * com.zaldator.web.view.layout keys above.
	 */
	public static class Layout {
		public static final String UDF_FIELD_MARKED = "com.zaldator.web.layout.udfField";
		public static final String UDF_COMPONENT_MARKED = "com.zaldator.web.layout.udfComponent";
		public static final String UDF_MODIFIED_MARKED = "com.zaldator.web.layout.modified";
		public static final String UDF_RECREATE_MARKED = "com.zaldator.web.layout.recreate";
	}

	/**
	 * Session names are the plain words language and latestBE, with no namespace prefix.
	 */
	public static class SessionScope {
		public static final String lang = "language";
		public static final String LATESTBE = "latestBE";
	}
}
