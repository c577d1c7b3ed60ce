/*
 * Extends the frame view data with the module's business-entity choices, module metadata and
 * per-field rights. getBeInfo loads the entity list from the frame info for the menu code and
 * caches it, and getBeList turns that list into button options with the current user's default
 * entries first. getFieldRight looks up rights by table and column, and getELVariables exposes the
 * module metadata to page expressions as "module".
 */
package com.zaldator.bean.view;

import com.zaldator.CawContext;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.config.BtnSelectItem;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.web.WebUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleData extends FrameData {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until first read; setBeInfo(null) makes the next getBeInfo load the list again.
	 */
	private List<BeLookupDto> beInfo = null;

	public List<BeLookupDto> getBeInfo() {
		if(beInfo == null) {
			FrameBeInfo info = WebUtil.getFrameBeInfo(getMenuCode());
			if(info != null) {
				beInfo = info.getBeList();
			} else {
				// An empty list is cached, so a menu with no frame info is not looked up again on
				// later calls.
				beInfo = new ArrayList<>();
			}
		}
		return beInfo;
	}

	public void setBeInfo(List<BeLookupDto> beInfo) {
		this.beInfo = beInfo;
	}
	/**
	 * Rebuilt on every call. With loaded ids 1, 2 and 3 and user default ids [3, 7], the result is
	 * 3, 1, 2. Id 7 is skipped because no loaded entry matches it, and addedId keeps the second
	 * loop from adding 3 again.
	 */
	public List<BtnSelectOption> getBeList() {

		List<BtnSelectOption> beList = new ArrayList<>();
		if(getBeInfo()!=null) {
			Set<Long> addedId = new HashSet<>();
			// get default be user first
			if(CawContext.getUser()!= null) {
				UserSettingDto usDto = UserLib.getSetting(CawContext.getUser().getUid());
				if(usDto != null) {
					for(Long defBeId : (List<Long>) (List) usDto.getDefBeIds()) {
						long beId = defBeId;
						for(BeLookupDto dto : getBeInfo()) {
							if(dto.getId()==beId) {
								BtnSelectItem item = new BtnSelectItem();
								item.setValue(dto.getId());
								item.setDescription(dto.getDesc());
								// For default entries, an empty description is replaced by the
								// entry's code.
								if(StringLib.isEmpty(item.getDescription())) {
									item.setDescription(dto.getCode());
								}
								ImageImpl image = new ImageImpl();
								image.setLibrary("images/original");
								image.setName(dto.getIconCode());
								image.setStyleClass("beIcon img-circle");
								item.setIcon(image);
								beList.add(item);
								addedId.add(dto.getId());
							}
						}
					}
				}
			}

			for(BeLookupDto dto : getBeInfo()) {
				if(addedId.contains(dto.getId())) {
					continue;
				}

				BtnSelectItem item = new BtnSelectItem();
				item.setValue(dto.getId());
				item.setDescription(dto.getDesc());
				ImageImpl image = new ImageImpl();
				image.setLibrary("images/original");
				image.setName(dto.getIconCode());
				image.setStyleClass("beIcon img-circle");
				item.setIcon(image);
				beList.add(item);
				addedId.add(dto.getId());
			}
		}
		return beList;
	}

	public Module getModuleInfo() {
		return CawGlobal.getModule(getModule());
	}

	@Override
	public Map<String, Object> getELVariables() {
		Map<String,Object> elVariables = super.getELVariables();

		elVariables.put("module", getModuleInfo());

		return elVariables;
	}
	
	public FieldRight getFieldRight(String tableName, String columnName) {
		// A missing table or a missing column both count as editable, so only rights listed
		// explicitly restrict a field.
		Map<String, FieldRight> fieldRightMap = (Map) getRight().getFieldRights().get(tableName);
		if (fieldRightMap==null)
			return FieldRight.editable;

		FieldRight fr = fieldRightMap.get(columnName);

		if (fr==null)
			return FieldRight.editable;
		else 
			return fr;
	}

}
