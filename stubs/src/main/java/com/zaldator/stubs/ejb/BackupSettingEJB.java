/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Backups of its in-memory data, written as JSON files; the upgrade subscription check refuses.
 */
package com.zaldator.stubs.ejb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.general.BackupSettingLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.ServiceBase;

/**
 * BackupSettingLocal: a backup is a JSON file of every module's records in a temporary folder
 * (rows "backup": id, file; log rows "backupLog": backupId, logType, status, logDate, remark).
 */
@Stateless(name = "BackupSettingEJB")
public class BackupSettingEJB implements BackupSettingLocal {

    private static final File FOLDER = new File(System.getProperty("java.io.tmpdir"), "zaldator-stand-in-backup");

    /** The upgrade subscription is a licence matter: the stand-in refuses it. */
    @Override
    public boolean isUsuOk() {
        return false;
    }

    @Override
    public boolean isFileDBSeparate() {
        return CoreStore.get().setting("backupSetting").getBooleanValue("fileDBSeparate");
    }

    @Override
    public ArrayList<Integer> getBackupList() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (JSONObject row : CoreStore.get().find("backup", r -> true)) {
            ids.add(row.getIntValue("id"));
        }
        return ids;
    }

    @Override
    public boolean deleteBackup(String backupId) {
        CoreStore store = CoreStore.get();
        JSONObject backup = store.findOne("backup", r -> r.getString("id").equals(backupId));
        if (backup == null) {
            return false;
        }
        new File(backup.getString("file")).delete();
        store.remove("backup", r -> r.getString("id").equals(backupId));
        log(store, backup.getLongValue("id"), "delete", true, "");
        return true;
    }

    @Override
    public CheckMsg doBackup(boolean manual, String remark) {
        CoreStore store = CoreStore.get();
        JSONObject dump = new JSONObject(true);
        for (String module : store.getModules().keySet()) {
            dump.put(module, store.listRecords(module));
        }
        long id = store.nextId();
        File file = new File(FOLDER, "backup-" + id + ".json");
        try {
            FOLDER.mkdirs();
            Files.write(file.toPath(), JSON.toJSONString(dump).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log(store, id, "backup", false, remark);
            return CheckMsgLib.createExcepMsg(e, file.getPath());
        }
        JSONObject backup = new JSONObject();
        backup.put("id", id);
        backup.put("file", file.getPath());
        backup.put("manual", manual);
        store.addRow("backup", backup);
        log(store, id, "backup", true, remark);
        CheckMsg msg = new CheckMsg();
        msg.setPass(true);
        return msg;
    }

    private static void log(CoreStore store, long backupId, String type, boolean ok, String remark) {
        JSONObject row = new JSONObject(true);
        row.put("backupId", String.valueOf(backupId));
        row.put("logType", type);
        row.put("status", ok);
        row.put("logDate", new Date());
        row.put("remark", remark);
        store.addRow("backupLog", row);
    }

    /** The latest size log rows of the type ("" for all), newest first. */
    @Override
    public SqlTable getBackupLog(int size, String type) {
        List<JSONObject> found = CoreStore.get().find("backupLog", r -> type == null || type.isEmpty() || type.equals(r.getString("logType")));
        List<JSONObject> latest = new ArrayList<>();
        for (int i = found.size() - 1; i >= 0 && (size <= 0 || latest.size() < size); i--) {
            latest.add(found.get(i));
        }
        return ServiceBase.table("backupLog", latest, "id", "backupId", "logType", "status", "logDate", "remark");
    }

    /** The free space of the backup folder's disk, in MB. */
    @Override
    public int getDbFreeSize() {
        FOLDER.mkdirs();
        return (int) (FOLDER.getUsableSpace() / (1024 * 1024));
    }
}
