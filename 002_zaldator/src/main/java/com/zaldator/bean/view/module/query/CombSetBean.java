/*
 * Backs the editor for a combined query set, a module entity with an input-parameter table
 * (combset_input), a list of query sets (combset_queryset) and their argument rows
 * (combset_queryset_arg, tied to a query set row when its hLot equals that row's lot). After
 * create, refresh and status-flagged reads, it adds display columns and fills button captions with
 * the "condition.empty" message, so the grid shows which rows still lack a default, criteria or
 * arguments. Table listeners decide per data type which cells are editable and which choices to
 * offer, and value-change handlers clear fields that no longer apply. Button actions open dialogs
 * whose OK callback writes back, redraws the row and marks the frame modified. Saving is gated by
 * validation, and the toolbar hides save and delete for buildIn records or when a flag check
 * fails.
 */
package com.zaldator.bean.view.module.query;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.query.CombSetTestDialogBean;
import com.zaldator.bean.view.dialog.query.CriteriaEditorBean;
import com.zaldator.bean.view.dialog.query.SetArgEditorBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.query.DefCriteriaInputDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.query.CombSetLocal;
import com.zaldator.core.share.localinterface.query.QueryLocal;
import com.zaldator.core.share.localinterface.query.QuerySetLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.query.CombSetTestResult;
import com.zaldator.core.share.query.CriteriaOperator;
import com.zaldator.core.share.query.CriteriaType;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.QueryInputInfo;
import com.zaldator.core.share.query.entities.CombInputParam;
import com.zaldator.core.share.query.entities.CombQuerySet;
import com.zaldator.core.share.query.entities.CombSetEntity;
import com.zaldator.core.share.query.entities.QueryInputParam;
import com.zaldator.core.share.query.entities.QuerySetEntity;
import com.zaldator.core.share.query.sql.SetOperation;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "qCombSet")
@ViewScoped
public class CombSetBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {
    private static final long serialVersionUID = -7314866977162163322L;
    @EJB(beanName = "qQueryEJB")
    private QueryLocal         queryEJB;
    @EJB(beanName = "qQuerySetEJB")
    private QuerySetLocal      querySetEJB;
    /**
     * Of the three injected beans, this is the only one the shown methods call, and only for the
     * test run.
     */
    @EJB(beanName = "qCombSetEJB")
    private CombSetLocal       combSetEJB;

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        // A request parameter querySetId above zero asks for a new record prefilled from that
        // query set; a missing or non-positive id leaves the blank record as created.
        long querySetId = ConvertLib.toLong((FacesUtil.getRequestParamMap().get("querySetId")));
        if (querySetId > 0) {
            CombSetEntity combSet = this.buildCombSet(querySetId);
            if (combSet != null) {
                SqlEntity entity = CawBeanUtil.getModuleEntity();
                // The prefilled data is merged into the module entity, and the frame is flagged
                // modified so the user treats it as unsaved work.
                EntityLib.mergeToEntity(combSet, entity);
                this.setModified();
            }
        }
        // Runs whether or not prefilling happened, so the display columns and captions exist for
        // every new record.
        prepareData();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // The status parameter defaults to false, so the display columns are only rebuilt when the
        // read reports it succeeded.
        if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData();
    }

    /**
     * Adds three display columns to the input table, then fills the captions from the loaded data.
     */
    private void prepareData() {
        SqlTable input = this.getEntity().getData("combset_input");
        input.addField(new SqlTableField("useSysDs", Boolean.class));
        input.addField(new SqlTableField("editDefCriteriaButton", String.class));
        input.addField(new SqlTableField("editDefExpButton", String.class));

        this.setButtonMess();
    }

    /**
     * Sets captions only from stored values, never clears them; the dialog callbacks clear a
     * caption once a value exists. Also called on language change to re-localise the captions.
     */
    private void setButtonMess() {
        SqlTable input = this.getEntity().getData("combset_input");
        for(int i : input) {
            String dtoJson = input.getString(i, "defJson");
            if (!StringLib.isEmpty(dtoJson)) {
                DefCriteriaInputDto dto = JSON.parseObject(dtoJson, DefCriteriaInputDto.class);
                // A stored DTO whose operator is Unsupported counts as no default criteria, the
                // same rule the criteria dialog callback uses when it decides whether to keep
                // defJson.
                if (CriteriaOperator.Unsupported.equals(dto.getOperator())) {
                    input.setString(i, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
                }
            } else {
                input.setString(i, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
            }

            if (StringLib.isEmpty(input.getString(i, "defExp"))) {
                input.setString(i, "editDefExpButton", CawGlobal.getMess("condition.empty"));
            }

            String dataTypeStr = input.getString(i, "dataType");
            // A row with a data type but no data source id is shown as using the system data
            // source, which getDsId later maps to id 0.
            if (dataTypeStr != null && !dataTypeStr.isEmpty() && input.getLong(i, "dsId") == 0) {
                input.setBoolean(i, "useSysDs", true);
            }
        }

        SqlTable combset_queryset = this.getEntity().getData("combset_queryset");
        SqlTable combset_queryset_arg = this.getEntity().getData("combset_queryset_arg");
        // Maps each hLot to the arg rows pointing at it; only key presence is used afterwards.
        // Example: arg rows with hLot 1, 1, 3 give keys 1 and 3, so query set rows with lot 1, 2,
        // 3 leave only lot 2 marked empty.
        Map<Integer, Set<Integer>> argMap = new HashMap<>();
        for(int i : combset_queryset_arg) {
            int hLot = combset_queryset_arg.getInteger(i, "hLot");
            Set<Integer> indexSet = argMap.get(hLot);
            if (indexSet == null) {
                indexSet = new HashSet<>();
                argMap.put(hLot, indexSet);
            }
            indexSet.add(i);
        }

        // The argButton column is added only if missing, since this method runs again on language
        // change.
        if (!combset_queryset.isFieldExist("argButton")) {
            combset_queryset.addField(new SqlTableField("argButton", String.class));
        }

        for(int i : combset_queryset) {
            int lot = combset_queryset.getInteger(i, "lot");
            if (!argMap.containsKey(lot)) {
                combset_queryset.setString(i, "argButton", CawGlobal.getMess("condition.empty"));
            }
        }
    }

    @Override
    protected void initialized() {
        // Query set grid rules: the argument button needs a chosen query set, and the set
        // operation combines a set with the one before it.
        getTableModel("combset_queryset").addListener(new TableActionListener() {
            @Override
            public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
                if ("argButton".equals(columnName)) {
                    SqlTable sqlTable = CombSetBean.this.getEntity().getData("combset_queryset");
                    return sqlTable.getLong(rowIndex, "querySetId") > 0;
                } else if ("setOperation".equals(columnName)) {
                    // Row indexes are 1-based, so the first query set row has no operation; save
                    // validation likewise skips the first set.
                    return rowIndex > 1;
                }
                return true;
            }

            @Override
            public void afterAction(TableAction action) {
                // New rows start with the empty caption, since they have no arguments yet.
                if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) ||
                        TableAction.ActionType.addRow.equals(action.getActionType())) {
                    SqlTable table = CombSetBean.this.getEntity().getSubDatas().get("combset_queryset");
                    table.setString(action.getEditTable().getNewIndex(), "argButton", CawGlobal.getMess("condition.empty"));
                }
            }
        });

        // Input grid rules: the seven listed columns depend on the row's data type and data
        // source; every other column is always editable.
        getTableModel("combset_input").addListener(new TableActionListener() {
            @Override
            public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
                if ("lookupType".equals(columnName) || "dsId".equals(columnName) ||
                        "criteriaType".equals(columnName) || "editDefCriteriaButton".equals(columnName) ||
                        "defExp".equals(columnName) || "editDefExpButton".equals(columnName) ||
                        "pattern".equals(columnName)) {
                    SqlTable table = CawBeanUtil.getModuleEntity().getData(tableName);
                    // dsId is decided before the data type is looked at: it is editable exactly
                    // when the row is not on the system data source.
                    if ("dsId".equals(columnName)) {
                        return !table.getBoolean(rowIndex, "useSysDs");
                    }

                    String dataTypeStr = table.getString(rowIndex, "dataType");
                    if (dataTypeStr != null && !dataTypeStr.isEmpty()) {
                        // valueOf throws if the stored text is not the name of an InputDataType
                        // constant.
                        InputDataType dataType = InputDataType.valueOf(dataTypeStr);
                        // Lookup rows edit only lookupType; Criteria rows edit criteriaType, the
                        // criteria button and pattern; all other types edit defExp, its button and
                        // pattern. A row with no data type edits none of the seven.
                        if (dataType == InputDataType.Lookup && "lookupType".equals(columnName)) {
                            return true;
                        } else if (dataType == InputDataType.Criteria && ("criteriaType".equals(columnName) ||
                                "editDefCriteriaButton".equals(columnName) || "pattern".equals(columnName))) {
                            return true;
                        } else if (dataType != InputDataType.Lookup && dataType != InputDataType.Criteria &&
                                ("defExp".equals(columnName) || "editDefExpButton".equals(columnName) ||
                                "pattern".equals(columnName))) {
                            return true;
                        }

                        return false;
                    }

                    return false;
                }
                return true;
            }

            @Override
            public void afterAction(TableAction action) {
                if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) ||
                        TableAction.ActionType.addRow.equals(action.getActionType())) {
                    SqlTable table = CombSetBean.this.getEntity().getSubDatas().get("combset_input");
                    // A new input row has neither a default criteria nor a default expression, so
                    // both buttons start with the empty caption.
                    table.setString(action.getEditTable().getNewIndex(), "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
                    table.setString(action.getEditTable().getNewIndex(), "editDefExpButton", CawGlobal.getMess("condition.empty"));
                }
            }

            @Override
            public InputSelectInfo getInputSelectInfo(String tableName, int rowIndex, String columnName) {
                if ("lookupType".equals(columnName)) {
                    SqlTable table = CawBeanUtil.getModuleEntity().getData(tableName);
                    Long dsId = CombSetBean.this.getDsId(table.getBoolean(rowIndex, "useSysDs"),
                            table.getLong(rowIndex, "dsId"));
                    if (dsId == null) {
                        return null;
                    }

                    InputSelectInfo result = new InputSelectInfo();
                    result.getInfos().addAll(DataMaskLib.getSearchList(dsId));
                    return result;
                } else if ("pattern".equals(columnName)) {
                    SqlTable table = CawBeanUtil.getModuleEntity().getData(tableName);
                    Long dsId = CombSetBean.this.getDsId(table.getBoolean(rowIndex, "useSysDs"),
                            table.getLong(rowIndex, "dsId"));
                    if (dsId == null) {
                        return null;
                    }

                    InputSelectInfo result = new InputSelectInfo();
                    result.getInfos().addAll(DataMaskLib.getPatternList(dsId));
                    return result;
                }

                return null;
            }
        });
    }

    /**
     * Resolves the data source for choice lists: 0 for the system source, the row's id when
     * positive, otherwise null. Example: useSysDs false with dsId 0 gives null, so no lookup or
     * pattern choices are offered.
     */
    private Long getDsId(boolean useSysDs, long dsId) {
        if (useSysDs) {
            return 0L;
        } else if (dsId > 0){
            return dsId;
        }
        return null;
    }


    @Override
    protected boolean beforeSaveAction(ModuleAction action) {
        // The local checks run first; when they fail, the parent's save checks are never reached
        // and the save stops.
        return beforSaveData() && super.beforeSaveAction(action);
    }

    /**
     * Converts the entity to a CombSetEntity and stops at the first failed rule with a message: at
     * least one query set, a set operation on every set after the first, a valid code for each
     * input, and a data type plus its required type detail.
     */
    private boolean beforSaveData() {
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        CombSetEntity combSet = EntityLib.toObject(entity, CombSetEntity.class);
        if (combSet.getQuerySets().isEmpty()) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.querySetEmpty"));
            return false;
        }

        // subList(1, size) skips the first set. With three sets, the operations of sets 2 and 3
        // are checked; with one set the list is empty and the check passes.
        List<CombQuerySet> checkList = combSet.getQuerySets().subList(1, combSet.getQuerySets().size());
        if (checkList.stream().filter(s -> s.getSetOperation() == SetOperation.Unsupported).findAny().isPresent()) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.setOperationEmpty"));
            return false;
        }

        for (CombInputParam param : combSet.getInputParams()) {
            List<CheckMsg> msgs = FormulaUtil.checkName(param.getCode());
            // A non-null list from checkName means the code failed a naming check; the messages
            // are shown and the save stops.
            if (msgs != null) {
                WebUtil.showMessageInfo(false, msgs, "", "");
                return false;
            }
            if (param.getDataType() == InputDataType.Unsupported) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.inputDataTypeEmpty"));
                return false;
            } else if (param.getDataType() == InputDataType.Criteria && param.getCriteriaType() == CriteriaType.Unsupported) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.criteriaTypeEmpty"));
                return false;
            } else if (param.getDataType() == InputDataType.Lookup && StringLib.isEmpty(param.getLookupType())) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.lookupTypeEmpty"));
                return false;
            }
        }

        // On success the converted object is merged back, so the entity being saved matches what
        // was validated.
        EntityLib.mergeToEntity(combSet, entity);
        return true;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("argButton".equals(action)) {
            EditTable eTable = (EditTable) vae.getSource();
            // The clicked row is 1-based, while the entity's query set list is indexed from zero,
            // hence rec - 1 below.
            int rec = eTable.getCellRow();
            SqlEntity entity = CawBeanUtil.getModuleEntity();
            CombSetEntity combSet = EntityLib.toObject(entity, CombSetEntity.class);
            CombQuerySet combQuerySet = combSet.getQuerySets().get(rec - 1);
            // Only inputs that have a code are offered to the argument editor.
            List<CombInputParam> combInputs = combSet.getInputParams().stream().filter(i -> !StringLib.isEmpty(i.getCode())).collect(Collectors.toList());

            // If the query set or its inputs cannot be loaded, the names stay empty and the editor
            // still opens.
            Set<String> setInputNames = new HashSet<>();
            QuerySetEntity querySet = loadQuerySet(combQuerySet.getQuerySetId());
            if (querySet != null) {
                Collection<? extends QueryInputInfo> setInputs = loadQueryInputs(querySet.getMainQueryId());
                if (setInputs != null) {
                    setInputNames = setInputs.stream().map(i -> i.getCode()).collect(Collectors.toSet());
                }
            }

            // On OK the argument list is replaced, the whole object is merged back to rewrite the
            // arg rows, and the caption is set from whether any argument remains; only this row is
            // redrawn.
            SetArgEditorBean.openEditor(combQuerySet.getArgs(), setInputNames, combInputs, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    combQuerySet.getArgs().clear();
                    combQuerySet.getArgs().addAll(d.getReturn().getResult());
                    EntityLib.mergeToEntity(combSet, entity);
                    SqlTable combset_queryset = entity.getData("combset_queryset");
                    if (combQuerySet.getArgs().isEmpty()) {
                        combset_queryset.setString(rec, "argButton", CawGlobal.getMess("condition.empty"));
                    } else {
                        combset_queryset.setString(rec, "argButton", "");
                    }
                    ModuleUtil.updateEditTableRow(eTable, rec);
                    this.setModified();
                }
            });
        } else if ("editDefExpButton".equals(action)) {
            EditTable eTable = (EditTable) vae.getSource();
            int rec = eTable.getCellRow();
            SqlTable inputTable = CawBeanUtil.getModuleEntity().getData(eTable.getTableName());
            String formula = inputTable.getString(rec, "defExp");
            // The formula editor starts from the current defExp; on OK the new text and a caption
            // matching whether it is empty are stored.
            FormulaUtil.openEditor(formula, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    String newFormula = d.getReturn().getResult();
                    inputTable.setString(rec, "defExp", newFormula);
                    if (StringLib.isEmpty(newFormula)) {
                        inputTable.setString(rec, "editDefExpButton", CawGlobal.getMess("condition.empty"));
                    } else {
                        inputTable.setString(rec, "editDefExpButton", "");
                    }
                    ModuleUtil.updateEditTableRow(eTable, rec);
                    this.setModified();
                }
            });
        } else if ("editDefCriteriaButton".equals(action)) {
            EditTable eTable = (EditTable) vae.getSource();
            int rec = eTable.getCellRow();
            SqlTable inputTable = CawBeanUtil.getModuleEntity().getData(eTable.getTableName());
            String dtoJson = inputTable.getString(rec, "defJson");
            // An existing default is parsed from defJson; otherwise the editor starts from a fresh
            // DTO.
            DefCriteriaInputDto dto = null;
            if (!StringLib.isEmpty(dtoJson)) {
                dto = JSON.parseObject(dtoJson, DefCriteriaInputDto.class);
            } else {
                dto = new DefCriteriaInputDto();
            }

            String criteriaTypeStr = inputTable.getString(rec, "criteriaType");
            // The criteria editor needs a concrete criteria type, so a blank or Unsupported type
            // posts an error and opens no dialog.
            if (StringLib.isEmpty(criteriaTypeStr)) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.criteriaTypeEmpty"));
                return;
            }
            CriteriaType criteriaType = CriteriaType.valueOf(criteriaTypeStr);
            if (criteriaType == CriteriaType.Unsupported) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("q.info.criteriaTypeEmpty"));
                return;
            }

            CriteriaEditorBean.openEditor(dto, criteriaType, d -> {
                if (d.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    DefCriteriaInputDto newDto = d.getReturn().getResult();
                    // Only a DTO with a real operator is stored; an Unsupported operator clears
                    // defJson, so setButtonMess treats the row as empty.
                    if (newDto.getOperator() != CriteriaOperator.Unsupported) {
                        inputTable.setString(rec, "defJson", JSON.toJSONString(newDto));
                    } else {
                        inputTable.setString(rec, "defJson", "");
                    }
                    if (CriteriaOperator.Unsupported.equals(newDto.getOperator())) {
                        inputTable.setString(rec, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
                    } else {
                        inputTable.setString(rec, "editDefCriteriaButton", "");
                    }
                    ModuleUtil.updateEditTableRow(eTable, rec);
                    this.setModified();
                }
            });
        } else if ("RunCombSetTest".equals(action)) {
            SqlEntity entity = CawBeanUtil.getModuleEntity();
            CombSetEntity combSet = EntityLib.toObject(entity, CombSetEntity.class);
            // Inputs without a code and query sets without an id or alias are dropped from this
            // converted copy only; the entity is not merged back, so the test leaves the record
            // unchanged.
            combSet.setInputParams(combSet.getInputParams().stream().filter(p -> !StringLib.isEmpty(p.getCode())).collect(Collectors.toList()));
            combSet.setQuerySets(combSet.getQuerySets().stream().filter(set -> set.getQuerySetId() > 0 && !StringLib.isEmpty(set.getAlias())).collect(Collectors.toList()));

            // The filtered set is run by the query set bean and its result shown in a dialog.
            CombSetTestResult result = combSetEJB.executeTest(combSet);
            CombSetTestDialogBean.openEditor(result);
        } else if ("langChanged".equals(action)) {
            this.setButtonMess();
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            EditTable editTable = (EditTable)vce.getComponent();
            // Choosing a different query set gives the row an alias if it has none, resets its
            // argument caption and deletes its argument rows, since they named inputs of the
            // previous set.
            if ("combset_queryset".equals(editTable.getTableName()) && "querySetId".equals(editTable.getCellColumnName())) {
                EditTableModel tableModel = (EditTableModel)editTable.getModel();
                int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
                SqlTable table = CawBeanUtil.getModuleEntity().getData(editTable.getTableName());
                genAlias(table, rowIndex);

                table.setString(rowIndex, "argButton", CawGlobal.getMess("condition.empty"));

                SqlTable combset_queryset_arg = CawBeanUtil.getModuleEntity().getData("combset_queryset_arg");
                // Arg rows belong to this row when their hLot equals its lot. Example: lot 2
                // deletes every arg row with hLot 2 and keeps the others.
                int lot = table.getInteger(rowIndex, "lot");
                Set<Integer> indexSet = new HashSet<>();
                for(int i : combset_queryset_arg) {
                    int hLot = combset_queryset_arg.getInteger(i, "hLot");
                    if (hLot == lot) {
                        indexSet.add(i);
                    }
                }
                combset_queryset_arg.deleteRows(indexSet);

            }

            if ("combset_input".equals(editTable.getTableName()) && "dataType".equals(editTable.getCellColumnName())) {
                onInputDataTypeChange(editTable);
            }
            if ("combset_input".equals(editTable.getTableName()) && "useSysDs".equals(editTable.getCellColumnName())) {
                onUseSysDsChange(editTable);
            }

        }
    }

    /**
     * Runs only when a query set is chosen and the alias is blank, so a user-typed alias is kept.
     */
    private void genAlias(SqlTable table, int rowIndex) {
        long querySetId = table.getLong(rowIndex, "querySetId");
        String alias = table.getString(rowIndex, "alias");
        if (querySetId != 0 && StringLib.isEmpty(alias)) {
            // Maps each alias value to the rows holding it. Example: with S1 and S3 in use, S1 is
            // taken, S2 is free, so the row gets S2.
            Map<String, List<Integer>> seekIndex = SqlTableLib.genSeekIndex(table, "alias");
            // take the first alias S1, S2, ... not used by another row
            int i = 1;
            while (true) {
                alias = "S" + i;
                List<Integer> index = seekIndex.get(alias);
                if (index == null || index.isEmpty()) {
                    break;
                }
                i++;
            }
            table.setString(rowIndex,"alias", alias);
        }
    }

    /**
     * Clears the fields a new data type does not use, mirroring the editability rules: Lookup
     * keeps lookupType; Criteria keeps criteriaType, defJson and pattern; other types keep defExp
     * and pattern.
     */
    private void onInputDataTypeChange(EditTable editTable) {
        EditTableModel tableModel = (EditTableModel)editTable.getModel();
        int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        SqlTable table = CawBeanUtil.getModuleEntity().getData(editTable.getTableName());
        String dataTypeStr = table.getString(rowIndex, "dataType");
        // A blank or Unsupported type skips valueOf and falls to the branch that clears every
        // type-specific field and resets both captions.
        if (dataTypeStr != null && !dataTypeStr.isEmpty() && !"Unsupported".equals(dataTypeStr)) {
            InputDataType dataType = InputDataType.valueOf(dataTypeStr);
            if (dataType == InputDataType.Lookup) {
                table.setString(rowIndex,"defExp", "");
                table.setString(rowIndex,"pattern", "");
                table.setString(rowIndex, "editDefExpButton", CawGlobal.getMess("condition.empty"));
            } else {
                table.setString(rowIndex,"lookupType", "");
            }

            if (dataType == InputDataType.Criteria) {
                table.setString(rowIndex,"defExp", "");
                table.setString(rowIndex, "editDefExpButton", CawGlobal.getMess("condition.empty"));
            } else {
                table.setString(rowIndex,"criteriaType", "");
                table.setString(rowIndex,"defJson", "");
                table.setString(rowIndex, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
            }

        } else {
            table.setString(rowIndex,"lookupType", "");
            table.setString(rowIndex,"criteriaType", "");
            table.setString(rowIndex,"defJson", "");
            table.setString(rowIndex,"defExp", "");
            table.setString(rowIndex,"pattern", "");
            table.setString(rowIndex, "editDefCriteriaButton", CawGlobal.getMess("condition.empty"));
            table.setString(rowIndex, "editDefExpButton", CawGlobal.getMess("condition.empty"));
        }
    }

    /**
     * Switching to the system data source forces dsId to 0; in either direction lookupType and
     * pattern are cleared, since their choice lists depend on the data source.
     */
    private void onUseSysDsChange(EditTable editTable) {
        EditTableModel tableModel = (EditTableModel)editTable.getModel();
        int rowIndex = tableModel.getRowIndex(editTable.getCellRowid());
        SqlTable table = CawBeanUtil.getModuleEntity().getData(editTable.getTableName());
        if (table.getBoolean(rowIndex, "useSysDs")) {
            table.setLong(rowIndex, "dsId", 0L);
        }
        table.setString(rowIndex,"lookupType", "");
        table.setString(rowIndex,"pattern", "");
    }

    /**
     * Asks the server to build a combined set from one query set; null when the response is not OK
     * or its body is empty.
     */
    private CombSetEntity buildCombSet(long querySetId) {
        RestfulWs ws = WsFactory.createWS("q/combSet/buildCombSet", WsType.get);
        ws.addQueryParam("querySetId", String.valueOf(querySetId));
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!StringLib.isEmpty(entryJson)) {
                return JSON.parseObject(entryJson, CombSetEntity.class);
            }
        }
        return null;
    }

    /**
     * Reads a query set through the generic entity read service under this module's menu code,
     * with skip_read_audit set in the param JSON; the returned SqlEntity is converted to a
     * QuerySetEntity, or null on failure.
     */
    private QuerySetEntity loadQuerySet(long querySetId) {
        RestfulWs ws = WsFactory.createWS("entity/read/qQuerySet", WsType.get);
        ws.addQueryParam("menuCode", "qCombSet");
        ws.addQueryParam("id", String.valueOf(querySetId));
        JSONObject json = new JSONObject();
        json.put("skip_read_audit", true);
        ws.addQueryParam("param", json.toJSONString());
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!StringLib.isEmpty(entryJson)) {
                return EntityLib.toObject(JSON.parseObject(entryJson, SqlEntity.class), QuerySetEntity.class);
            }
        }
        return null;
    }

    /**
     * Fetches a query's input definitions; the TypeReference keeps the generic element type, so
     * the elements parse as QueryInputParam. Returns null when the response is not OK or empty.
     */
    private Collection<? extends QueryInputInfo> loadQueryInputs(long queryId) {
        RestfulWs ws = WsFactory.createWS("q/query/inputs", WsType.get);
        ws.addQueryParam("queryId", String.valueOf(queryId));
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            String entryJson = WsFactory.resolveResponse(response);
            if (!StringLib.isEmpty(entryJson)) {
                return JSON.parseObject(entryJson, new TypeReference<Collection<QueryInputParam>>() {});
            }
        }
        return null;
    }

    @Override
    public void updateToolbar(ToolbarStatus.ActionStatus status) {
        if (CawLib.isApDebug()) return;

        // Save, delete and saveAs are checked against the m18.query flag only when still enabled;
        // if the check fails the button gets the not-allowed message, is disabled and hidden.
        if (Arrays.asList(ModuleAction.ActionType.save.name(),
                ModuleAction.ActionType.delete.name(),
                ModuleAction.ActionType.saveAs.name()).contains(status.getName())
                && !status.isDisable()) {
            boolean flagPass = FlagLib.check("m18.query");
            if(!flagPass) {
                status.applyTile(CawGlobal.getMess("core.notAllow"));
                status.setDisable(true);
                status.setVisible(false);
                return;
            }
        }

        // Main data row 1 is the record itself; only a buildIn record gets its save and delete
        // hidden, while saveAs stays as the flag check left it.
        if (!(this.getMainData().getBoolean(1, "buildIn"))) return;

        if (ModuleAction.ActionType.delete.name().equals(status.getName())) {
            status.applyTile(CawGlobal.getMess("msg.noRight"));
            status.setDisable(true);
            status.setVisible(false);
        } else if (ModuleAction.ActionType.save.name().equals(status.getName())) {
            status.applyTile(CawGlobal.getMess("msg.noRight"));
            status.setDisable(true);
            status.setVisible(false);
        }
    }

    /**
     * Tells the client frame through script that the record has unsaved changes.
     */
    private void setModified() {
        FacesUtil.getAssistant().execute("myFrame.setModified(true);");
    }
}
