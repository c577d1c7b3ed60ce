/*
 * Holds the state of one namecard view, identified by a lookup type and a record id and filled
 * with the loaded entity, namecard metadata and a template option. getTemplate and getFieldRight
 * derive display decisions from the option and from a "fieldRight" table inside the entity, and
 * fall back to defaults when these are absent. getELVariables exposes to page expressions only the
 * parts that are set.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.app.ViewType;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.meta.search.NamecardInfo;
import com.zaldator.core.share.meta.search.NamecardOption;

import java.util.Map;

public class NamecardData extends FrameData {

	private static final long serialVersionUID = 6088781090039788990L;
	private long id;
	private String lookupType;
	private long namecardId = 0;
	private NamecardInfo namecard;
	private NamecardOption namecardOption;
	private Object templateOption;
	/**
	 * Shared by getData/setData and getEntity/setEntity, so both pairs read and write the same
	 * entity.
	 */
	private SqlEntity entity;
	private boolean embed =  false;
	
	public NamecardData(String lookupType, long id) {
		this.lookupType = lookupType;
		this.id = id;
	}
	
	@Override
	public ViewType getType() {
		return ViewType.namecard;
	}

	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getLookupType() {
		return lookupType;
	}

	public void setLookupType(String lookupType) {
		this.lookupType = lookupType;
	}

	public SqlEntity getData() {
		return entity;
	}

	public void setData(SqlEntity data) {
		this.entity = data;
	}
	
	public NamecardInfo getNamecard() {
		return namecard;
	}

	public void setNamecard(NamecardInfo namecard) {
		this.namecard = namecard;
	}

	public NamecardOption getNamecardOption() {
		return namecardOption;
	}

	public void setNamecardOption(NamecardOption namecardOption) {
		this.namecardOption = namecardOption;
	}

	public SqlEntity getEntity() {
		return entity;
	}

	public void setEntity(SqlEntity entity) {
		this.entity = entity;
	}
	
	public String getTemplate() {
		if(namecardOption == null) {
			// Without an option, the view uses the "original" template.
			return "original"; 
		}
		
		return namecardOption.getTemplate();
	}

	public Object getTemplateOption() {
		return templateOption;
	}

	public void setTemplateOption(Object templateOption) {
		this.templateOption = templateOption;
	}
	
	public FieldRight getFieldRight(String field) {
		
		if (entity!=null) {
			SqlTable fieldRight = entity.getData("fieldRight");
			
			if (fieldRight!=null) {
				
				int size = fieldRight.size();

				// Rows are numbered from 1. With rows (name, A) and (email, B), asking for "email"
				// returns FieldRight.valueOf(B) at row 2, and the first matching row wins. A field
				// with no row, or a missing entity or table, gives editable. valueOf throws
				// IllegalArgumentException if the right text is not a constant name.
				for (int i=1; i<=size; i++) {
					if (fieldRight.getString(i, "field").equals(field))
						return FieldRight.valueOf(fieldRight.getString(i, "right"));
				}
			}
		}
		return FieldRight.editable;
	}
	
	@Override
	public Map<String, Object> getELVariables() {
		Map<String, Object> elVariable = super.getELVariables();
		
		// Parts that are absent are left out rather than added with a null value.
		if (entity!=null)
			elVariable.put("entity", entity);
		
		if (namecard!=null)
			elVariable.put("namecard", namecard);
		
		if (templateOption!=null)
			elVariable.put("option", templateOption);

		return elVariable;
	}

	public boolean isEmbed() {
		return embed;
	}

	public void setEmbed(boolean embed) {
		this.embed = embed;
	}

	public long getNamecardId() {
		return namecardId;
	}

	public void setNamecardId(long namecardId) {
		this.namecardId = namecardId;
	}
}
