/*
 * Tests the auto-save draft decision. A draft is built from an entity whose main row has id 12.
 * buildDraftInfo is then called with auto save true, and it returns whether a new draft is kept.
 * The draft stores the record's state, so each call compares against the last kept draft.
 */
package com.zaldator.core.share.dto.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;

import org.junit.Test;

public class DraftLibTest {

    /** Auto save keeps a draft only when the record changed since the last draft. */
    @Test
    public void autoSaveDraftOnlyWhenTheRecordChanged() {
        SqlTable main = new SqlTable("employee");
        main.addField(new SqlTableField("id", Long.class));
        main.addField(new SqlTableField("desc", String.class));
        main.setValue(main.addRow(), "id", 12L);
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("employee");
        entity.setMainData(main);

        // The initial draft is taken from the record as it stands now.
        DraftDto draft = DraftLib.getEntityDraftDto(entity, "employee", false, 3L);
        // Nothing changed since the draft was taken, so no draft is kept.
        assertFalse(DraftLib.buildDraftInfo(entity, "employee", draft, true, 3L));

        main.setValue(1, "desc", "changed");
        // After desc changes, the first call keeps a draft. The second call finds it equal to the
        // record and keeps none.
        assertTrue(DraftLib.buildDraftInfo(entity, "employee", draft, true, 3L));
        assertFalse(DraftLib.buildDraftInfo(entity, "employee", draft, true, 3L));
        // The draft's record id is taken from the main row's id, 12. Its info text holds the
        // changed value.
        assertEquals(12L, draft.getRecordId());
        assertTrue(draft.getDraftInfo().contains("changed"));
    }
}
