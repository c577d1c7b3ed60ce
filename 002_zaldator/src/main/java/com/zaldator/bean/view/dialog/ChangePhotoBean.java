/*
 * Backs the profile-photo dialog, where the user picks an uploaded image and a crop area. It
 * starts from the session UserController's current photo code and crop coordinates. It swaps in a
 * new image and a fresh crop when the upload field changes. On confirm it sends the code and the
 * coordinates to the cawLogin/changePhoto PUT service. The session values are updated, the parent
 * page's userPhoto area is refreshed and the dialog closes with OK only after that call succeeds.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.session.UserController;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.imgCrop.CropCoordinate;
import com.zaldator.web.config.DialogObject;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "changePhoto")
@ViewScoped
public class ChangePhotoBean extends ViewBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Session bean holding the user's current photo; JSF injects it through setUserController.
	 */
	@ManagedProperty("#{userController}")
	private UserController userController;

	/**
	 * Code of the image the dialog submits on confirm; an empty code means no picture.
	 */
	private String imgCode;
	

	public void setUserController(UserController info) {
		this.userController = info;
	}

	@Override
	protected void initialized() {
		super.initialized();
		
		imgCode = userController.getPhotoCode();
		controller.setVariable("cropDim", userController.getPhotoCoord());
		// updatePicSrc calls isEmpty on the code, so it expects a non-null photo code from the
		// session.
		updatePicSrc(imgCode);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		String actionCommand = vae.getActionCommand();
		if ("confirm".equals(actionCommand)) {
			// Crop rectangle edited in the view, sent as JSON in the coord query parameter.
			final CropCoordinate co = (CropCoordinate)controller.getVariable("cropDim"); 
			
			WsParameter param = WsLib.createWsParam("cawLogin/changePhoto", WsType.put);
			param.addQueryParam("code", imgCode);
			param.addQueryParam("coord", co.toJSONString());
			
			HttpResponse response = WsLib.callWs(param);
			// Session state changes only on success; on failure the message is shown and the
			// dialog stays open.
			if (WsLib.isResponseOK(response)) {
				WebUtil.showMessageInfo(response, "", "");
				userController.setPhotoCode(imgCode);
				userController.setPhotoCoord(co);
				// Runs in the top window so the page that opened the dialog re-renders its
				// userPhoto area.
				FacesUtil.getAssistant().execute("top.myView.ajaxUpdate('userPhoto')");
				((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, null);
			} else {
				WebUtil.showMessageInfo(response, "", "");
			}
		} else if ("cancel".equals(actionCommand)) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		UIComponent component = vce.getRootEvent().getComponent();
		String id = component.getId();
		vce.getRootEvent().getComponent().getClientId();
		
		// A new upload resets the crop to a default CropCoordinate, and the JavaScript default
		// selection is set only when a picture id is present.
		if (id.equals("profilePicUpload")) {
			String picId = (String) vce.getNewValue();
			updatePicSrc(picId);
			controller.setVariable("cropDim", new CropCoordinate());
			WebUtil.update("profilePicPanel");
			if (!picId.isEmpty()) {
				FacesUtil.getAssistant().execute("setDefaultSelection()");
			}
		}
	}
	
	public String getImgCode() {
		return imgCode;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}
	
	/**
	 * An empty code yields an empty source; otherwise a resource URL under images/original is
	 * built.
	 */
	private void updatePicSrc(String imgCode) {
		controller.setVariable("picSrc", imgCode.isEmpty() ? "" : RenderUtil.getResourceURL(FacesUtil.getContext(), imgCode, "images/original"));
	}

	public boolean isHasPic() {
		return imgCode != null && !imgCode.isEmpty();
	}
}
