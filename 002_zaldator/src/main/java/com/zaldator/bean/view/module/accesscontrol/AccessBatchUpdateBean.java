/*
 * Backs a view-scoped dialog that applies a batch "access auto-calculation" update to every record
 * of one module that matches the user's filters. On open, it resolves the module, menu and search
 * type, optionally offers a business-entity choice, and prepares the filter fields and the columns
 * to show. The user may load a saved format to refill the filters and columns, preview the
 * matching rows, or start the update. The update runs on a background thread. It searches the
 * records, then reads and re-saves each one through web services, either inline or on a bounded
 * set of worker threads. Failed rows and counts are gathered into a result that a later
 * "afterUpdate" action turns into an error dialog or a summary message.
 */
package com.zaldator.bean.view.module.accesscontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.CawFacesMessage;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.BtnSelectItem;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean(name = "accessBatchUpdate")
@ViewScoped
public class AccessBatchUpdateBean extends ViewBean {
    private static final long serialVersionUID = 1L;
    /**
     * Filled lazily by getFormatOptions and reused once it holds at least one entry.
     */
    private List<ComboOption> formatOptions = ListLib.newList();
    private List<BtnSelectOption> beOptions = ListLib.newList();
    private String moduleName = "";
    private String menuName = "";
    /**
     * Search type that drives the filter fields, formats, preview and the update search; it falls
     * back to the module name when the menu defines no lookup type.
     */
    private String stSearchType = "";
    /**
     * Columns shown in preview and in the error dialog, and also the field names fetched by the
     * update search. They start from the system format and are replaced when a saved format is
     * loaded.
     */
    private List<FormatCol> cols = null;
    /**
     * Zero means no business entity has been chosen; it is sent as-is on format loads and
     * searches.
     */
    private long beId = 0L;
    @EJB(name = "SearchEJB")
    private SearchLocal searchEJB;
    /**
     * Marked transient because java.lang.Thread is not serializable and a view-scoped bean may be
     * serialized with the view.
     */
    private transient Thread waitThread = null;
    /**
     * Shared between the request thread, which creates it, and the update thread, which fills it
     * and publishes it when it finishes.
     */
    private WaitActionResult waitActionResult = null;

    @Override
    protected void initialized() {
        super.initialized();
        // The module name must arrive as a dialog parameter. CawGlobal.getModule is used on it
        // without a null check, so a missing or unknown name fails here.
        moduleName = (String) ((DialogController) controller).getParam("moduleName");
        Module module = CawGlobal.getModule(moduleName);
        if (module.showBeOption()) {
            controller.setVariable("showBe", true);
        }
        // A format id of -1 marks "no saved format selected", matching the -1 used for the system
        // format in initFilter.
        controller.setVariable("formatId", -1);
        // Defaults the auto-record option to on; getStParameter unboxes this variable, so it must
        // be set before any search is built.
        controller.setVariable("updateAutoRecord", true);
        UdfMenu udfMenu = CawGlobal.getUdfMenu();
        // The menu name is needed by initBe and getDialogTitle, so it is resolved before initBe
        // runs.
        menuName = udfMenu.getMenu(moduleName);
        MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuName);
        stSearchType = menuConfig.getLookupType();
        if (StringLib.isEmpty(stSearchType)) {
            stSearchType = moduleName;
        }
        // initBe and initFilter run last because they depend on menuName and stSearchType computed
        // just above.
        if (module.showBeOption()) {
            initBe();
        }
        initFilter();
    }

    private void initFilter() {
        // Both filter groups start empty; they are replaced when a saved format is loaded in
        // valueChange.
        controller.setVariable("filterData", new FilterGroupDto());
        controller.setVariable("footerFilterData", new FilterGroupDto());
        controller.setVariable("filterField", getFields());
        FilterFieldData footerFieldData = getFooterFields();
        // The footer filter is hidden when the search type defines no footer fields.
        if (footerFieldData == null) {
            controller.setVariable("showFooterFilter", false);
        } else {
            controller.setVariable("footerFilterField", footerFieldData);
            controller.setVariable("showFooterFilter", true);
        }
        StSearchInfo searchInfo = CawGlobal.getSearchInfo(stSearchType);
        // Loads the system format (id -1) only to seed the default column list.
        Format format = searchInfo.getI18nSysFormats(-1L);
        cols = format.getCols();
    }

    private FilterFieldData getFields() {
        return FilterFieldUtil.getFilterFieldsByStSearch(stSearchType);
    }

    private FilterFieldData getFooterFields() {
        return FilterFieldUtil.getFooterFilterFieldsByStSearch(stSearchType);
    }

    /**
     * Builds the format choices once and then serves the cached list. If both sources yield
     * nothing, the list stays empty and the next call queries again.
     */
    public List<ComboOption> getFormatOptions() {
        if (formatOptions.size() > 0) {
            return formatOptions;
        }

        if (!StringLib.isEmpty(stSearchType)) {
            StSearchInfo info = CawGlobal.getSearchInfo(stSearchType);
            if (info != null) {
                List<StLookupDto> sysFormat = info.getSysFormatDto();
                if (sysFormat != null && !sysFormat.isEmpty()) {
                    // System formats come first. Each uses its code as a message code and its
                    // description as the option value.
                    for (StLookupDto dto : sysFormat) {
                        MessComboOption op = new MessComboOption();
                        op.setMessCode(dto.getCode());
                        op.setValue(dto.getDesc());
                        formatOptions.add(op);
                    }
                }
            }

            RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);

            // User-saved formats are read through the generic search web service on the
            // "lookupformat" search, limited by two appended conditions: lookupType equal to the
            // current search type and expired equal to "0".
            StParameter param = new StParameter();
            param.setStSearch("lookupformat");
            List<FormatCond> appendConds = ListLib.newList();
            FormatCond typeCond = new FormatCond();
            typeCond.setLeftField("lookupType");
            typeCond.setRightField(stSearchType);
            appendConds.add(typeCond);
            FormatCond expiredCond = new FormatCond();
            expiredCond.setLeftField("expired");
            expiredCond.setRightField("0");
            appendConds.add(expiredCond);
            param.setAppendConds(appendConds);
            param.addExtraField("createUid");
            ws.setObject(param);

            HttpResponse resp = ws.sendRequest();
            if (WsFactory.isResponseOK(resp)) {
                SqlTable data = JSON.parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
                if (data != null && data.size() > 0) {
                    // SqlTable rows are addressed from 1 to size, so the loop is 1-based. Each
                    // saved format becomes an option labelled by its desc with its id as the
                    // value.
                    for (int i = 1; i <= data.size(); i++) {
                        ComboOption op = new ComboOption();
                        op.setLabel(data.getString(i, "desc"));
                        op.setValue(data.getLong(i, "id"));
                        formatOptions.add(op);
                    }
                }
            }
        }
        return formatOptions;

    }

    /**
     * Builds one button option per business entity of the menu, with an icon only when an icon
     * code exists. It also picks the initial entity: the one last used, if it is in the list, or
     * else the first one.
     */
    private void initBe() {
        FrameBeInfo info = WebUtil.getFrameBeInfo(menuName);
        if (info == null) {
            return;
        }
        long latestBe = BeUtil.getLatestBe();
        for (int i = 0; i < info.getBeList().size(); i++) {
            BtnSelectItem option = new BtnSelectItem();
            option.setValue(info.getBeList().get(i).getId());
            option.setDescription(info.getBeList().get(i).getDesc());
            String photoCode = info.getBeList().get(i).getIconCode();
            if (StringLib.isNotEmpty(photoCode)) {
                ImageImpl image = new ImageImpl();
                image.setLibrary("images/original");
                image.setName(photoCode);
                image.setStyleClass("img-circle");
                option.setIcon(image);
            }
            beOptions.add(option);
            // Only a last-used entity found in this menu's list is adopted. For example, a latest
            // BE of 7 with a list of ids 3 and 5 leaves beId at 0, so the first entry (3) is
            // chosen below.
            if (latestBe > 0L && latestBe == info.getBeList().get(i).getId()) {
                beId = latestBe;
            }
        }
        if (info.getBeList().size() > 0 && beId <= 0L) {
            // Goes through setBeId so the default choice is also recorded as the latest entity.
            setBeId(info.getBeList().get(0).getId());
        }
        if (beId > 0L) {
            // Pushes the choice into the shared view data only when one was made; an empty list
            // leaves beId at 0.
            WebUtil.getViewData().setBeId(beId);
        }
    }

    public List<BtnSelectOption> getBeOptions() {
        return beOptions;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        // Choosing a saved format fetches it by the formatId variable and the current entity. It
        // then replaces the columns and both filter groups and re-renders the filter areas. On a
        // failed response, the current columns and filters stay as they are.
        if ("updateRange".equals(id)) {
            RestfulWs ws = WsFactory.createWS("format/getFormatById/" + stSearchType, WsType.get);
            ws.addQueryParam("id", ConvertLib.toString(controller.getVariable("formatId")));
            ws.addQueryParam("beId", ConvertLib.toString(Long.valueOf(beId)));
            HttpResponse resp = ws.sendRequest();
            if (WsFactory.isResponseOK(resp)) {
                Format format = JSON.parseObject(WsFactory.resolveResponse(resp), Format.class);
                cols = format.getCols();
                controller.setVariable("filterData", format.getFilterData());
                controller.setVariable("footerFilterData", format.getFooterFilterData());
                WebUtil.update("filter", "footerCond");
            }
        } else if ("beId".equals(id)) {
            WebUtil.getViewData().setBeId(beId);
            WebUtil.update("batchUpdateFrom");
        }
    }

    public String getDialogTitle() {
        MenuItemConfig menu = CawGlobal.getNavMenu(menuName);
        // Without a menu config, only the base title is used; otherwise the menu's message code is
        // appended after a dash in the pattern passed to getMess.
        if (menu == null) {
            return CawGlobal.getMess("batchUpdateDataGuard");
        }
        return CawGlobal.getMess("#batchUpdateDataGuard# - #" + menu.getMessCode() + "#");
    }

    /**
     * Assembles the search for preview or update from the current filter groups and options.
     * Access checks, module-search mode and lock checks are always enabled. A null format leaves
     * the parameter's own format untouched, and a null field set adds no extra fields.
     */
    private StParameter getStParameter(boolean preview, Format format, Set<String> selectField) {
        List<FormatCond> conds = StLookupLib.filter2Cond((FilterGroupDto) controller.getVariable("filterData"));
        List<FormatCond> footerConds = StLookupLib.filter2Cond((FilterGroupDto) controller.getVariable("footerFilterData"));
        // Unboxes the variable that initialized sets to true; it would throw if that variable were
        // ever absent.
        boolean updateAutoRecord = (Boolean) controller.getVariable("updateAutoRecord");
        if (updateAutoRecord) {
            FormatCond cond = new FormatCond();
            // With the option on, the search also requires useAccessAutoCalc to match "true".
            cond.setLeftField("useAccessAutoCalc");
            cond.setRightField("true");
            conds.add(cond);
        }
        StParameter param = new StParameter();
        if (format != null) {
            param.setFormat(format);
        }
        param.setStSearch(stSearchType);
        param.setSrcModule(moduleName);
        param.setBeId(beId);
        param.setUserConds(conds);
        param.setFooterConds(footerConds);
        param.setCheckAccess(true);
        param.setModuleSearch(true);
        param.setCheckLocked(true);
        // Preview keeps the parameter's default row window; the update sets an explicit window of
        // start 1, end 0.
        if (!preview) {
            param.setStartRow(1);
            param.setEndRow(0);
        }
        if (selectField != null) {
            // The update passes the column names here so the result rows carry the values later
            // copied into the error table.
            param.getExtraFields().addAll(selectField);
        }
        return param;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("update".equals(actionCommand)) {
            newThreadUpdate();
        } else if ("preview".equals(actionCommand)) {
            // The preview uses only the current columns, wrapped in a fresh format, and shows them
            // in a separate dialog.
            Format previewFormat = new Format();
            previewFormat.setCols(cols);
            StParameter previewParam = getStParameter(true, previewFormat, null);
            CawDialog dialog = new CawDialog("/view/dialog/previewFormat", "previewAccessBatchUpdate");
            dialog.addParam("stParam", previewParam);
            WebUtil.showDialog(dialog);
        } else if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("afterUpdate".equals(actionCommand)) {
            // Invoked once the background update has published its result; afterUpdate reads it
            // back by the longReqKey request parameter.
            afterUpdate();
        }
    }

    /**
     * Registers the "update" wait action and starts the worker that performs the whole batch. An
     * update thread that is still running is interrupted first, and a fresh result object replaces
     * the old one.
     */
    private void newThreadUpdate() {
        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("update");
        if (waitThread != null && waitThread.isAlive()) {
            waitThread.interrupt();
        }
        waitActionResult = new WaitActionResult();
        // The progress key and the messages component id are read on the request thread, then
        // reused in the worker, which applies the progress key with setProgressKey.
        String mainProgressKey = ProgressUtil.getProgressKey();
        String messageCompId = WebUtil.getFacesId("messages");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                // Progress starts at 5 and is spread up to 95 over the records; the final steps
                // are left to the wait-action completion.
                int processStatus = 5;
                ProgressUtil.updateProcessStatus(processStatus);
                Set<String> selectField = new HashSet<String>();
                for (FormatCol col : cols) {
                    selectField.add(col.getColName());
                }
                StParameter param = getStParameter(false, null, selectField);
                SearchResult searchResult = searchEJB.searchData(param);

                SqlTable resultTable = searchResult.getResultTable();
                // No matching rows ends the action early, with only an error message aimed at the
                // messages component and no AccessBatchUpdateResult.
                if (resultTable == null || resultTable.size() == 0) {
                    CawFacesMessage msg = new CawFacesMessage(FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("accessCtrl.update.noData"));
                    WaitExeResult exeResult = new WaitExeResult();
                    exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                    exeResult.setResult(msg);
                    exeResult.setMessageTarget(messageCompId);
                    waitActionResult.addExeResult(exeResult);
                    waitActionCompleted(waitAction.getId());
                    return;
                }
                // Checks for a user interrupt after the search and before any record is changed.
                if (ProgressUtil.updateProcessStatus(processStatus) == ProcessStatus.INTERRUPTED) {
                    waitActionCompleted(waitAction.getId());
                    return;
                }
                Map<Long, Integer> idMap = new HashMap<Long, Integer>();
                // Iterating a SqlTable yields row indexes. Keying by id means a repeated id keeps
                // only its last row and is updated once, so totalCount counts distinct ids.
                for (int i : resultTable) {
                    idMap.put(resultTable.getLong(i, "id"), i);
                }
                // rows that failed, with their error message
                SqlTable infoTable = resultTable.genEmptyTable();
                infoTable.addField(new SqlTableField("errorInfo", String.class));

                Module module = CawGlobal.getModule(moduleName);

                int threadCount = CawLib.getMaxSaveThreadCount();
                boolean runThreadMode = false;
                int totalCount = idMap.size();
                // Worker threads are used only above 200 distinct records and only when the module
                // enables import thread mode; smaller batches run inline on this thread.
                if (totalCount > 200 && module.isImportThreadMode()) {
                    runThreadMode = true;
                }
                // Synchronized because worker threads add ids concurrently; its size becomes the
                // success count.
                Set<Long> successSet = Collections.synchronizedSet(new HashSet<Long>());
                List<Thread> threadList = new ArrayList<Thread>();
                int i = 0;
                for (long id : idMap.keySet()) {
                    i++;
                    // Maps record i of totalCount into 5 to 95 with integer division. For example,
                    // with 300 records, record 150 reports 5 + 150*90/300 = 50. On interrupt, the
                    // partial error table and current success count are still published.
                    if (ProgressUtil.updateProcessStatus(processStatus + i * (95 - processStatus) / totalCount) == ProcessStatus.INTERRUPTED) {
                        waitActionResult.setResult(new AccessBatchUpdateResult(infoTable, totalCount, successSet.size()));
                        waitActionCompleted(waitAction.getId());
                        return;
                    }
                    Thread thread = null;
                    if (runThreadMode) {
                        // getThread returns null when the pool is full; that record is then
                        // updated inline, which also throttles how fast new threads are started.
                        thread = getThread(threadList, threadCount, id, idMap, infoTable, resultTable, successSet);
                    }
                    if (thread != null) {
                        thread.start();
                    } else {
                        updateEntity(id, idMap, infoTable, resultTable, successSet);
                    }
                }
                // Polls the worker threads about every 1.234 seconds, up to 550 times (roughly 11
                // minutes). After that, the result is published even if some workers are still
                // running.
                if (runThreadMode) {
                    int aliveThreadCount = 0;
                    int maxLoop = 550;
                    do {
                        maxLoop--;
                        aliveThreadCount = 0;
                        for (Thread thread : threadList) {
                            if (thread.isAlive()) {
                                aliveThreadCount++;
                            }
                        }
                        if (aliveThreadCount > 0) {
                            try {
                                Thread.sleep(1234L);
                            } catch (Exception e) {
                            }
                        }
                    } while (maxLoop > 0 && aliveThreadCount > 0);
                }
                // The result holds the failed rows, the number of distinct ids attempted and the
                // number saved successfully.
                waitActionResult.setResult(new AccessBatchUpdateResult(infoTable, totalCount, successSet.size()));
                waitActionCompleted(waitAction.getId());
            }
        });
        waitThread.start();
    }

    /**
     * Updates one record in two calls. It reads the entity with an audit action, sets
     * useAccessAutoCalc to true on the first main-data row, and saves it back. A failed read, an
     * empty entity or a failed save copies the record's search row into infoTable with an error
     * text. Success adds the id to successSet.
     */
    private void updateEntity(long id, Map<Long, Integer> idMap, SqlTable infoTable, SqlTable resultTable, Set<Long> successSet) {
        WsParameter wsParam = WsLib.createWsParam("entity/read/" + moduleName, "get");
        wsParam.addQueryParam("menuCode", menuName);
        wsParam.addQueryParam("id", ConvertLib.toString(Long.valueOf(id)));
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("audit_action", "batchUpdateDataGuard");
        wsParam.addQueryParam("param", jsonParam.toJSONString());
        HttpResponse response = WsLib.callWs(wsParam);
        if (!WsLib.isResponseOK(response)) {
            // Locked because worker threads append to the same error table; copyRow returns the
            // new row index so the message lands on that row.
            synchronized (infoTable) {
                int row = SqlTableLib.copyRow(idMap.get(id), resultTable, infoTable);
                infoTable.setString(row, "errorInfo", CawGlobal.getMess("loadFailed"));
            }
            return;
        }
        SqlEntity entity = WsLib.resolveResponseAsEntity(response);
        if (entity == null || entity.getMainData() == null || entity.getMainData().size() == 0) {
            synchronized (infoTable) {
                int row = SqlTableLib.copyRow(idMap.get(id), resultTable, infoTable);
                infoTable.setString(row, "errorInfo", CawGlobal.getMess("loadFailed"));
            }
            return;
        }
        SqlTable mainTable = entity.getMainData();
        // Only row 1 of the main data is changed; the check above guarantees at least one row.
        mainTable.setBoolean(1, "useAccessAutoCalc", true);
        wsParam = WsLib.createWsParam("entity/save/" + moduleName, "put");
        wsParam.addQueryParam("menuCode", menuName);
        wsParam.addQueryParam("id", ConvertLib.toString(Long.valueOf(id)));
        StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
        wsParam.setEntity(strEntity);
        // The save reuses the same JSON parameter, so it carries both the audit action and
        // skipUdfUpdate.
        jsonParam.put("skipUdfUpdate", true);
        wsParam.addQueryParam("param", jsonParam.toJSONString());
        response = WsLib.callWs(wsParam);
        if (WsLib.isResponseOK(response)) {
            successSet.add(id);
        } else {
            List<CheckMsg> msgList = WsLib.getError(response);
            int row;
            synchronized (infoTable) {
                // The row is reserved under the lock, and the message is built outside it so other
                // threads are not blocked while the text is assembled.
                row = SqlTableLib.copyRow(idMap.get(id), resultTable, infoTable);
            }
            StringBuilder sb = new StringBuilder();
            for (CheckMsg msg : msgList) {
                // Each error contributes its description and any exception text. Traces go only to
                // the log, and HTML line breaks are turned into spaces before storing.
                sb.append(msg.getInfo_desc()).append("\n");
                if (StringLib.isNotEmpty(msg.getException())) {
                    sb.append(msg.getException());
                }
                if (StringLib.isNotEmpty(msg.getTrace())) {
                    CawLog.error(msg.getTrace());
                }
            }
            synchronized (infoTable) {
                infoTable.setString(row, "errorInfo", sb.toString().replace("<br/>", " ").replace("<br>", " "));
            }
        }
    }

    /**
     * Prunes finished threads from the list once it exceeds 120 entries, and otherwise just counts
     * live ones. It returns a new, not yet started thread, already added to the list, only while
     * fewer than threadCount are alive. The caller must start it.
     */
    private Thread getThread(List<Thread> threadList, int threadCount, long id, Map<Long, Integer> idMap, SqlTable infoTable, SqlTable resultTable, Set<Long> successSet) {
        int aliveThreadCount = 0;
        if (threadList.size() > 120) {
            List<Thread> myList = new ArrayList<Thread>();
            for (Thread thread : threadList) {
                if (thread.isAlive()) {
                    myList.add(thread);
                }
            }
            threadList.clear();
            threadList.addAll(myList);
            aliveThreadCount = threadList.size();
        } else {
            for (Thread thread : threadList) {
                if (thread.isAlive()) {
                    aliveThreadCount++;
                }
            }
        }
        if (aliveThreadCount < threadCount) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    updateEntity(id, idMap, infoTable, resultTable, successSet);
                }
            });
            threadList.add(thread);
            return thread;
        }
        return null;
    }

    /**
     * Reads back the published wait-action result, lets it handle its own output, and then reports
     * the outcome. Failures open an error dialog listing the failed rows with an extra result
     * column. With no failures, a message gives the total and success counts. Nothing is shown
     * when the cache entry or the batch result is missing, as on the no-data path.
     */
    private void afterUpdate() {
        String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
        LongRequestCache lrc = LongRequestLib.get(longReqKey);
        if (lrc != null) {
            WaitActionResult lastWaitActionResult = (WaitActionResult) lrc.getResult();
            lastWaitActionResult.handleResult();
            AccessBatchUpdateResult result = (AccessBatchUpdateResult) lastWaitActionResult.getResult();
            if (result != null) {
                SqlTable infoTable = result.getInfoTable();
                if (infoTable.size() > 0) {
                    CawDialog dialog = new CawDialog("/view/dialog/accessSettingBatchErrorInfo");
                    Format previewFormat = new Format();
                    // The error dialog reuses the current columns plus a 350-wide errorInfo column
                    // labelled "result".
                    previewFormat.getCols().addAll(cols);
                    FormatCol errCol = new FormatCol();
                    errCol.setColName("errorInfo");
                    errCol.setColMess("result");
                    errCol.setWidth(350);
                    previewFormat.getCols().add(errCol);
                    StParameter previewParam = new StParameter();
                    previewParam.setFormat(previewFormat);
                    previewParam.setStSearch(stSearchType);
                    List<FormatCond> conds = new ArrayList<FormatCond>();
                    FormatCond cond = new FormatCond();
                    // This condition is false for every row, so the dialog's own search adds no
                    // rows; the rows to show are passed separately as errorInfoData.
                    cond.setCondString("1 != 1");
                    conds.add(cond);
                    previewParam.setUserConds(conds);
                    dialog.addParam("errorInfoData", infoTable);
                    dialog.addParam("previewParam", previewParam);
                    dialog.addParam("totalCount", result.getTotalCount());
                    dialog.addParam("successCount", result.getSuccessCount());
                    WebUtil.showDialog(dialog);
                } else {
                    // Both messages use %1 as the placeholder for their count.
                    MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO, CawGlobal.getMess("accessCtrl.update.total").replace("%1", "" + result.getTotalCount()) + " "
                            + CawGlobal.getMess("accessCtrl.update.successNum").replace("%1", "" + result.getSuccessCount()));
                }
            }
        }
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getBeId() {
        return beId;
    }

    /**
     * Changing the entity also records it as the latest one, which initBe prefers the next time
     * the dialog opens.
     */
    public void setBeId(long beId) {
        this.beId = beId;
        BeUtil.setLatestBe(beId);
    }

    /**
     * Publishes the shared result under the wait action's id; every exit path of the update thread
     * calls this so the waiting page can finish.
     */
    private void waitActionCompleted(String actionId) {
        LongRequestLib.putResult(actionId, waitActionResult);
    }
}
