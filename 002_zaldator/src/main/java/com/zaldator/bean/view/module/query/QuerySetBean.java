/*
 * Backs the module screen that edits a query set: a main query, extended-query rows joined to it
 * by column pairs, and extended-lookup rows. After a successful create, read or refresh,
 * prepareData adds display columns to the extended-query table and recomputes each row's join
 * summary. Before saving, mergeToMultiJoin folds single-join cell edits back into each row's join
 * list. Most edits convert the module entity to a QuerySetEntity, change that object and merge it
 * back into the entity. Output-column lists per query are cached in queryFieldMap and used for
 * cell validation, dropdown choices and the join editor dialog.
 */
package com.zaldator.bean.view.module.query;

import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.dialog.query.CombSetTestDialogBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.query.CombSetLocal;
import com.zaldator.core.share.localinterface.query.QueryLocal;
import com.zaldator.core.share.localinterface.query.QuerySetLocal;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.CombSetTestResult;
import com.zaldator.core.share.query.QueryOutputInfo;
import com.zaldator.core.share.query.entities.CombSetEntity;
import com.zaldator.core.share.query.entities.ExtQuery;
import com.zaldator.core.share.query.entities.ExtQueryJoin;
import com.zaldator.core.share.query.entities.QuerySetEntity;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "qQuerySet")
@ViewScoped
public class QuerySetBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {
    private static final long serialVersionUID = 6466469857565514691L;

    @EJB(beanName = "qQueryEJB")
    private QueryLocal queryEJB;

    @EJB(beanName = "qQuerySetEJB")
    private QuerySetLocal querySetEJB;

    @EJB(beanName = "qCombSetEJB")
    private CombSetLocal combSetEJB;

    /**
     * Query id to that query's output column codes. Entries are only added, so each query's
     * columns are fetched once per view.
     */
    private Map<Long, InputSelectInfo> queryFieldMap = new HashMap<>();

    /**
     * True when the main query's "dsId" is 0; set by initMainQuery and prepareData and exposed to
     * the page through its getter.
     */
    private boolean mainQueryUseSysDataSource;
    /**
     * Built lazily by getLookupTypeInfo from the search-info cache keys.
     */
    private InputSelectInfo lookupTypeInfo;

    @Override
    protected void initialized() {
        // The listener decides cell editability, sets the button caption on new rows and supplies
        // the column dropdowns.
        getTableModel("queryset_extquery").addListener(new EditTableListener());
    }

    @Override
    public void afterCreated(ModuleAction action) {
        // Runs only when the create action reports success; a missing status counts as failure.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            initMainQuery();
            prepareData();
        }
    }

    private void initMainQuery() {
        long mainQueryId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("mainQueryId"));
        // Only a positive "mainQueryId" request parameter prefills the new record from that main
        // query.
        if (mainQueryId > 0) {
            SqlTable mainQueryInfo = getMainQueryInfo(mainQueryId);
            if (mainQueryInfo != null && mainQueryInfo.size() > 0) {
                // For a main query coded "SALES", the code becomes "AUTO_SALES". The result is cut
                // to 20 characters, so a 20-character main code keeps only its first 15 after the
                // prefix.
                String code = "AUTO_" + mainQueryInfo.getString(1, "code");
                if (code.length() > 20) {
                    code = code.substring(0, 20);
                }
                String desc = "Auto Gen From " + mainQueryInfo.getString(1, "desc");
                if (desc.length() > 200) {
                    desc = desc.substring(0, 200);
                }
                getMainData().setString(1, "code", code);
                getMainData().setString(1, "desc", desc);
                getMainData().setLong(1, "mainQueryId", mainQueryId);
                // A "dsId" of 0 marks the system data source.
                mainQueryUseSysDataSource = mainQueryInfo.getLong(1, "dsId") == 0;
                // Marks the client frame modified so the prefilled record counts as unsaved.
                setModified();
            }
        }
    }

    /**
     * Reads only code, desc and dsId of the "query" record with this id; callers take the values
     * from row 1.
     */
    private SqlTable getMainQueryInfo(long mainQueryId) {
        List<String> fields = ListLib.newList();
        fields.add("code");
        fields.add("desc");
        fields.add("dsId");
        return SqlTableDataUtil.read("query", mainQueryId, "", fields);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("editMoreJoinButton".equals(action)) {
            EditTable eTable = (EditTable) vae.getSource();
            // Table rows are 1-based, hence the index - 1 into the ext-query list.
            int index = eTable.getCellRow();

            SqlEntity entity = CawBeanUtil.getModuleEntity();
            QuerySetEntity querySet = EntityLib.toObject(entity, QuerySetEntity.class);
            // Merged first so the dialog starts from join lists that include single-join cell
            // edits not yet saved.
            mergeToMultiJoin(querySet);
            ExtQuery extQuery = querySet.getExtQueries().get(index - 1);

            CawDialog dialog = CawDialog.createDialog("/view/dialog/query/ExtJoinEditor.xhtml");
            dialog.addParam("joinFieldsTable", SqlTableLib.toTable(extQuery.getJoins(), ExtQueryJoin.class));
            dialog.addParam("mainColInfos", getQueryFieldInfo(querySet.getMainQueryId()));
            dialog.addParam("extColInfos", getQueryFieldInfo(extQuery.getExtQueryId()));
            // On OK, the row's joins are replaced by the returned rows; an empty result leaves no
            // joins, and the row then shows the empty caption. Cancel changes nothing. The
            // callback works on the objects captured when the dialog opened.
            dialog.setCallback(cawDialog -> {
                if (cawDialog.getCloseStatus() == DialogObject.DialogStatus.OK) {
                    extQuery.getJoins().clear();
                    SqlTable joinFieldsTable = (SqlTable) cawDialog.getReturn().getResult();
                    if (joinFieldsTable.size() > 0) {
                        extQuery.getJoins().addAll(SqlTableLib.toObjectList(joinFieldsTable, ExtQueryJoin.class));
                    }
                    updateSingleExtQuery(extQuery);
                    EntityLib.mergeToEntity(querySet, entity);
                    ModuleUtil.updateEditTableRow(eTable, index);
                    setModified();
                }
            });
            WebUtil.showDialog(dialog);
        } else if ("runCombSetTest".equals(action)) {
            // Builds the combination set from the current module record id and shows the test
            // result in its dialog.
            CombSetEntity combSet = combSetEJB.buildCombSet(getModuleController().getId());
            CombSetTestResult result = combSetEJB.executeTest(combSet);
            CombSetTestDialogBean.openEditor(result);
        } else if ("langChanged".equals(action)) {
            // The join summary texts come from messages, so a language change recomputes them.
            updateExtQueryJoin(null);
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        LookupAction action = event.getLookupAction();
        // Only for the qQuery lookup opened from the "extQueryId" column of "extQueryList": it
        // adds a condition so only queries whose "struct" equals 1 are offered.
        if ("qQuery".equals(action.getLookupType()) && "extQueryList".equals(action.getSource())
                && "extQueryId".equals(action.getFrom())) {
            FormatCond cond = new FormatCond();
            cond.setLeftField("struct");
            cond.setOperator(Operators.EQUAL.getValue());
            cond.setRightField("1");
            action.getParam().getAppendConds().add(cond);
        }
    }

    @Override
    public void afterRead(ModuleAction action) {
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData();
        }
    }

    private void prepareData() {
        SqlTable mainQueryInfo = getMainQueryInfo(getMainData().getLong(1, "mainQueryId"));
        if (mainQueryInfo != null && mainQueryInfo.size() > 0) {
            mainQueryUseSysDataSource = mainQueryInfo.getLong(1, "dsId") == 0;
        }
        // These extra fields hold each row's summary columns, multi-join flag and button caption;
        // updateExtQueryJoin fills them.
        SqlTable extQuery = getEntity().getData("queryset_extquery");
        extQuery.addField(new SqlTableField("extCol", String.class));
        extQuery.addField(new SqlTableField("mainCol", String.class));
        extQuery.addField(new SqlTableField("multiJoin", Boolean.class));
        extQuery.addField(new SqlTableField("editMoreJoinButton", String.class));

        updateExtQueryJoin(null);
    }

    /**
     * Null means convert the current entity. Either way the updated object is merged back so the
     * table shows the new summaries.
     */
    private void updateExtQueryJoin(QuerySetEntity querySet) {
        if (querySet == null) {
            querySet = EntityLib.toObject(getEntity(), QuerySetEntity.class);
        }
        for (ExtQuery extQuery : querySet.getExtQueries()) {
            updateSingleExtQuery(extQuery);
        }
        EntityLib.mergeToEntity(querySet, getEntity());
    }

    /**
     * Three cases. With no joins the button shows the empty caption and both columns are blank.
     * With one join its column pair is shown and stays editable. With several joins both cells
     * show the multi-join label and multiJoin is set, which the table listener treats as
     * read-only.
     */
    private void updateSingleExtQuery(ExtQuery extQuery) {
        if (extQuery.getJoins().isEmpty()) {
            extQuery.setEditMoreJoinButton(CawGlobal.getMess("condition.empty"));
            extQuery.setExtCol("");
            extQuery.setMainCol("");
        } else {
            extQuery.setEditMoreJoinButton(CawGlobal.getMess("q.moreJoinOption"));
            if (extQuery.getJoins().size() > 1) {
                extQuery.setMultiJoin(true);
                extQuery.setExtCol(CawGlobal.getMess("q.extQuery.multiJoin"));
                extQuery.setMainCol(CawGlobal.getMess("q.extQuery.multiJoin"));
            } else {
                extQuery.setExtCol(extQuery.getJoins().get(0).getExtCol());
                extQuery.setMainCol(extQuery.getJoins().get(0).getMainCol());
            }
        }
    }

    @Override
    public void beforeSave(ModuleAction action) {
        // New records (id 0) are forced to not built-in unless the application is in debug mode.
        if (!CawLib.isApDebug() && getModuleController().getId() == 0L) {
            getMainData().setBoolean(1, "buildIn", false);
        }
        // Round trip: convert, fold single-join cells into join lists, merge back before saving.
        QuerySetEntity querySet = EntityLib.toObject(getEntity(), QuerySetEntity.class);
        mergeToMultiJoin(querySet);
        EntityLib.mergeToEntity(querySet, getEntity());
    }

    // Turns the single-join columns of each non-multi-join row back into its join list
    private void mergeToMultiJoin(QuerySetEntity querySet) {
        for (ExtQuery ext : querySet.getExtQueries()) {
            // Rows with no ext query (id 0) and multi-join rows are skipped; multi-join rows keep
            // the joins edited in the dialog.
            if (ext.getExtQueryId() != 0 && !ext.isMultiJoin()) {
                if (!StringLib.isEmpty(ext.getExtCol()) || !StringLib.isEmpty(ext.getMainCol())) {
                    ExtQueryJoin join;
                    // Reuses the existing first join object, so whatever else it holds is kept.
                    // For example, a row with extCol "A" and mainCol "B" ends with one join A/B.
                    if (!ext.getJoins().isEmpty()) {
                        join = ext.getJoins().get(0);
                    } else {
                        join = new ExtQueryJoin();
                    }
                    ext.getJoins().clear();
                    join.setExtCol(ext.getExtCol());
                    join.setMainCol(ext.getMainCol());
                    ext.getJoins().add(join);
                } else {
                    // When both cells are empty, the row's joins are removed.
                    ext.getJoins().clear();
                }
            }
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        if ("extQueryList".equals(ve.getComponent().getId())) {
            EditTable editTable = (EditTable) ve.getComponent();
            // Returning false rejects the value. Non-empty column names must appear among the
            // output columns of the row's ext query or of the main query; empty values go on to
            // the superclass.
            if ("extCol".equals(editTable.getCellColumnName()) && StringLib.isNotEmpty((String) ve.getNewValue())) {
                int row = editTable.getCellRow();
                InputSelectInfo selectInfo = getQueryFieldInfo(getEntity().getData("queryset_extquery").getLong(row, "extQueryId"));
                // A null select info means the ext query id is not positive, so no column can pass
                // before a query is chosen.
                if (selectInfo == null || !selectInfo.getInfos().contains(ve.getNewValue())) {
                    return false;
                }
            } else if ("mainCol".equals(editTable.getCellColumnName()) && StringLib.isNotEmpty((String) ve.getNewValue())) {
                InputSelectInfo selectInfo = getQueryFieldInfo(getMainData().getLong(1, "mainQueryId"));
                if (selectInfo == null || !selectInfo.getInfos().contains(ve.getNewValue())) {
                    return false;
                }
            }
        } else if ("extendedLookupQuery".equals(ve.getComponent().getId())) {
            EditTable editTable = (EditTable) ve.getComponent();
            if ("lookupType".equals(editTable.getCellColumnName()) && StringLib.isNotEmpty((String) ve.getNewValue())) {
                // A lookup type must be a key of the search-info cache.
                InputSelectInfo selectInfo = getLookupTypeInfo();
                if (!selectInfo.getInfos().contains(ve.getNewValue())) {
                    return false;
                }
            } else if ("mainCol".equals(editTable.getCellColumnName()) && StringLib.isNotEmpty((String) ve.getNewValue())) {
                InputSelectInfo selectInfo = getQueryFieldInfo(getMainData().getLong(1, "mainQueryId"));
                if (selectInfo == null || !selectInfo.getInfos().contains(ve.getNewValue())) {
                    return false;
                }
            }
        }

        return super.validateValue(ve);
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        if ("queryset_mainQueryId".equals(vce.getComponent().getId())) {
            // A new main query clears ext queries, lookups and joins, which all referred to the
            // old main query's columns, then re-renders "querySet".
            getEntity().getData("queryset_extquery").clear();
            getEntity().getData("querysetextlookup").clear();
            getEntity().getData("queryset_extquery_join").clear();
            WebUtil.update("querySet");
        } else if ("extQueryList".equals(vce.getComponent().getId())) {
            EditTable editTable = (EditTable) vce.getComponent();
            if ("extQueryId".equals(editTable.getCellColumnName())) {
                int row = editTable.getCellRow();
                QuerySetEntity querySet = EntityLib.toObject(getEntity(), QuerySetEntity.class);
                ExtQuery extQuery = querySet.getExtQueries().get(row - 1);
                // Choosing another ext query resets its message code and joins. Id 0 blanks the
                // alias; any other id gets a fresh alias.
                extQuery.setMessCode("");
                extQuery.getJoins().clear();
                if((Long)vce.getNewValue() == 0) {
                    extQuery.setAlias("");
                } else {
                    // The row's previous alias is still in the entity table at this point, so it
                    // counts as taken. A row holding T1, with no other aliases, gets T2.
                    extQuery.setAlias(genAlias());
                }

                updateSingleExtQuery(extQuery);
                EntityLib.mergeToEntity(querySet, getEntity());
                ModuleUtil.updateEditTableRow(editTable, row);
            }
        } else if ("extendedLookupQuery".equals(vce.getComponent().getId())) {
            EditTable editTable = (EditTable) vce.getComponent();
            if ("lookupType".equals(editTable.getCellColumnName())) {
                int row = editTable.getCellRow();
                SqlTable extendedLookupQuery = getEntity().getData("querysetextlookup");
                String lookupType = (String) vce.getNewValue();
                if (StringLib.isNotEmpty(lookupType)) {
                    boolean updateRow = false;
                    // Alias and message code are filled only when blank, so values the user typed
                    // stay. The row is re-rendered only if something was filled.
                    if (StringLib.isEmpty(extendedLookupQuery.getString(row, "alias"))) {
                        extendedLookupQuery.setString(row, "alias", genAlias());
                        updateRow = true;
                    }

                    if (StringLib.isEmpty(extendedLookupQuery.getString(row, "messCode"))) {
                        // The default message code is the message of the chosen lookup type's
                        // search info.
                        extendedLookupQuery.setString(row, "messCode", CawGlobal.getSearchInfo(lookupType).getMess());
                        updateRow = true;
                    }

                    if (updateRow) {
                        ModuleUtil.updateEditTableRow(editTable, row);
                    }
                }
            }
        }
    }

    // Returns the first alias "T1", "T2", ... not yet used by an extended query or lookup
    private String genAlias() {
        // Gathers aliases from both tables, so ext queries and lookups share one alias space. With
        // T1 and T3 in use, the result is T2.
        Set<String> aliasSet = new HashSet<>();
        SqlTable extQuery = getEntity().getData("queryset_extquery");
        // Iterating a SqlTable yields its row indexes.
        for(int i : extQuery) {
            aliasSet.add(extQuery.getString(i, "alias"));
        }
        SqlTable extLookup = getEntity().getData("querysetextlookup");
        for(int i : extLookup) {
            aliasSet.add(extLookup.getString(i, "alias"));
        }
        int i=1;
        while (true) {
            String alias = "T" + i;
            if(!aliasSet.contains(alias)) {
                return alias;
            }
            i ++;
        }
    }

    @Override
    public void updateToolbar(ToolbarStatus.ActionStatus status) {
        // In debug mode every toolbar item keeps its current state.
        if (CawLib.isApDebug()) {
            return;
        }
        // Only enabled save, delete and saveAs items are checked against the "m18.query" flag. A
        // failed check disables and hides the item and skips the built-in rule.
        if ((ToolbarStatus.ActionItem.save.name().equals(status.getName()) ||
                ToolbarStatus.ActionItem.delete.name().equals(status.getName()) ||
                ToolbarStatus.ActionItem.saveAs.name().equals(status.getName())) && !status.isDisable())  {
            boolean flagPass = FlagLib.check("m18.query");
            if(!flagPass) {
                status.applyTile(CawGlobal.getMess("core.notAllow"));
                status.setDisable(true);
                status.setVisible(false);
                return;
            }
        }
        // For built-in records, save and delete are hidden while saveAs stays available.
        if (!getMainData().getBoolean(1, "buildIn")) return;
        if (ToolbarStatus.ActionItem.delete.name().equals(status.getName()) ||
            ToolbarStatus.ActionItem.save.name().equals(status.getName())) {
            status.applyTile(CawGlobal.getMess("msg.noRight"));
            status.setDisable(true);
            status.setVisible(false);
        }
    }

    private void setModified() {
        // Runs client script that marks the page frame as modified.
        FacesUtil.getAssistant().execute("myFrame.setModified(true)");
    }

    public boolean isMainQueryUseSysDataSource() {
        return mainQueryUseSysDataSource;
    }

    public InputSelectInfo getLookupTypeInfo() {
        if (lookupTypeInfo == null) {
            lookupTypeInfo = new InputSelectInfo();
            lookupTypeInfo.getInfos().addAll(CawCache.<StSearchInfo>getCache(StSearchInfo.CACHE_KEY).getKeys());
        }
        return lookupTypeInfo;
    }

    public InputSelectInfo getQueryFieldInfo(long queryId) {
        // A non-positive id gives null. Otherwise the query's output column codes are fetched once
        // and served from the cache after that.
        if (queryId > 0) {
            if (!queryFieldMap.containsKey(queryId)) {
                InputSelectInfo selectInfo = new InputSelectInfo();
                selectInfo.getInfos().addAll(queryEJB.getOutputColumns(queryId).stream()
                        .map(QueryOutputInfo::getCode).collect(Collectors.toList()));
                queryFieldMap.put(queryId, selectInfo);
            }
            return queryFieldMap.get(queryId);
        }
        return null;
    }

    private class EditTableListener implements TableActionListener {

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if ("extCol".equals(columnName) || "mainCol".equals(columnName)) {
                // Single-join cells are editable unless the row has several joins.
                return !getEntity().getData(tableName).getBoolean(rowIndex, "multiJoin");
            } else if ("editMoreJoinButton".equals(columnName)) {
                // The join editor button works only after an ext query is chosen.
                return getEntity().getData(tableName).getLong(rowIndex, "extQueryId") > 0;
            } else {
                return true;
            }
        }

        @Override
        public void afterAction(TableAction action) {
            if (TableAction.ActionType.addBeforeRow.equals(action.getActionType()) ||
                    TableAction.ActionType.addRow.equals(action.getActionType())) {
                // New rows get the empty-condition caption here, because prepareData does not run
                // for them.
                getEntity().getData("queryset_extquery").setString(action.getEditTable().getNewIndex(),
                        "editMoreJoinButton", CawGlobal.getMess("condition.empty"));
            }
        }

        @Override
        public InputSelectInfo getInputSelectInfo(String tableName, int rowIndex, String columnName) {
            // Columns other than mainCol and extCol keep id 0 and so get null, meaning no column
            // choice list.
            long queryId = 0L;
            if ("mainCol".equals(columnName)) {
                queryId = getMainData().getLong(1, "mainQueryId");
            } else if ("extCol".equals(columnName)) {
                queryId = getEntity().getData("queryset_extquery").getLong(rowIndex, "extQueryId");
            }
            return getQueryFieldInfo(queryId);
        }
    }
}
