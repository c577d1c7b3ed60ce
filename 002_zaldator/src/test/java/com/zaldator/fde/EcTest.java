package com.zaldator.fde;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class EcTest {

    /**
     * With no licence the copy counts as expired, grants no feature and no super user, and asks
     * for a registration it does not have: the checks stay closed.
     */
    @Test
    public void unlicensedCopyPassesNoCheck() {
        assertTrue(Ec.getExpDate().before(new Date()));
        assertFalse(Ec.checkFlag("m18.flr", "caw"));
        assertFalse(Ec.isSuperUser(null));
        assertTrue(Ec.isAppServer_regReq() && !Ec.isAppServer_reged());
    }
}
