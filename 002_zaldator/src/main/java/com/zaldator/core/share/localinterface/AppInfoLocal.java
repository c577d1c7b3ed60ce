package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.data.SqlTable;
import javax.ejb.Local;

/**
 * The installed apps' records and the trial end date kept by the core server.
 */
@Local
public interface AppInfoLocal {

    /** Rows of the installed apps: name, desc, newversion, createTime, updateTime. */
    SqlTable getAppInfo();

    /** The trial end date as text, empty when none is set. */
    String getTrialEndDate();

    /** Stores a new trial end date. */
    void updateTrialEndDate(String trialEndDate);
}
