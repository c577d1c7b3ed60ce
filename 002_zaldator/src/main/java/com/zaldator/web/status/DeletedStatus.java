/*
 * Status line for a deleted record, reusing the revision fields of VersionStatus under the
 * viewDeleted message. Unlike the parent, it always appends the parenthesized part, naming both
 * the last editor with the edit time and the deleter with the delete time.
 */
package com.zaldator.web.status;

import com.zaldator.core.share.lib.DateLib;
import com.zaldator.web.WebUtil;

import java.util.Date;

public class DeletedStatus extends VersionStatus {
    private static final long serialVersionUID = -7862602477751663972L;

    private String deleteBy;
    private Date deleteDate;


    public DeletedStatus() {

    }

    /**
     * Revision and last-modify data go to VersionStatus; only the deletion user and date are kept
     * here.
     */
    public DeletedStatus(final int rev, final int iRev, final String lastModifyUser, final Date lastModifyDate, final String deleteBy, final Date deleteDate) {
        super(rev, iRev, lastModifyUser, lastModifyDate);
        this.deleteBy = deleteBy;
        this.deleteDate = deleteDate;
    }

    @Override
    public String getStatusText() {
        final StringBuilder sb = new StringBuilder();
        sb.append(WebUtil.encodeMess("core.viewDeleted"));
        sb.append(": ").append(WebUtil.encodeMess("core.iRev")).append(" = ").append(getiRev());
        // rev is listed only when positive. With iRev 3 and rev 0 the text reads "<viewDeleted>:
        // <iRev> = 3(" followed by the editor and deletion parts.
        if (getRev() > 0) {
            sb.append(" ,  ").append(WebUtil.encodeMess("core.rev")).append(" = ").append(getRev());
        }
        sb.append("(").append(getLastModifyUser()).append(" ");
        sb.append(WebUtil.encodeMess("core.editAt")).append(" ");
        sb.append(DateLib.dateTimeToString(getLastModifyDate())).append(", ");
        sb.append(getDeleteBy()).append(" ");
        sb.append(WebUtil.encodeMess("core.deleteAt")).append(" ");
        sb.append(DateLib.dateTimeToString(getDeleteDate())).append(")");
        return sb.toString();
    }

    public String getDeleteBy() {
        return deleteBy;
    }

    public void setDeleteBy(final String deleteBy) {
        this.deleteBy = deleteBy;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(final Date deleteDate) {
        this.deleteDate = deleteDate;
    }
}
