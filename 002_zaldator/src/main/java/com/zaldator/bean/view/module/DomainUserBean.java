/*
 * Registers a view-scoped managed bean named domainUser that adds nothing to ModuleBean.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleBean;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "domainUser")
@ViewScoped
public class DomainUserBean extends ModuleBean {
}
