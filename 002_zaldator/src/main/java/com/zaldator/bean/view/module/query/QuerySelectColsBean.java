/*
 * Backs a dialog for picking columns from one data-dictionary table. On start it reads the table
 * name, a row index and a comma-separated list of selected columns from the dialog parameters. It
 * builds a JSON list of every column code with its message text, plus one lookup DTO for each
 * column already selected. Changes to "colLookup" replace the selected set, and the "tableColList"
 * lookup gets all columns and the current selection as parameters. "ok" closes the dialog with the
 * row index and the chosen set; "cancel" closes it with no result.
 */
package com.zaldator.bean.view.module.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "qSelectCols")
@ViewScoped
public class QuerySelectColsBean extends ViewBean {
    private static final long serialVersionUID = 5206002477508806879L;

    private String tableName = "";
    /**
     * Row index handed back unchanged in the OK result; stays 1 when the caller passes no
     * "rowIndex".
     */
    private int rowIndex = 1;
    private List<StLookupDto> dtoList = new ArrayList<>();
    /**
     * Insertion-ordered set of selected column codes, so a code listed twice in the parameter is
     * kept once.
     */
    private Set<String> colList = new LinkedHashSet<>();
    private JSONArray allTableCols = new JSONArray();

    @Override
    protected void initialized() {
        if (getController().getParam("tableName") != null)
            this.tableName = ConvertLib.toString(getController().getParam("tableName"));
        if (getController().getParam("rowIndex") != null)
            this.rowIndex = ConvertLib.toInteger(getController().getParam("rowIndex"));

        // The selection must be parsed before initDtoList, because that method decides from this
        // set which columns get a DTO.
        StringLib.split(colList, (String) getController().getParam("selectedCols"), ",");
        initDtoList();
    }

    public void initDtoList() {
        // With no table name, both the column list and the DTO list stay empty.
        if (StringLib.isEmpty(tableName)) {
            return;
        }

        DdTable table = CawGlobal.getDDTable(tableName);
        if (table != null) {
            // Cleared so that a repeated call does not append every column a second time.
            allTableCols.clear();

            // Counts only matched columns, so DTO ids run -101, -102 and so on in table column
            // order. For example, if the second and fifth columns are selected they get -101 and
            // -102.
            int id = 1;
            for (Map.Entry<String, DdColumn> entry : table.getColumn().entrySet()) {
                DdColumn column = entry.getValue();
                String code = column.getName();
                String desc = CawGlobal.getMess(column.getMess());
                JSONObject colJson = new JSONObject();
                colJson.put("code", code);
                colJson.put("desc", desc);
                allTableCols.add(colJson);

                // DTOs follow the table's column order, not the order in "selectedCols". A
                // selected code that the table lacks gets no DTO.
                if(colList.contains(code)) {
                    StLookupDto dto = new StLookupDto();
                    dto.setId(-100 - id);
                    dto.setCode(code);
                    dto.setDesc(desc);
                    dtoList.add(dto);
                    id ++;
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);

        if ("ok".equals(vae.getActionCommand())) {
            ColSelectResult r = new ColSelectResult();
            r.setRowIndex(rowIndex);
            r.setCols(colList);
            getController().closeDialog(DialogObject.DialogStatus.OK, r);
        } else if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);

        if ("colLookup".equals(vce.getComponent().getId())) {
            if(vce.getNewValue() instanceof List) {
                // The set is emptied only when the new value is a List; an empty list leaves no
                // columns selected.
                colList.clear();
                List<StLookupDto> newVals = (List<StLookupDto>) vce.getNewValue();
                if(newVals.size() > 0) {
                    for(StLookupDto dto : newVals) {
                        colList.add(dto.getCode());
                    }
                }
            }
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);

        if("tableColList".equals(event.getLookupAction().getLookupType())) {
            StParameter param = (StParameter) event.getSource();
            param.addParam("lookupCols", allTableCols);
            // Rejoined with commas, the same format initialized splits, so the lookup opens with
            // the current selection.
            param.addParam("selectedCols", StringLib.concat(colList, ","));
        }
    }

    /**
     * The cast assumes this bean is always shown inside a dialog.
     */
    public DialogController getController() {
        return (DialogController)controller;
    }

    public List<StLookupDto> getDtoList() {
        return dtoList;
    }

    public void setDtoList(List<StLookupDto> dtoList) {
        this.dtoList = dtoList;
    }
}
