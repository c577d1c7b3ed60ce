package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rights of a user: the business entities the user may work in, and a {@link FrameRight}
 * for each menu and business entity, keyed by {@link #key(String, long)}. Menus of modules
 * without business entities use beId 0.
 */
public class UserRightInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The right of a frame that the user has no right on: it grants nothing. */
    public static final FrameRight noRight = new FrameRight();

    private Set<Long> beIds = new HashSet<>();
    private Map<String, FrameRight> frameRights = new HashMap<>();

    /**
     * For example, key("SO", 12) gives "SO@12". getFrameRight and withFrameRight rely on this
     * exact form.
     */
    public static String key(String menuCode, long beId) {
        return menuCode + "@" + beId;
    }

    public Set<Long> getBeIds() {
        return beIds;
    }

    public void setBeIds(Set<Long> beIds) {
        // A null set or map is replaced with an empty one, so the lookups below never meet null.
        this.beIds = beIds == null ? new HashSet<Long>() : beIds;
    }

    public Map<String, FrameRight> getFrameRights() {
        return frameRights;
    }

    public void setFrameRights(Map<String, FrameRight> frameRights) {
        this.frameRights = frameRights == null ? new HashMap<String, FrameRight>() : frameRights;
    }

    /** @return the user's right on the menu in the business entity, or {@link #noRight} */
    public FrameRight getFrameRight(String menuCode, long beId) {
        FrameRight right = frameRights.get(key(menuCode, beId));
        return right == null ? noRight : right;
    }

    /** Whether the user holds the named right on the menu in any business entity. */
    public boolean withFrameRight(String menuCode, String right) {
        // The "@" in the prefix keeps menu "SO" from also matching the keys of menu "SOX".
        String prefix = menuCode + "@";
        for (Map.Entry<String, FrameRight> entry : frameRights.entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue().hasRight(right)) {
                return true;
            }
        }
        return false;
    }
}
