/*
 * Session bean that answers field-level rights for the signed-in user's schedule data.
 */
package com.zaldator.bean.session;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FieldRightDto;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean(name = "schUser")
@SessionScoped
public class SchUserBean {
	private UserDto userInfo;
	
	@PostConstruct
	public void init() {
		this.userInfo = CawContext.getUser();
	}
	
	/**
	 * Each call fetches the rights list for the current user again and returns the right of the
	 * first entry whose table and column both match. If nothing matches, it returns the name of
	 * editable.
	 */
	public String getFieldRight(String table,String col) {
		List<FieldRightDto> frs = CalendarUtil.getUserSchFieldRights(CawContext.getUser().getUid());
		for (FieldRightDto frDto : frs) {
			if(frDto.getTableName().equals(table) && frDto.getColumnName().equals(col)) {
				return frDto.getFieldRight().name();
			}
		}
		return FieldRight.editable.name();
	}

}
