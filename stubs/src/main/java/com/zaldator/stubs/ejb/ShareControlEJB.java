/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Share control of module data between business entities.
 */
package com.zaldator.stubs.ejb;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.Stateless;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.localinterface.ShareControlLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import com.zaldator.stubs.CoreStore;

/**
 * ShareControlLocal: a module's data is shared by all business entities unless its row of
 * "shareControl" says separate; the data counts come from the module's records and their beId.
 */
@Stateless(name = "ShareControlEJB")
public class ShareControlEJB implements ShareControlLocal {

    @Override
    public Map<String, FmDataStatus> getModuleStatus(Set<String> modules) {
        Map<String, FmDataStatus> result = new LinkedHashMap<>();
        for (String module : modules) {
            JSONObject row = CoreStore.get().findOne("shareControl", r -> module.equals(r.getString("moduleName")));
            FmDataStatus status = new FmDataStatus();
            status.setModuleName(module);
            if (row != null) {
                status.setSeparate(row.getBooleanValue("separate"));
                status.setBeId(row.getLongValue("beId"));
                status.setModifyDate(row.getDate("modifyDate"));
                status.setModifyUser(row.getLongValue("modifyUser"));
            }
            result.put(module, fetchModuleStatus(status));
        }
        return result;
    }

    @Override
    public FmDataStatus fetchModuleStatus(FmDataStatus status) {
        return fetchModuleStatus(status, false);
    }

    /** withData, allDataInOneBe (and that beId) from the module's records; a module with data may not change. */
    @Override
    public FmDataStatus fetchModuleStatus(FmDataStatus status, boolean detail) {
        Set<Long> beIds = new HashSet<>();
        int count = 0;
        for (SqlEntity entity : CoreStore.get().listRecords(status.getModuleName())) {
            count++;
            beIds.add(entity.getMainData().isFieldExist("beId") ? entity.getMainData().getLong(1, "beId") : 0L);
        }
        status.setWithData(count > 0);
        status.setAllDataInOneBe(beIds.size() == 1);
        if (beIds.size() == 1) {
            status.setBeId(beIds.iterator().next());
        }
        status.setAllowModify(count == 0 || beIds.size() == 1);
        return status;
    }

    /**
     * Switches the module's current separate flag (status holds the current one, as the share
     * control screens pass it); when it becomes separate, its records all go to beId. Refused when
     * the records are spread over several business entities.
     */
    @Override
    public CheckMsg changeModuleStatus(FmDataStatus status, long beId) {
        CoreStore store = CoreStore.get();
        FmDataStatus now = fetchModuleStatus(status, false);
        if (!now.isAllowModify()) {
            return CheckMsgLib.createMsg(CawError.MUTL_ERROR, status.getModuleName());
        }
        boolean separate = !status.isSeparate();
        if (separate) {
            for (SqlEntity entity : store.listRecords(status.getModuleName())) {
                if (entity.getMainData().isFieldExist("beId")) {
                    entity.getMainData().setValue(1, "beId", beId);
                    store.saveRecord(status.getModuleName(), entity, EjbSupport.uid());
                }
            }
        }
        store.remove("shareControl", r -> status.getModuleName().equals(r.getString("moduleName")));
        JSONObject row = new JSONObject();
        row.put("moduleName", status.getModuleName());
        row.put("separate", separate);
        row.put("beId", beId);
        row.put("modifyDate", new Date());
        row.put("modifyUser", EjbSupport.uid());
        store.addRow("shareControl", row);
        CheckMsg msg = new CheckMsg();
        msg.setPass(true);
        return msg;
    }
}
