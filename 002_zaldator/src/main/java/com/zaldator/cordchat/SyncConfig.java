package com.zaldator.cordchat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How the users of one kind (e.g. "non-employee-user") are kept in step with the chat teams: the
 * invite rules and the kick rules. Kept as JSON in the global setting.
 */
public class SyncConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userType;
    /**
     * Both lists start empty, so addInvite and addKick work on a new config. After
     * setInvites(null) or setKicks(null), the add methods throw.
     */
    private List<InviteConfig> invites = new ArrayList<>();
    private List<KickConfig> kicks = new ArrayList<>();

    public SyncConfig() {
    }

    public SyncConfig(String userType) {
        this.userType = userType;
    }

    public void addInvite(InviteConfig invite) {
        invites.add(invite);
    }

    public void addKick(KickConfig kick) {
        kicks.add(kick);
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<InviteConfig> getInvites() {
        // Returns the live list, so changes made through it change this config.
        return invites;
    }

    public void setInvites(List<InviteConfig> invites) {
        this.invites = invites;
    }

    public List<KickConfig> getKicks() {
        return kicks;
    }

    public void setKicks(List<KickConfig> kicks) {
        this.kicks = kicks;
    }
}
