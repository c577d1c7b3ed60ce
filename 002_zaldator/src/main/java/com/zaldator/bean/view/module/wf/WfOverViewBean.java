/*
 * Backs a view-scoped page listing outstanding workflow to-do tasks for one chosen module, with a
 * module picker tree, business-entity and user filters, saved column formats, Excel export and
 * opening the approved record. initialized builds the search model and the tree, which selects a
 * module, and then applyFilterInfo turns the selected module, business entities and users into
 * append conditions on the grid's StParameter; the same method is reused on refresh and export.
 * Export runs on a background thread that writes an xlsx file and stores its path in exportPath,
 * which the later afterExport and downloadFile actions read. SearchListener callbacks add
 * record-code lookup data to grid rows.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.general.WfOverViewLocal;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.TreeComboNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * WfOverView
 */
@ManagedBean
@ViewScoped
public class WfOverViewBean extends ViewBean implements SearchListener {


    private static final long serialVersionUID = 2512215229497935847L;

    private SearchTableModel searchModel;

    /**
     * Background export thread; transient so it is left out when the view-scoped bean is
     * serialized, and checked by checkWaitAction before a new export starts.
     */
    private transient Thread waitThread = null;

    /**
     * Path of the last generated export file; the empty string means no file is ready, which
     * afterExport and downloadFile both rely on.
     */
    private String exportPath = "";

    @Override
    protected void initialized() {
        super.initialized();

        this.searchModel = new SearchTableModel("wfOverView");
        this.searchModel.addListener(this);
        this.initTreeModule();

        StParameter param = this.searchModel.getParam();
        this.applyFilterInfo(param);
    }

    /**
     * Init tree module
     */
    private void initTreeModule() {
        // Rebuilt from scratch on each call, so a language change (langChanged) relabels every
        // node with the current messages.
        this.treeModule = new TreeComboData();
        ImenuInfo umNode = CawGlobal.getUdfMenu().getMenuRoot();
        Set<String> existModule = new HashSet<>();
        Set<String> withDataModule = this.WFEJB.getOutStandingModules();
        // existModule starts empty and is shared across the whole recursive walk, so each module
        // appears at most once in the tree, under the first menu item found for it.
        this.applyMenuInfo(umNode, this.treeModule, existModule, withDataModule);

        // When no module is selected yet, the first module from the outstanding set (in its
        // iteration order) becomes the default, and the set itself is consulted rather than the
        // tree; with no outstanding modules, moduleType stays empty and applyFilterInfo later adds
        // an always-false condition.
        if (StringLib.isEmpty(this.moduleType) && withDataModule.size() > 0) {
            this.moduleType = withDataModule.iterator().next();
            this.moduleSearchModel = new SearchTableModel(moduleType);
        }
    }

    /**
     * Walks one menu level into the flat TreeComboData, recursing into folders, and returns true
     * only if this node or any descendant contributed a module leaf; a null node contributes
     * nothing.
     */
    protected boolean applyMenuInfo(ImenuInfo umNode, TreeComboData pNode, Set<String> existModule, Set<String> withDataModule) {
        if (umNode == null) {
            return false;
        }
        boolean withNode = false;
        // add leaf node first
        if (umNode.getChilds() != null) {
            for (ImenuInfo subNode : umNode.getChilds()) {
                if (!subNode.isFolder()) {
                    MenuItemConfig menu = CawGlobal.getNavMenu(subNode.getMenuKey());
                    if (menu == null) {
                        continue;
                    }
                    String moduleName = menu.getModule();
                    // A leaf is added only if its module has outstanding workflow data and was not
                    // already placed; it is then also skipped when the module is unknown, its main
                    // table has field-right setting turned off, or the user lacks visit right on
                    // the menu.
                    if (moduleName != null && withDataModule.contains(moduleName)
                            && !existModule.contains(moduleName)) {
                        Module module = CawGlobal.getModule(moduleName);
                        if (module == null) {
                            continue;
                        }
                        MdTable table = module.getTable().get(module.getMainTable());
                        if (!table.isFieldRightSetting()) {
                            continue;
                        }
                        FrameRight right = WebUtil.getFrameRight(subNode.getMenuKey(), 0L);
                        if (!right.isVisit()) {
                            continue;
                        }
                        existModule.add(moduleName);
                        // The node keeps the menu key as id, the parent menu key as parent id, and
                        // the module name as its value.
                        TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(),
                                CawGlobal.getMess(subNode.getMess()), moduleName);
                        pNode.addNode(node);
                        withNode = true;
                    }
                }
            }
        }
        // add folder node
        if (umNode.getChilds() != null) {
            for (ImenuInfo subNode : umNode.getChilds()) {
                if (subNode.isFolder()) {
                    // A folder node is built before recursion but added only after the recursion
                    // reports a leaf somewhere below it, so empty folders never appear and a
                    // folder's children are added before the folder itself.
                    TreeComboNode node = new TreeComboNode(subNode.getMenuKey(), umNode.getMenuKey(),
                            CawGlobal.getMess(subNode.getMess()), null);
                    if (applyMenuInfo(subNode, pNode, existModule, withDataModule)) {
                        withNode = true;
                        pNode.addNode(node);
                    }
                }
            }
        }
        return withNode;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        // Recomputes the filter conditions in place on the grid's own parameter, using the current
        // module, BE, user and filter selections.
        if ("refreshWfTable".equals(actionCommand)) {
            StParameter param = this.searchModel.getParam();
            this.applyFilterInfo(param);
        } else if ("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)) {
            this.searchModel.editFormat("format.add".equals(actionCommand));
        } else if ("format.save".equals(actionCommand)) {
            // A positive result means saved, negative means failed; zero shows no message and
            // changes nothing.
            int saveResult = this.searchModel.saveFormat();
            if (saveResult != 0) {
                WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess", "lookupFormat.saveFail");
                if (saveResult > 0) {
                    this.searchModel.setFormat(false, false);
                    WebUtil.update("WfOverViewTable");
                    this.updateGrid();
                }
            }
        } else if ("format.delete".equals(actionCommand)) {
            if (this.searchModel.deleteFormat()) {
                // After deletion the model is switched back to a default format and the cached
                // format options are dropped so the drop-down is rebuilt.
                this.searchModel.setFormat(true, true);
                this.searchModel.setFormatOptions(null);
                WebUtil.update("filter", "auditTrail", "format", "formatToolbar");
                WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
                this.updateGrid();
            } else {
                WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
            }
        } else if ("export".equals(actionCommand)) {
            this.export();
        } else if ("downloadFile".equals(actionCommand)) {
            // The download name is the localized overview title plus .xlsx, encoded for the
            // Content-Disposition header.
            String fileName = CawGlobal.getMess("wf.overView") + ".xlsx";
            fileName = FileLib.encodeFileName(fileName);
            File f = FileLib.createJavaFile(this.exportPath);
             try (FileInputStream input = new FileInputStream(f)){
                 FacesContext facesContext = FacesContext.getCurrentInstance();
                 ExternalContext externalContext = facesContext.getExternalContext();
                 externalContext.setResponseHeader("Content-Disposition",
                         "attachment;filename=\"" + fileName + "\"");
                 // The request's downloadKey value is echoed back in the downloadWfOverView
                 // cookie.
                 externalContext.addResponseCookie("downloadWfOverView",
                         FacesUtil.getRequestParamMap().get("downloadKey"), null);
                 externalContext.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

                 // Any failure while opening or streaming the file is only logged; the response is
                 // left as far as it got.
                 FileUtil.streamToRespStream(externalContext, input);
             } catch (Exception e) {
                 CawLog.logException(e);
             }

        } else if ("afterExport".equals(actionCommand)) {
            // Runs after the export wait action finishes; the client is told to download only when
            // the worker stored a non-empty path.
            if (StringLib.isNotEmpty(this.exportPath)) {
                FacesUtil.getAssistant().addCallbackParam("download", true);
            }
        } else if ("langChanged".equals(actionCommand)) {
            this.initTreeModule();
        } else if ("openRecord".equals(actionCommand)) {
            this.openRecord();
        }
    }

    /**
     * Builds a one-off search for the columns and sort currently shown in the client grid, then
     * hands the web-service call to a background thread.
     */
    @SuppressWarnings("java:S2885")
    private void export() {
        Map<String, String> reqMap = FacesUtil.getRequestParamMap();
        // fieldsArray is a JSON array of objects with fieldName and width; each becomes an export
        // column in the same order.
        JSONArray fields = JSON.parseArray(reqMap.get("fieldsArray"));
        Format format = new Format();
        for (int i = 0; i < fields.size(); i++) {
            JSONObject field = fields.getJSONObject(i);
            String fieldName = field.getString("fieldName");
            FormatCol col = new FormatCol();
            col.setColName(fieldName);
            col.setWidth(field.getIntValue("width"));
            // The column header message is copied from the matching column of the current format;
            // a field with no match keeps no message.
            for (FormatCol orgCol : this.searchModel.getParam().getFormat().getCols()) {
                if (fieldName.equals(orgCol.getColName())) {
                    col.setColMess(orgCol.getColMess());
                    break;
                }
            }
            format.getCols().add(col);
        }

        // sort
        String sortName = reqMap.get("sortName");
        String sortOrder = reqMap.get("sortOrder");
        // The client sort is used only when both name and order are present; otherwise the current
        // format's sorts are reused. For example sortName=code and sortOrder=desc gives one
        // descending sort on code.
        if (StringLib.isEmpty(sortName) || StringLib.isEmpty(sortOrder)) {
            List<FormatSort> sorts = this.searchModel.getParam().getFormat().getSorts();
            if (!sorts.isEmpty()) {
                format.getSorts().addAll(sorts);
            }
        } else {
            FormatSort sort = new FormatSort();
            sort.setColName(sortName);
            sort.setAscending(StringLib.isEqual("asc", sortOrder));
            format.getSorts().add(sort);
        }

        // A fresh parameter is used so the grid's own parameter and format stay untouched, while
        // applyFilterInfo gives it the same conditions as the grid.
        StParameter param = new StParameter();
        param.setStSearch("wfOverView");
        param.setFormat(format);
        this.applyFilterInfo(param);

        WsParameter ws = WsLib.createWsParam("search/searchData", "put");
        ws.setSendEntity(param);

        ProgressUtil.updateProcess(10);
        this.newThredExport(ws, format.getCols());
    }

    /**
     * User ids chosen as to-do owners; an empty list means tasks of all users.
     */
    private List<Long> userList = new ArrayList<>();
    /**
     * Business entity ids chosen by the user; an empty list means all BEs that both have data and
     * are available.
     */
    private List<Long> beList = new ArrayList<>();
    /**
     * Selected module name; the empty string means no module, which empties the grid.
     */
    private String moduleType = "";

    @EJB
    private WfOverViewLocal WFEJB;

    /**
     *
     * Apply filter information
     *
     * @param param StParameter
     */
    @SuppressWarnings("java:S2885")
    private void applyFilterInfo(StParameter param) {
        // Previous append conditions are dropped first, so repeated calls on the same parameter
        // never stack conditions.
        param.getAppendConds().clear();
        if (StringLib.isEmpty(this.moduleType)) {
            FormatCond cond = new FormatCond();
            // An always-false condition makes the overview return no rows when no module is
            // selected; the other early exits below do the same with their own always-false
            // strings.
            cond.setCondString("2 != 2");
            param.getAppendConds().add(cond);
            return;
        }

        Set<Long> moduleIds = new HashSet<>();
        // This inner search runs against the selected module itself and returns only ids of
        // records the user can access and that are not expired, narrowed by the module filter
        // panel.
        StParameter moduleParam = new StParameter();
        moduleParam.setStSearch(this.moduleType);
        moduleParam.setCheckApv(false);
        moduleParam.setCheckExpired(true);
        moduleParam.setIdField_only(true);
        moduleParam.setCheckAccess(true);
        List<FormatCond> conds = StLookupLib.filter2Cond(this.moduleSearchModel.getFilterData());
        if (conds != null) {
            moduleParam.setUserConds(conds);
        }
        FormatCond cond = new FormatCond();
        cond.setCondString(
                "a.id in(select wb.apvRecordId from wfinstance wb where wb.insState='starting' and wb.apvModule ='" + this.moduleType.replace("'", "''") + "')");
        moduleParam.getAppendConds().add(cond);

        if (this.showBeOption()) {
            // The available BE set is loaded lazily here; if it is still empty after loading, no
            // BE is usable and the grid is emptied.
            if (this.aaBeSet.isEmpty()) {
                this.initBeSet();
            }
            if (this.aaBeSet.isEmpty()) {
                cond = new FormatCond();
                cond.setCondString("3 != 3");
                param.getAppendConds().add(cond);
                return;
            }
            List<Long> calcBelist = new ArrayList<>();
            Set<Long> withDataBe = this.WFEJB.getWithDataBe(this.moduleType);
            // Keeps only BEs that both have workflow data for the module and are available to the
            // user; note this modifies the set returned by getWithDataBe.
            withDataBe.retainAll(this.aaBeSet);
            // Without a user choice every qualifying BE is searched; otherwise only the chosen BEs
            // that also qualify, e.g. chosen [1, 2] with qualifying {2, 3} gives [2].
            if (this.beList.isEmpty()) {
                calcBelist.addAll(withDataBe);
            } else {
                for (long beId : this.beList) {
                    if (withDataBe.contains(beId)) {
                        calcBelist.add(beId);
                    }
                }
            }
            if (calcBelist.isEmpty()) {
                cond = new FormatCond();
                cond.setCondString("4 != 4");
                param.getAppendConds().add(cond);
                return;
            }

            // The module search is run once per BE with the BE id set on the shared moduleParam,
            // and ids from all runs are merged into one set.
            for (long beId : calcBelist) {
                moduleParam.setBeId(beId);
                SearchResult sr = this.search.searchData(moduleParam);
                if (sr != null && sr.getResultTable() != null) {
                    SqlTable data = sr.getResultTable();
                    for (int i: data) {
                        moduleIds.add(data.getLong(i, "id"));
                    }
                }
            }
        } else {
            SearchResult sr = this.search.searchData(moduleParam);
            if (sr != null && sr.getResultTable() != null) {
                SqlTable data = sr.getResultTable();
                for (int i: data) {
                    moduleIds.add(data.getLong(i, "id"));
                }
            }
        }
        // Id 0 is removed before the emptiness check, so a result holding only 0 still empties the
        // grid.
        moduleIds.remove(0L);
        if (moduleIds.isEmpty()) {
            cond = new FormatCond();
            cond.setCondString("5 != 5");
            param.getAppendConds().add(cond);
            return;
        }

        cond = new FormatCond();
        cond.setLeftField("wfoverview.wfInstanceId.wfinstance.apvModule");
        cond.setRightField(this.moduleType);
        param.getAppendConds().add(cond);

        // The overview is restricted to instances of the selected module whose approved record id
        // is among the ids found above.
        cond = StLookupLib.genInCond("wfoverview.wfInstanceId.wfinstance.apvRecordId", moduleIds);
        param.getAppendConds().add(cond);

        StringBuffer uqSb = new StringBuffer();
        // The subquery keeps only the newest open to-do per workflow instance and activity:
        // max(wa.id) among rows with an empty voteResult, grouped by instance and activity.
        uqSb.append("#wfoverview#.id in (select max(wa.id) as todoId from wftodotasks as wa where wa.voteResult = ''");
        if (!this.userList.isEmpty()) {
            // The list opens with 0 so each chosen id can be prefixed by a comma; users [5, 9]
            // give in(0,5,9).
            uqSb.append("and wa.uid in(0");
            for (long uid : this.userList) {
                uqSb.append(",").append(uid);
            }
            uqSb.append(")");
        }
        uqSb.append(" group by wa.wfInstanceId, wa.atvtyId)");
        cond = new FormatCond();
        cond.setCondString(uqSb.toString());
        param.getAppendConds().add(cond);

        // The overview's own filter panel conditions are applied last as user conditions.
        conds = StLookupLib.filter2Cond(this.searchModel.getFilterData());
        if (conds != null) {
            param.setUserConds(conds);
        }
    }

    /**
     * BE ids available to the user for the selected module, filled by initBeSet and used both for
     * filtering and to restrict the beIds lookup.
     */
    private Set<Long> aaBeSet = new HashSet<>();

    /**
     *
     * Init BE set of module
     */
    @SuppressWarnings("java:S2885")
    private void initBeSet() {
        // Cleared first, so it stays empty when the module has no BE option or no menus are
        // configured for it.
        this.aaBeSet.clear();
        if (!this.showBeOption()) {
            return;
        }
        UdfMenu udfMenu = CawGlobal.getUdfMenu();
        // The BEs are looked up from the user-defined menus that point at the selected module.
        List<String> menus = udfMenu.getMenus(this.moduleType);
        if (menus == null || menus.isEmpty()) {
            return;
        }
        Set<Long> beset = this.WFEJB.getAvailableBe(menus);
        this.aaBeSet.addAll(beset);
    }

    private void checkWaitAction() {
        // Only one export runs per view: a still-running earlier export thread is interrupted
        // before a new one starts.
        if (this.waitThread != null && this.waitThread.isAlive()) {
            this.waitThread.interrupt();
        }
    }

    @SuppressWarnings("java:S3077")
    private void newThredExport(final WsParameter ws, final List<FormatCol> cols) {
        // The progress key is read on the request thread and reapplied inside the worker so its
        // progress updates go to the same key.
        final String mainProgressKey = ProgressUtil.getProgressKey();
        this.checkWaitAction();
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");

        this.waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                ProgressUtil.updateProcess(20);
                try {
                HttpResponse response = WsLib.callWs(ws);
                // On a failed call the path is cleared and the wait action still marked finished,
                // so afterExport sees no file; every exit path of run ends by marking it finished.
                if (!WsLib.isResponseOK(response)) {
                    WfOverViewBean.this.exportPath = "";
                    LongRequestLib.markFinished(waitAction.getId());
                    return;
                }

                ProgressUtil.updateProcess(40);

                SqlTable data = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
                Workbook wb = ExcelLib.newWorkbook();
                Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("wf.overView"));

                // Row 0 holds the centered localized headers; data rows are written at the table's
                // own row indexes.
                Row headerRow = sheet.createRow(0);
                Map<String, CawPattern> patternMap = new HashMap<>();
                CellStyle headerStyle = wb.createCellStyle();
                headerStyle.setAlignment(HorizontalAlignment.CENTER);
                for (int i = 0; i < cols.size(); i++) {
                    FormatCol col = cols.get(i);
                    Cell cell = headerRow.createCell(i);
                    cell.setCellValue(CawGlobal.getMess(col.getColMess()));
                    cell.setCellStyle(headerStyle);
                    // Client pixel widths are converted to sheet column units, and each column's
                    // display pattern is cached by field name for value formatting.
                    sheet.setColumnWidth(i, WfOverViewBean.this.px2unit(col.getWidth()));
                    patternMap.put(col.getColName(), WebUtil.getSearchFieldPattern("wfOverView", col.getColName()));
                }
                if (data.size() > 0) {
                    // modNum is the row count divided by 8, rounded down. For 80 rows modNum is
                    // 10, so indexes 10, 20, up to 80 report 45, 50, up to 80 percent; with fewer
                    // than 8 rows every row reports 80.
                    int modNum = data.size() % 8;
                    modNum = (data.size() - modNum) / 8;
                    for (int i: data) {
                        if (modNum > 0 && i % modNum == 0) {
                            ProgressUtil.updateProcess(40 + i / modNum * 5);
                        } else if (modNum == 0) {
                            ProgressUtil.updateProcess(80);
                        }
                        Row row = sheet.createRow(i);
                        for (int j = 0; j < cols.size(); j++) {
                            FormatCol col = cols.get(j);
                            String fieldName = col.getColName();
                            // Each value is formatted with the column's pattern and cast to String
                            // before being written as text.
                            String value = (String) WebUtil.getSearchDataFormatVal(data, fieldName, i, patternMap, false,
                                    true);
                            Cell cell = row.createCell(j);
                            cell.setCellValue(value);
                        }
                    }
                }
                File file = ExcelLib.workbookToFile(wb);

                // Written from the worker thread and read by later requests, so it is set only
                // after the file is complete.
                WfOverViewBean.this.exportPath = file.getPath();

                LongRequestLib.markFinished(waitAction.getId());
                } catch (Exception e) {
                    CawLog.logException(e);
                    WfOverViewBean.this.exportPath = "";
                    LongRequestLib.markFinished(waitAction.getId());
                }
            }
        });
        this.waitThread.start();
    }

    /**
     * Sheet.setColumnWidth takes units of 1/256 of a character width; this converts a pixel width
     * by multiplying by 256, dividing by 7 and adding 48. For 100 px: 25600 / 7 = 3657, plus 48
     * gives 3705.
     */
    private int px2unit(int px) {
        return px * 256 / 7 + 48;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String comId = vce.getComponent().getId();
        if (StringLib.isEqual(comId, "format")) {
            // Switching the format reloads the columns, and the filter, table and toolbar are
            // redrawn to match.
            this.searchModel.setFormat(false, true);
            WebUtil.update("filter", "WfOverViewTable", "formatToolbar");
            this.updateGrid();
        } else if (StringLib.isEqual(comId, "ss_code")) {
            // A module change (ss_code, with moduleType already bound) reloads the available BEs
            // and replaces the module filter model, so stale BE ids and module filters are not
            // reused.
            this.initBeSet();
            this.moduleSearchModel = new SearchTableModel(moduleType);
            WebUtil.update("beIds", "module_filter");
        }
    }

    /**
     *
     * UpdateGrid
     */
    private void updateGrid() {
        // Asks the client script to rebuild the grid after a format change.
        FacesAssistant.getCurrentInstance().execute("wfOverView.changeGrid();");
    }

    private void openRecord() {
        String msg = "";
        Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        if (requestMap.containsKey("module.id")) {
            // module.id carries the to-do task id, which must parse as a long; the task is fetched
            // by REST and its first row describes the approved record.
            long taskId = Long.parseLong(requestMap.get("module.id"));
            RestfulWs ws = WsFactory.createWS("bpm/task/id/" + taskId, WsType.get);
            HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                SqlTable table = WsFactory.resolveResponseAsSqlTable(response);
                if (table != null && table.size() > 0) {
                    Long id = table.getLong(1, "apvRecordId");
                    String module = table.getString(1, "apvModule");
                    String changenoteCode = table.getString(1, "changenoteCode");
                    Long beId = table.getLong(1, "beId");
                    String viewCode = table.getString(1, "viewCode");
                    String atvtyId = table.getString(1, "atvtyId");
                    String apvViewCode = table.getString(1, "apvViewCode");
                    // The view to open falls back from the task's view code to the approval view
                    // code and then to the module name.
                    if (StringLib.isEmpty(viewCode)) {
                        viewCode = apvViewCode;
                        if (StringLib.isEmpty(viewCode)) {
                            viewCode = module;
                        }
                    }
                    Map<String, Object> paras = new HashMap<>();
                    paras.put("id", id);
                    paras.put("atvtyId", atvtyId);
                    paras.put("fromType", "bpm");
                    paras.put("changenote", changenoteCode);

                    // The record opens only if the user can access it through that view; otherwise
                    // the message replaces its 1% placeholder with the view code.
                    if (UserLib.isRecordAccessible(viewCode, id, beId)) {
                        WebUtil.openFrame(viewCode, paras);
                    } else {
                        msg = CawGlobal.getMess("wf.accessRecordWithViewFailed").replaceFirst("1%", viewCode);
                    }
                }
            } else {
                msg = CawGlobal.getMess("failed");
            }
        }
        // An empty message means either the record was opened or the task returned no rows, and in
        // both cases nothing is shown.
        if (!msg.equals("")) {
            WebUtil.showMessage(msg, CawGlobal.getMess("result"));
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        if ("bpmBatchHandle".equals(dialog.getDialogName())) {
            // After a batch handling dialog closes with OK, the client grid is told to reload.
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                FacesUtil.getAssistant().execute("$('.wfTable').trigger('refresh.cawJqGrid');");
            }
        } else if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
            DialogObject ob = dialog.getReturn();
            JSONObject returnOb = (JSONObject) ob.getResult();
            if (returnOb != null) {
                // An expired or deleted format resets the model to a default format, while a plain
                // save reloads the edited one; in every case with a result the options cache is
                // dropped and the grid redrawn.
                if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
                    this.searchModel.setFormat(true, true);
                } else if (returnOb.getBooleanValue("saved")) {
                    this.searchModel.setFormat(false, true);
                }
                this.searchModel.setFormatOptions(null);
                WebUtil.update("filter", "WfOverViewTable", "format", "formatToolbar");
                this.updateGrid();
            }
        } else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
            DialogObject ob = dialog.getReturn();
            if (ob.getResult() != null) {
                // The dialog result is the id of the format saved as default, which becomes the
                // current format.
                this.searchModel.setFormatId((Long) ob.getResult());
                this.searchModel.setFormat(false, false);
                this.searchModel.setFormatOptions(null);
                WebUtil.update("filter", "WfOverViewTable", "format", "formatToolbar");
                this.updateGrid();
            }
        }
    }

    public SearchTableModel getSearchModel() {
        return this.searchModel;
    }

    public String getModuleType() {
        return this.moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public List<Long> getUserList() {
        return this.userList;
    }

    public void setUserList(List<Long> userList) {
        this.userList = userList;
    }

    private TreeComboData treeModule = null;

    private SearchTableModel moduleSearchModel = new SearchTableModel("employee");

    public TreeComboData getTreeModule() {
        return this.treeModule;
    }

    public List<Long> getBeList() {
        return this.beList;
    }

    public void setBeList(List<Long> beList) {
        this.beList = beList;
    }

    /**
     * BE filtering applies only when a module is selected, known, and configured to show the BE
     * option.
     */
    public boolean showBeOption() {
        if (StringLib.isEmpty(this.moduleType)) {
            return false;
        }
        Module module = CawGlobal.getModule(this.moduleType);
        if (module == null) {
            return false;
        }
        return module.showBeOption();
    }

    public SearchTableModel getModuleSearchModel() {
        return this.moduleSearchModel;
    }

    @EJB
    public SearchLocal search;

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        if (event.getSource() instanceof StParameter) {
            String compId = event.getComponentId();
            StParameter param = (StParameter) event.getSource();
            // The BE lookup only offers ids from the available BE set; when that set is empty no
            // extra condition is added.
            if ("beIds".equals(compId) && !this.aaBeSet.isEmpty()) {
                FormatCond cond = StLookupLib.genInCond("id", this.aaBeSet);
                param.getAppendConds().add(cond);
            }
        }
    }

    @Override
    public StParameter paramDecorator(StParameter param) {
        // When the record code column is shown, the module, view code and record id fields are
        // added as extra fields on the search model's parameter so dataJSONDecorator can read them
        // from each row.
        if (this.showNamecard(param)) {
            this.searchModel.getParam().addExtraField("wfoverview.wfInstanceId.wfinstance.apvModule");
            this.searchModel.getParam().addExtraField("wfoverview.wfInstanceId.wfinstance.apvViewCode");
            this.searchModel.getParam().addExtraField("wfoverview.wfInstanceId.wfinstance.apvRecordId");
        }
        return param;
    }

    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        return data;
    }

    @Override
    public void dataJSONDecorator(JSONObject data, StParameter param) {
        // For each row carrying a record code, a companion _..._data object is added with the
        // record id and a lookup type, so the client can resolve the record behind the code.
        if (this.showNamecard(param)) {
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.containsKey("wfoverview.wfInstanceId.wfinstance.apvRecordCode")) {
                    JSONObject expData = new JSONObject();
                    expData.put("id", row.get("wfoverview.wfInstanceId.wfinstance.apvRecordId"));
                    String menuCode = row.getString("wfoverview.wfInstanceId.wfinstance.apvViewCode");
                    if (StringLib.isNotEmpty(menuCode)) {
                        MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(menuCode);
                        // The lookup type comes from the navigation menu of the row's view code
                        // when it defines one; otherwise the module's real value is used.
                        if (menuItemConfig != null && StringLib.isNotEmpty(menuItemConfig.getLookupType())) {
                            expData.put("lookup", menuItemConfig.getLookupType());
                        }
                    }
                    if (!expData.containsKey("lookup")) {
                        expData.put("lookup", row.get("wfoverview.wfInstanceId.wfinstance.apvModule_realVal"));
                    }
                    row.put("_wfoverview.wfInstanceId.wfinstance.apvRecordCode_data", expData);
                }
            }
        }
    }

    /**
     * True only when the format includes the record code column; a null format yields false.
     */
    private boolean showNamecard(StParameter param) {
        if (param.getFormat() != null) {
            for (FormatCol formatCol : param.getFormat().getCols()) {
                if ("wfoverview.wfInstanceId.wfinstance.apvRecordCode".equals(formatCol.getColName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
