/*
 * Backs a jqGrid with lookup search results. It holds a search parameter and a column format,
 * sends the parameter to the search service and turns the returned rows into the JSON the grid
 * reads. Before each data request, registered listeners run over the parameter; then paging, sort
 * and quick-search text are copied from the grid. The search either runs as a background long
 * request, whose key the grid polls with, or is called directly, and handleSearchRep lets
 * listeners rewrite the rows and the final reply. The format sets the visible columns and filter
 * groups: it comes from the parameter, by stored id, or as the lookup's default from the format
 * service, and formatId records which. The remaining methods edit, save and delete formats through
 * dialogs and entity web services, gated by the user's frame rights and by who created each
 * format.
 */
package com.zaldator.web.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.StCol;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StNameCard;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.meta.search.StTableInfo;
import com.zaldator.core.share.restful.FormatRestful;
import com.zaldator.core.share.restful.SearchRestful;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.fde.Ec;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

public class SearchTableModel implements JqGridModel, Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The search parameter shared by every data, count and format call. Listeners may replace it,
     * and handleSearchRep writes the total row count and extra info back into it.
     */
    private StParameter param;
    /**
     * Visible grid columns, rebuilt from the format on each formatUpdated call; format columns
     * marked hidden are left out.
     */
    private List<JqGridCol> columns;

    /**
     * When true, handleSearchRep keeps the last listener-decorated result in searchData until
     * clearData is called.
     */
    private boolean keepData;
    private SqlTable searchData;
    /**
     * False until initParameter has run the listeners over the current parameter; setParam resets
     * it so a new parameter is decorated on its next data request.
     */
    private boolean paramInit;
    private boolean multiSelect;

    private List<SearchListener> listeners;
    /**
     * When true, every data request after the first clears the append conditions and runs the
     * listeners again, so conditions they add are rebuilt rather than stacked up.
     */
    private boolean decorateParam;

    /**
     * Cached by getFormatOptions and only replaced through setFormatOptions.
     */
    private List<ComboOption> formatOptions;
    /**
     * 0 means no format has been picked, -1 that the lookup's default format is in use and is not
     * user-defined, and a positive value is the id of a stored format.
     */
    private long formatId = 0;
    private boolean isUserDefFormat;
    private boolean formatShowLookupFilter;

    /**
     * Filter groups for the format's main and footer conditions; once formatUpdated has a format,
     * neither is left null.
     */
    private FilterGroupDto filterData;
    private FilterGroupDto footerFilterData;

    /**
     * Maps format id to creator uid. It is filled only by getFormatOptions and read by
     * isDeleteDisabled and isSaveDisabled.
     */
    private Map<Long, Long> formatOwner;

    /**
     * One-shot flag: marks every row of the next response as selected, after which handleSearchRep
     * clears it.
     */
    private boolean selectAll;
    /**
     * Name of a result field whose value sets each row's _selected flag.
     */
    private String selectStatus;

    /**
     * Passed to WebUtil.getSearchDataFormatVal for every cell of every row.
     */
    private boolean keepHtml;

    public SearchTableModel() {
    }

    public SearchTableModel(String stSearch) {
        this(stSearch, false);
    }

    /**
     * The three-argument constructor runs without updating the format. setFormat(true, false) then
     * takes the parameter's format or fetches the default, and builds the columns.
     */
    public SearchTableModel(String stSearch, boolean lookupDesc) {
        this(stSearch, lookupDesc, false);
        this.setFormat(true, false);
    }

    /**
     * Builds a parameter that always checks access. With lookupDesc it also needs show and checks
     * expired, locked and approval status.
     */
    public SearchTableModel(String stSearch, boolean lookupDesc, boolean updateFormat) {
        StParameter param = new StParameter();
        param.setStSearch(stSearch);
        param.setNeedShow(lookupDesc);
        param.setCheckAccess(true);
        if (lookupDesc) {
            param.setCheckExpired(true);
            param.setCheckLocked(true);
            param.setCheckApv(true);
        }
        this.setParam(param, updateFormat);
    }

    /**
     * Takes the caller's parameter as given, then loads the format the same way the string
     * constructors do.
     */
    public SearchTableModel(StParameter param) {
        this.setParam(param);
        this.setFormat(true, false);
    }

    /**
     * Listeners run in the order added, each receiving the parameter or data returned by the one
     * before.
     */
    public void addListener(SearchListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public List<SearchListener> getListeners() {
        return listeners;
    }

    public void setDecorateParam(boolean decorateParam) {
        this.decorateParam = decorateParam;
    }

    /**
     * Must run before data is fetched. Listeners may return a new parameter object, so the field
     * is reassigned, and formatUpdated then rebuilds columns and filters against it.
     */
    public void initParameter() {
        param = decorateParameter(param);

        this.formatUpdated();

        paramInit = true;
    }

    /**
     * Chains the listeners' paramDecorator calls; with no listeners the parameter comes back
     * unchanged.
     */
    private StParameter decorateParameter(StParameter param) {
        if (listeners != null && !listeners.isEmpty()) {
            for (SearchListener listener : listeners) {
                param = listener.paramDecorator(param);
            }
        }
        return param;
    }

    /**
     * Paging example: page 3 with 20 rows per page gives start row (3 - 1) * 20 + 1 = 41 and end
     * row 3 * 20 = 60. A load-once search only sets the start row to 1 and leaves the end row as
     * it was.
     */
    private StParameter initParameter(StParameter param, JqGrid table) {
        StSearchInfo info = CawGlobal.getSearchInfo(param.getStSearch());
        if (info.isLoadonce()) {
            param.setStartRow(1);
        } else {
            int pageNo = table.getPage();
            int size = table.getRowNum();
            param.setStartRow((pageNo - 1) * size + 1);
            param.setEndRow(pageNo * size);
        }

        // With an async count the total arrives later through getRecordsCount, so this search
        // skips counting.
        if (isAsyncGetCount()) {
            param.setNeedCount(false);
        } else {
            param.setNeedCount(true);
        }

        Format format = param.getFormat();
        if (format != null) {
            // One name-card column is enough to ask the service for name-card data, hence the
            // break.
            for (FormatCol col : format.getCols()) {
                if (col.isUseNamecard()) {
                    param.setFetchNameCard(true);
                    break;
                }
            }
            // add sort by grid
            if (!FacesUtil.isEmpty(table.getSortname())) {
                // A grid sort replaces every sort in the format with this single one; any order
                // other than "desc", including none, sorts ascending. This changes the Format held
                // by the parameter, so the sort stays until the format is reloaded.
                List<FormatSort> sorts = new ArrayList<>(1);
                FormatSort sort = new FormatSort();
                sort.setColName(table.getSortname());
                sort.setAscending(!"desc".equals(table.getSortorder()));
                sorts.add(sort);
                format.setSorts(sorts);
            }
        }

        // Clearing the text when the grid sends none keeps an earlier quick search from carrying
        // into this request.
        if (!FacesUtil.isEmpty(table.getSearchText())) {
            param.setQuickSearchStr(table.getSearchText());
        } else {
            param.setQuickSearchStr(null);
        }
        return param;
    }

    /**
     * Fetches blocks for a kanban view in one synchronous request. If no end row is set, the value
     * returned for "caw.kanban.maxBlockNum" is converted to an integer and used, or 200 when that
     * value is empty. The zero arguments to handleSearchRep leave the paging keys out of the
     * reply.
     */
    public String getKanbanData(String quickSearchStr) {
        // do data param init
        if (!paramInit) {
            this.initParameter();
        } else {
            // The append conditions are cleared first because the listeners add them again;
            // without this, each request would repeat them.
            if (decorateParam) {
                if (param.getAppendConds() != null && !param.getAppendConds().isEmpty()) {
                    param.getAppendConds().clear();
                }
                param = this.decorateParameter(param);
            }
        }
        // Kanban requests always start at row 1 and never count, whatever paging an earlier grid
        // request left on the shared parameter.
        param.setNeedCount(false);
        param.setStartRow(1);
        if (param.getEndRow() == 0) {
            String maxBlock = Ec.c("caw.kanban.maxBlockNum");
            if (!StringLib.isEmpty(maxBlock)) {
                int newR = ConvertLib.toInteger(maxBlock);
                param.setEndRow(newR);
            } else {
                param.setEndRow(200);
            }
        }
        param.setQuickSearchStr(quickSearchStr);

        this.initEJB();

        // initEJB runs first because srf is looked up lazily and starts out null.
        Response resp = srf.wsSearchData(JSON.toJSONString(param));

        return handleSearchRep(resp, 0, 0);
    }

    @Override
    public String getTableData(JqGrid table) {
        // do data param init
        if (!paramInit) {
            this.initParameter();
        } else {
            if (decorateParam) {
                if (param.getAppendConds() != null && !param.getAppendConds().isEmpty()) {
                    param.getAppendConds().clear();
                }
                param = this.decorateParameter(param);
            }
        }

        param = this.initParameter(param, table);

        return this.getTableData(table, param);
    }

    /**
     * Set by initEJB. A failed JNDI lookup is swallowed and leaves the field null, and the lookup
     * is retried on the next initEJB call.
     */
    private SearchRestful srf = null;
    private FormatRestful frf = null;

    /**
     * Each reference is looked up only while null, so once both are found later calls do no
     * lookup.
     */
    private void initEJB() {
        if (srf == null) {
            try {
                srf = JNDILocator.getInstance().lookupEJB("SearchEJB", SearchRestful.class);
            } catch (Exception e) {
            }
        }
        if (frf == null) {
            try {
                frf = JNDILocator.getInstance().lookupEJB("FormatEJB", FormatRestful.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers a cache entry, runs the search on a new thread and returns the key at once; the
     * thread stores the Response or the exception under that key. The parameter is serialized when
     * the thread runs, not when this method is called.
     */
    private String longRequestSearchData(final StParameter param) {
        final String key = LongRequestLib.addLrCache();

        this.initEJB();

        Thread wsThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Exceptions from the service call are stored under the key instead of being lost
                // on the worker thread.
                try {
                    Response res = srf.wsSearchData(JSON.toJSONString(param));
                    LongRequestLib.putResult(key, res);
                } catch (Exception e) {
                    LongRequestLib.setException(key, e);
                }
            }
        });

        wsThread.start();
        return key;
    }

    /**
     * Example reply: {"longReqKey": key, "rows": 20, "page": 3}, echoing the grid's page size and
     * page for the follow-up call.
     */
    private String getTableData(JqGrid table, StParameter param) {
        // use Long Request
        String longReqKey = longRequestSearchData(param);
        JSONObject result = new JSONObject();
        result.put("longReqKey", longReqKey);
        result.put("rows", table.getRowNum());
        result.put("page", table.getPage());
        return result.toJSONString();
    }

    /**
     * With longReq false, the search runs on the calling thread and the rows come back at once as
     * grid JSON.
     */
    public String getTableData(JqGrid table, StParameter param, boolean longReq) {
        if (longReq) {
            return this.getTableData(table, param);
        }
        this.initEJB();
        Response resp = srf.wsSearchData(JSON.toJSONString(param));
        return handleSearchRep(resp, table);
    }

    /**
     * A null table gives zero paging values, which leaves total and page out of the reply.
     */
    private String handleSearchRep(Response resp, JqGrid table) {
        int rowNum = 0;
        int page = 0;
        if (table != null) {
            rowNum = table.getRowNum();
            page = table.getPage();
        }
        return this.handleSearchRep(resp, rowNum, page);
    }

    /**
     * Returns an empty string for a failed response. The totalRows header must be present and
     * numeric, or Integer.parseInt throws NumberFormatException.
     */
    private String handleSearchRep(Response resp, int rowNum, int page) {
        if (!RestFulLib.isResponseOK(resp)) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        SqlTable data = JSON.parseObject(RestFulLib.resolveResponse(resp), SqlTable.class);
        int totalCount = Integer.parseInt(resp.getHeaderString("totalRows"));
        // Stored on the parameter so dataDecorator listeners can read or change it; the count is
        // read back from the parameter after they run.
        param.setResultTotalRow(totalCount);

        String noRightExtraFields = resp.getHeaderString("noRightExtraFields");
        if (!StringLib.isEmpty(noRightExtraFields)) {
            jsonObject.put("noRightExtraFields", noRightExtraFields);
        }

        // Cleared first so extra info from an earlier response does not survive when this one has
        // none or it fails to parse. A parse failure is ignored and leaves the map empty.
        param.getExtInfo().clear();
        String exInfoStr = resp.getHeaderString("exInfo");
        if (!StringLib.isEmpty(exInfoStr)) {
            try {//验证getExtInfo是否能正常返回Map<String, String>类型
                Map<String, String> exinfo = JSON.parseObject(exInfoStr, Map.class);
                if (exinfo != null && exinfo.size() > 0) {
                    param.getExtInfo().putAll(exinfo);
                }
            } catch (Exception e) {
            }
        }

        if (listeners != null && !listeners.isEmpty()) {
            for (SearchListener listener : listeners) {
                data = listener.dataDecorator(data, param);
            }
        }
        // Read back instead of reusing the header value, so a listener's change to the total
        // reaches the grid.
        totalCount = param.getResultTotalRow();
        jsonObject.put("records", totalCount);
        // Page count example: 45 records at 20 rows per page gives 450.0 / 200 = 2.25 before
        // MathLib.ceil. The factor of ten cancels, and 10.0 makes the division floating point.
        // With no records the page count stays 1.
        if (rowNum > 0 && page > 0) {
            double totalPage = 1;
            if (totalCount != 0) {
                totalPage = MathLib.ceil(totalCount * 10.0 / (rowNum * 10));
            }
            jsonObject.put("total", totalPage);
            jsonObject.put("page", page);
        }

        if (keepData) {
            searchData = data;
        }

        // Name-card settings are resolved once per column here rather than once per row.
        Map<String, StNameCard> namecardMap = new HashMap<>();
        if (param.getFormat() != null) {
            StSearchInfo ssInfo = CawGlobal.getSearchInfo(param.getStSearch());
            for (FormatCol col : param.getFormat().getCols()) {
                if (col.isUseNamecard()) {
                    StNameCard stNamecard = StLookupLib.getStNameCard(ssInfo, param.getStSearch(), col.getColName());
                    namecardMap.put(col.getColName(), stNamecard);
                }
            }
        }

        // 得到rows
        JSONArray rowArray = new JSONArray();
        // Field patterns are cached by field name across all rows, so each pattern is fetched once
        // per response.
        Map<String, CawPattern> patternMap = new HashMap<>();
        for (int i : data) {
            JSONObject row = new JSONObject();
            // selectAll wins over selectStatus. For the status field, a Boolean is used as is, a
            // Number counts as selected when non-zero, and a String when it is "true" or "yes" in
            // any case. A null or any other type adds no _selected key.
            if (selectAll) {
                row.put("_selected", true);
            } else if (!StringLib.isEmpty(selectStatus) && data.isFieldExist(selectStatus)) {
                Object selectValue = data.getValue(i, selectStatus);
                if (selectValue instanceof Boolean) {
                    row.put("_selected", selectValue);
                } else if (selectValue instanceof Number) {
                    row.put("_selected", ((Number) selectValue).doubleValue() != 0);
                } else if (selectValue instanceof String) {
                    row.put("_selected", "true".equalsIgnoreCase((String) selectValue) || "yes".equalsIgnoreCase((String) selectValue));
                }
            }
            for (SqlTableField field : data.getFields()) {
                if (!patternMap.containsKey(field.getName())) {
                    patternMap.put(field.getName(), WebUtil.getSearchFieldPattern(param.getStSearch(), field.getName()));
                }
                row.put(field.getName(), WebUtil.getSearchDataFormatVal(data, field.getName(), i, patternMap, keepHtml, false));

                CawPattern pattern = patternMap.get(field.getName());
                // Options fields also carry the raw stored string under name + "_realVal", since
                // the plain key holds the value from getSearchDataFormatVal.
                if (pattern instanceof OptionsPattern) {
                    row.put(field.getName() + "_realVal", data.getValueStr(i, field.getName()));
                }

                // For a name-card column such as "owner", the row gets "_owner_data" = {"id":
                // value of the card's id field, "lookup": its search type}. This is added only
                // when both are non-empty.
                StNameCard stNamecard = namecardMap.get(field.getName());
                if (stNamecard != null) {
                    String idField = stNamecard.getIdField();
                    String lookupType = stNamecard.getSearchType();
                    if (StringLib.isNotEmpty(idField) && StringLib.isNotEmpty(lookupType)) {
                        JSONObject expData = new JSONObject();
                        expData.put("id", data.getValue(i, idField));
                        expData.put("lookup", lookupType);
                        row.put("_" + field.getName() + "_data", expData);
                    }
                }
            }

            rowArray.add(row);
        }
        // Reset after one response so a select-all applies to a single load.
        selectAll = false;

        jsonObject.put("rows", rowArray);

        // Listeners see the assembled reply last and can change it in place before it is
        // serialized.
        if (listeners != null && !listeners.isEmpty()) {
            for (SearchListener listener : listeners) {
                listener.dataJSONDecorator(jsonObject, param);
            }
        }
        return jsonObject.toJSONString();
    }

    @Override
    public String getTableData(String longReqKey, JqGrid table) {
        LongRequestCache lrc = LongRequestLib.get(longReqKey);
        if (lrc == null) {
            return "";
        }

        Response resp = (Response) lrc.getResult();
        return handleSearchRep(resp, table);
    }

    /**
     * Rebuilds columns and filter groups from the parameter's format. When the parameter has none,
     * the lookup's default is fetched and stored on it, and the USER_DEF header decides whether
     * formatId becomes that format's id or -1.
     */
    public void formatUpdated() {
        columns = new ArrayList<>();
        Format myFormat = param.getFormat();
        if (myFormat == null) {
            this.initEJB();
            Response resp = frf.getLookupDefFormat(param.getStSearch(), param.getBeId(), param.getMenu());
            String formatJSON = RestFulLib.resolveResponse(resp);
            if (StringLib.isNotEmpty(formatJSON)) {
                myFormat = JSON.parseObject(formatJSON, Format.class);
                param.setFormat(myFormat);
                this.setFormatShowLookupFilter(myFormat.isShowLookupFilter());

                boolean isUserDef = ConvertLib.toBoolean(resp.getHeaderString("USER_DEF"));
                if (isUserDef) {
                    formatId = myFormat.getId();
                    isUserDefFormat = true;
                } else {
                    formatId = -1L;
                }
            }
        }
        if (myFormat != null) {
            List<FormatCol> cols = myFormat.getCols();
            if (cols != null && !cols.isEmpty()) {
                for (FormatCol col : cols) {
                    if (col.isHidden()) {
                        continue;
                    }
                    CawPattern pattern = WebUtil.getSearchFieldPattern(param.getStSearch(), col.getColName());
                    JqGridFormatCol column = new JqGridFormatCol(col);

                    // Field patterns set the grid display: numbers are right-aligned with numeric
                    // sort, dates sort as dates, the boolean type shows as centered checkboxes,
                    // and the "imgCode" pattern code as centered images. Other columns keep the
                    // JqGridFormatCol settings.
                    if (pattern != null) {
                        if (pattern instanceof NumberPattern) {
                            column.setAlign("right");
                            column.setSorttype("number");
                        } else if (pattern instanceof DatePattern) {
                            column.setSorttype("date");
                        } else if ("boolean".equals(pattern.getType())) {
                            column.setAlign("center");
                            column.setFormatter("checkbox");
                        } else if ("imgCode".equals(pattern.getCode())) {
                            column.setAlign("center");
                            column.setFormatter("image");
                        }
                    }
                    columns.add(column);
                }
            }
            // A format with id 0 or less keeps its filters as condition lists, converted here with
            // cond2Filter; a stored format already holds filter groups.
            if (myFormat.getId() <= 0) {
                filterData = StLookupLib.cond2Filter(myFormat.getDyConds());
                footerFilterData = StLookupLib.cond2Filter(myFormat.getFooterConds());
            } else {
                filterData = myFormat.getFilterData();
                footerFilterData = myFormat.getFooterFilterData();
            }
            // Empty groups replace null so editFormat and saveFormat always have groups to pass
            // on.
            if (filterData == null) {
                filterData = new FilterGroupDto();
            }
            if (footerFilterData == null) {
                footerFilterData = new FilterGroupDto();
            }
        }
    }

    @Override
    public Collection<JqGridCol> getColumns() {
        return columns;
    }

    public StParameter getParam() {
        return param;
    }

    public void setParam(StParameter param) {
        this.setParam(param, false);
    }

    /**
     * paramInit is reset in every case so the next data request decorates the new parameter.
     */
    public void setParam(StParameter param, boolean updateFormat) {
        this.param = param;
        if (updateFormat) {
            this.formatUpdated();
        }
        paramInit = false;
    }

    public boolean isKeepData() {
        return keepData;
    }

    public void setKeepData(boolean keepData) {
        this.keepData = keepData;
    }

    public SqlTable getSearchData() {
        return searchData;
    }

    /**
     * Only drops the kept result; keepData stays as it is.
     */
    public void clearData() {
        searchData = null;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Picks the format. With loadDef false and a positive formatId, it reads that stored format.
     * Otherwise it uses the parameter's format when formatId is 0, and fetches the lookup's
     * default when that gives nothing. A fetched default sets formatId to its id when USER_DEF
     * says it is user-defined, else to -1.
     */
    public void setFormat(boolean loadDef, boolean updateSearchModel) {
        // Reset first; only a user-defined default or the menu check at the end sets it again.
        isUserDefFormat = false;
        Format format = null;
        if (!loadDef && formatId > 0) {
            this.initEJB();
            String formatJSON = RestFulLib.resolveResponse(frf.getFormatById(param.getStSearch(), formatId, param.getBeId()));
            if (StringLib.isNotEmpty(formatJSON)) {
                format = JSON.parseObject(formatJSON, Format.class);
            }
        } else {
            if (formatId == 0) {
                format = param.getFormat();
            }

            if (format == null) {
                this.initEJB();
                Response resp = frf.getLookupDefFormat(param.getStSearch(), param.getBeId(), param.getMenu());

                String formatJSON = RestFulLib.resolveResponse(resp);
                if (StringLib.isNotEmpty(formatJSON)) {
                    format = JSON.parseObject(formatJSON, Format.class);

                    boolean isUserDef = ConvertLib.toBoolean(resp.getHeaderString("USER_DEF"));
                    if (isUserDef) {
                        isUserDefFormat = true;
                        formatId = format.getId();
                    } else {
                        formatId = -1L;
                    }
                }
            }
        }
        if (format != null) {
            param.setFormat(format);
            this.setFormatShowLookupFilter(format.isShowLookupFilter());
            // With updateSearchModel, only columns that resolve to a column of the search's
            // structures are kept; the others vanish from the format.
            if (updateSearchModel) {
                StSearchInfo ssInfo = CawGlobal.getSearchInfo(param.getStSearch());
                StInfo srcSt = CawGlobal.getStInfo(ssInfo.getSrcSt());
                if (srcSt != null) {
                    // 过滤掉
                    List<FormatCol> newCols = new ArrayList<>();
                    for (FormatCol formatCol : format.getCols()) {
                        String colName = formatCol.getColName();
                        String stName = "";
                        // A dotted name is split at its last dot: "cust.addr.city" looks up table
                        // "cust.addr" in the search's tables and column "city" in that table's
                        // structure. An undotted name belongs to the source structure, and an
                        // unknown table key leaves the structure name empty.
                        if (colName.indexOf('.') > -1) {
                            String stInfoName = colName.substring(0, colName.lastIndexOf('.'));
                            colName = colName.substring(colName.lastIndexOf('.') + 1);
                            StTableInfo tableInfo = ssInfo.getTables().get(stInfoName);
                            if (tableInfo != null) {
                                stName = tableInfo.getStInfo();
                            }
                        } else {
                            stName = ssInfo.getSrcSt();
                        }
                        StInfo stInfo = CawGlobal.getStInfo(stName);
                        if (stInfo != null) {
                            StCol col = stInfo.getCols().get(colName);
                            // Slave columns are tried only for the source structure, never for
                            // joined tables.
                            if (col == null && StringLib.isEqual(ssInfo.getSrcSt(), stInfo.getName())) {
                                col = ssInfo.getSlaveCols().get(colName);
                            }
                            if (col != null) {
                                // Kept columns are copies, so the new list shares no column
                                // objects with the fetched list.
                                newCols.add(ClassLib.copyObject(formatCol));
                            }
                        }
                    }
                    format.setCols(newCols);
                }
            }

            // Runs only when a format was found; otherwise columns and filters keep their earlier
            // state.
            this.formatUpdated();
        }

        //是否是设置过系统默认格式
        if (!isUserDefFormat && formatId > 0) {
            Response response = frf.getDefFormatOptionWithMenu(param.getStSearch(), param.getMenu());//根据MENU_ID获取系统默认常用格式

            // The format counts as user-defined when the first row's formatId for this menu equals
            // the current formatId.
            SqlTable defFormatSetup = RestFulLib.resolveResponseAsSqlTable(response);
            if (defFormatSetup != null && defFormatSetup.size() > 0) {
                isUserDefFormat = formatId == defFormatSetup.getLong(1, "formatId");
            }
        }
    }

    /**
     * Opens the format dialog with id 0 for a new format, otherwise with the parameter's format
     * id, falling back to formatId. Field and sort settings from the current request are forwarded
     * only when present.
     */
    public void editFormat(boolean newFormat) {
        CawDialog dialog = new CawDialog("/view/dialog/formatConfig");
        if (newFormat) {
            dialog.addParam("id", 0L);
        } else {
            Format format = param.getFormat();
            if (format != null) {
                dialog.addParam("id", format.getId());
            } else {
                dialog.addParam("id", formatId);
            }
        }
        dialog.addParam("stParam", param);
        dialog.addParam("filterData", filterData);
        dialog.addParam("footerFilterData", footerFilterData);

        if (FacesUtil.getRequestParamMap().containsKey("fieldsArray")) {
            dialog.addParam("fieldsArray", FacesUtil.getRequestParamMap().get("fieldsArray"));
        }
        if (FacesUtil.getRequestParamMap().containsKey("sortName")) {
            dialog.addParam("sortName", FacesUtil.getRequestParamMap().get("sortName"));
        }
        if (FacesUtil.getRequestParamMap().containsKey("sortOrder")) {
            dialog.addParam("sortOrder", FacesUtil.getRequestParamMap().get("sortOrder"));
        }
        dialog.addParam("isDef", isUserDefFormat);
        dialog.setTarget(CawDialog.DialogTarget.frame);
        dialog.setDialogName("formatconfig");
        WebUtil.showDialog(dialog);
    }

    /**
     * Deletes the parameter's format by id, or the one named by formatId when the parameter has
     * none; returns true only for an OK response.
     */
    public boolean deleteFormat() {
        RestfulWs ws = WsFactory.createWS("entity/delete/lookupformat", WsType.delete);
        Format format = param.getFormat();
        if (format != null) {
            ws.addQueryParam("id", String.valueOf(format.getId()));
        } else {
            ws.addQueryParam("id", String.valueOf(formatId));
        }
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            return true;
        }
        return false;
    }

    public int saveFormat() {
        return this.saveFormat(false);
    }

    public int saveFormat(boolean fromKanban) {
        return this.saveFormat(fromKanban, false);
    }

    /**
     * Returns -1 when nothing was saved, 0 when the save-as dialog was opened instead, and 1 after
     * saving over a stored format. Without fieldsArray in the request, only the kanban path may go
     * on.
     */
    public int saveFormat(boolean fromKanban, boolean saveAs) {
        Map<String, String> reqMap = FacesUtil.getRequestParamMap();
        String fieldsArray = reqMap.get("fieldsArray");
        if (StringLib.isEmpty(fieldsArray) && !fromKanban) {
            return -1;
        }

        List<FormatCol> orgCols = null;
        SqlEntity entity = null;
        // formatId is only the fallback; the id of the parameter's format wins when one is set.
        long actFormatId = formatId;
        Format actformat = this.param.getFormat();
        if (actformat != null) {
            actFormatId = actformat.getId();
        }
        // A negative id is passed to getSysFormat, and a new entity is created and filled from
        // that format's sorts and columns. A positive id reads the stored entity and its saved
        // columns. An id of 0 leaves the entity null, and the method returns -1.
        if (actFormatId < 0) {
            RestfulWs ws = WsFactory.createWS("entity/create/lookupformat", WsType.post);
            HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
                if (entity == null) {
                    return -1;
                }

                String lookupType = this.param.getStSearch();
                StSearchInfo info = CawGlobal.getSearchInfo(lookupType);

                Format format = StLookupLib.getSysFormat(info, actFormatId);
                if (format == null) {
                    return -1;
                }

                SqlTable mainData = entity.getMainData();
                mainData.setString(1, "lookupType", lookupType);
                mainData.setString(1, "sort", JSON.toJSONString(format.getSorts()));
                mainData.setString(1, "stKey", info.getStKey());

                orgCols = format.getCols();

            }
        } else if (actFormatId > 0) {
            RestfulWs ws = WsFactory.createWS("entity/read/lookupformat", WsType.get);
            ws.addQueryParam("id", String.valueOf(actFormatId));
            HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
                if (entity == null) {
                    return -1;
                }

                String cols = entity.getMainData().getString(1, "cols");
                if (!StringLib.isEmpty(cols)) {
                    List<JSONObject> jsonList = JSON.parseObject(cols, List.class);
                    if (jsonList != null && !jsonList.isEmpty()) {
                        orgCols = new ArrayList<>();
                        for (JSONObject object : jsonList) {
                            FormatCol col = JSON.parseObject(object.toString(), FormatCol.class);
                            orgCols.add(col);
                        }
                    }
                }

            }
        }
        // Goes on only when both an entity and its original columns were obtained; a stored format
        // with no saved cols returns -1.
        if (entity != null && orgCols != null) {
            SqlTable mainData = entity.getMainData();

            // This model's filter groups always overwrite the stored conditions.
            mainData.setString(1, "condition", JSON.toJSONString(filterData));
            mainData.setString(1, "footerCondition", JSON.toJSONString(footerFilterData));
            if (!StringLib.isEmpty(fieldsArray)) {
                // Example: with original columns a, b and c,
                // [{"fieldName":"b","width":80},{"fieldName":"a","width":120}] saves b then a with
                // those widths. c is dropped, and so are names not among the original columns.
                JSONArray jsonArray = JSON.parseArray(fieldsArray);

                List<FormatCol> newCols = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject col = jsonArray.getJSONObject(i);
                    String fieldName = col.getString("fieldName");
                    int width = col.getIntValue("width");

                    for (FormatCol format : orgCols) {
                        if (StringLib.isEqual(fieldName, format.getColName())) {
                            FormatCol copyCol = ClassLib.copyObject(format);
                            copyCol.setWidth(width);
                            newCols.add(copyCol);
                            break;
                        }
                    }
                }
                mainData.setString(1, "cols", JSON.toJSONString(newCols));
            }

            String sortName = reqMap.get("sortName");
            String sortOrder = reqMap.get("sortOrder");
            // Both sort name and order are needed; any order other than "asc" saves as descending.
            if (!StringLib.isEmpty(sortName) && !StringLib.isEmpty(sortOrder)) {
                List<FormatSort> sortSetting = new ArrayList<>();
                FormatSort sort = new FormatSort();
                sort.setColName(sortName);
                sort.setAscending(StringLib.isEqual("asc", sortOrder));
                sortSetting.add(sort);
                mainData.setString(1, "sort", JSON.toJSONString(sortSetting));
            }

            // Saved as a new format when the source had a negative id, a save-as was asked for, or
            // the current user did not create the stored one. Id, code and desc are cleared, and
            // the save-as dialog receives the entity and does the real save.
            if (actFormatId < 0 || saveAs || entity.getMainData().getLong(1, "createUid") != CawContext.getUser().getUid()) {
                mainData.setLong(1, "id", 0);
                mainData.setString(1, "code", "");
                mainData.setString(1, "desc", "");

                CawDialog dialog = new CawDialog("/view/dialog/saveAsDefFormat");
                dialog.addParam("formatEntity", entity);
                dialog.setTarget(CawDialog.DialogTarget.frame);
                dialog.setDialogName("saveAsDefFormat");
                WebUtil.showDialog(dialog);
                return 0;
            } else if (actFormatId > 0) {
                // The local WsParameter named param shadows the field here.
                WsParameter param = WsLib.createWsParam("entity/save/lookupformat", com.zaldator.web.rfws.WsType.put);
                StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
                param.setEntity(strEntity);
                HttpResponse response = WsLib.callWs(param);
                if (WsFactory.isResponseOK(response)) {
                    return 1;
                }
            }
        }
        return -1;
    }

    public FilterFieldData getFooterFields() {
        return FilterFieldUtil.getFooterFilterFieldsByStSearch(param.getStSearch());
    }

    public FilterFieldData getFields() {
        return FilterFieldUtil.getFilterFieldsByStSearch(param.getStSearch());
    }

    /**
     * Builds the list once and caches it. System formats come first, with their code as message
     * code and desc as value, then the stored formats with id as value and desc as label. Each
     * stored format's creator is recorded in formatOwner.
     */
    public List<ComboOption> getFormatOptions() {
        if (formatOptions != null) {
            return formatOptions;
        }

        formatOptions = ListLib.newList();
        formatOwner = new HashMap<>();

        String lookupType = param.getStSearch();
        if (!StringLib.isEmpty(lookupType)) {
            StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
            if (info != null) {
                List<StLookupDto> sysFormat = info.getSysFormatDto();
                if (sysFormat != null && !sysFormat.isEmpty()) {
                    for (StLookupDto dto : sysFormat) {
                        MessComboOption op = new MessComboOption();
                        op.setMessCode(dto.getCode());
                        op.setValue(dto.getDesc());
                        formatOptions.add(op);
                    }
                }
                this.initEJB();
                // If the format service lookup failed, only the system formats are returned, and
                // that partial list is the one cached.
                if (frf == null) {
                    CawLog.error("this is error");
                    return formatOptions;
                }
                // Stored formats are listed by the search's st key.
                SqlTable data = frf.getFormatList(info.getStKey());
                if (data != null && data.size() > 0) {
                    for (int i = 1; i <= data.size(); i++) {
                        long formatOptionId = data.getLong(i, "id");
                        ComboOption op = new ComboOption();
                        op.setLabel(data.getString(i, "desc"));
                        op.setValue(formatOptionId);
                        formatOptions.add(op);
                        formatOwner.put(formatOptionId, data.getLong(i, "createUid"));
                    }
                }
            }
        }
        return formatOptions;
    }

    /**
     * Delete is allowed only for a stored format (formatId > 0) and only for an admin or the
     * creator recorded by getFormatOptions. Everything else, including the default format, stays
     * disabled.
     */
    public boolean isDeleteDisabled() {
        if (formatId > 0) {
            if (CawContext.getUser().isAdmin()) {
                return false;
            }
            Long ownerUid = formatOwner.get(formatId);
            if (ownerUid == null) {
                return true;
            }
            // Long and long compare by value here, because ownerUid is unboxed.
            if (ownerUid == CawContext.getUser().getUid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Admins may always save. Others need the save right; then the default format (formatId < 0)
     * may be saved, a stored format only by its creator, and formatId 0 never.
     */
    public boolean isSaveDisabled() {
        if (CawContext.getUser().isAdmin()) {
            return false;
        }
        if (!this.checkSaveRight(false)) {
            return true;
        }
        if (formatId < 0) {
            return false;
        } else if (formatId > 0) {
            if (formatOwner.get(formatId) == null) {
                return true;
            }
            return formatOwner.get(formatId) != CawContext.getUser().getUid();
        }
        return true;
    }

    /**
     * Adding a format needs admin status or the save-new right.
     */
    public boolean isAddDisabled() {
        return !CawContext.getUser().isAdmin() && !this.checkSaveRight(true);
    }

    /**
     * Returns true when no user is logged in. Otherwise the "lookupQuery" frame right with id 0
     * decides: save for overwriting and save_new for new formats, and a missing right denies both.
     */
    public boolean checkSaveRight(boolean saveNew) {
        UserDto user = CawContext.getUser();
        if (user == null) {
            return true;
        }
        UserRightInfo userRight = UserLib.getRight(user.getUid());
        FrameRight right = userRight.getFrameRight("lookupQuery", 0L);
        if (right == null) {
            return false;
        }
        if (!saveNew && right.isSave()) {
            return true;
        }
        if (saveNew && right.isSave_new()) {
            return true;
        }
        return false;
    }

    public void setFormatOptions(List<ComboOption> formatOptions) {
        this.formatOptions = formatOptions;
    }

    public long getFormatId() {
        return formatId;
    }

    public void setFormatId(long formatId) {
        this.formatId = formatId;
    }

    public FilterGroupDto getFilterData() {
        return filterData;
    }

    public void setFilterData(FilterGroupDto filterData) {
        this.filterData = filterData;
    }

    public FilterGroupDto getFooterFilterData() {
        return footerFilterData;
    }

    public void setFooterFilterData(FilterGroupDto footerFilterData) {
        this.footerFilterData = footerFilterData;
    }

    /**
     * Without search info for the lookup, the format and filter controls are hidden and search is
     * reported unsupported.
     */
    public boolean isHideFormat() {
        StSearchInfo info = CawGlobal.getSearchInfo(param.getStSearch());
        if (info != null) {
            return info.isHideFormat();
        }
        return true;
    }

    public boolean isHideFilter() {
        StSearchInfo info = CawGlobal.getSearchInfo(param.getStSearch());
        if (info != null) {
            return info.isHideFilter();
        }
        return true;
    }

    public boolean isSupportSearch() {
        StSearchInfo info = CawGlobal.getSearchInfo(param.getStSearch());
        if (info != null) {
            return info.isSupportSearch();
        }
        return false;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public String getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(String selectStatus) {
        this.selectStatus = selectStatus;
    }

    /**
     * Needs both the lookup's own support and the visit right on "udfLookup".
     */
    public boolean isSuportUdfLookup() {
        if (!StLookupLib.isSuportUdfLookup(param.getStSearch())) {
            return false;
        }
        FrameRight frameRight = WebUtil.getFrameRight("udfLookup", 0L);
        if (!frameRight.isVisit()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAsyncGetCount() {
        StSearchInfo info = CawGlobal.getSearchInfo(param.getStSearch());
        if (info != null) {
            return info.isAsyncGetCount();
        }
        return false;
    }

    @Override
    public String getRecordsCount(String longReqKey) {
        // use Long Request
        JSONObject result = new JSONObject();
        if (StringLib.isEmpty(longReqKey)) {
            StParameter getCountParam = ClassLib.copyObject(param);
            getCountParam.setFetchCountOnly(true);
            longReqKey = longRequestSearchData(getCountParam);
            result.put("longReqKey", longReqKey);
        } else {
            LongRequestCache lrc = LongRequestLib.get(longReqKey);
            if (lrc == null) {
                result.put("count", 0);
            } else {

                Response resp = (Response) lrc.getResult();
                if (!RestFulLib.isResponseOK(resp)) {
                    result.put("count", 0);
                } else {
                    result.put("count", ConvertLib.toLong(resp.getHeaderString("totalRows")));
                }
            }
        }
        return result.toJSONString();
    }

    public boolean isKeepHtml() {
        return keepHtml;
    }

    public void setKeepHtml(boolean keepHtml) {
        this.keepHtml = keepHtml;
    }

    public boolean isFormatShowLookupFilter() {
        return formatShowLookupFilter;
    }

    public void setFormatShowLookupFilter(boolean formatShowLookupFilter) {
        this.formatShowLookupFilter = formatShowLookupFilter;
    }

    public boolean isUserDefFormat() {
        return isUserDefFormat;
    }

    public void setUserDefFormat(boolean isUserDefFormat) {
        this.isUserDefFormat = isUserDefFormat;
    }

}
