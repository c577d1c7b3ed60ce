package com.zaldator.core.share.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class UserRightInfoTest {

    /** A frame grants its named rights per business entity, and nothing where none is set. */
    @Test
    public void frameRightsArePerMenuAndBusinessEntity() {
        FrameRight right = new FrameRight();
        right.setRights(new HashSet<>(Arrays.asList("visit", "save", "approveAll")));
        UserRightInfo info = new UserRightInfo();
        info.getFrameRights().put(UserRightInfo.key("employee", 2L), right);

        assertTrue(info.getFrameRight("employee", 2L).isSave());
        assertFalse(info.getFrameRight("employee", 2L).isDelete());
        assertSame(UserRightInfo.noRight, info.getFrameRight("employee", 3L));
        assertFalse(UserRightInfo.noRight.isVisit());
        assertTrue(info.withFrameRight("employee", "approveAll"));
        assertFalse(info.withFrameRight("dept", "visit"));
        assertEquals(Collections.singleton("approveAll"), right.getOtherRight());
    }
}
