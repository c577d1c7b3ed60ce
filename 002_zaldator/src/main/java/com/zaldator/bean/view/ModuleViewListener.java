package com.zaldator.bean.view;

import com.zaldator.web.ViewListener;

/**
 * Defines the callbacks a view gets for module actions, all of them no-ops or permissive by
 * default. processModuleAction handles only the before and after event phases, choosing one
 * callback by action type; save, saveAs and rename share one pair. Print, import and export types,
 * and the beforeAction and afterAction phases, produce no call. beforeAction and afterAction are
 * separate entry points that this dispatcher never invokes.
 */
public interface ModuleViewListener extends ViewListener{
	/**
	 * Will be called before any module action.
	 * @param action the event initiator
	 * @return return true if no error otherwise false
	 */
	default boolean beforeAction(ModuleAction action) {
		// A false result signals an error to the caller; the default never returns false.
		return true;
	}

	/**
	 * Will be called after any module action. 
	 * @param action the event initiator
	 */
	default void afterAction(ModuleAction action) {
	}

	default void processModuleAction(ModuleAction action) {
		// The event type must be set before this is called, because switching on a null enum
		// throws NullPointerException.
		switch(action.getEventType()) {
		case before:
			switch (action.getActionType()) {
			case refresh:
				beforeRefresh(action);
				break;
			case create:
				beforeCreate(action);
				break;
			case read:
				beforeRead(action);
				break;
			case save:
			case saveAs:
			case rename:
				beforeSave(action);
				break;
			case saveAsDraft:
				beforeSaveDraft(action);
				break;
			case saveAsTemplate:
				beforeSaveTemplate(action);
				break;
			case delete:
				beforeDelete(action);
				break;
			default:
				break;
			}
			break;
		case after:
			switch (action.getActionType()) {
			case refresh:
				afterRefresh(action);
				break;
			case create:
				afterCreated(action);
				break;
			case read:
				afterRead(action);
				break;
			case save:
			case saveAs:
			case rename:
				afterSaved(action);
				break;
			case saveAsDraft:
				afterDraftSaved(action);
				break;
			case saveAsTemplate:
				afterTemplateSaved(action);
				break;
			case delete:
				afterDelete(action);
			default:
				break;
			}
		default:
			break;
		}
	}

	default void beforeCreate(ModuleAction action) {
		
	}
	
	default void afterCreated(ModuleAction action) {
		
	}
	
	default void beforeSave(ModuleAction action) {
		
	}
	
	default void afterSaved(ModuleAction action) {
		
	}

	default void beforeSaveDraft(ModuleAction action) {

	}

	default void beforeSaveTemplate(ModuleAction action) {

	}

	default void afterTemplateSaved(ModuleAction action) {
	}
	
	default void afterDraftSaved(ModuleAction action) {
		
	}
	
	default void beforeDelete(ModuleAction action) {
		
	}
	
	default void afterDelete(ModuleAction action) {
		
	}
	
	default void beforeRefresh(ModuleAction action) {
		
	}
	
	default void afterRefresh(ModuleAction action) {
		
	}
	
	default void beforeRead(ModuleAction action) {
		
	}
	
	default void afterRead(ModuleAction action) {

	}
}
