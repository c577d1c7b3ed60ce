/*
 * Supplies announcement rows to a jqGrid by calling the ancm/getRecAncm web service for the
 * current user. Construction reads the user, builds the grid columns and fetches an initial record
 * count. Each getTableData call turns the grid's sort and paging into query parameters, fetches
 * the count again only when the quick-search text changes, then fetches one page and returns it as
 * jqGrid JSON. The totalRec, searchText and readMode fields carry state between calls, so page
 * totals use the last count fetched.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.config.JqGridFormatCol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * View model for the announcement list
 */
public class AncmViewModel implements JqGridModel, Serializable {

    private static final long serialVersionUID = -8807855378843335158L;

    private UserDto userInfo;
    private List<JqGridCol> columns;
    private SqlTable alertTable;
    /**
     * Last record count from the service; it is left unchanged when a count call fails, so the
     * previous value stays in use.
     */
    private int totalRec = 0;
    private boolean tableReady = false;
    /**
     * Sent as readMode on every request, but setting it does not refresh totalRec on its own; the
     * count is fetched again only by initPager or a search-text change.
     */
    private int readMode = 0;
    private String searchText = "";
    
    public AncmViewModel() {
        init();
    }

    protected void init() {
    	// userInfo must be set before initPager, which reads its uid for the uId parameter.
    	userInfo = CawContext.getUser();
        initColumns();
        initPager();
    }
    
    // get total no of records
    public void initPager() {
    	WsParameter param = WsLib.createWsParam("ancm/getRecAncm", WsType.get);
    	param.addQueryParam("uId", String.valueOf(userInfo.getUid()));
    	param.addQueryParam("orderField", "ancmDate");
        param.addQueryParam("orderAsc", "DESC");
        param.addQueryParam("readMode", readMode + "");
        param.addQueryParam("getCount", "true");
        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            SqlTable countTable = WsLib.resolveResponseAsSqlTable(response);
            // SqlTable rows are read 1-based here and in getTableData, so the count is the "count"
            // column of the first row.
            totalRec = ConvertLib.toInteger(countTable.getValue(1, "count"));
        }
    }
    
    protected void initColumns() {
        columns = new ArrayList<>();

        // These six arrays are parallel, indexed by the same i, and each holds 11 entries; the
        // loop bounds come from colNames, so a shorter array would throw
        // ArrayIndexOutOfBoundsException.
        String[] colNames = new String[]{"topID", "titleShow", "id", "code", "topID2", "imptID2", "color", "imptID", "ancmDate", "unread", "index"};
        String[] colMesses = new String[]{"ancm.top", "core.title", "core.id", "core.code", "ancm.top", "ancm.importance", "color", "ancm.importance", "ancm.ancmDate", "sysalert.filter.2", "index"};
        // Empty strings rather than nulls keep the equals call below from failing on a null
        // formatter.
        String[] formatters = new String[]{"topID", "titleShow", "", "", "", "", "", "imptID", "date", "checkbox", ""};
        int[] widths = new int[]{60, 200, 10, 10, 60, 100, 10, 100, 150, 60, 10};
        boolean[] hides = new boolean[]{false, false, true, true, true, true, true, false, false, false, true};
        for(int i=0; i < colNames.length; i++) {
            FormatCol formatCol = new FormatCol();
            formatCol.setColName(colNames[i]);
            formatCol.setColMess(colMesses[i]);
            formatCol.setWidth(widths[i]);
            formatCol.setHidden(hides[i]);
            JqGridFormatCol column = new JqGridFormatCol(formatCol);
            column.setFormatter(formatters[i]);
            // The unread flag shows as a checkbox the user cannot toggle.
            if (formatters[i].equals("checkbox")) {
                JSONObject formatOpt = new JSONObject();
                formatOpt.put("disabled", true);
                column.setFormatoptions(formatOpt);
            }
            columns.add(column);
        }
    }

    public void refreshList() {
    }

    @Override
    public String getTableData(JqGrid jqGrid) {
        //jqGrid parameter
        String sortName = jqGrid.getSortname();
        String sortOrder = jqGrid.getSortorder();
        int pageNo = jqGrid.getPage();
        int pageCount = jqGrid.getRowNum();

        // With no sort column from the grid, rows come newest first by ancmDate.
        if(StringLib.isEmpty(sortName)) {
            sortName = "ancmDate";
            sortOrder = "DESC";
        }
        // Grid column names map to the service's field names; topID and titleShow also force DESC
        // whatever order the grid asked for.
        if (sortName.equals("imptID"))
        	sortName = "importanceVal";
        if (sortName.equals("topID")) {
        	sortName = "top";
        	sortOrder = "DESC";
        }
        if (sortName.equals("titleShow")) {
        	sortName = "title";
        	sortOrder = "DESC";
        }
        WsParameter param = WsLib.createWsParam("ancm/getRecAncm", WsType.get);
        param.addQueryParam("uId", String.valueOf(userInfo.getUid()));   
        param.addQueryParam("page", String.valueOf(pageNo));
    	param.addQueryParam("pageSize", String.valueOf(pageCount));
        param.addQueryParam("orderField", sortName);
        param.addQueryParam("orderAsc", sortOrder);
        param.addQueryParam("readMode", readMode + "");
        String mySearchText = jqGrid.getSearchText();
        // the record count is only fetched again when the quick search text changed
        boolean searchTextChanged = false; 
        // For example, with stored "" and grid text "abc", the count is fetched again and "abc" is
        // stored; a second call with "abc" reuses totalRec without a count call.
        if ( mySearchText != null && ! mySearchText.equals(searchText)) {
        	searchTextChanged = true;
        	searchText = mySearchText;
        } else if (StringLib.isEmpty(mySearchText) && ! StringLib.isEmpty(searchText)) {
        	searchTextChanged = true;
        	searchText  = "";
        } 	
        // The quick-search filter is on the same param object as the count and row requests, so
        // both see the same filter.
        if (! StringLib.isEmpty(searchText)) param.addQueryParam("quickSearch", searchText);
              
        if (searchTextChanged) {
            // The count request reuses every paging, sort and filter parameter already on param.
            param.addQueryParam("getCount", "true");
            HttpResponse cntResponse = WsLib.callWs(param);
            if (WsLib.isResponseOK(cntResponse)) {
                SqlTable countTable = WsLib.resolveResponseAsSqlTable(cntResponse);
                totalRec = ConvertLib.toInteger(countTable.getValue(1, "count"));
            }
        }
        // For example, 45 records with 20 rows per page give 2.25, rounded up to 3 pages; a row
        // count of 0 makes the double division infinite and the cast yields Integer.MAX_VALUE.
        int totalPage = (int) Math.ceil((double)totalRec / pageCount);
        
        param.addQueryParam("getCount", "false");
        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            // The fetched page is kept in alertTable, where getAlertTable can read it after this
            // call.
            alertTable =  WsLib.resolveResponseAsSqlTable(response);      
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("total", totalPage);
            jsonObject.put("records", totalRec);
            jsonObject.put("page", pageNo);

            JSONArray values = new JSONArray();
            // index is the row's 1-based position within this page, not across all records.
            for (int i = 1; i <= alertTable.size(); i++) {
                JSONObject value = new JSONObject();
                value.put("index", i);
                value.put("titleShow", alertTable.getString(i, "title"));
                value.put("id", alertTable.getLong(i, "id"));
                value.put("code", alertTable.getString(i, "code"));
                value.put("color", alertTable.getString(i, "color"));
                value.put("topID", alertTable.getBoolean(i, "top"));
                value.put("imptID", alertTable.getInteger(i, "importanceVal"));
                value.put("ancmDate", ConvertLib.toString(alertTable.getObject(i, "ancmDate")));
                value.put("unread", ConvertLib.toBoolean(alertTable.getValue(i, "unread")));
                values.add(value);
            }
            jsonObject.put("rows", values);
            return jsonObject.toJSONString();
        } else {
        	// A failed row request returns an empty string instead of a JSON object.
        	return ("");
        }
    }

    @Override
    public Collection<JqGridCol> getColumns() {
        return columns;
    }

	public SqlTable getAlertTable() {
		return alertTable;
	}

	public void setAlertTable(SqlTable alertTable) {
		this.alertTable = alertTable;
	}

	public boolean isTableReady() {
		return tableReady;
	}

	public void setTableReady(boolean tableReady) {
		this.tableReady = tableReady;
	}

	public int getReadMode() {
		return readMode;
	}

	public void setReadMode(int readMode) {
		this.readMode = readMode;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	
}
