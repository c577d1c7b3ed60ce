/*
 * Turns the generic module-action callbacks into one narrow protected hook per kind of action, so
 * a subclass overrides only what it needs. beforeAction returns the chosen hook's result, and
 * every hook here returns true, so nothing is blocked unless a subclass says so. afterAction calls
 * the matching after hook, which does nothing by default. save, saveAs and rename share the save
 * hooks; the five print types share beforePrintAction and have no after hook; dataImport and
 * dataExport pass straight through. The entity accessors read from the inherited controller and
 * return null when it or its entity is absent.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;

public class ModuleBean extends ViewBean implements ModuleViewListener {

	private static final long serialVersionUID = 1L;
	
	@Override
	public void beforeCreate(ModuleAction action){
		// user should override this method in the subclass
	}
	
	@Override
	public void afterCreated(ModuleAction action){
		// user should override this method in the subclass
	}

	@Override
	public boolean beforeAction(ModuleAction action) {
		// All three save-like types land in beforeSaveAction, so a subclass that must treat rename
		// differently has to check action.getActionType() inside that hook.
		switch (action.getActionType()) {
		case save:
		case saveAs:
		case rename:
			return beforeSaveAction(action);
		case saveAsDraft:
			return beforeSaveAsDraftAction(action);
		case saveAsTemplate:
			return beforeSaveAsTemplateAction(action);
		case create:
			return beforeCreateAction(action);
		case delete:
			return beforeDeleteAction(action);
		case read:
			return beforeReadAction(action);
		case refresh:
			return beforeRefreshAction(action);
		case print:
		case printAsPdf:
		case printAsExcel:
		case printAsHtml:
		case printAsRtf:
			return beforePrintAction(action);
		// Reached by dataImport and dataExport, which are allowed without calling any hook.
		default:
			return true;
		}
	}

	@Override
	public void afterAction(ModuleAction action) {
		switch (action.getActionType()) {
		case save:
		case saveAs:
		case rename:
			afterSaveAction(action);
			break;
		case saveAsDraft:
			afterSaveAsDraftAction(action);
			break;
		case saveAsTemplate:
			afterSaveAsTemplateAction(action);
			break;
		case create:
			afterCreateAction(action);
			break;
		case delete:
			afterDeleteAction(action);
			break;
		case read:
			afterReadAction(action);
			break;
		case refresh:
			afterRefreshAction(action);
			break;
		case print:
		case printAsPdf:
		case printAsExcel:
		case printAsHtml:
		case printAsRtf:
			break;
		default:
			break;
		}
	}

	protected boolean beforeSaveAction(ModuleAction action) {
		return true;
	}

	protected boolean beforeSaveAsDraftAction(ModuleAction action) {
		return true;
	}

	protected boolean beforeSaveAsTemplateAction(ModuleAction action) {
		return true;
	}

	@Override
	protected ModuleData getViewData() {
		// Reads the view data that the controller stores under this key; the cast throws
		// ClassCastException if that variable holds another type.
		return (ModuleData) controller.getVariable("com.zaldator.web.viewData");
	}

	protected boolean beforeCreateAction(ModuleAction action) {
		return true;
	}

	protected boolean beforeDeleteAction(ModuleAction action) {
		return true;
	}

	protected boolean beforeReadAction(ModuleAction action) {
		return true;
	}

	protected boolean beforeRefreshAction(ModuleAction action) {
		return true;
	}

	protected boolean beforePrintAction(ModuleAction action) {
		return true;
	}

	protected void afterSaveAction(ModuleAction action) {
	}

	protected void afterSaveAsDraftAction(ModuleAction action) {
	}

	protected void afterSaveAsTemplateAction(ModuleAction action) {
	}

	protected void afterCreateAction(ModuleAction action) {
	}

	protected void afterDeleteAction(ModuleAction action) {
	}

	protected void afterReadAction(ModuleAction action) {
	}

	protected void afterRefreshAction(ModuleAction action) {
	}

	public ModuleController getModuleController() {
		// Requires the inherited controller to implement ModuleController, otherwise the cast
		// throws ClassCastException.
		return (ModuleController)controller;
	}

	public SqlEntity getEntity() {
		ModuleController c = getModuleController();
		if (c==null)
			return null;
		else
			return c.getEntity();
	}

	/**
	 * Returns null both when there is no controller and when the controller has no entity, so
	 * callers must check before using the table.
	 */
	public SqlTable getMainData() {
		SqlEntity entity = getEntity();

		if (entity==null)
			return null;
		else
			return entity.getMainData();
	}
}
