package com.zaldator.core.share.dto.apv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.Grwm;
import com.zaldator.core.share.dto.ge.WatermarkInfo;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.server.CawGlobal;

/**
 * The watermarks of record statuses: a record shows the watermark of its approval status in the
 * user's language, as the global setting chooses it.
 */
public class StatusCalcLib {

    /** The system watermarks, one per approval status and language. */
    private static final List<WatermarkInfo> WM_LIST =
            Collections.synchronizedList(new ArrayList<WatermarkInfo>());

    /** The message of each approval status, by its order. */
    private static final String[] MESS = {"wf.toStart", "wf.inprogress", "wf.approved"};

    /**
     * Holds only static members and is never instantiated.
     */
    private StatusCalcLib() {
    }

    /** The system watermarks; {@link #appendStatusInfo(Set)} adds the ones of more languages. */
    public static List<WatermarkInfo> getWmList() {
        // Callers get the shared synchronized list itself. Iteration must hold the list's lock, as
        // Collections.synchronizedList requires.
        return WM_LIST;
    }

    /**
     * Adds a system watermark of every approval status in each of the languages: keyed by the
     * status value, with the status's message (as ViewChangenoteBean shows it, e.g. "wf.approved"), its
     * order as priority, and the status value as system picture code.
     */
    public static void appendStatusInfo(Set<String> langKeys) {
        // A second call with the same language adds the same watermarks again, because nothing
        // here removes duplicates.
        for (String langKey : langKeys) {
            for (ApvStatus status : ApvStatus.values()) {
                WatermarkInfo info = new WatermarkInfo();
                info.setKey(status.getValue());
                info.setLangKey(langKey);
                // MESS is indexed by ordinal, so ApvStatus must keep toStart, inprogress and
                // approved as its first three constants. A fourth constant would throw
                // ArrayIndexOutOfBoundsException.
                info.setMess(MESS[status.ordinal()]);
                // The first status gets priority 1 and the third gets priority 3.
                info.setPriority(status.ordinal() + 1);
                info.setSysImgCode(status.getValue());
                WM_LIST.add(info);
            }
        }
    }

    /**
     * The watermark that a record shows: the one the global setting gives the status of its main
     * row in the language, unless it has expired; null when there is none.
     */
    public static WatermarkInfo calc(String menuCode, SqlEntity entity, String langKey) {
        if (entity == null || entity.getMainData() == null) {
            return null;
        }
        SqlTable main = entity.getMainData();
        if (main.size() == 0 || !main.isFieldExist("status")) {
            return null;
        }
        // Only row 1 of the main data decides the watermark.
        String status = main.getString(1, "status");
        Grwm setting = CawGlobal.getGlobalOption().getWatermarkSetting();
        if (setting == null) {
            return null;
        }
        // Only the setting's watermarks are searched, not WM_LIST. The first match wins, and a
        // null langKey never matches.
        for (WatermarkInfo info : setting.getWatermarks()) {
            if (status.equals(info.getKey()) && langKey != null && langKey.equals(info.getLangKey())
                    && !info.isExpired()) {
                return info;
            }
        }
        return null;
    }
}
