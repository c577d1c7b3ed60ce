/*
 * Handles workflow alerts. On initialization it takes the alert object from the
 * AlertViewController and keeps it only when it is a BpmAlertObj, adding the module's display text
 * under "moduleMess" when the module resolves. actionPerformed then reads string entries of that
 * data map for the pass, reject and openRecord commands, and ignores any other command.
 */
package com.zaldator.bean.view.alert;

import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.AlertViewController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sysalert.BpmAlertObj;
import com.zaldator.core.share.sysalert.SysAlertObj;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class BpmAlertViewBean extends ViewBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private BpmAlertObj cfg = null;

	@Override
	protected void initialized() {
		SysAlertObj obj = ((AlertViewController)controller).getAlertItem().getAlertObj();
		if(obj instanceof BpmAlertObj){
			cfg = (BpmAlertObj)obj;
			if(cfg != null){
				String module = cfg.getDatas().get("module");
				Module m = CawGlobal.getModule(module);
				if(m != null){
					cfg.getDatas().put("moduleMess", m.getMess());
				}
			}
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		// Non-workflow alerts leave cfg null, so every action just posts the failure message.
		if(cfg == null){
			MessageUtil.postMessage(CawGlobal.getMess("failed"), false, true);
			return;
		}
		if("pass".equals(vae.getActionCommand())){
			// Long.parseLong throws NumberFormatException if wfInsId is missing or not a number.
			long wfInsId = Long.parseLong(cfg.getDatas().get("wfInsId"));
			String atvtyId = cfg.getDatas().get("atvtyId");
			BpmJSFUtil.handleTaskPass(wfInsId, atvtyId);
		} else if("reject".equals(vae.getActionCommand())) {
			long wfInsId = Long.parseLong(cfg.getDatas().get("wfInsId"));
			String atvtyId = cfg.getDatas().get("atvtyId");
			BpmJSFUtil.handleTaskReject(wfInsId, atvtyId);
		} else if("openRecord".equals(vae.getActionCommand())){
			long rId = Long.parseLong(cfg.getDatas().get("rId"));
			String module = cfg.getDatas().get("module");
			String changenoteCode = cfg.getDatas().get("changenoteCode");
			Map<String, Object> paras = new HashMap<>();
			paras.put("id", rId);
			paras.put("fromType", "bpm");
			paras.put("changenote", changenoteCode);
			// Without both beId and viewCode, the module frame opens with no record access check.
			if(!cfg.getDatas().containsKey("beId") || !cfg.getDatas().containsKey("viewCode")){
				WebUtil.openFrame(module, paras);
				return;
			}
			String viewCode = cfg.getDatas().get("viewCode");
			long beId = Long.parseLong(cfg.getDatas().get("beId"));
			// Example: viewCode "" and module "order" with rId "42" and beId "7" lead to
			// isRecordAccessible("order", 42, 7), and on success the frame for "order" opens with
			// id 42.
			if(StringLib.isEmpty(viewCode)){
				viewCode = module;
			}
            if(UserLib.isRecordAccessible(viewCode, rId, beId)) {
				WebUtil.openFrame(viewCode, paras);
			} else {
				// The first "1%" in the message text is replaced by the view code.
				String msg = CawGlobal.getMess("wf.accessRecordWithViewFailed").replaceFirst("1%", viewCode);
				WebUtil.showMessage(msg, CawGlobal.getMess("result"));
			}
		}
	}

}
