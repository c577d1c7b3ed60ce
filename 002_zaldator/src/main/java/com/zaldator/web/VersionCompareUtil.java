/*
 * Produces FieldLocator entries describing how a field differs between two versions, for time
 * schedules and for multi-valued lookup fields. Each method returns null when it finds no
 * difference. Otherwise the locator carries a diffMode and, for modifications and deletions, the
 * compared side's value.
 */
package com.zaldator.web;

import com.alibaba.fastjson.JSONArray;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;

import java.util.List;

/**
 * 多字段对比
 */
public class VersionCompareUtil {

  /**
   * 转换时间轮候对比结果
   */
  public static FieldLocator compareTimeSchedule(TimeScheduleDto dto, TimeScheduleDto comparedDto, String locatorStr) {
    if(dto == null || comparedDto == null) {
      return null;
    }
    // Schedules are compared by their converted remark text; on a difference the remark of
    // comparedDto is stored as the value.
    String remark = dto.convertRemark();
    String oldRemark = comparedDto.convertRemark();
    if(!StringLib.isEqual(remark, oldRemark)) {
      FieldLocator locator = new FieldLocator(locatorStr);
      locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
      locator.setData("value", oldRemark);
      return locator;
    }
    return null;
  }

  /**
   * 转换多字段对比结果
   * @param lookupType 查找类型
   */
  public static FieldLocator compareMultiLookup(List<Long> list1, List<Long> list2, String lookupType, String locatorStr) {
    // The cases are these: list1 empty and list2 not gives DEL, the reverse gives ADD, and both
    // non-empty with differing collection strings gives MOD. Anything else returns null.
    final boolean isDelete = ListLib.isEmpty(list1) && !ListLib.isEmpty(list2);
    final boolean isAdd = !ListLib.isEmpty(list1) && ListLib.isEmpty(list2);
    final boolean isMod = !ListLib.isEmpty(list1) && !ListLib.isEmpty(list2)
        && !StringLib.isEqual(StringLib.getCollectionString(list1),
            StringLib.getCollectionString(list2));
    if (isDelete || isMod) {
      FieldLocator locator = new FieldLocator(locatorStr);
      if (isDelete) {
        locator.setData("diffMode", EntityDiffDto.DiffMode.DEL);
      } else {
        locator.setData("diffMode", EntityDiffDto.DiffMode.MOD);
      }
      StLookupLib.fillCacheDto(lookupType, list2);
      JSONArray items = new JSONArray();
      // Each id in list2 is shown as its lookup description, else its code, else the id itself.
      // With list1 empty and list2 [5, 7], the DEL locator holds the two labels for 5 and 7.
      for (Long id : list2) {
        StLookupDto dto = StLookupLib.getDto(lookupType, id.longValue());
        String item = dto.getDesc();
        if (StringLib.isEmpty(item)) {
          item = dto.getCode();
          if (StringLib.isEmpty(item)) {
            item = ConvertLib.toString(id);
          }
        }
        items.add(item);
      }
      locator.setData("value", items);
      return locator;
    } else if (isAdd) {
      FieldLocator locator = new FieldLocator(locatorStr);
      locator.setData("diffMode", EntityDiffDto.DiffMode.ADD);
      return locator;
    }
    return null;
  }

}
