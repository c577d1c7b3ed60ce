/*
 * Dialog that maps lookup records referenced from a source module onto records in the local
 * system. init() runs at construction and builds one DsDependDto per search key in the
 * "depends_lookup" request parameter, each with an empty four-column table. initialized() then
 * uses the controller's "depends_map" parameter to fill those tables, resolving each source code
 * to a local id through EntityHandlerLib.getIdByCode. It depends on init() having filled depends
 * first. On "confirm" the tables become a search key to (source id to local id) map that is
 * returned through closeDialog, unless some row still lacks a local id.
 */
package com.zaldator.bean.view.module.dataswap;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.datashare.DsDependDto;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataObjectDepend")
@ViewScoped
public class DataObjectDependBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Holds a message key taken from the "ins_type" request parameter; getTitle translates it on
     * every read.
     */
    private String title = "";

    private List<DsDependDto> depends = new ArrayList<>();

    /**
     * beId and srcModule come from dialog parameters and are passed to getIdByCode.
     */
    private long beId = 0;

    private String srcModule = "";

    public DataObjectDependBean() {
    }

    @PostConstruct
    public void init() {
        title = FacesUtil.getRequestParamMap().get("ins_type");

        // The value holds search keys separated by semicolons, so "a;;b" yields the keys a and b.
        // Empty segments are skipped, and keys with no StSearchInfo are dropped without any
        // message.
        String dependStr = FacesUtil.getRequestParamMap().get("depends_lookup");//search
        if (!StringLib.isEmpty(dependStr)) {
            String[] depenArray = dependStr.split(";");
            for (String key : depenArray) {
                if (!StringLib.isEmpty(key)) {
                    StSearchInfo info = CawGlobal.getSearchInfo(key);
                    if (info != null) {
                        DsDependDto dto = new DsDependDto();
                        dto.setKey(key);
                        dto.setMess(info.getMess());

                        // Columns: id is the source id, code and desc describe the record, and
                        // thisId is the local id. thisId is left unset when no local record
                        // matches.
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
        // Casting to Long and then unboxing into a long means "depends_beId" must be supplied; a
        // null value throws NullPointerException.
        beId = (Long) ((DialogController) controller).getParam("depends_beId");
        srcModule = (String) ((DialogController) controller).getParam("depends_module");

        Map<String, Map<Long, StLookupDto>> depMaps = (Map<String, Map<Long, StLookupDto>>)
                ((DialogController) controller).getParam("depends_map");// <searchKey:{id: 源编码}>
        // Without a map every table stays empty, and confirm then returns an empty inner map for
        // each key.
        if (depMaps == null) {
            return;
        }
        for (DsDependDto dto : depends) {
            Map<Long, StLookupDto> depMap = depMaps.get(dto.getKey());//<id: 源编码>
            if (depMap == null) {
                continue;
            }

            // Codes are gathered so that each search key is resolved with one getIdByCode call
            // instead of one call per row.
            List<String> codeList = new ArrayList<>();//<code>
            for (StLookupDto depDto : depMap.values()) {
                codeList.add(depDto.getCode());
            }
            Map<String, Long> codeIds = EntityHandlerLib.getIdByCode(dto.getKey(), null, codeList,
                    null, beId, srcModule, null, null, null, 0);//<code: newId>
            StLookupLib.fillCacheDto(dto.getKey(), codeIds.values());

            // Adds one row per source entry, in the map's iteration order. A code missing from
            // codeIds leaves thisId unset.
            for (StLookupDto depDto : depMap.values()) {
                int row = dto.getData().addRow();
                dto.getData().setLong(row, "id", depDto.getId());//源id
                dto.getData().setString(row, "code", depDto.getCode());//代码
                dto.getData().setString(row, "desc", depDto.getDesc());//描述
                Long thisId = codeIds.get(depDto.getCode());//本地id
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
            // Set once any table still has a row with no local id. It blocks the close and
            // triggers the error message.
            boolean withEmpty = false;

            StringBuilder showMess = new StringBuilder();
            showMess.append("#msg.requiredFieldMiss#");

            // For example, {"key": {101: 7}} means source id 101 of that search key maps to local
            // id 7.
            Map<String, Map<Long, Long>> depMapping = new HashMap<>();//<searchKey, <sourId, thisId>>
            for (DsDependDto dto : depends) {
                Map<Long, Long> depMap = new HashMap<>();
                depMapping.put(dto.getKey(), depMap);

                // Iterating the SqlTable yields row indexes. The first row whose thisId reads 0
                // adds "(#mess#)" for that key and stops scanning that table. Later tables are
                // still checked, so the message names every incomplete key.
                for (int i : dto.getData()) {
                    if (dto.getData().getLong(i, "thisId") == 0) {
                        showMess.append("(")
                                .append("#")
                                .append(dto.getMess())
                                .append("#")
                                .append(")");
                        withEmpty = true;
                        break;
                    }
                    depMap.put(dto.getData().getLong(i, "id"),
                            dto.getData().getLong(i, "thisId"));
                }
            }
            // The whole string, including its #-delimited keys, is passed through
            // CawGlobal.getMess. The dialog stays open and any partly built mapping is thrown
            // away.
            if (withEmpty) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_ERROR,
                        CawGlobal.getMess(showMess.toString()), null);
                return;
            }
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, depMapping);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    public List<DsDependDto> getDepends() {
        return depends;
    }

    public void setDepends(List<DsDependDto> depends) {
        this.depends = depends;
    }

    /**
     * Translates on each call, so the stored field keeps the raw key.
     */
    public String getTitle() {
        return CawGlobal.getMess(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
