/*
 * Backs a dialog that maps records referenced by shared data to records under the beId passed in.
 * init splits the depends_lookup request parameter into lookup keys. For each key with search info
 * it prepares a DsDependDto holding an empty four-column table. initialized reads the dialog
 * parameters and fills one row per incoming lookup entry, resolving that entry's code to a local
 * id. On confirm the rows become a per-key map from incoming id to local id, which is returned
 * when the dialog closes, unless a row still lacks a local id.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.datashare.DsDependDto;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataShareDepend")
@ViewScoped
public class DataShareDependBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	private String title = "";
	private long beId = 0;
	private String srcModule = "";
	private List<DsDependDto> depends = new ArrayList<DsDependDto>();

	@PostConstruct
	public void init() {
		// title holds a message code, and getTitle translates it on every read.
		this.title = FacesUtil.getRequestParamMap().get("ins_type");

		String dependStr = FacesUtil.getRequestParamMap().get("depends_lookup");
		if (!StringLib.isEmpty(dependStr)) {
			// For example "a;;b" gives "a", "" and "b": the empty key is skipped, and a key with
			// no search info adds no entry, so depends can be shorter than this array.
			String[] depenArray = dependStr.split(";");
			for (String key : depenArray) {
				if (!StringLib.isEmpty(key)) {
					StSearchInfo info = CawGlobal.getSearchInfo(key);
					if (info != null) {
						DsDependDto dto = new DsDependDto();
						dto.setKey(key);
						dto.setMess(CawGlobal.getMess(info.getMess()));

						// id is the incoming record id, code and desc describe that record, and
						// thisId is the matching local id that initialized fills in.
						SqlTable data = new SqlTable("dep");
						data.addField(new SqlTableField("id", Long.class));
						data.addField(new SqlTableField("code", String.class));
						data.addField(new SqlTableField("desc", String.class));
						data.addField(new SqlTableField("thisId", Long.class));
						dto.setData(data);

						depends.add(dto);
					}
				}
			}
		}
	}

	@Override
	protected void initialized() {
		super.initialized();

		beId = (Long) ((DialogController)controller).getParam("depends_beId");
		srcModule = (String) ((DialogController)controller).getParam("depends_module");
		@SuppressWarnings("unchecked")
		Map<String, Map<Long, StLookupDto>> depMaps = (Map<String, Map<Long, StLookupDto>>) ((DialogController)controller).getParam("depends_map");
		// With no map every table stays empty, so confirm finds no rows and closes with an empty
		// map for each key.
		if (depMaps == null) {
			return;
		}

		for (DsDependDto dto : depends) {
			Map<Long, StLookupDto> depMap = depMaps.get(dto.getKey());
			if (depMap == null) {
				continue;
			}

			List<String> codeList = new ArrayList<String>();
			for (StLookupDto depDto : depMap.values()) {
				codeList.add(depDto.getCode());
			}

			// All codes of one key are resolved in a single call scoped by beId and srcModule. The
			// result maps each code to a local id, and those ids are then loaded into the lookup
			// cache.
			Map<String, Long> codeIds = EntityHandlerLib.getIdByCode(dto.getKey(), null, codeList, null, beId, srcModule, null, null, null, 0);
			StLookupLib.fillCacheDto(dto.getKey(), codeIds.values());

			for (StLookupDto depDto : depMap.values()) {
				int row = dto.getData().addRow();
				dto.getData().setLong(row, "id", depDto.getId());
				dto.getData().setString(row, "code", depDto.getCode());
				dto.getData().setString(row, "desc", depDto.getDesc());
				Long thisId = codeIds.get(depDto.getCode());
				// thisId is written only for codes that resolved; confirm rejects any row whose
				// thisId reads 0.
				if (thisId != null) {
					dto.getData().setLong(row, "thisId", thisId);
				}
			}
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);

		String actionCommand = vae.getActionCommand();
		if ("confirm".equals(actionCommand)) {
			// One message gathers every dependency that still has an unmapped row, with each label
			// appended in parentheses, such as "(Dept)(Grade)".
			CheckMsg msg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD, "mapping");
			boolean withEmpty = false;
			Map<String, Map<Long, Long>> depMapping = new HashMap<String, Map<Long, Long>>();
			for (DsDependDto dto : depends) {
				Map<Long, Long> depMap = new HashMap<Long, Long>();
				depMapping.put(dto.getKey(), depMap);
				for (int i : dto.getData()) {
					if (dto.getData().getLong(i, "thisId") == 0) {
						msg.setInfo_desc(msg.getInfo_desc() + "(" + dto.getMess() + ")");
						withEmpty = true;
						// Stops at the first unmapped row of this key, so its label is added once;
						// the outer loop continues, so the other keys are still checked and named.
						break;
					}
					
					depMap.put(dto.getData().getLong(i, "id"), dto.getData().getLong(i, "thisId"));
				}
			}

			// If any row is unmapped the dialog stays open and only an auto-closing message is
			// shown.
			if (withEmpty) {
				WebMessage message = MessageUtil.createMessage(msg);
				message.setAutoClose(true);
				message.setDelayClose(4567);
			    MessageUtil.postMessage(message);
			    return;
			}
			
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, depMapping);
		}
		else if ("cancel".equals(actionCommand)) {
			((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public List<DsDependDto> getDepends() {
		return depends;
	}

	public void setDepends(List<DsDependDto> depends) {
		this.depends = depends;
	}

	public String getTitle() {
		return CawGlobal.getMess(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
