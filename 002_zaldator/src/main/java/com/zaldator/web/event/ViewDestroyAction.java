/*
 * Tears down a view's state when a ViewDestroyEvent is processed. It clears the view-scoped map,
 * removes the view's entry from the session's server-side logical view map, logs, and ends the
 * response. One eagerly created instance is shared through getInstance.
 */
package com.zaldator.web.event;

import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.sun.faces.renderkit.ServerSideStateHelper;

import java.io.Serializable;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.render.ResponseStateManager;

public class ViewDestroyAction implements ViewDestroyListener, Serializable {
    private static final long serialVersionUID = 5633836676739336130L;
    private static final ViewDestroyAction instance;
    private ViewDestroyAction() {
    }
    static {
        instance = new ViewDestroyAction();
    }
    @Override
    public void processAction(ViewDestroyEvent actionEvent) throws AbortProcessingException {
        FacesContext context = FacesUtil.getContext();

        // Taken from the view-state request parameter, with an empty value treated as missing.
        String compoundId = getStateParamValue(context);
        UIViewRoot root = context.getViewRoot();

        if (root != null) {
            // Passing false means no view map is created when none exists.
            Map<String, Object> vm = root.getViewMap(false);

            if (vm != null && vm.size() > 0) {
                vm.clear();
            }

            // Without a state id, only the view map is cleared and the session's view state is
            // left alone.
            if (compoundId != null) {
                removeViewLogicMap(context, compoundId);
                CawLog.info("View Beans(destroyed) for " + root.getViewId() + " id = " + compoundId);
            } else {
                CawLog.info("View Beans(destroyed) for " + root.getViewId());
            }
        }

        // Runs unconditionally, so the JSF lifecycle ends here and no page is rendered for this
        // request.
        context.responseComplete();

    }

    public static ViewDestroyAction getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static void removeViewLogicMap(FacesContext ctx, String compoundId) {
        // A stateless view keeps no server-side state to remove.
        if ("stateless".equals(compoundId)) {
            return;
        }

        // The id has the form logicalKey:actualKey, so 'a:b' removes entry b from the map stored
        // under a. Ids without a colon are ignored.
        int sep = compoundId.indexOf(':');
        if (sep < 0) {
            return;
        }

        ExternalContext ectx = ctx.getExternalContext();
        Object session = ectx.getSession(false);
        if (session == null) {
            return;
        }

        // Locate the logical view map for this view
        String idInLogicalMap = compoundId.substring(0, sep);
        String idInActualMap = compoundId.substring(sep + 1);
        // Synchronizes on the session while editing the logical view map kept in the session map.
        synchronized (session) {
            Map<String, Map<String, Object>> logicalMap = (Map<String, Map<String, Object>>) ectx
                    .getSessionMap().get(ServerSideStateHelper.LOGICAL_VIEW_MAP);
            if (logicalMap == null) {
                return;
            }
            Map<String, Object> actualMap = logicalMap.get(idInLogicalMap);

            if (actualMap != null) {
                actualMap.remove(idInActualMap);
                // An emptied inner map is dropped so the logical map keeps no empty entries.
                if (actualMap.isEmpty()) {
                    logicalMap.remove(idInLogicalMap);
                }
            }
        }
    }

    private static String getStateParamValue(FacesContext context) {
        String pValue = context.getExternalContext().getRequestParameterMap()
                .get(ResponseStateManager.VIEW_STATE_PARAM);
        if (pValue != null && pValue.length() == 0) {
            pValue = null;
        }
        return pValue;
    }
}
