package com.zaldator.ui.component;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncodeValueComponentTest {

    /** A request value that the page sent Base64 encoded is read back as the UTF-8 text. */
    @Test
    public void decodesTheBase64RequestValue() {
        // The expected text is not ASCII, so decoding must read the bytes as UTF-8, not in the
        // platform charset.
        EncodeValueComponent component = new EncodeValueComponent() {
        };
        assertEquals("a=b & 中文", component.getDecodeValue("YT1iICYg5Lit5paH"));
    }
}
