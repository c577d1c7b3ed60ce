package com.zaldator.core.share.localinterface.general;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.message.CheckMsg;
import java.util.ArrayList;
import javax.ejb.Local;

/**
 * Database backups.
 */
@Local
public interface BackupSettingLocal {

    /** Whether the upgrade subscription is valid. */
    boolean isUsuOk();

    /** Whether files are kept apart from the database. */
    boolean isFileDBSeparate();

    /** Ids of the backups that exist. */
    ArrayList<Integer> getBackupList();

    /** Deletes a backup; false when it does not exist. */
    boolean deleteBackup(String backupId);

    /** Runs a backup now. */
    CheckMsg doBackup(boolean manual, String remark);

    /** The latest log rows of a type (all types when empty). */
    SqlTable getBackupLog(int size, String type);

    /** Free space for backups. */
    int getDbFreeSize();
}
