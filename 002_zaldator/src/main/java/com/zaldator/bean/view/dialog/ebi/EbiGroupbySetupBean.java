/*
 * Backs a dialog that edits a group-by setup made of fields to group on and calculated result
 * rows, each of which names a field and an aggregate type. On initialization it reads the output
 * fields, the output column map and any saved setup from the controller parameters. It rebuilds
 * both lists, keeping only entries whose field is still in the column map, and builds the
 * aggregate combo and a tree of eligible numeric fields. Row actions edit the result list in
 * place. Confirm validates both lists and hands a JSON object back to the caller, and the
 * "ebiOutCol" lookup serves filtered, sorted and paged rows of the output columns.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "ebiGroupbySetup")
@ViewScoped
public class EbiGroupbySetupBean extends DialogBean {

    private static final long serialVersionUID = -8041482468719003974L;

    /**
     * Group-by fields chosen in the dialog; confirm writes back only the code of each entry.
     */
    private List<StLookupDto> groupbyFields = ListLib.newList();
    /**
     * Calculated result rows; confirm serializes each entry separately into its own JSON string.
     */
    private List<EbiUICalcField> groupbyResult = ListLib.newList();

    /**
     * Supplied by the caller in initialized; initSetup, initTreeComboOption and lookupData
     * dereference these, so they must be non-null before those run.
     */
    private JSONArray outputFields = null;
    private Map<String, EbiOutputColumn> outputColMap = null;

    private List<ComboOption> calcTypeOption = ListLib.newList();

    /**
     * Tree of numeric output fields offered for calculation, filled once by initTreeComboOption.
     */
    private TreeComboData numFields = new TreeComboData();

    @Override
    protected void initialized() {
        // Loaded before the init calls below because all three helpers read outputFields or
        // outputColMap.
        outputFields = (JSONArray) getController().getParam("outputFields");
        outputColMap = (Map<String, EbiOutputColumn>) getController().getParam("outputColMap");

        initSetup();
        initComboOption();
        initTreeComboOption();
    }

    private void initSetup() {
        // With no saved setup both lists stay empty and showClear is never set.
        JSONObject groupbySetup = (JSONObject) getController().getParam("groupbySetup");
        if (groupbySetup == null) {
            return;
        }
        JSONArray groupbyFieldsJson = groupbySetup.getJSONArray("groupbyFields");
        if (groupbyFieldsJson != null) {
            for (int i = 0; i < groupbyFieldsJson.size(); ++i) {
                String groupbyField = groupbyFieldsJson.getString(i);
                EbiOutputColumn col = outputColMap.get(groupbyField);
                if (col != null) {
                    StLookupDto dto = new StLookupDto();
                    // Synthetic negative ids keep entries distinct: index 0 gets -100 and index 2
                    // gets -102. Since i also counts skipped fields, the ids can have gaps.
                    dto.setId((long) (-100 - i));
                    dto.setCode(groupbyField);
                    dto.setDesc(CawGlobal.getMess(col.getMessCode()));
                    groupbyFields.add(dto);
                }
            }
        }

        JSONArray groupbyResultJson = groupbySetup.getJSONArray("groupbyResult");
        if (groupbyResultJson != null) {
            for (int i = 0; i < groupbyResultJson.size(); ++i) {
                // Each saved result is itself a JSON string, which matches how confirm writes it,
                // so it is parsed a second time into EbiUICalcField.
                String calcFieldJson = groupbyResultJson.getString(i);
                EbiUICalcField calcField = JSON.parseObject(calcFieldJson, EbiUICalcField.class);
                // Results whose field has left the column map are dropped without notice.
                EbiOutputColumn col = outputColMap.get(calcField.getField());
                if (col != null) {
                    groupbyResult.add(calcField);
                }
            }
        }

        // The clear action is offered only when at least one saved entry survived the filtering
        // above.
        controller.setVariable("showClear", !(groupbyFields.isEmpty() && groupbyResult.isEmpty()));
    }

    private void initComboOption() {
        // The values are the aggregate keywords stored in each calc row, and the labels come from
        // message codes. The order of the adds sets the combo order.
        MessComboOption option = new MessComboOption();
        option.setValue("SUM");
        option.setMessCode("core.formula.sum");
        calcTypeOption.add(option);

        option = new MessComboOption();
        option.setValue("AVG");
        option.setMessCode("core.formula.avg");
        calcTypeOption.add(option);

        option = new MessComboOption();
        option.setValue("MAX");
        option.setMessCode("core.formula.max");
        calcTypeOption.add(option);

        option = new MessComboOption();
        option.setValue("MIN");
        option.setMessCode("core.formula.min");
        calcTypeOption.add(option);

        option = new MessComboOption();
        option.setValue("COUNT");
        option.setMessCode("core.formula.count");
        calcTypeOption.add(option);
    }

    private void initTreeComboOption() {
        for (int i = 0; i < outputFields.size(); ++i) {
            JSONObject field = outputFields.getJSONObject(i);

            String dataType = field.getString("dataType");
            String fieldType = field.getString("fieldType");
            // Only "Num" fields that are not "udfFormula", that exist in the column map, and whose
            // right is neither hidden nor censored become tree nodes. Each node uses the field
            // name twice and takes its parent from pId.
            if ("Num".equals(dataType) && !"udfFormula".equals(fieldType)) {
                EbiOutputColumn col = outputColMap.get(field.getString("fieldName"));
                if (col != null) {
                    FieldRight right = col.getFieldRight();
                    if (!FieldRight.hidden.equals(right) && !FieldRight.censored.equals(right)) {
                        numFields.addNode(new MessTreeComboNode(field.getString("fieldName"),
                                field.getString("pId"), field.getString("messCode"),
                                field.getString("fieldName")));
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        // Appends a blank row at the end of the result table.
        if ("addGroupbyResultLast".equals(action)) {
            groupbyResult.add(new EbiUICalcField());
            setModified(true);
            WebUtil.update("groupbyResult");
        } else if ("addGroupbyResult".equals(action)) {
            // Inserts a blank row just after the row whose button fired, using the index of the
            // iterating component.
            int index = FacesUtil.getInteratorIndex(vae.getComponent());
            groupbyResult.add(index + 1, new EbiUICalcField());
            setModified(true);
            WebUtil.update("groupbyResult");
        } else if ("deleteGroupbyResult".equals(action)) {
            EbiUICalcField curDto = FacesUtil.getInteratorVar(vae.getComponent());
            // Removes the row object bound to the component that fired the event.
            groupbyResult.remove(curDto);
            setModified(true);
            WebUtil.update("groupbyResult");
        } else if ("cancel".equals(action)) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("confirm".equals(action)) {
            confirm();
        } else if ("clear".equals(action)) {
            // Clear empties both lists before confirming, so validation passes and the caller gets
            // an empty groupbyFields array with no groupbyResult key.
            groupbyFields.clear();
            groupbyResult.clear();
            confirm();
        }
    }

    private void confirm() {
        // Results need at least one group-by field. The error is posted and the dialog stays open.
        if (groupbyFields.isEmpty() && !groupbyResult.isEmpty()) {
            MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
                    WebUtil.encodeMess("ebi.noGroupbyField"), null);
            return;
        }

        // A field may not be both grouped and calculated. For example, grouping on "qty" while
        // summing "qty" is rejected, and nothing is returned.
        if (!groupbyResult.isEmpty()) {
            for (StLookupDto dto : groupbyFields) {
                for (EbiUICalcField field : groupbyResult) {
                    if (StringLib.isEqual(dto.getCode(), field.getField())) {
                        MessageUtil.postHtmlMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
                                WebUtil.encodeMess("ebi.groupbyFieldCalcFieldSame"), null);
                        return;
                    }
                }
            }
        }
        // groupbyFields is always written, possibly empty, while groupbyResult is written only
        // when rows exist. This is the same shape initSetup reads back.
        JSONObject groupbySetup = new JSONObject();

        JSONArray groupbyFieldsJson = new JSONArray();
        for (StLookupDto dto : groupbyFields) {
            groupbyFieldsJson.add(dto.getCode());
        }
        groupbySetup.put("groupbyFields", groupbyFieldsJson);

        if (!groupbyResult.isEmpty()) {
            JSONArray groupbyResultJson = new JSONArray();
            for (EbiUICalcField field : groupbyResult) {
                groupbyResultJson.add(JSON.toJSONString(field));
            }
            groupbySetup.put("groupbyResult", groupbyResultJson);
        }

        getController().closeDialog(DialogObject.DialogStatus.OK, groupbySetup);
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        String id = ve.getComponent().getId();
        // Rejects a summarized field that another result row already uses. The row being edited is
        // skipped by comparing indexes, and an empty value is always accepted. A duplicate returns
        // false without calling the superclass check.
        if ("summarizedField".equals(id)) {
            String val = (String) ve.getNewValue();
            if (StringLib.isEmpty(val)) {
                return true;
            }
            int index = FacesUtil.getInteratorIndex(ve.getComponent());
            for (int i = 0; i < groupbyResult.size(); ++i) {
                if (i != index && val.equals(groupbyResult.get(i).getField())) {
                    return false;
                }
            }
        }
        return super.validateValue(ve);
    }

    @Override
    public void lookupData(LookupDecorateEvent event) {
        // Only the "ebiOutCol" lookup is served; other lookups are left unchanged.
        if ("ebiOutCol".equals(event.getStSearch())) {
            StParameter stParam = event.getLookupAction().getParam();

            Pattern searchPattern = null;
            if (StringLib.isNotEmpty(stParam.getQuickSearchStr())) {
                // A non-empty quick search becomes a pattern, and a column matches when its code
                // or its resolved description contains it.
                searchPattern = StringLib.getSearchPattern(stParam.getQuickSearchStr(), true);
            }

            List<EbiOutputColumn> resultList = new ArrayList<>();
            Map<String, Long> idMap = new HashMap<>();

            // Ids run 1..n in map iteration order and are assigned before filtering, so a column's
            // id does not change with the search text.
            long id = 0;
            for (EbiOutputColumn col : outputColMap.values()) {
                ++id;
                idMap.put(col.getCode(), id);

                if (searchPattern == null
                        || (StringLib.isContainValue(searchPattern, col.getCode()))
                        || (StringLib.isContainValue(searchPattern, CawGlobal.getMess(col.getMessCode())))) {
                    resultList.add(col);
                }
            }

            if (!resultList.isEmpty()) {
                Format format = stParam.getFormat();
                // Only the first sort key is honoured, by "code" or "desc". Any other name makes
                // compare return 0, which leaves the order unchanged.
                if (format != null && !format.getSorts().isEmpty()) {
                    final String sortName = format.getSorts().get(0).getColName();
                    final boolean asc = format.getSorts().get(0).isAscending();
                    resultList.sort(new Comparator<EbiOutputColumn>() {
                        @Override
                        public int compare(EbiOutputColumn col1, EbiOutputColumn col2) {
                            if ("code".equals(sortName)) {
                                if (asc) {
                                    return col1.getCode().compareTo(col2.getCode());
                                } else {
                                    return col2.getCode().compareTo(col1.getCode());
                                }
                            } else if ("desc".equals(sortName)) {
                                if (asc) {
                                    return CawGlobal.getMess(col1.getMessCode()).compareTo(
                                            CawGlobal.getMess(col2.getMessCode()));
                                } else {
                                    return CawGlobal.getMess(col2.getMessCode()).compareTo(
                                            CawGlobal.getMess(col1.getMessCode()));
                                }
                            } else {
                                return 0;
                            }
                        }
                    });
                }

                // startRow is 1-based and endRow is inclusive, clipped to the match count. For
                // example, startRow 11 and endRow 20 with 15 matches copies list indexes 10 to 14.
                int endRow = stParam.getEndRow() > resultList.size() ? resultList.size() : stParam.getEndRow();
                SqlTable data = (SqlTable) event.getSource();
                for (int i = Math.max(stParam.getStartRow() - 1, 0); i < endRow; ++i) {
                    EbiOutputColumn col = resultList.get(i);
                    int rec = data.addRow();
                    // The id, code and description are each written twice, once to the plain
                    // column and once to the "st_" column.
                    data.setLong(rec, "id", idMap.get(col.getCode()));
                    data.setLong(rec, "st_id", idMap.get(col.getCode()));
                    data.setString(rec, "code", col.getCode());
                    data.setString(rec, "st_code", col.getCode());
                    data.setString(rec, "desc", CawGlobal.getMess(col.getMessCode()));
                    data.setString(rec, "st_desc", CawGlobal.getMess(col.getMessCode()));
                }
            }

            // The total is the full filtered count, not the page size. It is set even when nothing
            // matches, giving 0.
            stParam.setResultTotalRow(resultList.size());
        }
    }

    public List<StLookupDto> getGroupbyFields() {
        return groupbyFields;
    }

    public void setGroupbyFields(List<StLookupDto> groupbyFields) {
        this.groupbyFields = groupbyFields;
    }

    public List<EbiUICalcField> getGroupbyResult() {
        return groupbyResult;
    }

    public void setGroupbyResult(List<EbiUICalcField> groupbyResult) {
        this.groupbyResult = groupbyResult;
    }

    public TreeComboData getNumFields() {
        return numFields;
    }

    public List<ComboOption> getCalcTypeOption() {
        return calcTypeOption;
    }
}
