/*
 * Checks two TreeModel operations on DefaultTreeNode trees. One adds client-sent nodes from JSON
 * under the parents their pId names. The other moves a node with its subtree and refuses to put a
 * node under its own descendant.
 */
package com.zaldator.core.share.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.zaldator.web.component.tree.TreeModel;

public class TreeNodeTest {

    /** Nodes the client adds go under the parent their pId names, at the index given. */
    @Test
    public void addedNodesGoUnderTheirParentAtTheIndex() {
        // The root's key "0" is what a top-level node names as its pId.
        DefaultTreeNode root = new DefaultTreeNode("0", "");
        DefaultTreeNode fin = new DefaultTreeNode("fin", "Finance", root);
        new DefaultTreeNode("ar", "Receivable", fin);

        // Four nodes are sent, and only two are added. "ar" already exists under "fin", and "x"
        // names a parent that does not exist.
        List<DefaultTreeNode> added = new TreeModel<DefaultTreeNode>().addNodeHandler(root,
                "[{\"id\":\"ap\",\"pId\":\"fin\",\"name\":\"Payable\"},{\"id\":\"ar\",\"pId\":\"fin\"},"
                        + "{\"id\":\"x\",\"pId\":\"nowhere\"},{\"id\":\"hr\",\"pId\":\"0\",\"name\":\"HR\"}]",
                Collections.singletonMap("nodeIndex", "0"));

        assertEquals(2, added.size());
        // Gaining a child marks "fin" as a folder.
        assertTrue(fin.isFolder());
        // nodeIndex "0" puts "ap" before the existing "ar".
        assertEquals("ap", fin.getChildren().get(0).getTreeNodeKey());
        assertEquals("fin", root.getChildByKey("ap").getParentNodeKey());
        // The same index applies under root, so "hr" goes before "fin".
        assertEquals("hr", root.getChildren().get(0).getTreeNodeKey());
        // The node with the unknown parent is dropped, not attached to the root.
        assertNull(root.getChildByKey("x"));
    }

    /** A dragged node moves with its subtree, but never under itself. */
    @Test
    public void dropMovesTheSubtreeButNotUnderItself() throws Exception {
        DefaultTreeNode root = new DefaultTreeNode("0", "");
        DefaultTreeNode fin = new DefaultTreeNode("fin", "Finance", root);
        DefaultTreeNode ar = new DefaultTreeNode("ar", "Receivable", fin);
        new DefaultTreeNode("arInv", "Invoice", ar);
        DefaultTreeNode hr = new DefaultTreeNode("hr", "HR", root);
        TreeModel<DefaultTreeNode> model = new TreeModel<>();

        // Moves "ar" under "hr" at index 0, taking its child "arInv" with it.
        model.dragAndDrop(ar, hr, 0);

        assertSame(hr, ar.getParent());
        assertTrue(fin.getChildren().isEmpty());
        // The subtree is kept whole: "arInv" is now reached through "hr" but still hangs under
        // "ar".
        assertSame(ar, hr.getChildByKey("arInv").getParent());
        try {
            // "ar" is now a child of "hr", so putting "hr" under "ar" would make a cycle. This
            // form without an index must throw.
            model.dragAndDrop(hr, ar);
            fail("a node was put under its own child");
        } catch (IllegalArgumentException expected) {
            // The refused move leaves "hr" where it was.
            assertSame(root, hr.getParent());
        }
        assertFalse(hr.isChild(ar));
    }
}
