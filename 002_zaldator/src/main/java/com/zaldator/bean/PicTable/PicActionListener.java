/*
 * Sets default dates after a row is added to an edit table, either at the end or before another
 * row. The row is found in the module entity's data table of the same name. Its endDate becomes
 * DateLib's maximum date and its startDate becomes DateLib's empty time.
 */
package com.zaldator.bean.PicTable;

import com.zaldator.bean.CawBeanUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;

public class PicActionListener implements TableActionListener, Serializable {
  private static final long serialVersionUID = 1L;

  @Override
  public void afterAction(TableAction action) {
    EditTable eTable = action.getEditTable();
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    SqlTable manager = entity.getData(eTable.getTableName());

    if (TableAction.ActionType.addRow.equals(action.getActionType())
        || TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
      // The index of the row the table just created is used as the record number in the entity's
      // data table.
      int rec = eTable.getNewIndex();
      manager.setValue(rec, "endDate", DateLib.getMaxDate());
      manager.setValue(rec, "startDate", DateLib.getEmptyTime());
    }
  }
}
