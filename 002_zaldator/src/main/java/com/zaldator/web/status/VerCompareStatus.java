/*
 * Describes a comparison between two versions, side 1 and side 2. Each side is either the latest
 * or a specific iRev with its modifying user and date. getStatusText joins the two sides with the
 * compareVs message. A non-latest side fills the compareInfo template's %1, %2 and %3 placeholders
 * with its iRev, user and formatted date. Both flags start true, so a default instance reads as
 * the current version against the latest.
 */
package com.zaldator.web.status;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.StatusObject;

import java.util.Date;

public class VerCompareStatus implements StatusObject {
    private static final long serialVersionUID = 7037537499380478702L;


    /**
     * While a side's flag is true, its iRev, user and date are not read.
     */
    private boolean latest1 = true;
    private boolean latest2 = true;

    private int iRev1;
    private int iRev2;

    private String modifyUser1;
    private String modifyUser2;

    private Date modifyDate1;
    private Date modifyDate2;


    public VerCompareStatus() {
    }

    public VerCompareStatus(final boolean latest1, final int iRev1, final String modifyUser1, final Date modifyDate1, final boolean latest2, final int iRev2, final String modifyUser2, final Date modifyDate2) {
        this.latest1 = latest1;
        this.latest2 = latest2;
        this.iRev1 = iRev1;
        this.iRev2 = iRev2;
        this.modifyUser1 = modifyUser1;
        this.modifyUser2 = modifyUser2;
        this.modifyDate1 = modifyDate1;
        this.modifyDate2 = modifyDate2;
    }

    @Override
    public String getStatusText() {
        final StringBuilder sb = new StringBuilder();
        final String verInfo = WebUtil.encodeMess("core.compareInfo");

        // A latest side 1 prints currentVer. If side 2 is also latest, the method returns early
        // with "<currentVer> <compareVs> <latestVersion>", skipping the shared code below.
        if (latest1) {
            sb.append(WebUtil.encodeMess("core.currentVer"));
            if (latest2) {
                sb.append(" ").append(WebUtil.encodeMess("core.compareVs")).append(" ");
                sb.append(WebUtil.encodeMess("core.latestVersion"));
                return sb.toString();
            }
        } else {
            // The placeholders are filled one after another. modifyUser1 must not be null, because
            // String.replace rejects a null replacement.
            sb.append(verInfo.replace("%1", ConvertLib.toString(iRev1)).replace("%2", modifyUser1).replace("%3", DateLib.dateTimeToString(modifyDate1)));
        }

        // Reached whenever either side is not latest; compareVs is written once here.
        sb.append(" ").append(WebUtil.encodeMess("core.compareVs")).append(" ");
        if (latest2) {
            sb.append(WebUtil.encodeMess("core.latestVersion"));
        } else {
            // Same template as side 1, filled with side 2 values; modifyUser2 must likewise be
            // non-null.
            sb.append(verInfo.replace("%1", ConvertLib.toString(iRev2)).replace("%2", modifyUser2).replace("%3", DateLib.dateTimeToString(modifyDate2)));
        }
        return sb.toString();
    }


    public int getiRev1() {
        return iRev1;
    }

    public void setiRev1(final int iRev1) {
        this.iRev1 = iRev1;
    }

    public int getiRev2() {
        return iRev2;
    }

    public void setiRev2(final int iRev2) {
        this.iRev2 = iRev2;
    }

    public String getModifyUser1() {
        return modifyUser1;
    }

    public void setModifyUser1(final String modifyUser1) {
        this.modifyUser1 = modifyUser1;
    }

    public String getModifyUser2() {
        return modifyUser2;
    }

    public void setModifyUser2(final String modifyUser2) {
        this.modifyUser2 = modifyUser2;
    }

    public Date getModifyDate1() {
        return modifyDate1;
    }

    public void setModifyDate1(final Date modifyDate1) {
        this.modifyDate1 = modifyDate1;
    }

    public Date getModifyDate2() {
        return modifyDate2;
    }

    public void setModifyDate2(final Date modifyDate2) {
        this.modifyDate2 = modifyDate2;
    }

    public boolean isLatest1() {
        return latest1;
    }

    public void setLatest1(final boolean latest1) {
        this.latest1 = latest1;
    }

    public boolean isLatest2() {
        return latest2;
    }

    public void setLatest2(final boolean latest2) {
        this.latest2 = latest2;
    }
}
