/*
 * Status line shown while viewing an older version of a record. It gives the iRev, adds rev only
 * when positive, and adds the last modifier and time only when a date is set. DeletedStatus
 * extends this class and reads these fields through its getters.
 */
package com.zaldator.web.status;

import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.StatusObject;

import java.util.Date;

public class VersionStatus implements StatusObject {
    private static final long serialVersionUID = 156493984771133749L;

    /**
     * rev and iRev default to 0 and the user to an empty string; a rev of 0 is left out of the
     * text.
     */
    private int rev = 0;
    private int iRev = 0;
    private String lastModifyUser = "";
    private Date lastModifyDate;

    public VersionStatus() {

    }

    public VersionStatus(int rev, int iRev, String lastModifyUser, Date lastModifyDate) {
        super();
        this.rev = rev;
        this.iRev = iRev;
        this.lastModifyUser = lastModifyUser;
        this.lastModifyDate = lastModifyDate;
    }


    public int getRev() {
        return rev;
    }

    public void setRev(int rev) {
        this.rev = rev;
    }

    public int getiRev() {
        return iRev;
    }

    public void setiRev(int iRev) {
        this.iRev = iRev;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public Date getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }


    @Override
    public String getStatusText() {
        final StringBuilder sb = new StringBuilder();
        sb.append(WebUtil.encodeMess("core.viewOld"));
        sb.append(": ").append(WebUtil.encodeMess("core.iRev")).append(" = ").append(getiRev());
        if (getRev() > 0) {
            sb.append(" ,  ").append(WebUtil.encodeMess("core.rev")).append(" = ").append(getRev());
        }
        // A null date drops the whole parenthesized part, so iRev 5, rev 0 and no date give
        // "<viewOld>: <iRev> = 5". The date uses a fixed "yyyy-MM-dd HH:mm:ss" pattern through
        // DateFormatLib rather than DateLib.dateTimeToString.
        if (getLastModifyDate() != null) {
            sb.append("(").append(getLastModifyUser()).append(" ");
            sb.append(WebUtil.encodeMess("core.editAt")).append(" ");
            sb.append(DateFormatLib.date2Str(getLastModifyDate(), "yyyy-MM-dd HH:mm:ss")).append(")");
        }
        return sb.toString();
    }
}
