package com.zaldator.web.config;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.SqlTableLib;

import java.util.Map;

import javax.faces.model.DataModel;
import javax.faces.model.DataModelEvent;
import javax.faces.model.DataModelListener;

/**
 * A JSF DataModel for SqlTable.
 * <p>Each row of the table is exposed as a map of field names to values.
 */
public class SqlTableIteratorModel extends DataModel<Map<String, Object>> {
	/**
	 * Rows are turned into maps once in setWrappedData, so later edits to the table don't show up
	 * until it is wrapped again.
	 */
	private SqlTable myTable;
	private int index = -1;

	private Map<String, Object>[] rows = null;

	public SqlTableIteratorModel(SqlTable table){
		setWrappedData(table);
	}

	/**
	 * Whether the current index points to an existing row
	 */
	@Override
	public boolean isRowAvailable() {
		if(myTable == null) {
			return false;
		}
		// Checks against the cached array, which keeps its size until the table is wrapped again.
		if(index < 0 || index >= rows.length) {
			return false;
		}
		return true;
	}

	/**
	 * Return number of rows
	 * @return -1 if no table
	 */
	@Override
	public int getRowCount() {
		// -1 means no data is wrapped, as DataModel uses for an unknown count.
		if(rows == null) return -1;
		return rows.length;
	}

	/**
	 * Return current row
	 */
	@Override
	public Map<String, Object> getRowData() {
		if(myTable == null) {
			return null;
		} else if(!isRowAvailable()) {
			throw new IllegalArgumentException();
		} else {
			return rows[index];
		}
	}

	/**
	 * Get row index
	 */
	@Override
	public int getRowIndex() {
		return index;
	}

	/**
	 * Set row index
	 */
	@Override
	public void setRowIndex(int rowIndex) {
		// -1 is allowed and means no current row.
		if(rowIndex < -1) {
			throw new IllegalArgumentException();
		}
		int old = index;
		index = rowIndex;
		if(myTable == null) {
			return;
		}
		DataModelListener[] listeners = getDataModelListeners();
		// Listeners hear only real changes, and get null row data when the new index is out of
		// range.
		if(old != index && listeners != null) {
			Map<String, Object> rowData = null;
			if(isRowAvailable()) {
				rowData = getRowData();
			}

			DataModelEvent event = new DataModelEvent(this, index, rowData);
			int n = listeners.length;
			for(int i = 0; i < n; i++) {
				if(null != listeners[i]) {
					listeners[i].rowSelected(event);
				}
			}
		}
	}

	/**
	 * Get internal data
	 */
	@Override
	public Object getWrappedData() {
		return myTable;
	}

	/**
	 * Set internal data. Convert the table into an array of map
	 * @param data SqlTable instance
	 */
	@Override
	public void setWrappedData(Object data) {
		if(data == null) {
			myTable = null;
			rows = null;
			setRowIndex(-1);
		} else {
			myTable = (SqlTable) data;
			int size = myTable.size();
			rows = new Map[size];
			for(int i = 0; i < size; i++) {
				// SqlTable rows are 1-based here while the array is 0-based, so row i+1 goes into
				// slot i.
				rows[i] = SqlTableLib.mergeToMap(myTable, i + 1);
			}
			setRowIndex(0);
		}
	}

}
