package com.zaldator.workflow.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * An action with recipients: chosen users and roles, and dynamic participant conditions. Only the
 * user and role ids are stored; the lookup lists are for display and are rebuilt from the ids.
 */
public class RecepActionPojo extends BaseActionPojo {
    private static final long serialVersionUID = 1L;

    /**
     * Insertion-ordered sets: ids keep the order they were added in, and a repeated id is stored
     * once.
     */
    private Set<Long> userIds = new LinkedHashSet<>();
    private Set<Long> roleIds = new LinkedHashSet<>();
    private List<PatorCond> dynamicCond = new ArrayList<>();
    /**
     * Transient, so Java serialization skips them and field initializers do not run on reading;
     * readObject gives them empty lists again.
     */
    private transient List<StLookupDto> userList = new ArrayList<>();
    private transient List<StLookupDto> roleList = new ArrayList<>();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must run first so the stored ids and conditions are restored before the display lists
        // are reset.
        in.defaultReadObject();
        userList = new ArrayList<>();
        roleList = new ArrayList<>();
    }

    /** Adds a user to the display list and its id to the stored ids. */
    public void addUser(StLookupDto user) {
        // A user added twice appears twice in the list but only once in the ids.
        userList.add(user);
        userIds.add(user.getId());
    }

    /** Adds a role to the display list and its id to the stored ids. */
    public void addRole(StLookupDto role) {
        roleList.add(role);
        roleIds.add(role.getId());
    }

    public void addDynamicCond(PatorCond cond) {
        dynamicCond.add(cond);
    }

    /**
     * Clears in place, so a list passed to setDynamicCond is cleared as well.
     */
    public void emptyDynamicCond() {
        dynamicCond.clear();
    }

    public Set<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(Set<Long> userIds) {
        this.userIds = userIds;
    }

    public Set<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(Set<Long> roleIds) {
        this.roleIds = roleIds;
    }

    public List<PatorCond> getDynamicCond() {
        return dynamicCond;
    }

    public void setDynamicCond(List<PatorCond> dynamicCond) {
        this.dynamicCond = dynamicCond;
    }

    /**
     * Excluded from JSON both ways, so stored JSON carries only the ids; after loading, the lists
     * start empty.
     */
    @JSONField(serialize = false, deserialize = false)
    public List<StLookupDto> getUserList() {
        return userList;
    }

    @JSONField(serialize = false, deserialize = false)
    public List<StLookupDto> getRoleList() {
        return roleList;
    }
}
