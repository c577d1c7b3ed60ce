package com.zaldator.core.share.menu;

import java.util.List;

/**
 * A node of the program's menu tree: a folder, or a menu (by its menu code).
 */
public interface ImenuInfo {

    /**
     * For a menu this is its menu code; folders have their own keys.
     */
    String getMenuKey();

    /** The message code of the node's name. */
    String getMess();

    boolean isFolder();

    List<? extends ImenuInfo> getChilds();
}
