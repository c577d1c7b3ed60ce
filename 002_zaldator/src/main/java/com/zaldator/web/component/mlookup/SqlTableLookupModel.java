/*
 * Converts between a SqlTable of rows and a collection of StLookupDto objects for a multi-value
 * lookup, in both directions. toLookupDto reads each row's id and asks a resolver for a DTO.
 * toLookupValue brings the table in line with the edited DTO list by updating, deleting and
 * appending rows. The resolver is the lookup's dtoResolver attribute, nullResolver, or this
 * instance itself, which then reads and writes the code and desc columns of the row selected by
 * tableIndex. That row pointer and the column names are mutable instance state, so setTableIndex
 * must run before each getLookupDto or setLookupDto call.
 */
package com.zaldator.web.component.mlookup;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.meta.search.StLookupDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlTableLookupModel implements MultiLookupModel, LookupDtoResovler {

  private static final long serialVersionUID = -8677009382651822587L;

  private static final LookupDtoResovler nullResolver = new NullDtoResolver();

  /**
   * Row pointer read by getLookupDto and setLookupDto; the loops set it before each resolver call,
   * and it counts from 1 like the table rows.
   */
  private transient int tableIndex = 0;

  private transient String codeField;
  private transient String descField;
  private transient SqlTable tableData;

  @Override
  public Collection<StLookupDto> toLookupDto(MultiLookup lookup, Object value) {
    List<StLookupDto> dtoList = new ArrayList<>();
    if(value != null) {
      // Name of the id column, taken from the lookup attributes and defaulting to id.
      String idField = (String)  lookup.getAttributes().getOrDefault("idField", "id");
      String lookupType = lookup.getLookupType();

      SqlTable table = (SqlTable) value;

      LookupDtoResovler dtoResolver = getResolver(lookup, table);

      for(int i = 1; i <= table.size(); i++) {
        setTableIndex(i);
        long id = table.getLong(i, idField);
        dtoList.add(dtoResolver.getLookupDto(lookupType, id));
      }
    }
    return dtoList;
  }

  /**
   * A dtoResolver attribute wins and leaves this instance's table and field state untouched.
   * Otherwise this instance is bound to the given table and the codeField and descField names
   * (defaults code and desc) and returned. nullResolver is used only when either name comes back
   * null.
   */
  private LookupDtoResovler getResolver(MultiLookup lookup, SqlTable table) {
    LookupDtoResovler dtoResolver = (LookupDtoResovler) lookup.getAttributes().get("dtoResolver");
    if(dtoResolver == null) {
      String codeField = (String) lookup.getAttributes().getOrDefault("codeField", "code");
      String descField = (String) lookup.getAttributes().getOrDefault("descField", "desc");

      if(codeField != null && descField != null) {
        setTableData(table);
        setCodeField(codeField);
        setDescField(descField);
        dtoResolver = this;
      } else {
        dtoResolver = nullResolver;
      }
    }
    return dtoResolver;
  }

  @Override
  public Object toLookupValue(MultiLookup lookup, Object curValue, Object orgValue) {
    Collection<StLookupDto> dtos = (Collection<StLookupDto>) curValue;
    SqlTable table = (SqlTable) orgValue;

    // Indexes the edited DTOs by id so each table row can find its match.
    Map<Long, StLookupDto> dtoMap = new HashMap<>();
    for (StLookupDto dto : dtos) {
      dtoMap.put(dto.getId(), dto);
    }

    String idField = (String)  lookup.getAttributes().getOrDefault("idField", "id");
    String lookupType = lookup.getLookupType();
    LookupDtoResovler dtoResolver = getResolver(lookup, table);

    // Example: rows with ids 5, 7, 9 and DTOs 7 and 11 delete rows 5 and 9, update row 7 and
    // append a row for 11, leaving ids 7 and 11.
    for(int i = 1; i <= table.size(); i++) {
      long id = table.getLong(i, idField);

      StLookupDto dto = dtoMap.get(id);
      if(dto != null) {
        setTableIndex(i);
        dtoResolver.setLookupDto(lookupType, dto);
        dtos.remove(dto);
      } else {
        // i-- pairs with the delete so the next pass reads index i again instead of skipping the
        // row after it.
        table.deleteRow(i);
        i--;
      }
    }

    // Only DTOs with no matching row remain here, since matched ones were removed above; each gets
    // a new last row whose id is set before the resolver fills its code and desc.
    for (StLookupDto dto : dtos) {
      table.addRow();
      setTableIndex(table.size());
      table.setLong(table.size(), idField, dto.getId());
      dtoResolver.setLookupDto(lookupType, dto);
    }
    return table;
  }

  @Override
  public StLookupDto getLookupDto(String lookupType, long id) {
    StLookupDto dto = new StLookupDto();
    dto.setId(id);
    dto.setCode(tableData.getString(tableIndex, codeField));
    dto.setDesc(tableData.getString(tableIndex, descField));
    dto.resetDesc();
    return dto;
  }

  @Override
  public void setLookupDto(String lookupType, StLookupDto dto) {
    tableData.setString(tableIndex, codeField, dto.getCode());
    tableData.setString(tableIndex, descField, dto.getDesc());
  }


  private void setTableIndex(int tableIndex) {
    this.tableIndex = tableIndex;
  }

  private void setCodeField(String codeField) {
    this.codeField = codeField;
  }

  private void setDescField(String descField) {
    this.descField = descField;
  }

  private void setTableData(SqlTable tableData) {
    this.tableData = tableData;
  }
}
