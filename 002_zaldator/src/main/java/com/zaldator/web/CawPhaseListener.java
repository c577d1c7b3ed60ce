/*
 * Phase listener that runs on every JSF phase. It blocks ajax work for a locked user, refreshes
 * the browser's session timers and the user's last action time, and logs how long each phase took
 * in debug mode. beforePhase stamps the current time into FacesContext attributes and afterPhase
 * reads it back. After restore view a locked user's partial request skips straight to rendering,
 * and before render response a lock script is queued.
 */
package com.zaldator.web;

import com.zaldator.bean.session.UserController;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;

import java.util.Collection;

import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.servlet.http.HttpSession;

public class CawPhaseListener implements PhaseListener {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void afterPhase(PhaseEvent event) {
		
		FacesContext context = event.getFacesContext();
		
		if (event.getPhaseId() == PhaseId.RESTORE_VIEW) {
			// The lock page itself is exempt so that a locked user can still reach it.
			if (context.getViewRoot() != null && !"/app/lock.xhtml".equals(context.getViewRoot().getViewId())) {

				String systemPost = FacesUtil.getRequestParamMap(context).getOrDefault("com.zaldator.jsf.system.post", "false");
				
				// A request that sets this parameter to true skips the lock check; the session
				// state update below still runs.
				if (systemPost.equalsIgnoreCase("true")) {
					
				} else {
					UserController userController = (UserController) FacesUtil.getSessionMap(context).get("userController");
					if (userController != null && userController.isLocked()) {
						
						// For a locked user's partial request, the render ids are replaced by the
						// execute ids (none when everything executes). renderResponse then skips
						// the process, update and invoke phases, so no action runs.
						PartialViewContext pvc = context.getPartialViewContext();
						if (pvc.isPartialRequest()) {
							pvc.getRenderIds().clear();
							if (!pvc.isExecuteAll()) {
								Collection<String> myExecuteIds = pvc.getExecuteIds();
								if (myExecuteIds != null) {
									pvc.getRenderIds().addAll(myExecuteIds);
								}
							}
							context.renderResponse();
						}
					}
					
				}
			}
			
			// A request with autoRun=true counts only as an access; any other request also
			// refreshes the active time and the last action time.
			updateSessionState(context, (FacesUtil.getRequestParamMap(context).getOrDefault("autoRun", "false").equalsIgnoreCase("false") ? true : false));
		}
		
		

		if (!context.isPostback() && context.getViewRoot() != null && WebUtil.isDebug(context)) {

			final long endTime = System.currentTimeMillis();
			// A missing stamp defaults to endTime, which gives zero cost and no log line.
			final long startTime = (long)context.getAttributes().getOrDefault(timeRecord, endTime);

			// E.g. a stamp of 1000 and an end of 1042 logs "cost 42ms", but only for requests that
			// carry a menuCode parameter.
			if (endTime > startTime && context.getExternalContext().getRequestParameterMap().containsKey("menuCode")) {
				CawLog.info(event.getPhaseId().getName() + " for (" + context.getViewRoot().getViewId() + ") cost " + (endTime - startTime) + "ms");
			}

		}
	}
	
	private void updateSessionState(FacesContext context, boolean updateAction) {
		
		// getSession(false) never creates a session, so the timer scripts are queued only when one
		// already exists.
		HttpSession session = (HttpSession)context.getExternalContext().getSession(false);
		if (session != null) {
			FacesAssistant.getCurrentInstance().execute("if(top.mySession) {top.mySession.updateAccessedTime();}");
		}
		
		if (updateAction) {
			if (session != null) {
				FacesAssistant.getCurrentInstance().execute("if(top.mySession) {top.mySession.updateActiveTime();}");
			}
			
			UserController userController = (UserController) FacesUtil.getSessionMap(context).get("userController");
			if (userController != null) {
				userController.setLastActionTime(System.currentTimeMillis());
			}
		}
	}
	
	private static final String timeRecord = "com.zaldator.jsf.phase.timerecord";
	private static final String systemPost = "com.zaldator.jsf.system.post";

	@Override
	public void beforePhase(PhaseEvent event) {

		final FacesContext context = event.getFacesContext();

		// Overwritten at the start of every phase, so afterPhase measures only the phase that just
		// ran.
		context.getAttributes().put(timeRecord, System.currentTimeMillis());

		if (event.getPhaseId() == PhaseId.RENDER_RESPONSE) {
			if (!context.getViewRoot().getViewId().equals("/app/lock.xhtml")) {
				UserController userController = (UserController) FacesUtil.getSessionMap(context).get("userController");
				if (userController != null && userController.isLocked()) {
					FacesAssistant.getCurrentInstance().execute("top.myApp.lockSystem();top.mySession.stopActiveCheck();");
				}
			}
			
			// An initial, non-postback render always counts as user activity.
			if (!context.isPostback()) {
				updateSessionState(context, true);
			}
		}
	}

	@Override
	public PhaseId getPhaseId() {
		// ANY_PHASE makes both callbacks fire for every phase of each request.
		return PhaseId.ANY_PHASE;
	}
}
