/*
 * Drives a dialog that switches one module between shared and separate status. initialized reads
 * the module status from the dialog parameter and presets beId. For a shared module it also sets
 * showBe and caches the fetched status of its child modules. The "confirm" action starts a
 * background thread under a long-request key returned to the client. That thread converts matching
 * children and then the module, and stores the CheckMsg under the key. The client then sends
 * "afterUpdate" with the key, and the dialog closes with that CheckMsg.
 */
package com.zaldator.bean.view.module.ss;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.lib.ShareControlLib;
import com.zaldator.core.share.localinterface.ShareControlLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "fmDataSsInfo")
@ViewScoped
public class FmDataSsInfoBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    /**
     * Status of the module being changed, taken from the dialog parameter "info"; initialized
     * dereferences it at once, so it must be present.
     */
    private FmDataStatus info = null;
    private String moduleTitle = "";

    @EJB
    private ShareControlLocal scEJB;

    private long beId;
    private boolean showBe = false;

    /**
     * Child module statuses keyed by name. initialized fills it for a shared module without its
     * own data; otherwise the worker thread loads it when empty.
     */
    private Map<String, FmDataStatus> moduleMap = new HashMap<>();

    /**
     * Transient, so it is not serialized with the view-scoped bean.
     */
    private transient Thread waitThread = null;

    @Override
    protected void initialized() {
        this.info = (FmDataStatus) this.getController().getParam("info");
        Module module = CawGlobal.getModule(this.info.getModuleName());
        this.moduleTitle = CawGlobal.getMess(module.getMess());
        // When all data sits in one beId, that beId is preselected.
        if (this.info.isAllDataInOneBe()) {
            this.beId = this.info.getBeId();
        }
        if (!this.info.isSeparate()) {
            // A shared module needs a beId shown when it has data itself or when any child module
            // has data.
            if (this.info.isWithData()) {
                this.showBe = true;
            } else {
                Set<String> moduleSet = new HashSet<>();
                moduleSet = ShareControlLib.getAllChildModule(moduleSet, this.info.getModuleName());
                if (moduleSet != null && !moduleSet.isEmpty()) {
                    Map<String, FmDataStatus> fInfos = this.scEJB.getModuleStatus(moduleSet);
                    for (Map.Entry<String, FmDataStatus> entry : fInfos.entrySet()) {
                        FmDataStatus fds = this.scEJB.fetchModuleStatus(entry.getValue());
                        this.moduleMap.put(entry.getKey(), fds);
                        if (fds.isWithData()) {
                            this.showBe = true;
                        }
                    }
                }
            }
        }
    }

    private DialogController getController() {
        return (DialogController) this.controller;
    }

    public FmDataStatus getInfo() {
        return info;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // Only a shared module with its own data requires a beId here; a child with data sets
            // showBe but does not block confirm.
            if (!this.info.isSeparate() && this.info.isWithData() && this.beId == 0L) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("beIdEmpty"));
                return;
            }
            // The key is returned at once as callback parameter longReqKey; the result arrives
            // later through afterUpdate.
            FacesUtil.getAssistant().addCallbackParam("longReqKey", this.newThreadUpdate());
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) this.controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("afterUpdate".equals(actionCommand)) {
            String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
            // If no cache entry exists for the key, the dialog stays open.
            LongRequestCache lrc = LongRequestLib.get(longReqKey);
            if (lrc != null) {
                CheckMsg msg = (CheckMsg) lrc.getResult();
                ((DialogController) this.controller).closeDialog(DialogObject.DialogStatus.OK, msg);
            }
        }
    }

    /**
     * Interrupts a still-running earlier worker, creates the long-request cache entry and returns
     * its key without waiting for the worker.
     */
    private String newThreadUpdate() {
        if (this.waitThread != null && this.waitThread.isAlive()) {
            this.waitThread.interrupt();
        }
        final String longReqKey = LongRequestLib.addLrCache();
        this.waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (FmDataSsInfoBean.this.moduleMap.isEmpty()) {
                    Set<String> moduleSet = new HashSet<>();
                    moduleSet = ShareControlLib.getAllChildModule(moduleSet, FmDataSsInfoBean.this.info.getModuleName());
                    if (moduleSet != null && !moduleSet.isEmpty()) {
                        Map<String, FmDataStatus> fInfos = FmDataSsInfoBean.this.scEJB.getModuleStatus(moduleSet);
                        for (Map.Entry<String, FmDataStatus> entry : fInfos.entrySet()) {
                            FmDataStatus fds = FmDataSsInfoBean.this.scEJB.fetchModuleStatus(entry.getValue());
                            FmDataSsInfoBean.this.moduleMap.put(entry.getKey(), fds);
                        }
                    }
                }
                // Children with the same separate flag as the parent are changed first; the first
                // failing CheckMsg becomes the result, and the module itself is left unchanged.
                if (!FmDataSsInfoBean.this.info.isSeparate()) {
                    for (Map.Entry<String, FmDataStatus> entry : FmDataSsInfoBean.this.moduleMap.entrySet()) {
                        if (entry.getValue().isSeparate() != FmDataSsInfoBean.this.info.isSeparate()) {
                            continue;
                        }
                        CheckMsg msg = FmDataSsInfoBean.this.scEJB.changeModuleStatus(entry.getValue(), FmDataSsInfoBean.this.beId);
                        if (!msg.isPass()) {
                            LongRequestLib.putResult(longReqKey, msg);
                            return;
                        }
                    }
                }
                CheckMsg msg;
                msg = FmDataSsInfoBean.this.scEJB.changeModuleStatus(FmDataSsInfoBean.this.info, FmDataSsInfoBean.this.beId);
                // On success the message info is set to the module name, which reaches the
                // dialog's caller through afterUpdate.
                if (msg != null && msg.isPass()) {
                    msg.setInfo(FmDataSsInfoBean.this.info.getModuleName());
                }
                LongRequestLib.putResult(longReqKey, msg);
            }
        });
        this.waitThread.start();
        return longReqKey;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public boolean isShowBe() {
        return showBe;
    }

    public void setShowBe(boolean showBe) {
        this.showBe = showBe;
    }
}
