/*
 * Serves the Ajax calls of the EBI filter's lookup grid, reading the lookup type, paging, sorting
 * and search values from the current request parameters. Data and record counts each take two
 * round trips. A call without longReqKey builds an StParameter, starts a long-running search web
 * service call and returns its key. A later call carrying that key reads the cached response and
 * turns it into grid JSON. getFieldsInfo builds the grid's column model from the lookup's default
 * format.
 */
package com.zaldator.web.component.ebifilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public class EbiFilterHelper implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts the search for one page and returns JSON with longReqKey, rows and lookupType. The
   * client sends these back to lookupData to collect the result.
   */
  private String getLoadDataReqKey(long[] beIds, Map<String, String> requestMap) {
    String lookupType = requestMap.get("lookupType");
    StParameter param = new StParameter();
    param.setStSearch(lookupType);
    param.setNeedShow(true);
    param.setCheckAccess(true);
    StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
    if (info != null) {
      String moduleName = info.getAccessModule();
      Module module = CawGlobal.getModule(moduleName);
      // Business entity limits apply only when the module behind the lookup shows the BE option.
      // An explicit beId request parameter takes precedence over the component's beIds.
      if (module != null && module.showBeOption()) {
        if (requestMap.containsKey("beId")) {
          param.setBeId(ConvertLib.toLong(requestMap.get("beId")));
        } else if (beIds != null && beIds.length > 0) {
          if (beIds.length == 1) {
            param.setBeId(beIds[0]);
          } else {
            // Several ids become one IN condition on the source table. For example, beIds {4, 7}
            // with source table X gives #X#.beId in (4,7).
            FormatCond cond = new FormatCond();
            StringBuilder sb = new StringBuilder();
            sb.append("#").append(info.getSrcSt()).append("#.beId in (");
            for (int i = 0; i < beIds.length; i++) {
              if (i > 0) {
                sb.append(",");
              }
              sb.append(beIds[i]);
            }
            sb.append(")");
            cond.setCondString(sb.toString());
            param.getAppendConds().add(cond);
          }
        }
      }
    }

    // The defaults give the first ten rows in descending order. rows and page are parsed with
    // Integer.parseInt, so a non-numeric value throws NumberFormatException.
    int pageSize = 10;
    int pageNo = 1;
    String sortName = "";
    String sortOrder = "desc";
    String searchText = "";
    if (requestMap.containsKey("rows")) {
      pageSize = Integer.parseInt(requestMap.get("rows"));
    }
    if (requestMap.containsKey("page")) {
      pageNo = Integer.parseInt(requestMap.get("page"));
    }
    if (requestMap.containsKey("sidx")) {
      sortName = requestMap.get("sidx").trim();
    }
    if (requestMap.containsKey("sord")) {
      sortOrder = requestMap.get("sord").trim();
    }
    if (requestMap.containsKey("searchText")) {
      searchText = RenderUtil.decodeReqParamBase64(requestMap.get("searchText").trim());
    }

    // Row bounds are 1-based and inclusive: rows=20 and page=3 give rows 41 to 60.
    param.setStartRow((pageNo - 1) * pageSize + 1);
    param.setEndRow(pageNo * pageSize);
    if (info != null) {
      // The total count is fetched together with the data only when the lookup does not get its
      // count asynchronously.
      param.setNeedCount(!info.isAsyncGetCount());
    }
    param.setFormat(this.getFormat(lookupType));
    // A sort is applied only for a column present in the default format, and it replaces any sorts
    // that format already had. The order is ascending unless the trimmed sord is exactly desc.
    if (!FacesUtil.isEmpty(sortName) && this.isFormatCol(param.getFormat(), sortName)) {
      Format format = param.getFormat();
      if (format == null) {
        format = new Format();
        param.setFormat(format);
      }
      List<FormatSort> sorts = new ArrayList<>(1);
      FormatSort sort = new FormatSort();
      sort.setColName(sortName);
      sort.setAscending(!"desc".equals(sortOrder));
      sorts.add(sort);
      format.setSorts(sorts);
    }
    // A bracketed code list becomes OR conditions. Any other text, or a list that yields no codes,
    // is sent as a quick-search string.
    if (!FacesUtil.isEmpty(searchText)) {
      List<FormatCond> cond = this.getCodesSearchCond(searchText, info);
      if (cond.isEmpty()) {
        param.setQuickSearchStr(searchText);
      } else {
        param.getAppendConds().addAll(cond);
      }
    }

    WsParameter wsParam = WsLib.createWsParam("search/searchData", "put");
    wsParam.setSendEntity(param);
    // The web service runs as a long request, so only its key is available now.
    String longReqKey = WsLib.callLongRequestWs(wsParam);
    JSONObject result = new JSONObject();
    result.put("longReqKey", longReqKey);
    result.put("rows", Integer.valueOf(pageSize));
    result.put("lookupType", lookupType);
    return result.toJSONString();
  }

  /**
   * With no longReqKey, starts the search and returns the key JSON. With a key, returns grid JSON
   * with records, total and rows. An unknown key or a failed response gives an empty string. The
   * second call must send rows again, because the page count parses it.
   */
  public String lookupData(long[] beIds) {
    Map<String, String> requestMap = FacesUtil.getRequestParamMap();
    String longReqKey = requestMap.get("longReqKey");
    if (StringLib.isEmpty(longReqKey)) {
      return this.getLoadDataReqKey(beIds, requestMap);
    } else {
      LongRequestCache lrc = LongRequestLib.get(longReqKey);
      if (lrc == null) {
        return "";
      } else {
        HttpResponse resp = (HttpResponse)lrc.getResult();
        if (!WsLib.isResponseOK(resp)) {
          return "";
        } else {
          JSONObject jsonObject = new JSONObject();
          SqlTable data = JSON.parseObject(WsLib.resolveResponse(resp), SqlTable.class);
          // The totalRows response header must hold an integer, or parsing throws.
          int totalCount = Integer.parseInt(WsLib.resolveResponseHeader(resp, "totalRows"));
          jsonObject.put("records", totalCount);
          double totalPage = 1.0;
          if (totalCount != 0) {
            int pageSize = Integer.parseInt(requestMap.get("rows"));
            // The page count rounds up: 25 records with rows=10 gives ceil(250.0 / 100) = 3. With
            // no records, total stays 1.
            totalPage = MathLib.ceil(totalCount * 10.0 / (pageSize * 10));
          }

          jsonObject.put("total", totalPage);
          JSONArray rowArray = new JSONArray();
          // Caches each field's display pattern for this request, so WebUtil.getSearchFieldPattern
          // runs once per field rather than once per cell.
          Map<String, CawPattern> patternMap = new HashMap<>();
          String lookupType = requestMap.get("lookupType");

          // Rows are read with 1-based indexes up to data.size(). Each row is keyed by field name
          // and holds that field's formatted value.
          for(int i = 1; i <= data.size(); ++i) {
            JSONObject row = new JSONObject();

            for (SqlTableField field : data.getFields()) {
              if (!patternMap.containsKey(field.getName())) {
                patternMap.put(field.getName(), WebUtil.getSearchFieldPattern(lookupType, field.getName()));
              }

              row.put(field.getName(), WebUtil.getSearchDataFormatVal(data, field.getName(), i, patternMap, false, false));
            }

            rowArray.add(row);
          }

          jsonObject.put("rows", rowArray);
          return jsonObject.toJSONString();
        }
      }
    }
  }

  /**
   * Builds the same search as getLoadDataReqKey, with the same business entity and search-text
   * rules. It asks only for the count, takes no paging from the request and applies no sorting.
   */
  private String getLoadCountReqKey(long[] beIds, Map<String, String> requestMap) {
    String lookupType = requestMap.get("lookupType");
    StParameter param = new StParameter();
    param.setStSearch(lookupType);
    param.setNeedShow(true);
    param.setCheckAccess(true);
    param.setFetchCountOnly(true);
    param.setStartRow(1);
    param.setEndRow(10);
    StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
    if (info != null) {
      String moduleName = info.getAccessModule();
      Module module = CawGlobal.getModule(moduleName);
      if (module != null && module.showBeOption()) {
        if (requestMap.containsKey("beId")) {
          param.setBeId(ConvertLib.toLong(requestMap.get("beId")));
        } else if (beIds != null && beIds.length > 0) {
          if (beIds.length == 1) {
            param.setBeId(beIds[0]);
          } else {
            FormatCond cond = new FormatCond();
            StringBuilder sb = new StringBuilder();
            sb.append("#").append(info.getSrcSt()).append("#.beId in (");
            for (int i = 0; i < beIds.length; i++) {
              if (i > 0) {
                sb.append(",");
              }
              sb.append(beIds[i]);
            }
            sb.append(")");
            cond.setCondString(sb.toString());
            param.getAppendConds().add(cond);
          }
        }
      }
    }

    String searchText = "";
    if (requestMap.containsKey("searchText")) {
      searchText = RenderUtil.decodeReqParamBase64(requestMap.get("searchText").trim());
    }

    param.setFormat(this.getFormat(lookupType));
    if (!FacesUtil.isEmpty(searchText)) {
      List<FormatCond> cond = this.getCodesSearchCond(searchText, info);
      if (cond.isEmpty()) {
        param.setQuickSearchStr(searchText);
      } else {
        param.getAppendConds().addAll(cond);
      }
    }

    WsParameter wsParam = WsLib.createWsParam("search/searchData", "put");
    wsParam.setSendEntity(param);
    return WsLib.callLongRequestWs(wsParam);
  }

  /**
   * The first call returns {longReqKey}, and the next call with that key returns {count}. A
   * missing cache entry or a failed response yields count 0.
   */
  public String getRecordsCount(long[] beIds) {
    JSONObject result = new JSONObject();
    Map<String, String> requestMap = FacesUtil.getRequestParamMap();
    String longReqKey = requestMap.get("longReqKey");
    if (StringLib.isEmpty(longReqKey)) {
      longReqKey = this.getLoadCountReqKey(beIds, requestMap);
      result.put("longReqKey", longReqKey);
    } else {
      LongRequestCache lrc = LongRequestLib.get(longReqKey);
      if (lrc == null) {
        result.put("count", 0);
      } else {
        HttpResponse resp = (HttpResponse)lrc.getResult();
        if (!WsFactory.isResponseOK(resp)) {
          result.put("count", 0);
        } else {
          result.put("count", ConvertLib.toLong(WsLib.resolveResponseHeader(resp, "totalRows")));
        }
      }
    }

    return result.toJSONString();
  }

  /**
   * Builds the jqGrid colModel from the columns of the lookup's default format, plus the
   * asyncGetCount flag. If no format comes back, colModel is an empty array.
   */
  public String getFieldsInfo() {
    JSONObject fieldsInfo = new JSONObject();
    Map<String, String> requestMap = FacesUtil.getRequestParamMap();
    String lookupType = requestMap.get("lookupType");
    JSONArray colModel = new JSONArray();
    Format format = this.getFormat(lookupType);
    if (format != null) {
      List<FormatCol> cols = format.getCols();
      if (cols != null && !cols.isEmpty()) {
        for (FormatCol col : cols) {
          JSONObject column = new JSONObject();
          column.put("name", col.getColName());
          if (!FacesUtil.isEmpty(col.getColMess())) {
            // The label is the message for colMess when it is set, otherwise the message for the
            // column name.
            column.put("label", CawGlobal.getMess(col.getColMess()));
          } else {
            column.put("label", CawGlobal.getMess(col.getColName()));
          }

          column.put("title", false);
          // Widths of zero or less fall back to 150.
          column.put("width", col.getWidth() > 0 ? col.getWidth() : 150);
          if (col.isHidden()) {
            column.put("hidden", true);
          }

          CawPattern pattern = WebUtil.getSearchFieldPattern(lookupType, col.getColName());
          if (pattern != null) {
            // Number patterns are right aligned, boolean patterns render as disabled checkboxes,
            // and the imgCode pattern renders as a centred image. The first matching case wins.
            if (pattern instanceof NumberPattern) {
              column.put("align", "right");
            } else if ("boolean".equals(pattern.getType())) {
              column.put("align", "center");
              column.put("formatter", "checkbox");
              JSONObject option = new JSONObject();
              option.put("disabled", true);
              column.put("formatoptions", option);
            } else if ("imgCode".equals(pattern.getCode())) {
              column.put("align", "center");
              column.put("formatter", "image");
            }
          }

          colModel.add(column);
        }
      }
    }

    StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
    if (info != null) {
      // Reports the same flag that makes getLoadDataReqKey send needCount false.
      fieldsInfo.put("asyncGetCount", info.isAsyncGetCount());
    } else {
      fieldsInfo.put("asyncGetCount", false);
    }

    fieldsInfo.put("colModel", colModel);
    return fieldsInfo.toJSONString();
  }

  /**
   * Matches the column name exactly against the format's columns. A null format or a null column
   * list gives false.
   */
  private boolean isFormatCol(Format format, String colName) {
    if (format == null || format.getCols() == null) {
      return false;
    }
    for (FormatCol col : format.getCols()) {
      if (colName.equals(col.getColName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Fetches the lookup's default format by web service on every call. A failed response gives
   * null.
   */
  private Format getFormat(String lookupType) {
    WsParameter wsParam = WsLib.createWsParam("format/getDefFormat/" + lookupType, "get");
    HttpResponse resp = WsLib.callWs(wsParam);
    if (WsLib.isResponseOK(resp)) {
      return JSON.parseObject(WsLib.resolveResponse(resp), Format.class);
    } else {
      return null;
    }
  }

  /**
   * Only text wrapped in square brackets is treated as a comma-separated code list. Each non-empty
   * trimmed code becomes one condition on the code field, which is info's code string, or code
   * when that is empty. Text without brackets, or [] alone, gives an empty list.
   */
  private List<FormatCond> getCodesSearchCond(String searchText, StSearchInfo info) {
    List<FormatCond> result = ListLib.newList();
    if (searchText.startsWith("[") && searchText.endsWith("]")) {
      searchText = searchText.substring(1, searchText.length() - 1);
      String[] codes = searchText.split(",");
      if (codes.length > 0) {
        String codeField = "code";
        if (StringLib.isNotEmpty(info.getCodeStr())) {
          codeField = info.getCodeStr();
        }

        for (String code : codes) {
          code = code.trim();
          if (StringLib.isNotEmpty(code)) {
            FormatCond cond = new FormatCond();
            // A code with no leading or trailing %, or any one-character code such as a lone %,
            // gets an exact, case-insensitive match. For example, a01 on source table X gives
            // upper(#X#.code) = 'A01', after StringLib.replaceSqlStr.
            if ((!code.startsWith("%") && !code.endsWith("%") || code.length() <= 1)) {
              StringBuilder sb = new StringBuilder();
              sb.append("upper(#").append(info.getSrcSt()).append("#.").append(codeField).append(") = '").append(StringLib.replaceSqlStr(code).toUpperCase()).append("'");
              cond.setCondString(sb.toString());
            } else {
              cond.setLeftField(codeField);
              cond.setRightField(code);
              // With wildcards, the code, % included, becomes the right field: %ab% uses CONTAINS,
              // ab% uses STARTWITH and %ab uses ENDWITH.
              if (code.startsWith("%") && code.endsWith("%")) {
                cond.setOperator(Operators.CONTAINS.getValue());
              } else if (code.endsWith("%")) {
                cond.setOperator(Operators.STARTWITH.getValue());
              } else {
                cond.setOperator(Operators.ENDWITH.getValue());
              }
            }

            // Every code condition is joined with or, so the listed codes are alternatives.
            cond.setAndOr("or");
            result.add(cond);
          }
        }
      }
    }

    return result;
  }
}
