package com.zaldator.web.theme;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThemeColorTest {

    /** A colour name that a theme may use is mixed and shaded like its hex form. */
    @Test
    public void namedColoursMixAndShade() {
        assertEquals("#7f007f", ThemeColor.mixColor("red", "blue", 0.5f));
        assertEquals("rgba(255,0,0,0.5)", ThemeColor.modifyColor("red", 0, 0.5f));
    }
}
