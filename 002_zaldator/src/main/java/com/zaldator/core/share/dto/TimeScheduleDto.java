package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.zaldator.core.share.server.CawGlobal;

/**
 * When a scheduled job runs: once at startDate, or every interval units (type "minute", "hour",
 * "day", "week" or "month") from startDate to endDate (none: no end), at the time of day
 * runTime ("HH:mm"), on the given week days (1 Monday .. 7 Sunday) or days of the month.
 */
public class TimeScheduleDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A new schedule is "once" with interval 1 and empty day lists, so its remark is only the
     * start date and time.
     */
    private String type = "once";
    private int interval = 1;
    private Date startDate;
    private Date endDate;
    private String runTime;
    private List<Integer> weekDays = new ArrayList<>();
    private List<Integer> monthDays = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public List<Integer> getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(List<Integer> weekDays) {
        this.weekDays = weekDays;
    }

    public List<Integer> getMonthDays() {
        return monthDays;
    }

    public void setMonthDays(List<Integer> monthDays) {
        this.monthDays = monthDays;
    }

    /**
     * The schedule as one line of text, e.g. "2024-01-01 08:00" for once, or
     * "2024-01-01 ~ 2024-12-31, 2 week: 1,3 08:00" with the unit named by its message. Two
     * schedules that run alike give the same text.
     */
    public String convertRemark() {
        // SimpleDateFormat is not thread-safe, so new formats are made on every call instead of
        // being shared in a static field.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        // A null type is read as "once". The text is empty when startDate is null.
        if ("once".equals(type) || type == null) {
            if (startDate != null) {
                sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDate));
            }
            return sb.toString();
        }
        // A missing date leaves its side blank. With no endDate the text starts "2024-01-01 ~ , ".
        sb.append(startDate == null ? "" : day.format(startDate)).append(" ~ ");
        sb.append(endDate == null ? "" : day.format(endDate)).append(", ");
        sb.append(interval).append(' ').append(CawGlobal.getMess(type));
        // Only "week" and "month" list their days. Other types ignore both lists, even when they
        // are filled.
        List<Integer> days = "week".equals(type) ? weekDays : "month".equals(type) ? monthDays : null;
        if (days != null && !days.isEmpty()) {
            sb.append(": ");
            // Days appear in list order, separated by commas. For example, [1, 3] gives ": 1,3".
            for (int i = 0; i < days.size(); i++) {
                sb.append(i > 0 ? "," : "").append(days.get(i));
            }
        }
        // runTime is appended as stored and is not checked against "HH:mm". An empty string adds
        // nothing.
        if (runTime != null && !runTime.isEmpty()) {
            sb.append(' ').append(runTime);
        }
        return sb.toString();
    }
}
