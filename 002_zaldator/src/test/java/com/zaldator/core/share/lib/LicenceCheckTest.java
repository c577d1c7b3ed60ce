package com.zaldator.core.share.lib;

import static org.junit.Assert.assertEquals;

import com.zaldator.web.function.WebTagUtils;

import org.junit.Test;

/** The payment and hosting checks stay in force: no setting passes them. */
public class LicenceCheckTest {

    @Test
    public void unpaidCopyShowsItsWatermarkWhateverTheSettings() {
        System.setProperty("caw.aws.saas", "true");
        System.setProperty("caw.aws.bomb", "2999-01-01");
        try {
            assertEquals("App unpurchased", WebTagUtils.getGlobalWm());
            assertEquals(DateLib.getEmptyTime(), CawLib.getAwsBomb());
        } finally {
            System.clearProperty("caw.aws.saas");
            System.clearProperty("caw.aws.bomb");
        }
    }
}
