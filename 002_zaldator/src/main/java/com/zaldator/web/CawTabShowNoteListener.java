/*
 * Opens the tab note dialog when a tab's show-note event fires. It sends the tab id, either the
 * event's message or the tab title, and the current frame's menu code as request parameters.
 */
package com.zaldator.web;

import com.zaldator.bean.view.FrameData;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.tabpanel.ShowNoteEvent;
import com.zaldator.ui.component.tabpanel.ShowNoteListener;
import com.zaldator.ui.component.tabpanel.Tab;
import com.zaldator.web.config.CawDialog;

import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

public class CawTabShowNoteListener implements ShowNoteListener {

	@Override
	public void processAction(FacesEvent event) throws AbortProcessingException {
		CawDialog dialog = CawDialog.createDialog("/view/dialog/tabNote.faces","tabNote");
		dialog.addRequestParam("tabId", event.getComponent().getId());
		String tabMess = ((ShowNoteEvent)event).getTabMess();
		// When the event carries no message, the tab's plain title is sent as "tabTitle" instead
		// of "tabMess".
		if(StringLib.isEmpty(tabMess)) {
			dialog.addRequestParam("tabTitle", ((Tab)event.getComponent()).getTitle());
		}else {
			dialog.addRequestParam("tabMess", tabMess);
		}
		// The cast to FrameData matches onTabCreated, which adds this listener only in frame
		// views.
		FrameData frameData = (FrameData)WebUtil.getViewData();
		dialog.addRequestParam("menuCode", frameData.getMenuCode());
		WebUtil.showDialog(dialog);
		
	}

}
