/*
 * Supplies table data as a string, with optional column and state-field hooks.
 */
package com.zaldator.ui.component.bsTable;

import java.util.Collection;

public interface BsTableModel {
	
	String getTableData(BootstrapTable table);
	
	/**
	 * Implementers need only getTableData, because these hooks default to null.
	 */
	default Collection<BsColumn> getColumns(){
		return null;
	}
	
	default String getStateField() {
		return null;
	}

}
