package com.zaldator.core.server.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers for the configuration processors.
 */
public abstract class XmlBaseProcessor {

    /** The first element of that name at any depth, or null. */
    protected Node getNode(Document doc, String tagName) {
        // Searches the whole document in document order and matches the tag name exactly, so a
        // prefixed tag must be asked with its prefix.
        NodeList nodes = doc.getElementsByTagName(tagName);
        return nodes.getLength() > 0 ? nodes.item(0) : null;
    }

    /** The trimmed text of the first element of that name under the element; "" when none. */
    protected String getTagContext(Element element, String tagName) {
        // Any descendant counts, in document order, so a nested element of that name can be found
        // when it comes first.
        NodeList nodes = element.getElementsByTagName(tagName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }

    /** The attribute's trimmed value; "" when it is missing. */
    protected String getAttributeValue(Node node, String name) {
        return getAttributeValue(node, name, "");
    }

    /** The attribute's trimmed value; defaultValue when it is missing or empty (or the node is no element). */
    protected String getAttributeValue(Node node, String name, String defaultValue) {
        // DOM getAttribute gives "" for a missing attribute, and null here means only that the
        // node is no element. A value of only spaces counts as missing.
        String value = node instanceof Element ? ((Element) node).getAttribute(name) : null;
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }
}
