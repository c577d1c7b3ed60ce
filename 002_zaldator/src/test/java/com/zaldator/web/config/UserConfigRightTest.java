/*
 * Checks that UserConfig reads a user's frame rights from the UserRightInfo cached under
 * "userRightCache", keyed by menu and business entity.
 */
package com.zaldator.web.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserRightInfo;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class UserConfigRightTest {

    /** A user's frame grants its named rights per business entity, and nothing where none is set. */
    @Test
    public void frameRightsArePerMenuAndBusinessEntity() {
        FrameRight right = new FrameRight();
        // The named rights granted. "delete" is not among them.
        right.setRights(new HashSet<>(Arrays.asList("visit", "save", "approveAll")));
        UserRightInfo info = new UserRightInfo();
        // Rights are stored per menu and business entity: here "employee" with entity 2.
        info.getFrameRights().put(UserRightInfo.key("employee", 2L), right);
        // Cached under the user id that the UserConfig below is created with.
        CawCache.putObject("userRightCache", 9001L, info);
        UserConfig config = new UserConfig(9001L);

        assertTrue(config.getFrameRight("employee", 2L).isSave());
        assertFalse(config.getFrameRight("employee", 2L).isDelete());
        // Any unset pair gives the shared noRight object, so callers get an object rather than
        // null.
        assertSame(UserRightInfo.noRight, config.getFrameRight("employee", 3L));
        assertFalse(config.getFrameRight("employee", 3L).isVisit());
        // Looks for a named right on the menu, without giving a business entity.
        assertTrue(config.withFrameRight("employee", "approveAll"));
        // No rights are set for "dept", so even "visit" is denied.
        assertFalse(config.withFrameRight("dept", "visit"));
    }
}
