package com.zaldator.cordchat;

import com.zaldator.core.share.dto.FilterGroupDto;

import java.io.Serializable;

/**
 * A rule that invites the users meeting cond (on the user record) and footerCond (on its detail
 * rows) into a chat team, with the given role.
 */
public class InviteConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String team;
    /**
     * The role that invited users get in the team.
     */
    private String role;
    /**
     * Kept inside SyncConfig's JSON, so renaming a property leaves settings saved under the old
     * name unread.
     */
    private FilterGroupDto cond;
    private FilterGroupDto footerCond;

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public FilterGroupDto getCond() {
        return cond;
    }

    public void setCond(FilterGroupDto cond) {
        this.cond = cond;
    }

    public FilterGroupDto getFooterCond() {
        return footerCond;
    }

    public void setFooterCond(FilterGroupDto footerCond) {
        this.footerCond = footerCond;
    }
}
