/*
 * Tests two record-version helpers. One makes the next version text for a number or letter
 * sequence. The other compares two time schedules and returns a FieldLocator only when they
 * differ.
 */
package com.zaldator.core.share.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zaldator.web.FieldLocator;
import com.zaldator.web.VersionCompareUtil;

import java.util.Date;

import org.junit.Test;

public class RecordVersionTest {

    /** A cleared version is filled with the next one, numbers or letters counting up. */
    @Test
    public void nextVersionCountsUpNumbersAndLetters() {
        // Digits count up with carry and keep their width: "09" becomes "10". Letters roll over:
        // "Z" becomes "AA". Under CharSequence, "1.9" carries into the part before the dot and
        // becomes "2.0".
        assertEquals("10", VersionType.getNextSequence("09", "NumSequence"));
        assertEquals("B", VersionType.getNextSequence("A", "CharSequence"));
        assertEquals("AA", VersionType.getNextSequence("Z", "CharSequence"));
        assertEquals("2.0", VersionType.getNextSequence("1.9", "CharSequence"));
    }

    /** Two versions of a schedule differ only when they run differently. */
    @Test
    public void schedulesCompareByWhenTheyRun() {
        TimeScheduleDto now = new TimeScheduleDto();
        now.setStartDate(new Date(0));
        TimeScheduleDto same = new TimeScheduleDto();
        same.setStartDate(new Date(0));
        TimeScheduleDto later = new TimeScheduleDto();
        later.setStartDate(new Date(3600000L));

        // Equal start dates give null, meaning no difference. Start dates one hour (3600000 ms)
        // apart give a locator.
        assertNull(VersionCompareUtil.compareTimeSchedule(now, same, "sch"));
        FieldLocator diff = VersionCompareUtil.compareTimeSchedule(now, later, "sch");
        assertNotNull(diff);
    }
}
