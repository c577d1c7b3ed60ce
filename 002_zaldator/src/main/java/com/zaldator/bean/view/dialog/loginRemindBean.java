/*
 * Backs a view-scoped dialog whose sections are switched on by dialog parameters: a
 * database-versus-JVM clock comparison, a jar sign notice, a bomb date reminder and a choice of
 * when to be reminded again. initialized reads the flags and builds the reminder text.
 * getNextRemindOption decides whether the postpone choice appears and sets its default. On OK the
 * chosen delay is saved as the user's next remind date, and getDialogHeight sizes the dialog from
 * the same flags.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.CawContext;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.localinterface.modules.CawLoginLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ViewScoped
@ManagedBean(name = "loginRemind")
public class loginRemindBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    /**
     * Date the reminder refers to; when it is null, no text is built and no postpone options are
     * offered.
     */
    private Date bombDate;
    /**
     * Days until the next reminder; 0 means nothing is saved on OK.
     */
    private int nextRemind = 0;
    /**
     * Id of an existing userbombremind row; when it is above 0 the save sets it as the row id,
     * otherwise the row is saved without one.
     */
    private long recId = 0;
    private boolean showTimeDiff = false;
    private boolean showJarSign = false;
    private boolean showBombRemind = false;
    private boolean showNextRemind = false;
    private String remindInfo = "";
    private String tdinfo1 = "";
    private String tdinfo2 = "";

    @EJB
    private CawLoginLocal clejb;

    @Override
    protected void initialized() {
        super.initialized();

        showTimeDiff = ConvertLib.toBoolean(((DialogController) controller).getParam("timeDiff"));
        showJarSign = ConvertLib.toBoolean(((DialogController) controller).getParam("jarSign"));
        showBombRemind = ConvertLib.toBoolean(((DialogController) controller).getParam("bombRemind"));

        if (showBombRemind) {
            // When bombRemind is set, recId must be passed as a non-null Long, because this cast
            // unboxes it.
            recId = (long) ((DialogController) controller).getParam("recId");
            bombDate = (Date) ((DialogController) controller).getParam("bomb");
            boolean isAwsBomb  = ConvertLib.toBoolean(((DialogController) controller).getParam("isAwsBomb"));
            // Called here for its side effects, setting showNextRemind and the default nextRemind;
            // the returned list is discarded.
            getNextRemindOption();
            if (bombDate != null) {
                // The m18 key is the default and is kept when isAwsBomb is set; other AWS SaaS
                // installs get the mma or saas key. The text bomb in the message is then replaced
                // by the formatted date.
                remindInfo = "core.bomb.m18.info";
                if (CawLib.isAwsSaas()) {
                    if (isAwsBomb) {
                        remindInfo = "core.bomb.m18.info";
                    } else if (CawLib.isAwsMma()) {
                        remindInfo = "core.bomb.mma.info";
                    } else {
                        remindInfo = "core.bomb.saas.info";
                    }
                }
                remindInfo = CawGlobal.getMess(remindInfo).replace("bomb", DateLib.dateToString(bombDate));
            }
        }

        if (showTimeDiff) {
            // The database time and the JVM time are shown one above the other for comparison;
            // nothing is shown if the database returns null.
            Date dbTime = clejb.getDbTime();
            if (dbTime != null) {
                tdinfo1 = "MYSQL now() : " + DateLib.dateTimeToString(dbTime);
                tdinfo2 = "JAVA date() : " + DateLib.dateTimeToString(new Date());
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if (vae.getActionCommand().equals("ok")) {

            // Only a shown reminder with a chosen delay is saved; the dialog still closes with OK
            // if the save fails, and the failure is only logged.
            if (showBombRemind && nextRemind > 0) {
                SqlTable data = genDataStru();
                data.addRow();

                if (recId > 0) {
                    // Row index 1 addresses the row added just above.
                    data.setLong(1, "id", recId);
                }
                // Example: a nextRemind of 10 gives the current date plus ten days.
                Date nextRemindDate = DateLib.dateAdd(DateLib.getCurDate(), nextRemind, DatePart.Day);

                data.setLong(1, "user", CawContext.getUser().getUid());
                data.setObject(1, "nextRemindDate", nextRemindDate);
                // A non-null message list counts as a failed save.
                List<CheckMsg> checkMsg = SqlTableDataUtil.save("userbombremind", data);
                if (checkMsg != null) {
                    CawLog.error("update userbombremind failed, user = " + CawContext.getUser().getUid());
                }
            }

            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
        } else if (vae.getActionCommand().equals("cancel")) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    /**
     * Offers more delays the larger the day difference from now to bombDate. Example: 30 gives
     * options 3 and 5 with a default of 5, while under 15 gives none and hides the choice. From 15
     * up, each call resets nextRemind to the largest option offered.
     */
    public List<ComboOption> getNextRemindOption() {
        List<ComboOption> remindOption = new ArrayList<>();
        if (bombDate == null) {
            return remindOption;
        }
        long dayDiff = DateLib.dateDiff(DateLib.getCurTime(), bombDate, DatePart.Day);
        if (dayDiff < 15) {
            showNextRemind = false;
        } else {
            showNextRemind = true;
            // Thresholds are checked in rising order, so the last one met leaves the largest delay
            // in nextRemind.
            if (dayDiff >= 15) {
                remindOption.add(createOption(3));
                nextRemind = 3;
            }
            if (dayDiff >= 25) {
                remindOption.add(createOption(5));
                nextRemind = 5;
            }
            if (dayDiff >= 35) {
                remindOption.add(createOption(10));
                nextRemind = 10;
            }
            if (dayDiff >= 45) {
                remindOption.add(createOption(20));
                nextRemind = 20;
            }
            if (dayDiff >= 55) {
                remindOption.add(createOption(30));
                nextRemind = 30;
            }
        }
        return remindOption;
    }

    /**
     * The label is the localized template with %1 replaced by the number; the pattern %1 has no
     * special regex meaning and the digits need no escaping.
     */
    public ComboOption createOption(int next) {
        ComboOption option = new ComboOption();
        option.setValue(next);
        option.setLabel(
                CawGlobal.getMess("core.bombRemindOption").replaceAll("%1", ConvertLib.toString(next)));
        return option;
    }

    /**
     * Column layout for the userbombremind save: id, user and nextRemindDate.
     */
    public SqlTable genDataStru() {
        SqlTable data = new SqlTable();
        data.addField(new SqlTableField("id", long.class));
        data.addField(new SqlTableField("user", long.class));
        data.addField(new SqlTableField("nextRemindDate", Date.class));
        return data;
    }

    public int getNextRemind() {
        return nextRemind;
    }

    public void setNextRemind(int nextRemind) {
        this.nextRemind = nextRemind;
    }

    public boolean isShowNextRemind() {
        return showNextRemind;
    }

    public void setShowNextRemind(boolean showNextRemind) {
        this.showNextRemind = showNextRemind;
    }

    public long getRecId() {
        return recId;
    }

    public void setRecId(long recId) {
        this.recId = recId;
    }

    public String getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    public boolean isShowTimeDiff() {
        return showTimeDiff;
    }

    public void setShowTimeDiff(boolean showTimeDiff) {
        this.showTimeDiff = showTimeDiff;
    }

    public boolean isShowJarSign() {
        return showJarSign;
    }

    public void setShowJarSign(boolean showJarSign) {
        this.showJarSign = showJarSign;
    }

    public boolean isShowBombRemind() {
        return showBombRemind;
    }

    public void setShowBombRemind(boolean showBombRemind) {
        this.showBombRemind = showBombRemind;
    }

    /**
     * Base 100 plus a fixed amount per visible section; with all four shown, 100 + 150 + 75 + 75 +
     * 175 = 575. showNextRemind is set during initialized, so the height is only complete after it
     * runs.
     */
    public int getDialogHeight() {
        int dialogHeight = 100;

        if (showTimeDiff)
            dialogHeight += 150;

        if (showJarSign)
            dialogHeight += 75;

        if (showBombRemind)
            dialogHeight += 75;

        if (showNextRemind)
            dialogHeight += 175;

        return dialogHeight;
    }

    public String getTdinfo1() {
        return tdinfo1;
    }

    public String getTdinfo2() {
        return tdinfo2;
    }
}
