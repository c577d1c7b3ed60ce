package com.zaldator.bean.view;

import com.zaldator.core.share.dto.draft.DraftDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.WebConstants;
import com.zaldator.web.config.SearchTableModel;

import java.util.HashSet;
import java.util.Set;

import javax.faces.event.FacesEvent;

public interface ModuleController extends FrameController {
	
	public long getId();
	
	public void setId(long id);

	public int getiRev();

	public void setiRev(int iRev);
	
	public SqlEntity getEntity();

	public void setEntity(SqlEntity entity);
	
	@Deprecated
	default SearchTableModel getSearchModel() {
		return (SearchTableModel) getVariable("searchModel");
	}

	public StParameter getSearchParameter();
	
	public void setSearchParameter(StParameter searchParameter);
	
	public void excuteModuleAction(ModuleAction action);

	public void triggerModuleAction(FacesEvent event);

	public void runModuleAction(ModuleAction action);

	public void fireModuleEvent(ModuleAction action);
	/**
	 * Create a record. You may implement the {@link ModuleBean#beforeCreate(ModuleAction)} and {@link ModuleBean#afterCreated(ModuleAction)} method.
	 * @return return true if create successfully otherwise false
	 */
	default public boolean createRecord() {
		// No event type is set; the executor decides the phases.
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.create, null);

		excuteModuleAction(action);

		// Success means the executor stored Boolean.TRUE under status; an absent or non-Boolean
		// value reads as false.
		return Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status));
	}
	
	/**
	 * Save a record. You may implement the {@link ModuleViewListener#beforeSave(ModuleAction)} and {@link ModuleViewListener#afterSaved(ModuleAction)} method.
	 * @return return true if save successfully otherwise false
	 */
	default public boolean saveRecord() {
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.save, null);

		excuteModuleAction(action);

		return Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status));
	}
	
	/**
	 * Refresh a record. You may implement the {@link ModuleBean#beforeRefresh(ModuleAction)} and {@link ModuleBean#afterRefresh(ModuleAction)} method.
	 * @return return true if refresh successfully otherwise false
	 */
	default public boolean refreshRecord() {
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.refresh, null);

		excuteModuleAction(action);

		return Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status));
	}
	
	/**
	 * Delete a record. You may implement the {@link ModuleBean#beforeDelete(ModuleAction)} and {@link ModuleBean#afterDelete(ModuleAction)} method.
	 * @return return true if delete successfully otherwise false
	 */
	default public boolean deleteRecord() {
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.delete, null);

		excuteModuleAction(action);

		return Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status));
	}
	
	/**
	 * Save as draft.You may implement the {@link ModuleBean#beforeSaveDraft(ModuleAction)} and {@link ModuleBean#afterDraftSaved(ModuleAction)} method.
	 * @param draftInfo the {@link DraftDto} which contains the draft information
	 */
	default public void saveAsDraft(DraftDto draftInfo) {
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.saveAsDraft, null);
		// Stored under a string key, not an ActionParam, so listeners must read it with this exact
		// string.
		action.setData("com.zaldator.draft.draftDto", draftInfo);
		
		excuteModuleAction(action);
	}
	
	/**
	 * Read a record. You may implement the {@link ModuleBean#beforeRead(ModuleAction)}  and {@link ModuleBean#afterRead(ModuleAction)} method.
	 * @param id the record id
	 */
	default public void readRecord(long id) {
		ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
		// The id is boxed to a Long in the data map.
		action.setData(ModuleAction.ActionParam.id, id);

		excuteModuleAction(action);
	}

	/**
	 * May return null until a set has been stored for this action type.
	 */
	Set<String> getActionUpdate(WebConstants.ModuleActionUpdate actionType);

	void setActionUpdate(WebConstants.ModuleActionUpdate actionType, Set<String> updateSet);

	/**
	 * Replaces any existing set; duplicate ids collapse into one entry.
	 */
	default void setActionUpdate(WebConstants.ModuleActionUpdate actionType, String ... updateIds) {
		Set<String> updateSet = new HashSet<>();
		for(String id : updateIds) {
			updateSet.add(id);
		}
		setActionUpdate(actionType, updateSet);
	}

	/**
	 * Creates the set on first use, then reads it back for each id, so the getter must return the
	 * stored live set rather than a copy.
	 */
	default void addActionUpdate(WebConstants.ModuleActionUpdate actionType, String ... updateIds) {
		if(getActionUpdate(actionType)==null) {
			setActionUpdate(actionType, new HashSet<>());
		}
		for(String id : updateIds) {
			getActionUpdate(actionType).add(id);
		}
	}
}
