/*
 * Feeds a jqGrid with rows loaded from the remote search service. Each constructor stores an
 * StParameter through setParam, which calls formatUpdated. formatUpdated settles the Format and
 * builds columns from it, unless the caller supplied or added columns. Each getTableData call
 * first lets the listeners decorate the parameter. It then sets paging, sort and quick search from
 * the grid state and sends the parameter to search/searchData. The returned SqlTable passes
 * through each listener's dataDecorator and comes back as jqGrid JSON with total, records, page
 * and rows. The fields param, columns, paramInit and columnSet carry state between these calls.
 */
package com.zaldator.web.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StNameCard;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Web SearchGridModel: a JqGridModel that loads its data through the search web service.
 * @see JqGridModel
 * @see StParameter
 * @see SearchListener
 */
public class SearchGridModel implements JqGridModel, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by the listeners' decorated result and changed in place on each request with the
	 * row window, sorts and quick search text.
	 */
	private StParameter param;
	/**
	 * Columns are either supplied by the caller, built by formatUpdated from the visible format
	 * columns, or extended by addColumn.
	 */
	private List<JqGridCol> columns;
	/**
	 * Reset to false by setParam; set to true once initParameter has run the listeners, so that
	 * getTableData knows whether the first decoration is still due.
	 */
	private boolean paramInit = false;
	/**
	 * Once true, formatUpdated keeps the current column list instead of rebuilding it.
	 */
	private boolean columnSet = false;
	private List<SearchListener> listeners;
	/**
	 * When true, every getTableData call after the first clears the appended conditions and runs
	 * the listeners again; when false, they run only on the first load.
	 */
	private boolean decorateParam = true;

	public SearchGridModel() {
		super();
	}

	public SearchGridModel(String stSearch){
		this(stSearch, null);
	}

	public SearchGridModel(String stSearch, List<JqGridCol> columns){
		// A parameter built from a search name has the access, expiry, lock and approval checks
		// all switched on.
		StParameter param = new StParameter();
		param.setStSearch(stSearch);
		param.setCheckAccess(true);
		param.setCheckExpired(true);
		param.setCheckLocked(true);
		param.setCheckApv(true);
		initModel(param, columns);
	}

	public SearchGridModel(StParameter param) {
		this(param, null);
	}

	public SearchGridModel(StParameter param, List<JqGridCol> columns) {
		initModel(param, columns);
	}

	private void initModel(StParameter param, List<JqGridCol> columns){
		// Columns are stored before setParam so that formatUpdated already sees columnSet and
		// leaves them alone.
		if(columns!=null){
			this.columns = columns;
			this.columnSet = true;
		}
		setParam(param);
	}

	public JqGridColumn addColumn(String name){
		return addColumn(name, null, 0, null);
	}

	public JqGridColumn addColumn(String name, int width){
		return addColumn(name, null, width, null);
	}

	/**
	 * The column first takes its width, label and alignment from the first format column with the
	 * same name and its field pattern; then a non-empty label, a positive width and a known type
	 * override them. For example, addColumn("amt", null, 0, "number") keeps the format width and
	 * right-aligns the column.
	 */
	public JqGridColumn addColumn(String name, String label, int width, String type){
		JqGridColumn column = new JqGridColumn(name);
		// This needs the parameter to already hold a format, which formatUpdated sets when it can
		// find one.
		Format format = param.getFormat();
		List<FormatCol> formatCols = format.getCols();
		if(formatCols!=null){
			for(FormatCol col : formatCols){
				if(col.getColName().equals(name)){
					column.setWidth(col.getWidth());
					column.setLabel(col.getColMess());

					CawPattern pattern = WebUtil.getSearchFieldPattern(param.getStSearch(), col.getColName());
					if(pattern!=null && pattern instanceof NumberPattern){
						column.setAlign("right");
						column.setSorttype("number");
					} else if(pattern!=null && StringLib.isEqual("boolean", pattern.getType())){
						column.setAlign("center");
						column.setFormatter("checkbox");
					} else if(pattern!=null && pattern instanceof DatePattern){
						column.setSorttype("date");
					}
					break;
				}
			}
		}
		if(!StringLib.isEmpty(label)) {
			column.setLabel(label);
		}

		// A width of zero or less keeps whatever the format gave.
		if(width>0){
			column.setWidth(width);
		}

		if(!StringLib.isEmpty(type)){
			// An unknown type string leaves the pattern-derived settings unchanged.
			switch(type){
			case "number":
				column.setAlign("right");
				column.setSorttype("number");
				break;
			case "boolean":
				column.setAlign("center");
				column.setFormatter("checkbox");
				break;
			case "date":
				column.setSorttype("date");
				break;
			}
		}

		// Adds to the live column list, so the column shows on the next render; the list is then
		// kept as set, like columns passed in, and formatUpdated no longer rebuilds it.
		columns.add(column);
		columnSet = true;

		return column;
	}

	public void addListener(SearchListener listener){
		// The list is created on first use; listeners decorate in the order they were added.
		if(listeners == null) listeners = new ArrayList<>();
		listeners.add(listener);
	}

	public List<SearchListener> getListeners(){
		return listeners;
	}

	public void setDecorateParam(boolean decorateParam) {
		this.decorateParam = decorateParam;
	}

	public void initParameter(){
		// Runs the decorators now and marks the parameter as initialised, so that getTableData
		// skips its first-load branch.
		param = decorateParameter(param);
		this.paramInit = true;
	}

	private StParameter decorateParameter(StParameter param){
		// Each listener gets the previous listener's result. The result is then stored and
		// formatUpdated runs again, because a decorator may change the format. With no listeners,
		// the parameter is returned untouched.
		if(listeners!=null && !listeners.isEmpty()){
			for(SearchListener listener : listeners){
				param = listener.paramDecorator(param);
			}
			this.param = param;
			formatUpdated();
		}
		return param;
	}

	private StParameter initParameter(StParameter param, final JqGrid table){
		int pageNo = table.getPage();
		int size = table.getRowNum();

		// The grid page is 1-based: page 3 with 20 rows gives rows 41 to 60.
		param.setStartRow((pageNo-1)*size+1);
		param.setEndRow(pageNo*size);
		// This asks the service for a count, which getTableData reads back from the totalRows
		// header.
		param.setNeedCount(true);

		Format format = param.getFormat();
		if(format != null){
			for(FormatCol col : format.getCols()){
				// Name cards are fetched if at least one format column uses them.
				if(col.isUseNamecard()){
					param.setFetchNameCard(true);
					break;
				}
			}

			// A grid sort replaces any format sorts with a single sort, which is ascending unless
			// the sort order is exactly "desc".
			if (!FacesUtil.isEmpty(table.getSortname())) {
				List<FormatSort> sorts = new ArrayList<>(1);
				FormatSort sort = new FormatSort();
				sort.setColName(table.getSortname());
				sort.setAscending(!"desc".equals(table.getSortorder()));
				sorts.add(sort);
				format.setSorts(sorts);
			}
		}

		if (!FacesUtil.isEmpty(table.getSearchText())) {
			param.setQuickSearchStr(table.getSearchText());
		} else {
			// The parameter persists between requests, so an empty search box must clear the
			// previous quick search.
			param.setQuickSearchStr(null);
		}

		return param;
	}

	@Override
	public String getTableData(JqGrid table) {
		// Appended conditions are cleared before decorating again, so that conditions added by
		// decorators don't pile up over repeated loads.
		if(!paramInit){
			initParameter();
		} else if(decorateParam) {
			if(param.getAppendConds()!=null && !param.getAppendConds().isEmpty()){
				param.getAppendConds().clear();
			}
			param = decorateParameter(param);
		}

		// Paging and sort are applied after decoration, so the grid state overrides any row window
		// or sort that a decorator set.
		param = initParameter(param, table);

		RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
		ws.setObject(param);
		HttpResponse resp = ws.sendRequest();

		if(WsFactory.isResponseOK(resp)){
			JSONObject jsonObject = new JSONObject();

			SqlTable data = JSON.parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
			// A missing or non-numeric totalRows header makes Integer.parseInt throw.
			int totalCount = Integer.parseInt(WsFactory.resolveResponseHeader(resp, "totalRows"));
			// The total is stored before dataDecorator runs, so listeners can read or change it;
			// it is read back from the parameter below.
			param.setResultTotalRow(totalCount);

			if(listeners!=null && !listeners.isEmpty()){
				for(SearchListener listener : listeners){
					data = listener.dataDecorator(data, param);
				}
			}
			totalCount = param.getResultTotalRow();
			double totalPage = 1.0;
			// With 45 records and 20 rows per page, the ratio is 450/200 = 2.25 before
			// MathLib.ceil; zero records report one page.
			if(totalCount!=0){
				totalPage = MathLib.ceil( totalCount*10.0 / (table.getRowNum()*10) );
			}
			jsonObject.put("total", totalPage);
			jsonObject.put("records", totalCount);
			jsonObject.put("page", table.getPage());

			// Name-card settings are looked up once per request for each column that uses them.
			Map<String, StNameCard> namecardMap = new HashMap<>();
			if(param.getFormat()!=null){
				StSearchInfo ssInfo = CawGlobal.getSearchInfo(param.getStSearch());

				for(FormatCol col : param.getFormat().getCols()){
					if(col.isUseNamecard()){
						StNameCard stNamecard = StLookupLib.getStNameCard(ssInfo,
								param.getStSearch(), col.getColName());
						namecardMap.put(col.getColName(), stNamecard);
					}
				}
			}

			JSONArray rowArray = new JSONArray();

			// Caches each field's pattern so it is looked up once per request, not once per cell.
			Map<String, CawPattern> patternMap = new HashMap<>();
			for(Iterator iterator = data.iterator(); iterator.hasNext();){
				// The iterator yields row indexes as Integer, which are then used for the value
				// lookups.
				int i = (Integer) iterator.next();
				JSONObject row = new JSONObject();
				for(SqlTableField field : data.getFields()){
					if(!patternMap.containsKey(field.getName())){
						patternMap.put(field.getName(), WebUtil.getSearchFieldPattern(param.getStSearch(), field.getName()));
					}
					row.put(field.getName(), WebUtil.getSearchDataFormatVal(data, field.getName(), i, patternMap, false, false));
					StNameCard stNamecard = namecardMap.get(field.getName());
					if(stNamecard!=null){
						String idField = stNamecard.getIdField();
						String lookupType = stNamecard.getSearchType();
						// A name-card column with both an id field and a lookup type adds
						// "_<field>_data" holding the row's id and lookup type; for field "owner"
						// the key is "_owner_data".
						if(StringLib.isNotEmpty(idField) && StringLib.isNotEmpty(lookupType)){
							JSONObject expData = new JSONObject();
							expData.put("id", data.getValue(i, idField));
							expData.put("lookup", lookupType);
							row.put("_"+field.getName()+"_data", expData);
						}
					}
				}

				rowArray.add(row);
			}
			jsonObject.put("rows", rowArray);
			return jsonObject.toJSONString();
		}

		// An empty string is returned when the response is not OK.
		return "";
	}

	/**
	 * Without a format, falls back to the search's system format. Columns are rebuilt from the
	 * visible format columns only when the caller did not supply or add them.
	 */
	public void formatUpdated(){
		Format myFormat = param.getFormat();
		// Without a format, the code asks the search info for its system format with id 0L; with
		// no search info, the format stays null and the columns are not touched.
		if(myFormat==null){
			StSearchInfo info = CawGlobal.getSearchInfo(param.getStSearch());
			if(info!=null){
				myFormat = StLookupLib.getSysFormat(info, 0L);
			}
		}
		if(myFormat!=null){
			param.setFormat(myFormat);

			// Hidden format columns get no grid column.
			if(!columnSet){
				columns = new ArrayList<>();

				List<FormatCol> cols = myFormat.getCols();
				if(cols!=null && !cols.isEmpty()){
					for(FormatCol col : cols){
						if(col.isHidden()){
							continue;
						}

						CawPattern pattern = WebUtil.getSearchFieldPattern(param.getStSearch(), col.getColName());
						JqGridFormatCol column = new JqGridFormatCol(col);
						if(pattern!=null && pattern instanceof NumberPattern){
							column.setAlign("right");
							column.setSorttype("number");
						} else if(pattern!=null && StringLib.isEqual("boolean", pattern.getType())){
							column.setAlign("center");
							column.setFormatter("checkbox");
						} else if(pattern!=null && pattern instanceof DatePattern){
							column.setSorttype("date");
						}
						columns.add(column);
					}
				}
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
		// paramInit is cleared after storing, so the next getTableData runs the listeners on the
		// new parameter.
		this.param = param;
		formatUpdated();
		this.paramInit = false;
	}
}
