package com.zaldator.core.share.dto.draft;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;

/**
 * Builds the drafts of records. A draft holds the JSON of the entity and its MD5, so that a later
 * draft can tell whether the entity changed since.
 */
public class DraftLib {

    private DraftLib() {
    }

    /**
     * The draft of an entity as it is now: its menu, business entity and record (id and iRev of
     * the main row) and the MD5 of its JSON; with withInfo also the JSON itself.
     */
    public static DraftDto getEntityDraftDto(SqlEntity entity, String menuCode, boolean withInfo, long beId) {
        DraftDto draft = new DraftDto();
        fill(entity, menuCode, draft, beId);
        // The MD5 is taken over the same JSON string that buildDraftInfo stores as draftInfo, so a
        // later comparison sees the same text.
        String json = JSON.toJSONString(entity);
        draft.setDraftMd5(CawLib.getMd5Str(json));
        if (withInfo) {
            draft.setDraftInfo(json);
        }
        return draft;
    }

    /**
     * Fills a draft with the entity as it is now and marks its info as set (infoChange).
     *
     * @param checkModify when true, the result tells whether the entity changed since the draft's
     *                    MD5 was taken; when false it is always true
     * @return whether the draft is worth saving
     */
    public static boolean buildDraftInfo(SqlEntity entity, String menuCode, DraftDto draft,
            boolean checkModify, long beId) {
        String json = JSON.toJSONString(entity);
        String md5 = CawLib.getMd5Str(json);
        // This must run before setDraftMd5 below. Otherwise the new MD5 would be compared with
        // itself and a change would never be reported.
        boolean modify = !checkModify || !md5.equals(draft.getDraftMd5());
        fill(entity, menuCode, draft, beId);
        draft.setDraftInfo(json);
        draft.setDraftMd5(md5);
        // infoChange is set even when modify is false.
        draft.setInfoChange(true);
        return modify;
    }

    private static void fill(SqlEntity entity, String menuCode, DraftDto draft, long beId) {
        draft.setMenuCode(menuCode);
        draft.setBeId(beId);
        SqlTable main = entity.getMainData();
        // Null or empty main data leaves recordId and recordIRev as they were, which is 0 on a new
        // draft.
        if (main != null && main.size() > 0) {
            if (main.isFieldExist("id")) {
                draft.setRecordId(main.getLong(1, "id"));
            }
            if (main.isFieldExist("iRev")) {
                draft.setRecordIRev(main.getInteger(1, "iRev"));
            }
        }
    }
}
