/*
 * Declares the settings of one table column: its name, title, width, converter, alignment, sorting
 * and message, kept Serializable.
 */
package com.zaldator.ui.component.bsTable;

import java.io.Serializable;

import javax.faces.convert.Converter;

public interface BsColumn extends Serializable {
	
	String getName();
	
	String getTitle();
	
	int getWidth();
		
	Converter getConverter();
    
    boolean isSortable();
    
    String getAlign();
    
    boolean isBool();
    
    String getSortOrder();

    String getMess();

}
