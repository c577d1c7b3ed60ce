/*
 * Carries a list of tree nodes and a quick-search string through a JSF Ajax behavior event, on top
 * of the request parameters kept by the base tree event.
 */
package com.zaldator.web.component.tree.event;

import com.zaldator.core.share.tree.TreeNode;

import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.Behavior;

public class TreeSearchBehaviorEvent extends TreeBehaviorEvent {

    private static final long serialVersionUID = 1L;

    private String quickSearchStr;
    private List<TreeNode<?>> searchNodes;

    public TreeSearchBehaviorEvent(UIComponent component, Behavior behavior, List<TreeNode<?>> searchNodes, String quickSearchStr,
                                   Map<String, String> params) {
        // The single-node slot is left null, and the nodes travel in searchNodes instead.
        super(component, behavior, null, params);
        this.searchNodes = searchNodes;
        this.quickSearchStr = quickSearchStr;
    }

    public List<TreeNode<?>> getSearchNodes() {
        return searchNodes;
    }

    public String getQuickSearchStr() {
        return quickSearchStr;
    }
}
