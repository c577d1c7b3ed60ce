/*
 * Fills employee details (code, description, department name and id, position) into rows of a data
 * table from a "user_employee" search matched on each row's userId. prepareData adds these five
 * columns and has to run before anything writes them. Both iniPic, which covers all rows, and
 * picValueChange, which handles a user lookup in the "userId" cell, collect row numbers and ids
 * and pass them to loadPicData. loadPicData fetches the whole batch with one search and copies the
 * values into those rows. picValidateVal keeps startDate and endDate in order while cells are
 * edited.
 */
package com.zaldator.bean.PicTable;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchResult;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

public class PicTableUtil {

  public static void prepareData(SqlTable manager) {
    manager.addField(new SqlTableField("employeeCode", String.class));
    manager.addField(new SqlTableField("employeeDesc", String.class));
    manager.addField(new SqlTableField("dept", String.class));
    manager.addField(new SqlTableField("deptId", Long.class));
    manager.addField(new SqlTableField("position", Long.class));
  }

  public static void iniPic(SqlTable manager) {
    List<Long> selectedList = new ArrayList<>();
    List<Integer> rowList = new ArrayList<>();
    // Records are numbered from 1 to size(). Rows whose userId is 0 are left out of the batch.
    for (int i = 1; i <= manager.size(); i++) {
      Long selectedId = (Long) manager.getValue(i, "userId");
      if (selectedId != 0) {
        selectedList.add(selectedId);
        rowList.add(i);
      }
    }
    if (selectedList.isEmpty() || rowList.isEmpty()) {
      return;
    }

    loadPicData(selectedList, rowList, manager);
  }

  /**
   * Returns null when the SearchEJB lookup fails; the caller then leaves the rows unchanged.
   */
  private static SearchResult searchUserData(List<Long> rowList) {
    SearchLocal search = null;
    try {
      search = JNDILocator.getInstance().lookupEJB("SearchEJB", SearchLocal.class);
    } catch (NamingException e) {
      e.printStackTrace();
    }
    if (search == null) {
      return null;
    }
    StParameter stParam = new StParameter();
    stParam.setStSearch("user_employee");
    stParam.addExtraField("code");
    stParam.addExtraField("desc");
    stParam.addExtraField("dept");
    stParam.addExtraField("user_employee.dept.dept.desc");
    stParam.addExtraField("position");
    // When descriptions are localized, "desc__lang" is requested too, and loadPicData prefers it
    // over "desc".
    if (WebUtil.isUseI18n("employee", "desc")) {
      stParam.addExtraField("desc__lang");
    }
    stParam.addExtraField("user_employee.id.user.id");

    // An IN condition on the user id limits the single search to the ids in the batch.
    FormatCond fcond =
        StLookupLib.genInCond("user_employee.id.user.id", rowList);

    stParam.getAppendConds().add(fcond);

    SearchResult stResult = search.searchData(stParam);

    return stResult;
  }

  private static void loadPicData(List<Long> selectedList, List<Integer> rowList,
      SqlTable manager) {
    SearchResult result = searchUserData(selectedList);
    if (result == null || result.getResultTable() == null) {
      return;
    }
    SqlTable userInfo = result.getResultTable();

    Map<Long, Integer> userMap = new HashMap<Long, Integer>();
    for (int i = 1; i <= userInfo.size(); i++) {
      // Maps each user id to its result record. If an id appears twice, the later record wins.
      userMap.put(userInfo.getLong(i, "user_employee.id.user.id"), i);
    }

    // Each row is matched by the userId currently stored in manager. Rows with no matching user
    // are cleared to "" and 0, so details of an earlier user do not remain.
    for (int row : rowList) {
      Long userId = manager.getLong(row, "userId");
      Integer userRowInt = userMap.get(userId);
      if (userRowInt != null) {
        int userRow = userRowInt.intValue();
        manager.setString(row, "employeeCode", userInfo.getString(userRow, "code"));
        if (userInfo.isFieldExist("desc__lang")) {
          manager.setString(row, "employeeDesc", userInfo.getString(userRow, "desc__lang"));
        } else {
          manager.setString(row, "employeeDesc", userInfo.getString(userRow, "desc"));
        }
        manager.setString(row, "dept", userInfo.getString(userRow, "user_employee.dept.dept.desc"));
        manager.setLong(row, "deptId", userInfo.getLong(userRow, "dept"));
        manager.setLong(row, "position", userInfo.getLong(userRow, "position"));
      } else {
        manager.setString(row, "employeeCode", "");
        manager.setString(row, "employeeDesc", "");
        manager.setString(row, "dept", "");
        manager.setLong(row, "deptId", 0);
        manager.setLong(row, "position", 0);
      }
    }

  }

  public static void picValueChange(ValueChangeEvent vce, EditTable eTable, SqlTable manager,
      EditTableModel tableModel) {
    int row = eTable.getCellRow();
    String column = eTable.getCellColumnName();

    if ("userId".equals(column)) {
      SqlTable resultList = eTable.getLookupResult();
      if (resultList != null && resultList.size() > 0) {
        List<Integer> rowList = new ArrayList<Integer>();
        List<Long> selectedList = new ArrayList<Long>();
        // The first selected user fills the current row; each further one gets a new row
        for (Object rec : resultList) {
          // Each element is a record number of the lookup result. For example, three users chosen
          // in row 4 put the first in row 4 and add two new rows for the others.
          int i = (Integer) rec;
          long userId = resultList.getLong(i, "id");
          if (i == 1) {
            rowList.add(row);
            selectedList.add(userId);
          } else {
            // If the addRow event is not carried out, this user is dropped from the batch.
            boolean flag = tableModel.triggerTableEvent(eTable, TableAction.ActionType.addRow);
            if (flag) {
              int index = eTable.getNewIndex();
              // Written here because loadPicData reads each row's userId from manager, not from
              // selectedList.
              manager.setLong(index, "userId", userId);
              rowList.add(index);
              selectedList.add(userId);
            }
          }
        }

        loadPicData(selectedList, rowList, manager);

      } else {
        // An empty lookup clears only the detail columns of the current row; userId is not changed
        // here.
        manager.setString(row, "employeeCode", "");
        manager.setString(row, "employeeDesc", "");
        manager.setString(row, "dept", "");
        manager.setLong(row, "deptId", 0);
        manager.setLong(row, "position", 0);
      }
    }
  }

  /**
   * Rejects a start date after the end date, or an end date before the start date; equal dates
   * pass. The order is checked only when both dates are set.
   */
  public static boolean picValidateVal(ValidateEvent ve, EditTable eTable, SqlTable manager) {
    int row = eTable.getCellRow();
    String column = eTable.getCellColumnName();

    if (StringLib.isEqual("startDate", column)) {
      Date startDate = (Date) ve.getNewValue();
      Date endDate = (Date) manager.getValue(row, "endDate");
      if (startDate != null && endDate != null && startDate.after(endDate)) {
        return false;
      }
    } else if (StringLib.isEqual("endDate", column)) {
      Date endDate = (Date) ve.getNewValue();
      Date startDate = (Date) manager.getValue(row, "startDate");
      if (startDate != null && endDate != null && endDate.before(startDate)) {
        return false;
      }
    }

    // Columns other than the two date columns always pass.
    return true;
  }
}
