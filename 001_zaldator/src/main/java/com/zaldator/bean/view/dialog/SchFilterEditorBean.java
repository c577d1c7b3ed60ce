/*
 * Backs a view-scoped dialog that edits schedule-event filters: a condition group, the columns to
 * show and the sort column. On start it loads a combo of the user's saved filters and shared
 * system filters from a web service, then opens the filter handed in by the caller's helper or
 * starts a blank record. Saved filters round-trip through the entity's "condition", "cols" and
 * "sort" text fields as JSON. System filters live only in the sysFilter map. Save serializes the
 * editor state before the base class persists it, while OK returns a SchFilter built from the
 * current state without saving.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.bean.view.dialog.formatconfig.FormatPickNode;
import com.zaldator.bean.view.module.DialogModuleBaseBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.UserScheduleHelper;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "schFilterEditorBean")
@ViewScoped
public class SchFilterEditorBean extends DialogModuleBaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Comes from the dialog parameter "type". It picks the helper's filter and search fields, and
     * it is written onto the record before each save.
     */
    private String filterType = "";
    /**
     * The first option is always value "0" labelled "--". The others carry a saved record id as a
     * string, or an "st" key for a system filter.
     */
    private List<ComboOption> filterCombo = new ArrayList<>();
    /**
     * System filters keyed "st" plus their insertion index, so the first system row becomes "st0"
     * and the next "st1". The map is rebuilt together with the combo on each successful reload.
     */
    private HashMap<String, SchFilter> sysFilter = new HashMap<>();
    /**
     * Users matched by the current conditions; filled only by the "showUser" action and cleared
     * whenever a record's filter data is restored.
     */
    private ArrayList<StLookupDto> previewUser = new ArrayList<>();
    /**
     * Set only in initFilter, when the caller's filter is an existing saved filter listed in the
     * combo.
     */
    private String filterId = "0";
    /**
     * The condition group being edited; it may be null when a record has no stored condition.
     */
    public FilterGroupDto filterData = new FilterGroupDto();
    /**
     * Set by any value change and cleared after create, read and save; BACK checks it to decide
     * whether to ask before closing.
     */
    public boolean isValueChanged = false;
    /**
     * Both pick models are built in initFilter. restoreShowCols and restoreSortCols need their
     * source lists, so initFilter must run before either restore.
     */
    private PicklistModel<FormatPickNode> colsPickModel = null;
    private PicklistModel<FormatPickNode> sortPickModel = null;

    /**
     * The combo is loaded before initFilter because filterExist checks the caller's filter id
     * against the combo options.
     */
    @Override
    public void initialized() {
        this.setModule("schEventFilter");
        loadFilterCombo();
        initFilter();

    }

    /**
     * Create forces id 0 so the base class makes a new record. Save stores the filter type and
     * serializes the conditions, columns and sort into the row before it is persisted.
     */
    @Override
    public void beforeAction(DialogModuleAction.DialogActionType action) {
        switch (action) {
            case create:
                setId(0L);
                break;
            case save:
                // Main data rows are addressed from 1; every field access in this bean uses that
                // single row.
                getEntity().getMainData().setString(1, "filterType", getFilterType());
                saveFilterData();
                break;
            default:
                break;
        }
    }

    /**
     * After create, the editor is reset from the blank row, the combo is reloaded and the code
     * field reopens for input. After read, the stored JSON is decoded back into the editors and
     * the code is locked. After save, the combo label is synced and the code stays locked.
     */
    @Override
    public void afterAction(DialogModuleAction.DialogActionType action) {
        switch (action) {
            case create:
                setId(0L);
                resetValueChange();
                restoreFilterData();
                loadFilterCombo();
                WebUtil.setDisabled(false, "code");
                WebUtil.update("mainForm");
                break;
            case read:
                resetValueChange();
                restoreFilterData();
                disableCode();
                WebUtil.update("mainForm");
                break;
            case save:
                updateCombo();
                resetValueChange();
                WebUtil.setDisabled(true, "code");
                WebUtil.update("mainView");
                break;
            default:
                break;
        }
    }

    /**
     * Matches the current id as a string against option values. System options hold "st" keys, so
     * they never match. If a newly saved record with id 42 has no option yet, an option "42" with
     * its desc is appended; otherwise the existing label is refreshed.
     */
    private void updateCombo() {
        String eId = String.valueOf(getId());
        boolean isExist = false;
        for (ComboOption opt : filterCombo) {
            String val = (String) opt.getValue();
            if (eId.equals(val)) {
                opt.setLabel(getEntity().getMainData().getString(1, "desc"));
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            ComboOption option = new ComboOption();
            option.setValue(eId);
            option.setLabel(getEntity().getMainData().getString(1, "desc"));
            option.setType("option");
            filterCombo.add(option);
        }
    }

    /**
     * Routes by component id. Toolbar commands drive the record actions, "showUser" previews
     * matching users, and the remaining commands close the dialog.
     */
    @Override
    public void actionPerformed(ViewActionEvent actionEvent) {
        String id = actionEvent.getComponent().getId();
        if ("curdToolbar".equals(id)) {
            String action = actionEvent.getActionCommand();
            if ("save".equals(action)) {
                // A save with more than one sort column is refused here, before the base class is
                // asked to save.
                if (checkSaveData()) {
                    saveRecordAction();
                }
            } else if ("create".equals(action)) {
                createRecordAction();
            } else if ("delete".equals(action)) {
                deleteRecordAction();
            }
        } else if ("showUser".equals(id)) {
            previewUser.clear();
            FilterGroupDto filterData = getFilterData();
            List<FormatCond> conds = new ArrayList<>();
            // Turns the condition group into search conditions for the "schEventUser" lookup; the
            // lookup's result values become the preview rows.
            conds = CalendarUtil.userFilter2Conds(filterData);
            Map<Long, StLookupDto> dtos = StLookupLib.getSearchDto("schEventUser", conds,
                    0L, null, true);
            previewUser.addAll(dtos.values());
            WebUtil.update("preview_tab");
        } else if ("langChanged".equals(actionEvent.getActionCommand())) {
            WebUtil.update("mainForm");
        } else {
            String action = actionEvent.getActionCommand();
            if ("BACK".equals(action)) {
                // Unsaved edits open a confirmation dialog instead of closing; otherwise the
                // dialog closes as CANCEL with no result.
                boolean hasChange = isValueChanged;
                if (hasChange) {
                    WebUtil.showDialog(getConfirmBeforeCloseDialog());
                } else {
                    getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
                }
            } else if ("OK".equals(action)) {
                // OK uses the same sort-count rule as save. It then returns the current fields,
                // conditions, columns and sort to the caller as a SchFilter, without persisting
                // them.
                if (!checkSaveData()) {
                    return;
                }
                SchFilter schFilter = new SchFilter();
                SqlEntity myEntity = getEntity();
                schFilter.setId(myEntity.getMainData().getLong(1, "id"));
                schFilter.setCode(myEntity.getMainData().getString(1, "code"));
                schFilter.setDesc(myEntity.getMainData().getString(1, "desc"));
                schFilter.setShared(myEntity.getMainData().getBoolean(1, "shared"));
                FilterGroupDto filterData = getFilterData();
                schFilter.setFilterGroupDto(filterData);
                List<FormatCol> showSetting = getShowSetting();
                // Columns and sort are set only when some are selected; otherwise the SchFilter
                // keeps its own defaults.
                if (showSetting != null) {
                    schFilter.setCols(showSetting);
                }
                List<FormatSort> sortSetting = getSortSetting();
                if (sortSetting != null) {
                    schFilter.setSort(sortSetting);
                }
                getController().closeDialog(DialogObject.DialogStatus.OK, schFilter);
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent valueChangeEvent) {
        // The flag is raised before the base handling runs, so any edit counts, including picking
        // another filter in the combo.
        isValueChanged = true;
        super.valueChange(valueChangeEvent);
        if (valueChangeEvent.getComponent().getId().equals("filterCombo")) {
            long eId = 0L;
            String val = (String) valueChangeEvent.getNewValue();
            // Values starting with "st" are system filters held only in memory. Any other value is
            // parsed as a record id.
            if (val.startsWith("st")) { // system
                SchFilter ft = sysFilter.get(val);
                resolveSysFilter(ft);
            } else {
                eId = ConvertLib.toLong(val);
                setId(eId);
                // A positive id reads that saved record. Zero, which is what the "--" option
                // gives, starts a blank record.
                if (eId > 0L) {
                    readRecordAction();
                } else if (getId() == 0L) {
                    createRecordAction();
                }
            }
            WebUtil.update("mainView");
        }
    }

    /**
     * Starts a new record and copies the system filter's code, desc, conditions, columns and sort
     * into it. Because create sets id 0, a later save stores a separate record rather than the
     * shared filter.
     */
    private void resolveSysFilter(SchFilter ft) {
        createRecordAction();
        SqlEntity entity = getEntity();
        entity.getMainData().setString(1, "code", ft.getCode());
        entity.getMainData().setString(1, "desc", ft.getDesc());
        setFilterData(ft.getFilterGroupDto());
        restoreShowCols(ft.getCols());
        restoreSortCols(ft.getSort());
        WebUtil.update("condition", "basic_info");
    }

    /**
     * Decodes the row's JSON fields; an empty text becomes null. A null column list still gets the
     * default desc column through restoreShowCols. The preview is cleared because it belonged to
     * the previous conditions.
     */
    private void restoreFilterData() {
        SqlEntity myEntity = getEntity();
        if (myEntity == null)
            return;
        String filterDataStr = myEntity.getMainData().getString(1, "condition");
        FilterGroupDto filterData = null;
        if (!StringLib.isEmpty(filterDataStr)) {
            filterData = JSON.parseObject(filterDataStr, FilterGroupDto.class);
        }
        // The condition group is replaced even when it is null, so a record without conditions
        // clears any group left by the previous record.
        setFilterData(filterData);

        String filterCols = myEntity.getMainData().getString(1, "cols");
        List<FormatCol> showSetting = null;
        if (!StringLib.isEmpty(filterCols))
            showSetting = JSON.parseArray(filterCols, FormatCol.class);
        restoreShowCols(showSetting);
        String sortCols = myEntity.getMainData().getString(1, "sort");
        List<FormatSort> sortSetting = null;
        if (!StringLib.isEmpty(sortCols))
            sortSetting = JSON.parseArray(sortCols, FormatSort.class);
        restoreSortCols(sortSetting);
        previewUser.clear();
        WebUtil.update("preview_tab");
        WebUtil.update("condition");
    }

    /**
     * Inverse of restoreFilterData. A null column or sort setting is stored as an empty string,
     * which restoreFilterData reads back as null.
     */
    private void saveFilterData() {
        FilterGroupDto filterData = getFilterData();
        String filterDataStr = JSON.toJSONString(filterData);
        getEntity().getMainData().setString(1, "condition", filterDataStr);

        List<FormatCol> showSetting = getShowSetting();
        if (showSetting == null) {
            getEntity().getMainData().setString(1, "cols", "");
        } else {
            getEntity().getMainData().setString(1, "cols", JSON.toJSONString(showSetting));
        }
        List<FormatSort> sortSetting = getSortSetting();
        if (sortSetting == null) {
            getEntity().getMainData().setString(1, "sort", "");
        } else {
            getEntity().getMainData().setString(1, "sort", JSON.toJSONString(sortSetting));
        }
    }

    /**
     * Locks the code only for a record that already has a code, and enables the delete button with
     * it; a blank record leaves both unchanged.
     */
    private void disableCode() {
        if (getEntity() != null && getEntity().getMainData() != null && !StringLib.isEmpty(getEntity().getMainData().getString(1, "code"))) {
            WebUtil.setDisabled(true, "code");
            WebUtil.setDisabled(false, "deleteBtn");
        }
    }

    /**
     * Reads two dialog parameters: the helper that supplies the current filter and search fields,
     * and the filter type that also sets the title key "schEvent.filter.<type>".
     */
    protected void initFilter() {
        colsPickModel = CalendarUtil.getSchUserColsPickModel();
        sortPickModel = CalendarUtil.getSchUserSortPickModel();
        UserScheduleHelper fcHelper = (UserScheduleHelper) getController().getParams().get("userScheduleHelper");
        String filterType = (String) getController().getParams().get("type");
        if (!StringLib.isEmpty(filterType)) {
            setFilterType(filterType);
            getController().setVariable("title", "schEvent.filter." + filterType);
        }
        SchFilter schFilter = fcHelper.getFilterData(filterType);
        // Only a saved filter that appears in this user's combo is read from the store; anything
        // else, including a system filter, starts a new record.
        if (schFilter != null && schFilter.getId() > 0 && filterExist(schFilter.getId())) {
            filterId = schFilter.getId() + "";
            this.setId(schFilter.getId());
            readRecordAction();
        } else {
            createRecordAction();
        }
        // The caller's values then override the record fields, so the editor shows the filter
        // currently in use. Columns and sort are replaced only when the caller's lists are
        // non-empty; otherwise the restored or default picks stay.
        if (schFilter != null) {
            SqlEntity myEntity = getEntity();
            if (myEntity != null) {
                myEntity.getMainData().setString(1, "code", schFilter.getCode());
                myEntity.getMainData().setString(1, "desc", schFilter.getDesc());
                myEntity.getMainData().setBoolean(1, "shared", schFilter.isShared());

                setFilterData(schFilter.getFilterGroupDto());
                List<FormatCol> cols = schFilter.getCols();
                if (cols != null && cols.size() > 0) {
                    restoreShowCols(cols);
                }
                List<FormatSort> sorts = schFilter.getSort();
                if (sorts != null && sorts.size() > 0) {
                    restoreSortCols(sorts);
                }
            }
        }
        FilterFieldData filterFields = fcHelper.getFilterSearchFields(filterType);
        getController().setVariable("searchFields", filterFields);
    }

    /**
     * Id 0 never exists. Otherwise each option value is converted to a number and compared with
     * the id.
     */
    private boolean filterExist(long id) {
        if (id == 0)
            return false;
        for (ComboOption c : filterCombo) {
            long optionId = ConvertLib.toLong(c.getValue());
            if (optionId == id)
                return true;
        }
        return false;
    }

    /**
     * Requests this user's filters of the dialog's type. If the response is not OK, the method
     * returns before clearing, so the previous combo and system map stay as they were.
     */
    protected void loadFilterCombo() {
        RestfulWs ws = WsFactory.createWS("cawSchEvent/getSchFilter", WsType.get);
        ws.addQueryParam("uId", CawContext.getUser().getUid() + "");
        ws.addQueryParam("type", (String) getController().getParams().get("type"));
        HttpResponse response = ws.sendRequest();
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        filterCombo.clear();
        sysFilter.clear();
        ComboOption emptyOpt = new ComboOption();
        emptyOpt.setValue("0");
        emptyOpt.setLabel("--");
        emptyOpt.setType("option");
        filterCombo.add(emptyOpt);
        SqlTable filterList = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);

        // SqlTable rows are numbered from 1 to size. As an example, rows for a user filter 7
        // "Mine" and a system filter "Team" give the options "0", "7" and "st0", the last labelled
        // "Team(" plus the shared-filter message plus ")".
        for (int i = 1; i <= filterList.size(); i++) {
            ComboOption option = new ComboOption();
            option.setValue(filterList.getLong(i, "id") + "");
            option.setLabel(filterList.getString(i, "desc"));
            option.setType("option");
            // A system row is decoded into a SchFilter and kept in sysFilter. Its option value is
            // replaced by the "st" key, so later selection never uses its record id.
            boolean isSys = filterList.getBoolean(i, "isSys");
            if (isSys) {
                String condStr = filterList.getString(i, "condition");
                SchFilter ft = new SchFilter();
                ft.setSys(true);
                FilterGroupDto filterData = null;
                if (!StringLib.isEmpty(condStr))
                    filterData = JSON.parseObject(condStr, FilterGroupDto.class);
                String filterCols = filterList.getString(i, "cols");
                List<FormatCol> showSetting = null;
                if (!StringLib.isEmpty(filterCols))
                    showSetting = JSON.parseArray(filterCols, FormatCol.class);
                ft.setCols(showSetting);
                String sortCols = filterList.getString(i, "sort");
                List<FormatSort> sortSetting = null;
                if (!StringLib.isEmpty(sortCols))
                    sortSetting = JSON.parseArray(sortCols, FormatSort.class);
                ft.setSort(sortSetting);

                String code = filterList.getString(i, "code");
                String desc = filterList.getString(i, "desc");
                ft.setCode(code);
                ft.setDesc(desc);
                ft.setFilterGroupDto(filterData);
                // The key is taken from the map size before insertion, so keys run st0, st1 and so
                // on in row order.
                String key = "st" + sysFilter.size();
                sysFilter.put(key, ft);
                option.setValue(key);
                option.setLabel(desc + "(" + CawGlobal.getMess("schEvent.filterShared") + ")");
            }
            filterCombo.add(option);
        }
    }

    /**
     * Returns the field when it holds a FilterGroupDto; a null field gives null.
     */
    public FilterGroupDto getFilterData() {
        FilterGroupDto fgDto = null;
        Object data = this.filterData;
        if (data instanceof String) {
            fgDto = JSON.parseObject((String) data, FilterGroupDto.class);
        } else if (data instanceof FilterGroupDto) {
            fgDto = (FilterGroupDto) data;
        }
        return fgDto;
    }

    /**
     * Parses a JSON condition group and replaces the current one.
     */
    public void setFilterData(String val) {
        FilterGroupDto fgDto = null;
        fgDto = JSON.parseObject(val, FilterGroupDto.class);
        this.filterData = fgDto;
    }

    public void setFilterData(FilterGroupDto val) {
        filterData = val;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public List<ComboOption> getFilterCombo() {
        return filterCombo;
    }

    public void setFilterCombo(List<ComboOption> filterCombo) {
        this.filterCombo = filterCombo;
    }


    public HashMap<String, SchFilter> getSysFilter() {
        return sysFilter;
    }

    public void setSysFilter(HashMap<String, SchFilter> sysFilter) {
        this.sysFilter = sysFilter;
    }

    public ArrayList<StLookupDto> getPreviewUser() {
        return previewUser;
    }

    public void setPreviewUser(ArrayList<StLookupDto> previewUser) {
        this.previewUser = previewUser;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    /**
     * Delete stays disabled while the record is unsaved (id 0).
     */
    public boolean disableDelete() {
        if (this.getId() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closing is never vetoed here; BACK does its own unsaved-change check.
     */
    public boolean beforeClose(DialogObject returnObject) {
        return true;
    }

    /**
     * The confirmation closes the editor as CANCEL only on YES. Any other answer leaves the editor
     * open and focuses it again through client script.
     */
    public CawDialog getConfirmBeforeCloseDialog() {
        String jsfFaces = "/view/dialog/schFilterConfirm.faces";
        CawDialog dialog = new CawDialog(jsfFaces);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void processAction(CawDialog dialog) {
                if (dialog.getReturn().getStatus().equals(DialogObject.DialogStatus.YES)) {
                    SchFilterEditorBean.this.getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
                } else {
                    FacesUtil.getAssistant().execute("myDialog.focus();");
                }
            }
        });
        return dialog;
    }

    private void resetValueChange() {
        isValueChanged = false;
    }

    public PicklistModel<FormatPickNode> getColsPickModel() {
        return colsPickModel;
    }

    public void setColsPickModel(PicklistModel<FormatPickNode> colsPickModel) {
        this.colsPickModel = colsPickModel;
    }

    public PicklistModel<FormatPickNode> getSortPickModel() {
        return sortPickModel;
    }

    public void setSortPickModel(PicklistModel<FormatPickNode> sortPickModel) {
        this.sortPickModel = sortPickModel;
    }

    /**
     * Returns null, not an empty list, when there is no model or no target selection;
     * saveFilterData stores that null as an empty string.
     */
    private List<FormatCol> getShowSetting() {
        // build column settings from the selected fields
        List<FormatCol> showSetting = null;
        if (colsPickModel != null) {
            List<FormatPickNode> selectedFields = colsPickModel.getTarget();
            if (selectedFields == null || selectedFields.isEmpty()) {
                return showSetting;
            }
            for (FormatPickNode node : selectedFields) {
                if (node == null)
                    continue;
                if (showSetting == null)
                    showSetting = new ArrayList<>();
                FormatCol col = new FormatCol();
                col.setColMess(node.getMessCode());
                col.setColName(node.getKey());
                col.setWidth(node.getWidth());
                col.setUseNamecard(node.isUseNamecard());
                // Drops a column equal to one already added, using FormatCol equality.
                if (!showSetting.contains(col)) {
                    showSetting.add(col);
                }
            }
        }
        return showSetting;
    }

    /**
     * Like getShowSetting, it returns null for no selection and skips null nodes. It does not drop
     * duplicates.
     */
    private List<FormatSort> getSortSetting() {
        // build sort settings from the selected fields
        List<FormatSort> sortSetting = null;
        if (sortPickModel != null) {
            List<FormatPickNode> selectedFields = sortPickModel.getTarget();
            if (selectedFields == null || selectedFields.isEmpty()) {
                return sortSetting;
            }
            for (FormatPickNode node : selectedFields) {
                if (node == null)
                    continue;
                if (sortSetting == null)
                    sortSetting = new ArrayList<>();
                FormatSort sort = new FormatSort();
                sort.setColName(node.getKey());
                // Only the exact text "asc" means ascending; any other value, null included, gives
                // descending.
                sort.setAscending(StringLib.isEqual("asc", node.getSort()) ? true : false);
                sortSetting.add(sort);
            }
        }
        return sortSetting;
    }

    /**
     * Always makes sure the name column is in the list: "desc", or "desc__lang" when user desc is
     * localized. A non-empty list passed in is appended to in place.
     */
    private void restoreShowCols(List<FormatCol> cols) {
        if (cols == null || cols.size() <= 0) {
            cols = new ArrayList<>();
        }
        boolean isI18n = MessLib.isUseI18n("user", "desc");
        String defcol = "desc";
        if (isI18n) {
            defcol = "desc__lang";
        }
        FormatCol descCol = new FormatCol();
        descCol.setColName(defcol);
        descCol.setUseNamecard(true);
        boolean hasDesc = false;
        for (FormatCol col : cols) {
            if (col.getColName().equals(defcol)) {
                hasDesc = true;
                break;
            }
        }
        if (!hasDesc) {
            cols.add(descCol);
        }

        List<FormatPickNode> target = new ArrayList<>();
        // The default column is added before this source check, so a missing source returns with
        // the caller's list already changed and the target untouched.
        List<FormatPickNode> source = colsPickModel.getSource();
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        if (source == null)
            return;
        for (FormatPickNode node : source) {
            sourceMap.put(node.getKey(), node);
        }
        // Each saved column is matched to a source node by key and copied, so the source nodes
        // keep their own width and label. Names that are not in the source are skipped.
        for (FormatCol col : cols) {
            FormatPickNode node = sourceMap.get(col.getColName());
            if (node == null)
                continue;
            FormatPickNode copyNode = ClassLib.copyObject(node);
            // A width of 0 or less becomes 150. For example, a saved width of 0 shows as 150 and a
            // saved width of 200 stays 200.
            copyNode.setWidth(col.getWidth() > 0 ? col.getWidth() : 150);
            copyNode.setUseNamecard(col.isUseNamecard());
            if (!StringLib.isEmpty(col.getColMess())) {
                copyNode.setMessCode(col.getColMess());
            }
            if (!target.contains(copyNode)) {
                target.add(copyNode);
            }
        }

        // avoid target cols is empty when restore from setting.
        if (target.size() == 0) {
            FormatPickNode node = sourceMap.get(defcol);
            if (node != null) {
                FormatPickNode copyNode = ClassLib.copyObject(node);
                copyNode.setWidth(150);
                copyNode.setUseNamecard(true);
                if (isI18n) {
                    copyNode.setMessCode("#userName#(#thisLang#)");
                }
                if (!target.contains(copyNode)) {
                    target.add(copyNode);
                }
            }
        }
        colsPickModel.setTarget(target);
    }

    /**
     * Keeps the saved order and maps each direction flag back to "asc" or "desc". Unknown column
     * names are skipped, and duplicates are not removed. An empty or null list clears the target.
     */
    private void restoreSortCols(List<FormatSort> sorts) {
        if (sorts == null || sorts.size() <= 0) {
            sorts = new ArrayList<>();
        }

        List<FormatPickNode> target = new ArrayList<>();
        List<FormatPickNode> source = sortPickModel.getSource();
        if (source == null)
            return;
        Map<String, FormatPickNode> sourceMap = new HashMap<>();
        for (FormatPickNode node : source) {
            sourceMap.put(node.getKey(), node);
        }

        for (FormatSort sort : sorts) {
            FormatPickNode node = sourceMap.get(sort.getColName());
            if (node == null)
                continue;
            FormatPickNode copyNode = ClassLib.copyObject(node);
            copyNode.setSort(sort.isAscending() ? "asc" : "desc");
            target.add(copyNode);
        }

        sortPickModel.setTarget(target);
    }

    /**
     * More than one sort column posts an error notice and returns false; both save and OK stop on
     * false.
     */
    public boolean checkSaveData() {
        // allow only 1 sort setting.
        if (sortPickModel.getTarget() != null && sortPickModel.getTarget().size() > 1) {
            MessageUtil.postNotice(WebMessage.MessageType.ERROR, CawGlobal.getMess("msg.format.multiSort"));
            return false;
        }
        return true;
    }
}
