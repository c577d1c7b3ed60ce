/*
 * Shows a user's saved drafts for a menu and lets them open or delete one. initialized fetches the
 * list from the "draft/list" REST service into draftTable, exposes the user's auto-save interval
 * and overwrite setting, and registers a listener that decides per row whether "open" is enabled.
 * Opening closes the dialog with the chosen draft id. Deleting calls the delete service and
 * removes the row from the shown table.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.draft.DraftDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "draft")
@ViewScoped
public class DraftBean extends ViewBean {

	private static final long serialVersionUID = 1L;
	private SqlTable draftTable;
	/**
	 * The caller's current draft, passed in under the "com.zaldator.draft.draftDto" parameter; it
	 * may be null.
	 */
	private DraftDto draftInfo;
	
	@Override
	public void initialized() {
		super.initialized();
		draftInfo = (DraftDto) ((DialogController)controller).getParam("com.zaldator.draft.draftDto");
		RestfulWs ws = WsFactory.createWS("draft/list", WsType.get);
		ws.addQueryParam("menuCode", ConvertLib.toString(((DialogController)controller).getParam("menuCode")));
		ws.addQueryParam("beId", ConvertLib.toString(((DialogController)controller).getParam("beId")));
		String code = (String) ((DialogController)controller).getParam("code");
		// The code filter is sent only when the caller supplied one; menuCode and beId are always
		// sent.
		if(code != null) {
			ws.addQueryParam("code", code);
		}
		HttpResponse resp = ws.sendRequest();
		if (WsFactory.isResponseOK(resp)) {
			String jsonString = WsFactory.resolveResponse(resp);
			draftTable = JSON.parseObject(jsonString, SqlTable.class);
		} else {
			// A failed list request leaves an empty table rather than null, so the view and the
			// row lookups still have a table to read.
			draftTable = new SqlTable();
		}
		UserSettingDto userSetting=UserLib.getSetting(CawContext.getUser().getUid());
		controller.setVariable("autoSaveDraft",userSetting.getAutoSaveInterval());
		controller.setVariable("overwriteDraft",userSetting.isOverwriteDraft());
		getTableModel("draft").addListener(new ActionListener());
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		if("delete".equals(actionCommand)) {
			int rowIndex = ((EditTable)vae.getComponent()).getCellRow();
			long draftId = getDraftId(rowIndex);
			RestfulWs ws = WsFactory.createWS("draft/delete/", WsType.delete);
			ws.addQueryParam("id", ConvertLib.toString(draftId));
			HttpResponse resp = ws.sendRequest();
			// When the deleted draft is the caller's current one and the service answered OK, its
			// id is set to 0 so the caller's draft no longer refers to the removed record.
			if(WsLib.isResponseOK(resp) && draftInfo != null && draftId == draftInfo.getId()) {
				draftInfo.setId(0L);
			}
			draftTable.deleteRow(rowIndex);
			WebUtil.update("draftfrom");
			return;
		} 
		if("open".equals(actionCommand)) {
			int rowIndex = ((EditTable)vae.getComponent()).getCellRow();
			long draftId = getDraftId(rowIndex);
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, draftId);
			return;
		}
	}
	
	private long getDraftId(int rowIndex) {
		long draftId = 0;
		if(rowIndex > 0) {
			draftId = draftTable.getLong(rowIndex,"id");
		}
		return draftId;
	}

	public SqlTable getDraftTable() {
		return draftTable;
	}
	
	public void setDraftTable(SqlTable draftTable) {
		this.draftTable = draftTable;
	}
	
	class ActionListener implements TableActionListener, Serializable{
		private static final long serialVersionUID = 1L;
		
		@Override
		public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
			if(action.equals("open")) {
				// Rows whose "cannotEdit" column is true get a disabled open action; every other
				// action stays enabled.
				boolean cannotEdit = draftTable.getBoolean(rowIndex,"cannotEdit");
				return !cannotEdit;
			}
			return true;
		}
		
	}

}
