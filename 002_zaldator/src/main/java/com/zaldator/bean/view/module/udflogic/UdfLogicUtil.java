/*
 * Handles a field change in a module form, whether it comes from a web event or from a list of
 * changes passed in by a caller. It builds a map from "table.column" keys to ValueChangeDto, lets
 * the module's ValueChangeDecorator instances fill or adjust that map, and asks UdfLogicLib to
 * apply the module's UDF logic to the controller's entity. It then scans the view tree to find
 * which component ids are bound to each key. Edit tables are refreshed through their own row or
 * data change calls, and all other matching components are sent to WebUtil.update in one batch.
 * Both entry points return early when there is no entity, or when the module's UDF logic is
 * absent, has value change disabled or has an empty vcrs list.
 */
package com.zaldator.bean.view.module.udflogic;

import com.zaldator.bean.decorator.ValueChangeDecorator;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.udflogic.UdfLogic;
import com.zaldator.core.share.udflogic.UdfLogicLib;
import com.zaldator.core.share.udflogic.UlUpdateCompDto;
import com.zaldator.core.share.udflogic.ValueChangeDto;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.localeInputText.LocaleInputText;
import com.zaldator.web.component.localeInputTextarea.LocaleInputTextarea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.event.FacesEvent;

/**
 * Stateless helper: every method is static, and the methods share data only through the maps and
 * lists passed between them.
 */
public class UdfLogicUtil {
    /**
     * Value Change
     *
     * @param event the event
     * @param controller Base Module Controller
     */
    public static void valueChange(FacesEvent event, ModuleController controller) {
        // A null event or controller is ignored silently rather than reported.
        if (event == null || controller == null) {
            return;
        }

        if (controller.getEntity() == null) {
            return;
        }

        //get udf logic
        UdfLogic udfLogic = UdfLogicLib.getUdfLogic(controller.getModule());

        // Nothing runs unless the module has UDF logic with value change enabled and at least one
        // entry in its vcrs list.
        if (udfLogic == null || !udfLogic.isEnableValueChange() || udfLogic.getVcrs().size() == 0) {
            return;
        }

        // The cast assumes the FacesEvent is a JSF ValueChangeEvent; any other event type throws
        // ClassCastException here.
        ValueChangeEvent vce = new ValueChangeEvent((javax.faces.event.ValueChangeEvent) event);
        Map<String, ValueChangeDto> valueChangeMap = new LinkedHashMap<>();

        // Decorators get the first chance to fill the map; the changed column is derived from the
        // component itself only when no decorator added an entry.
        runHandlerValueChangeEvent(vce, controller, valueChangeMap);

        if (valueChangeMap.isEmpty()) {
            UIComponent component = vce.getComponent();
            if (component == null) {
                return;
            }

            String tableName = null;
            String columnName = null;
            List<Integer> rowList = new ArrayList<>();

            // An explicit valueChangeKey attribute overrides tableName and columnName: for an edit
            // table it is the table name alone, and for other components it must have the form
            // table.column.
            String valueChangeKey = (String) component.getAttributes().get("valueChangeKey");

            if (component instanceof EditTable) { //table column
                EditTable eTable = (EditTable) component;
                columnName = eTable.getCellColumnName();
                if (StringLib.isEmpty(valueChangeKey)) {
                    tableName = (String) component.getAttributes().get("tableName");
                } else {
                    tableName = valueChangeKey;
                }

                //row
                List<String> updateList = eTable.getPartialUpdateList();
                // Each partially updated row id is turned into a row index, so an edit that
                // touches two rows yields two entries in rowList.
                for (String rowId : updateList) {
                    rowList.add(eTable.getModel().getRowIndex(rowId));
                }
            } else {
                //head column
                if (StringLib.isEmpty(valueChangeKey)) {
                    tableName = (String) component.getAttributes().get("tableName");
                    columnName = (String) component.getAttributes().get("columnName");
                    if (component instanceof LocaleInputText) {
                        LocaleInputText inputText = (LocaleInputText) component;
                        if (inputText.isLocaleSensitive()) {
                            // A locale-sensitive input edits a per-language column, so column
                            // "name" with locale language "en" becomes "name_en".
                            columnName = columnName + "_" + inputText.getLocaleLang();
                        }
                    }
                } else {
                    String[] strArray = valueChangeKey.split("\\.");
                    // A key that does not split into exactly two parts, such as "a.b.c" or "a",
                    // leaves both names null, so the method returns below.
                    if (strArray.length == 2) {
                        tableName = strArray[0];
                        columnName = strArray[1];
                    }
                }
                // A head field is always reported as row 1.
                rowList.add(1);
            }


            if (StringLib.isEmpty(tableName) || StringLib.isEmpty(columnName)) {
                return;
            }

            ValueChangeDto dto = new ValueChangeDto();
            dto.setColumnName(columnName);
            dto.getRowList().addAll(rowList);
            // The dto starts with update set to false; udfUpdate refreshes components only for
            // dtos whose update flag is true by then.
            dto.setUpdate(false);
            dto.setChangeInWeb(true);
            dto.setTableName(tableName);
            valueChangeMap.put(dto.getTableName() + "." + dto.getColumnName(), dto);
        }

        //add valuechangeDecorator
        runValueChangeDecorator(controller, valueChangeMap);

        //handler UDF Logic
        udfUpdate(valueChangeMap, controller, udfLogic, vce.getComponent().getId());
    }

    /**
     * Run Udf Update
     *
     * @param dtoList value change dto list
     * @param controller module controller
     */
    public static void runUdfUpdate(List<ValueChangeDto> dtoList, ModuleController controller) {
        // Entry point for changes that come from outside a web event; an empty or null list does
        // nothing.
        if (dtoList == null || dtoList.size() == 0) {
            return;
        }

        if (controller == null || controller.getEntity() == null) {
            return;
        }

        //get udf logic
        UdfLogic udfLogic = UdfLogicLib.getUdfLogic(controller.getModule());

        if (udfLogic == null || !udfLogic.isEnableValueChange() || udfLogic.getVcrs().size() == 0) {
            return;
        }

        Map<String, ValueChangeDto> valueChangeMap = new LinkedHashMap<>();

        for (ValueChangeDto dto : dtoList) {
            // A later dto with the same table.column key replaces an earlier one, but it keeps the
            // earlier one's position in the LinkedHashMap.
            valueChangeMap.put(dto.getTableName() + "." + dto.getColumnName(), dto);
        }

        //handler UDF Logic
        udfUpdate(valueChangeMap, controller, udfLogic, "");
    }

    /**
     * 更新udf Logics
     * @param valueChangeMap 觸發扳數值map
     * @param controller 基本module controller
     * @param udfLogic udf邏輯model
     * @param currentComponentId 當前觸發的修改id
     */
    private static void udfUpdate(Map<String, ValueChangeDto> valueChangeMap, ModuleController controller, UdfLogic udfLogic, String currentComponentId) {

        if (valueChangeMap == null || valueChangeMap.isEmpty()) {
            return;
        }

        // The loop below iterates valueChangeMap while updateSqlEntity receives this separate
        // copy, so anything put into the copy does not disturb the iteration.
        Map<String, ValueChangeDto> updateValueMap = new LinkedHashMap<>();
        updateValueMap.putAll(valueChangeMap);

        // Each triggering change is applied in insertion order, using the module's calcLevel.
        for (ValueChangeDto valueChange : valueChangeMap.values()) {
            UdfLogicLib.updateSqlEntity(valueChange, controller.getModule(), controller.getEntity(),
                    updateValueMap, udfLogic, udfLogic.getCalcLevel());
        }

        UIViewRoot root = FacesUtil.getViewRoot();

        Map<String, List<String>> updateKeyIds = new HashMap<>();
        Map<String, EditTable> editTableMap = new HashMap<>();

        MessInfo info = MessLib.getMessInfo();
        // The full view is scanned on every call to rebuild the map from keys to component ids and
        // the map from ids to edit tables.
        loopUIRoot(root, updateKeyIds, editTableMap, info);

        List<UlUpdateCompDto> componentIds = new ArrayList<>();

        // This walks the copy, which may hold more entries than the triggering map, and skips
        // every dto whose update flag is false.
        for (ValueChangeDto valueChangeDto : updateValueMap.values()) {
            if (!valueChangeDto.isUpdate()) {
                continue;
            }

            // Each dto is looked up twice: under its bare table name, where edit tables register,
            // and under table.column, where other components register.
            initUlUpdateCompDto(componentIds, updateKeyIds, valueChangeDto.getTableName(), valueChangeDto);

            String valueChangeKey = valueChangeDto.getTableName() + "." + valueChangeDto.getColumnName();
            initUlUpdateCompDto(componentIds, updateKeyIds, valueChangeKey, valueChangeDto);
        }

        // Decorators may add to, remove from or mark entries in the component list before any
        // refresh happens.
        runUpdateIdsDecorator(controller, updateValueMap, componentIds);

        if (componentIds == null || componentIds.isEmpty()) {
            return;
        }

        Set<String> updateIdList = new HashSet<>();

        for (UlUpdateCompDto compDto : componentIds) {
            // Entries already marked as updated, for example by a decorator, are skipped.
            if (compDto.isUpdated()) {
                continue;
            }

            EditTable editTable = editTableMap.get(compDto.getId());
            if (editTable != null) {
                // Only the edit table that fired the event gets per-row updates for the dto's
                // rows; any other affected edit table reloads all its data.
                if (currentComponentId.equals(editTable.getId())) {
                    for (Integer index : compDto.getRowSet()) {
                        editTable.fireTableRowUpdate(editTable.getModel().getRowId(index));
                    }
                } else {
                    editTable.fireTableDataChanged();
                }
            } else {
                updateIdList.add(compDto.getId());
            }
        }
        // The set drops duplicate ids, and every plain component id is refreshed in one
        // WebUtil.update call, which runs even when the set is empty.
        String[] updateIds = new String[updateIdList.size()];
        updateIdList.toArray(updateIds);
        WebUtil.update(updateIds);
    }

    /**
     * 初始化更新id
     * @param componentIds 需要更新的componentIds列表
     * @param updateKeyIds 有valueChangeKey的componentIds列表
     * @param key 需要取值的key
     * @param valueChangeDto 當前valueChangeDto
     */
    private static void initUlUpdateCompDto(List<UlUpdateCompDto> componentIds, Map<String, List<String>> updateKeyIds, String key, ValueChangeDto valueChangeDto) {
        // Adds one UlUpdateCompDto per component id registered under the key, each carrying the
        // dto's changed rows; a key with no registered component adds nothing.
        List<String> ids = updateKeyIds.get(key);
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            UlUpdateCompDto ulUpdateCompDto = new UlUpdateCompDto();
            ulUpdateCompDto.setId(id);
            ulUpdateCompDto.getRowSet().addAll(valueChangeDto.getRowList());
            componentIds.add(ulUpdateCompDto);
        }
    }

    private static void runHandlerValueChangeEvent(ValueChangeEvent vce, ModuleController controller, Map<String, ValueChangeDto> valueChangeMap) {
        // Parameters are passed by position, so the order of the Object array must match the casts
        // in the lambda.
        controller.notifyDecorator(ValueChangeDecorator.class,
                (decorator, params) -> decorator.handlerValueChangeEvent(
                        (ValueChangeEvent) params[0], (Map) params[1], (SqlEntity) params[2], (ModuleController) params[3]),
                new Object[]{vce, valueChangeMap, controller.getEntity(), controller});
    }

    private static void runValueChangeDecorator(ModuleController controller, Map<String, ValueChangeDto> valueChangeMap) {
        // Array order (map, entity, controller) must match the casts in the lambda.
        controller.notifyDecorator(ValueChangeDecorator.class,
                (decorator, params) -> decorator.handlerValueChangeList(
                        (Map) params[0], (SqlEntity) params[1], (ModuleController) params[2]),
                new Object[]{valueChangeMap, controller.getEntity(), controller});
    }

    private static void runUpdateIdsDecorator(ModuleController controller, Map<String, ValueChangeDto> valueChangeMap, List<UlUpdateCompDto> componentIds) {
        // Array order (map, component list, entity, controller) must match the casts in the
        // lambda.
        controller.notifyDecorator(ValueChangeDecorator.class,
                (decorator, params) -> decorator.handlerUpdateIdList(
                        (Map) params[0], (List) params[1], (SqlEntity) params[2], (ModuleController) params[3]),
                new Object[]{valueChangeMap, componentIds, controller.getEntity(), controller});
    }

    private static void loopUIRoot(UIComponent root, Map<String, List<String>> updateKeyIds, Map<String, EditTable> editTableMap, MessInfo info) {
        // Depth-first walk over the children of root; root itself is never registered.
        if (root == null) {
            return;
        }

        for (UIComponent comp : root.getChildren()) {
            List<String> valueChangeKeyList = new ArrayList<>();

            if (comp instanceof EditTable) {
                //表格
                String valueChangeKey = (String) comp.getAttributes().get("valueChangeKey");
                // An edit table without a valueChangeKey registers under its tableName, which
                // matches the bare table key that udfUpdate looks up.
                if (StringLib.isEmpty(valueChangeKey)) {
                    valueChangeKey = (String) comp.getAttributes().get("tableName");
                }
                valueChangeKeyList.add(valueChangeKey);

                editTableMap.put(comp.getId(), (EditTable) comp);
            } else {
                //插件
                String valueChangeKey = (String) comp.getAttributes().get("valueChangeKey");
                if (StringLib.isEmpty(valueChangeKey)) {
                    String tableName = (String) comp.getAttributes().get("tableName");
                    String columnName = (String) comp.getAttributes().get("columnName");
                    // A component lacking either name and lacking a valueChangeKey adds no key,
                    // but its children are still visited.
                    if (!StringLib.isEmpty(tableName) && !StringLib.isEmpty(columnName)) {
                        valueChangeKey = tableName + "." + columnName;
                        valueChangeKeyList.add(valueChangeKey);

                        if (comp instanceof LocaleInputText) {
                            // A locale-sensitive input on an i18n column also registers under one
                            // key per language, such as table.name_en, matching the per-language
                            // column that valueChange builds.
                            if (((LocaleInputText) comp).isLocaleSensitive() && MessLib.isUseI18n(tableName, columnName)) {
                                for (MyMessLang lang : info.getI18nLangList()) {
                                    valueChangeKeyList.add(tableName + "." + columnName + "_" + lang.getKey());
                                }
                            }
                        } else if (comp instanceof LocaleInputTextarea) {
                            if (((LocaleInputTextarea) comp).isLocaleSensitive() && MessLib.isUseI18n(tableName, columnName)) {
                                for (MyMessLang lang : info.getI18nLangList()) {
                                    valueChangeKeyList.add(tableName + "." + columnName + "_" + lang.getKey());
                                }
                            }
                        }
                    }

                } else {
                    valueChangeKeyList.add(valueChangeKey);
                }
            }

            if (!valueChangeKeyList.isEmpty()) {
                for (String valueChangeKey : valueChangeKeyList) {
                    // The id list for a key is created on first use; several components may share
                    // a key.
                    List<String> ids = updateKeyIds.get(valueChangeKey);
                    if (ids == null) {
                        ids = new ArrayList<>();
                        updateKeyIds.put(valueChangeKey, ids);
                    }
                    ids.add(comp.getId());
                }
            }

            // Recursion covers every child, including the children of edit tables.
            loopUIRoot(comp, updateKeyIds, editTableMap, info);
        }
    }
}
