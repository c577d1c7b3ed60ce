/*
 * Collects a comment on a workflow instance in a dialog and posts it to the "bpm/addWfComment" web
 * service, optionally inviting users. initialized reads the instance id, activity key and invite
 * flag from the dialog parameters, and the view fills the comment variable and userList.
 * actionPerformed checks the comment, builds the request and closes the dialog with OK only when
 * the service answers successfully.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class AddWfCommentBean extends ViewBean {
	private static final long serialVersionUID = 1L;
	private long wfInsId;
	/**
	 * Defaults to empty, so the atvtyKey query parameter is still sent when the dialog opens
	 * without one.
	 */
	private String atvtyKey = "";
	/**
	 * Ids of the users to invite, bound through the setter; null or empty sends an empty
	 * inviteUsers header.
	 */
	private List<Long> userList;
	
    @Override
    protected void initialized() {
    	wfInsId = ConvertLib.toLong(getController().getParam("wfInsId"));
    	if(getController().getParam("atvtyKey") != null){
    		atvtyKey = ConvertLib.toString(getController().getParam("atvtyKey"));
    	}
    	// Stored as a controller variable rather than a field so the view can read the flag; when
    	// the parameter is absent nothing is set.
    	if(getController().getParam("inviteComment") != null){
    		getController().setVariable("inviteComment", ConvertLib.toBoolean(getController().getParam("inviteComment")));
    	}
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
    	if("cancel".equals(vae.getActionCommand())){
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}else if("addComment".equals(vae.getActionCommand())){
			String comment = (String) getController().getVariable("comment");
			if(StringLib.isEmpty(comment)){
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("addWfCommentForm"), WebMessage.MessageType.ERROR,
						CawGlobal.getMess("wf.commentIsEmpty"));
				return;
			}
			// Without a positive instance id the click does nothing and the dialog stays open with
			// no message.
			if(wfInsId > 0){
				RestfulWs ws = WsFactory.createWS("bpm/addWfComment/"+wfInsId, WsType.post);
				
				ws.addQueryParam("atvtyKey", atvtyKey);

				// Each id is followed by a comma, so users 5 and 9 give "5,9," and the string ends
				// with a comma.
				String ids = "";
				if(userList != null && userList.size() > 0){
					for(Long userId : userList){
						ids += userId + ",";
					}
				}
				
				try {
					// The comment travels in a header, URL-encoded so non-ASCII text survives;
					// UTF-8 is a charset every Java runtime supports.
					ws.addHeaderParam("comment", URLEncoder.encode(comment, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				ws.addHeaderParam("inviteUsers", ids);
				
				HttpResponse response = ws.sendRequest();
				if(WsFactory.isResponseOK(response)){
					getController().closeDialog(DialogObject.DialogStatus.OK, null);
				}else{
					MessageUtil.postHtmlMessage(WebUtil.getFacesId("addWfCommentForm"), WebMessage.MessageType.ERROR,
							CawGlobal.getMess("failed"));
				}
			}
		}
    }

    public DialogController getController() {
        return (DialogController) controller;
    }

	public List<Long> getUserList() {
		return userList;
	}

	public void setUserList(List<Long> userList) {
		this.userList = userList;
	}
}
