package com.zaldator.web.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.faces.application.Resource;

import org.junit.Test;

public class ResourceResolverTest {

    /**
     * Each resolver makes its resource only for its own library, so the resource handler can ask
     * them in turn: images by size library, messages and shortcut keys as JSON files.
     */
    @Test
    public void eachResolverTakesOnlyItsOwnResources() {
        // The library name is taken from ImageType, so this call tracks that enum's value.
        Resource thumb = new ImageResolver().resolveResource("IMG001", ImageResource.ImageType.thumbnail.getLibrary(), null);
        assertTrue(thumb instanceof ImageResource);
        assertEquals("IMG001", thumb.getResourceName());
        // Any other library gives null, which lets the handler go on to the next resolver.
        assertNull(new ImageResolver().resolveResource("IMG001", "css", null));

        assertTrue(new MessResolver().resolveResource("en.json", MessResource.LIBRARY, null) instanceof MessResource);
        assertNull(new MessResolver().resolveResource("en.json", ImageResource.ImageType.original.getLibrary(), null));
        // A name that is only the extension is refused.
        assertNull(new MessResolver().resolveResource(".json", MessResource.LIBRARY, null));

        assertTrue(new ShortcutResolver().resolveResource("app.json", ShortcutResource.LIBRARY, null) instanceof ShortcutResource);
        // Only .json names are taken; .js gives null.
        assertNull(new ShortcutResolver().resolveResource("app.js", ShortcutResource.LIBRARY, null));
    }
}
