/*
 * Builds FilterFieldData lists, which are flat sequences of filter fields and groups, either from
 * module and data-dictionary metadata or from search definitions. getFilterField walks the
 * module's non-component tables and emits one field per column. It also emits per-language fields
 * for i18n columns and, for lookup columns, a group with the lookup, code and description fields;
 * it can optionally descend two more levels into the lookup's target module. At each level, lookup
 * groups are buffered in a separate list and appended after the fields. The footer methods cover
 * component tables, and searchFieldsToFilterFields with createField turns search fields into
 * FilterFields carrying type-specific options.
 */
package com.zaldator.bean.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.workflow.lang.BpmFields;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FilterFieldUtil {

  /**
   * Same as the four-argument form with role fields, nested lookup expansion and HTML skipping all
   * turned off.
   */
  public static FilterFieldData getFilterField(String moduleName) {
    return getFilterField(moduleName, false);
  }

  /**
   * Same as the four-argument form with nested lookup expansion and HTML skipping off.
   */
  public static FilterFieldData getFilterField(String moduleName, boolean includeRole) {
    return getFilterField(moduleName, includeRole, false, false);
  }

  /**
   * Returns empty data for an unknown module. Field keys are "table.column". A table other than
   * the main one gets a group keyed by its table name, and its fields use that key as parent.
   * Main-table fields have an empty parent key.
   */
  public static FilterFieldData getFilterField(String moduleName, boolean includeRole, boolean showSecLevel, boolean skipHtmlField) {
    FilterFieldData result = new FilterFieldData();
    Module module = CawGlobal.getModule(moduleName);
    if (module == null) {
      return result;
    }
    // lookup groups are collected here and appended after all fields
    List<FilterField> lookupGroups = ListLib.newList();
    // Matches a #...# token that contains none of # ' ; : , ( ) ". If a column message has such a
    // token it is used as is; otherwise it is wrapped first. For example, with language
    // description "English", "core.name" becomes "#core.name# (English)" and "#core.name#" becomes
    // "#core.name#(English)".
    Pattern innerP = Pattern.compile("#([^#';:,()\"]*)#");

    MessInfo info = MessLib.getMessInfo();
    for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
      MdTable mdTable = entry.getValue();
      // Only tables with an empty component type are listed here; component tables are what the
      // footer methods read.
      if (mdTable.getCpnType().isEmpty()) {
        String pKey = "";

        DdTable ddTable = CawGlobal.getDDTable(entry.getKey());

        // The main table adds no group, so pKey stays empty for its fields.
        if (!entry.getKey().equals(module.getMainTable())) {
          pKey = entry.getKey();
          result.addField(FilterField.createGroup(pKey, "", ddTable.getMess()));
        }

        boolean withI18n = false;
        // A column is split per language only when the table has the i18n column, the column is
        // flagged i18n and MessLib.isUseI18n agrees.
        if (ddTable.getColumn().containsKey(MessLib.i18nField)) {
          withI18n = true;
        }

        for (DdColumn col : ddTable.getColumn().values()) {
          if (col.isSkipLookup()) {
            continue;
          }

          CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());

          // With skipHtmlField set, any column whose pattern code is "html" is left out, here and
          // at both nested levels.
          if (skipHtmlField && (pattern != null && "html".equals(pattern.getCode()))) {
            continue;
          }

          if (pattern instanceof LookupPattern) {
            // For table "order" and column "cust", the group key is "order_cust_gp" and the fields
            // are "order.cust", "order.cust.c" and "order.cust.d".
            String gpkey = entry.getKey() + "_" + col.getName() + "_gp";
            addLookupFilterFields(result, lookupGroups, gpkey, gpkey, entry.getKey() + "." + col.getName(), col.getMess(), col.getDefPattern());
            // Second level: the columns of the lookup target module's main table become fields
            // such as "order.cust.name", parented to the lookup's group.
            if (showSecLevel) {
              StSearchInfo stSearch = CawGlobal.getSearchInfo(col.getDefPattern());
              if (stSearch != null && !StringLib.isEmpty(stSearch.getAccessModule())) {
                Module secModule = CawGlobal.getModule(stSearch.getAccessModule());
                // This continue moves to the next column, so the role field below is also skipped
                // for this column.
                if (secModule == null) {
                  continue;
                }
                DdTable secTable = CawGlobal.getDDTable(secModule.getMainTable());
                boolean secWithI18n = false;
                if (secTable.getColumn().containsKey(MessLib.i18nField)) {
                  secWithI18n = true;
                }
                List<FilterField> secLookupGroups = ListLib.newList();
                for (DdColumn secCol : secTable.getColumn().values()) {
                  boolean secColI18n = secCol.isI18nField() && secWithI18n && MessLib.isUseI18n(secTable.getName(), secCol.getName());

                  // Skips skip-lookup columns, "code", the excluded system fields, and "desc"
                  // unless it is an i18n column. An i18n desc column still gets only its
                  // per-language variants further down.
                  if (!secCol.isSkipLookup() && !secCol.getName().equals("code") && (!secCol.getName().equals("desc")
                      || secColI18n) && !BpmFields.FormulaField.excludeSysFields.contains(secCol.getName())) {
                    CawPattern secPattern = CawGlobal.getPattern(secCol.getDefPattern());

                    if (skipHtmlField && (secPattern != null && "html".equals(secPattern.getCode()))) {
                      continue;
                    }

                    String secFieldName = entry.getKey() + "." + col.getName() + "." + secCol.getName();
                    // A nested lookup gets its own group under the parent lookup group. Names in
                    // excludeSysLookupFields fall through to the plain-field branch even when
                    // their pattern is a lookup.
                    if (secPattern instanceof LookupPattern && !BpmFields.FormulaField.excludeSysLookupFields.contains(secCol.getName())) {
                      // For example "order_cust_gp_region", with parent "order_cust_gp".
                      String secgpkey = gpkey + "_" + secCol.getName();
                      addLookupFilterFields(result, secLookupGroups, secgpkey, gpkey, secFieldName, secCol.getMess(), secCol.getDefPattern());
                      StSearchInfo secStSearch = CawGlobal.getSearchInfo(secCol.getDefPattern());
                      if (secStSearch != null && !StringLib.isEmpty(secStSearch.getAccessModule())) {
                        Module thirdModule = CawGlobal.getModule(secStSearch.getAccessModule());
                        // Moves to the next second-level column. The group and fields for this
                        // lookup were already added by the call above.
                        if (thirdModule == null) {
                          continue;
                        }
                        DdTable thirdTable = CawGlobal.getDDTable(thirdModule.getMainTable());
                        List<FilterField> thirdLookupGroups = ListLib.newList();
                        boolean thirdWithI18n = false;
                        if (thirdTable.getColumn().containsKey(MessLib.i18nField)) {
                          thirdWithI18n = true;
                        }
                        for (DdColumn thirdCol : thirdTable.getColumn().values()) {
                          boolean threeColI18n = thirdCol.isI18nField() && thirdWithI18n && MessLib.isUseI18n(thirdTable.getName(), thirdCol.getName());
                          // Same column filter as the second level, applied to the third-level
                          // table.
                          if (!thirdCol.isSkipLookup() && !thirdCol.getName().equals("code") && (!thirdCol.getName()
                              .equals("desc") || threeColI18n) && !BpmFields.FormulaField.excludeSysFields
                              .contains(thirdCol.getName())) {
                            CawPattern thirdPattern = CawGlobal.getPattern(thirdCol.getDefPattern());

                            if (skipHtmlField && (thirdPattern != null && "html".equals(thirdPattern.getCode()))) {
                              continue;
                            }

                            // For example "order.cust.region.name", parented to the second-level
                            // lookup group key.
                            String thirdFieldName = secFieldName + "." + thirdCol.getName();
                            if (thirdPattern instanceof LookupPattern && !BpmFields.FormulaField.excludeSysLookupFields
                                .contains(thirdCol.getName())) {
                              // Third-level lookups get their group and code/desc fields but are
                              // not expanded any further.
                              addLookupFilterFields(result, thirdLookupGroups,
                                  secgpkey + "_" + thirdCol.getName(), secgpkey, thirdFieldName,
                                  thirdCol.getMess(), thirdCol.getDefPattern());
                            } else {
                              if (threeColI18n) {
                                // As at the second level, an i18n desc column gets no base field,
                                // only the per-language ones.
                                if (!thirdCol.getName().equals("desc")) {
                                  result.addField(FilterField.createField(thirdFieldName, secgpkey, thirdCol.getMess(), thirdCol.getDefPattern()));
                                }
                                for (MyMessLang lang : info.getI18nLangList()) {
                                  String thirdcolKey = thirdFieldName + "_" + lang.getKey();
                                  String thirdcolMess = "";
                                  if (innerP.matcher(thirdCol.getMess()).find()) {
                                    thirdcolMess = thirdCol.getMess() + "(" + lang.getDesc() + ")";
                                  } else {
                                    thirdcolMess = "#" + thirdCol.getMess() + "# (" + lang.getDesc() + ")";
                                  }
                                  result.addField(FilterField.createField(thirdcolKey, secgpkey, thirdcolMess, thirdCol.getDefPattern()));
                                }
                              } else {
                                result.addField(FilterField.createField(thirdFieldName, secgpkey, thirdCol.getMess(), thirdCol.getDefPattern()));
                              }
                            }
                          }
                        }
                        // Third-level groups follow all fields of this second-level lookup.
                        for (FilterField lookupGroup : thirdLookupGroups) {
                          result.addField(lookupGroup);
                        }
                      }
                    } else {
                      if (secColI18n) {
                        if (!secCol.getName().equals("desc")) {
                          result.addField(FilterField.createField(secFieldName, gpkey, secCol.getMess(), secCol.getDefPattern()));
                        }
                        for (MyMessLang lang : info.getI18nLangList()) {
                          String seccolKey = secFieldName + "_" + lang.getKey();
                          String seccolMess = "";
                          if (innerP.matcher(secCol.getMess()).find()) {
                            seccolMess = secCol.getMess() + "(" + lang.getDesc() + ")";
                          } else {
                            seccolMess = "#" + secCol.getMess() + "# (" + lang.getDesc() + ")";
                          }
                          result.addField(FilterField.createField(seccolKey, gpkey, seccolMess, secCol.getDefPattern()));
                        }
                      } else {
                        result.addField(FilterField.createField(secFieldName, gpkey, secCol.getMess(), secCol.getDefPattern()));
                      }
                    }
                  }
                }
                // Second-level groups are appended once every column of the target table has been
                // processed.
                for (FilterField lookupGroup : secLookupGroups) {
                  result.addField(lookupGroup);
                }
              }
            }
            // pattern is non-null here because it passed the instanceof test. For user or
            // simpleUser lookups this adds a field "[F]table.col[R]" with pattern "role". Its
            // message is built from "[#mess#]" and "#role#", and it goes under the table's group
            // key.
            if (includeRole && ("user".equals(pattern.getCode()) || "simpleUser".equals(pattern.getCode()))) {
              result.addField(FilterField.createField("[F]" + entry.getKey() + "." + col.getName() + "[R]",
                  pKey, StringLib.getMessCode("[#" + col.getMess() + "#]", "#role#", false), "role"));
            }
          } else {
            // Unlike the nested levels, a top-level i18n column always keeps its base field, even
            // if it is "desc". It then gets one field per language, e.g. "order.name_en" for a
            // language key "en".
            if (col.isI18nField() && withI18n && MessLib.isUseI18n(entry.getKey(), col.getName())) {
              String realField = entry.getKey() + "." + col.getName();
              result.addField(FilterField.createField(realField, pKey, col.getMess(), col.getDefPattern()));
              for (MyMessLang lang : info.getI18nLangList()) {
                String colKey = realField + "_" + lang.getKey();
                String colMess = "";
                if (innerP.matcher(col.getMess()).find()) {
                  colMess = col.getMess() + "(" + lang.getDesc() + ")";
                } else {
                  colMess = "#" + col.getMess() + "# (" + lang.getDesc() + ")";
                }
                result.addField(FilterField.createField(colKey, pKey, colMess, col.getDefPattern()));
              }
            } else {
              result.addField(FilterField.createField(entry.getKey() + "." + col.getName(), pKey, col.getMess(), col.getDefPattern()));
            }
          }
        }
      }
    }

    // Top-level lookup groups come after the fields of every table.
    for (FilterField lookupGroup : lookupGroups) {
      result.addField(lookupGroup);
    }

    return result;
  }

  /**
   * Covers only the named table, and only when it is a component table; otherwise the result is
   * empty. Keys are bare column names with no table prefix, and plain fields have an empty parent.
   */
  public static FilterFieldData getFooterFilterField(String moduleName, String footer) {
    FilterFieldData result = new FilterFieldData();

    Module module = CawGlobal.getModule(moduleName);
    if (module == null) {
      return result;
    }


    List<FilterField> lookupGroups = ListLib.newList();

    MdTable mdTable = module.getTable().get(footer);

    if (mdTable != null && !mdTable.getCpnType().isEmpty()) {
      // The dictionary table is found by the MdTable's name, not by the map key passed in as
      // footer.
      DdTable ddTable = CawGlobal.getDDTable(mdTable.getName());

      for (DdColumn col : ddTable.getColumn().values()) {
        if (col.isSkipLookup()) {
          continue;
        }
        CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
        if (pattern instanceof LookupPattern) {
          // For column "cust", the group key is "cust_gp".
          String gpkey = col.getName() + "_gp";
          addLookupFilterFields(result, lookupGroups, gpkey, gpkey, col.getName(), col.getMess(), col.getDefPattern());
        } else {
          result.addField(FilterField.createField(col.getName(), "", col.getMess(), col.getDefPattern()));
        }
      }


      for (FilterField lookupGroup : lookupGroups) {
        result.addField(lookupGroup);
      }

    }
    return result;
  }

  /**
   * The group goes into the caller's buffer to be appended later. Three fields are added at once
   * under groupKey: fieldKey itself, with its message combined with the lookup suffix; fieldKey +
   * ".c" with pattern "code"; and fieldKey + ".d" with pattern "desc".
   */
  private static void addLookupFilterFields(FilterFieldData filterFieldData, List<FilterField> lookupGroups,
      String groupKey, String groupParent, String fieldKey, String fieldMess, String pattern) {
    lookupGroups.add(FilterField.createGroup(groupKey, groupParent, fieldMess));
    filterFieldData.addField(FilterField.createField(fieldKey, groupKey,
        StringLib.getMessCode(fieldMess, StLookupLib.LOOKUP_SUFFIX, true), pattern));
    filterFieldData.addField(FilterField.createField(fieldKey + ".c", groupKey, getCodeMess(pattern), "code"));
    filterFieldData.addField(FilterField.createField(fieldKey + ".d", groupKey, getDescMess(pattern), "desc"));
  }

  /**
   * Follows search info, then access module, then main table, then the module's code column, and
   * returns that column's message key. Falls back to "core.code" if any step finds nothing.
   */
  private static String getCodeMess(String lookupType) {
    StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(lookupType);
    if (stSearchInfo != null) {
      Module module = CawGlobal.getModule(stSearchInfo.getAccessModule());
      if (module != null) {
        DdTable mainTable = CawGlobal.getDDTable(module.getMainTable());
        if (mainTable != null) {
          DdColumn codeCol = mainTable.getColumn().get(EntityLib.getCodeField(module));
          if (codeCol != null) {
            return codeCol.getMess();
          }
        }
      }
    }
    return "core.code";
  }

  /**
   * Same chain as getCodeMess but for the module's description column, falling back to
   * "core.desc".
   */
  private static String getDescMess(String lookupType) {
    StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(lookupType);
    if (stSearchInfo != null) {
      Module module = CawGlobal.getModule(stSearchInfo.getAccessModule());
      if (module != null) {
        DdTable mainTable = CawGlobal.getDDTable(module.getMainTable());
        if (mainTable != null) {
          DdColumn descCol = mainTable.getColumn().get(EntityLib.getDescField(module));
          if (descCol != null) {
            return descCol.getMess();
          }
        }
      }
    }
    return "core.desc";
  }

  /**
   * Lists every component table other than the main table and skips tables that are unknown or
   * marked as system tables. Keys are "table.column", parented to the table name. Each message
   * combines the table and column messages.
   */
  public static FilterFieldData getFooterFilterField(String moduleName) {
    FilterFieldData footerCondFields = new FilterFieldData();
    Module module = CawGlobal.getModule(moduleName);
    if (module != null) {
      for (MdTable mdTable : module.getTable().values()) {
        String tableName = mdTable.getName();
        if (!tableName.equals(module.getMainTable()) && !StringLib.isEmpty(mdTable.getCpnType())) {
          DdTable ddTable = CawGlobal.getDDTable(tableName);
          if (ddTable == null) {
            continue;
          }
          if (ddTable.isSys()) {
            continue;
          }
          boolean addFolder = false;
          FilterField field;
          for (DdColumn col : ddTable.getColumn().values()) {
            // Built-in, system, skip-lookup and multi-lookup columns are never offered as footer
            // conditions.
            if (col.isSkipLookup() || col.isBuildin() || col.isSys() || StringLib.isNotEmpty(col.getMultiLookup())) {
              continue;
            }
            String colName = col.getName();
            // The table's hpk column and "id" are left out as well.
            if (mdTable.getHpk().equals(colName) || "id".equals(colName)) {
              continue;
            }
            addFolder = true;
            field = FilterField.createField(tableName + "." + colName,
                tableName, StringLib.getMessCode(ddTable.getMess(), col.getMess(), true), col.getDefPattern());
            footerCondFields.addField(field);
          }
          // A table group is added only when at least one of its columns was kept, and it comes
          // after those columns.
          if (addFolder) {
            FilterField tableFolder = FilterField.createGroup(tableName, "", ddTable.getMess());
            footerCondFields.addField(tableFolder);
          }
        }
      }
    }
    return footerCondFields;
  }

  /**
   * Returns null when the search has no format source, and also, through
   * searchFieldsToFilterFields, when it has no condition fields.
   */
  public static FilterFieldData getFilterFieldsByStSearch(String stSearch) {
    SearchFormatSrc formatData = StLookupLib.getFormatSrc(stSearch);
    if (formatData == null) {
      return null;
    }
    List<SearchField> condFields = formatData.getCondFields();
    return searchFieldsToFilterFields(condFields);
  }

  /**
   * Returns null when the footer condition list is null or empty.
   */
  public static FilterFieldData getFooterFilterFieldsByStSearch(String stSearch) {
    List<SearchField> fields = StLookupLib.getFooterCondFields(stSearch);
    return searchFieldsToFilterFields(fields);
  }

  /**
   * Returns null, not empty data, for a null or empty list. Input order is kept: folders become
   * groups and every other field goes through createField with its lookup settings.
   */
  public static FilterFieldData searchFieldsToFilterFields(List<SearchField> searchFields) {
    if (searchFields != null && !searchFields.isEmpty()) {
      FilterFieldData filterFields = new FilterFieldData();
      FilterField filterField;
      for (SearchField field : searchFields) {
        filterField = null;
        if (field.isFolder()) {
          filterField = FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess());
        } else {
          filterField = createField(field.getKey(), field.getParentKey(), field.getMess(),
              field.getPattern(), field.getLookupType(), field.getLookupField());
        }
        filterFields.addField(filterField);
      }
      return filterFields;
    }
    return null;
  }

  /**
   * The display text comes from CawGlobal.getMess, while the raw key is kept as messCode. The
   * "type" option defaults to "text" and becomes the pattern's type when patternKey resolves to a
   * pattern.
   */
  public static FilterField createField(String field, String groupKey, String mess, String patternKey , String lookupType, String lookupVal) {
    FilterField myField = new FilterField(field, groupKey, CawGlobal.getMess(mess), patternKey);
    myField.setMessCode(mess);
    myField.setOption("type", "text");
    if (!StringLib.isEmpty(patternKey)) {
      CawPattern pattern = CawGlobal.getPattern(patternKey);
      if (pattern != null) {
        myField.setOption("type", pattern.getType());
        // A type not listed below keeps only the "type" option.
        switch (pattern.getType()) {
          case "number":
            // Number fields with pattern code "fileId" are marked with isFile.
            if ("fileId".equals(pattern.getCode())) {
              myField.setOption("isFile", true);
            }
            break;
          case "date":
            // Every date field takes the web date format from global settings; pattern code
            // "datetime" also sets isDatetime.
            GlobalSetting gs = CawGlobal.getGlobalOption();
            myField.setOption("format", gs.getWebDateFormat());
            if (StringLib.isEqual("datetime", pattern.getCode())) {
              myField.setOption("isDatetime", true);
            }
            break;
          case "text":
            if ("imgCode".equals(pattern.getCode())) {
              myField.setOption("isImage", true);
            }
            break;
          case "boolean":
            break;
          case "options":
            // The cast relies on type "options" meaning the pattern is an OptionsPattern. Each
            // item becomes {value, label} with its label resolved through getMess.
            OptionsPattern options = (OptionsPattern) pattern;
            JSONArray array = new JSONArray();
            for (OptionItem option : options.getItems()) {
              JSONObject obj = new JSONObject();
              obj.put("value", option.getValue());
              obj.put("label", CawGlobal.getMess(option.getLabel()));
              array.add(obj);
            }
            myField.setOption("options", array);
            break;
          case "lookup":
            // Pattern-based lookups use the fixed columns st_id as value and st_desc as display
            // text.
            LookupPattern lookup = (LookupPattern) pattern;
            myField.setOption("lookupType", lookup.getCode());
            myField.setOption("lookupVal", "st_id");
            myField.setOption("lookupShow", "st_desc");
            break;
        }
      }
    }
    // An explicit lookupType overrides the pattern's lookup options. lookupVal is then used for
    // both value and display, and autoComplete is turned off.
    if (StringLib.isNotEmpty(lookupType)) {
      myField.setOption("lookupType", lookupType);
      myField.setOption("lookupVal", lookupVal);
      myField.setOption("lookupShow", lookupVal);
      myField.setOption("autoComplete", false);
    }
    return myField;
  }
}
