/*
 * A view-scoped JSF bean that gives a page sample data. It holds a fixed formula string that the
 * page can read and overwrite, and a list of five lookup rows that is built once after the bean is
 * constructed.
 */
package com.zaldator.bean.view.theme;

import com.zaldator.core.share.meta.search.StLookupDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "sysThemeDemo")
@ViewScoped
public class SysThemeDemoBean implements Serializable {

	private static final long serialVersionUID = -4348632939399937447L;

	private String formula = "function1(function1(function1(function1(function1(parameter1)))))+@variable1";

	private List<StLookupDto> dtoList;

	@PostConstruct
	public void init(){
		dtoList = new ArrayList<>();
		// Builds rows with ids 1 to 5, so the first row has id 1, code "code1" and desc "desc1".
		for(int i=0; i<5; ++i){
			StLookupDto dto = new StLookupDto();
			dto.setId(i + 1);
			dto.setCode("code" + (i + 1));
			dto.setDesc("desc" + (i + 1));
			dtoList.add(dto);
		}
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public List<StLookupDto> getDtoList() {
		return dtoList;
	}

	public void setDtoList(List<StLookupDto> dtoList) {
		this.dtoList = dtoList;
	}
}
