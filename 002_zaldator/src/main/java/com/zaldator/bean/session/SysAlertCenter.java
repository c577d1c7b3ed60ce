/*
 * Session-scoped JSF bean that serves unread system alerts to the signed-in user on top of the
 * shared alert helper. The user is captured once when the bean is built, and the count and the
 * list are refreshed on every read.
 */
package com.zaldator.bean.session;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.sysalert.AlertStatus;
import com.zaldator.web.sysalert.AbstractAlertHelper;
import com.zaldator.web.sysalert.SysAlertItem;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class SysAlertCenter extends AbstractAlertHelper implements Serializable {

    private static final long serialVersionUID = -514734367977212355L;

    private UserDto userInfo;

    @PostConstruct
    public void init() {
        // Taken from CawContext once per bean; getUserInfo returns this stored value afterwards.
        userInfo = CawContext.getUser();
    }

    @Override
    public int getAlertCount() {
        // The refresh runs before the inherited count is returned, so each read triggers a new
        // unread-count refresh.
        refreshCount(AlertStatus.unread);
        return count;
    }

    @Override
    public List<SysAlertItem> getSysAlertList(int pageCount, int pageNo) {
        // Page size 5, page 1 and the unread status are fixed here; the pageCount and pageNo
        // arguments are not used.
        refreshList(5, 1, AlertStatus.unread, false);
        return alertList;
    }

    @Override
    public UserDto getUserInfo() {
        return userInfo;
    }

}
