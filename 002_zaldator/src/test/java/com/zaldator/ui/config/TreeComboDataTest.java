package com.zaldator.ui.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

/**
 * The items of a tree combo are kept in the view or the session, so they are serialized between
 * requests and must come back with their nodes.
 */
public class TreeComboDataTest {

    @Test
    public void theNodesComeBackAfterSerialization() throws Exception {
        TreeComboData data = new TreeComboData();
        data.addNode(new ZTreeSimpleNode("1", "", "Sales"));
        data.addNode(new ZTreeSimpleNode("2", "1", "Orders"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(data);
        }
        TreeComboData restored;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            restored = (TreeComboData) in.readObject();
        }

        assertEquals(data.toTreeJson(), restored.toTreeJson());
        assertEquals(2, restored.getNode().size());
    }
}
