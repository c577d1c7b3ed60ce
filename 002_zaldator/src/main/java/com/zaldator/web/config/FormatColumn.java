/*
 * Adapts a FormatCol to BsColumn for table display. Name and width come from the column, and the
 * title comes from its message, resolved through CawGlobal. Sorting, alignment, boolean and
 * sort-order settings are held locally. getConverter always returns null.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.bsTable.BsColumn;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.convert.Converter;

public class FormatColumn implements BsColumn {
	private static final long serialVersionUID = 4239160272057832261L;
	public FormatCol column;
	private boolean sortable;
	private String align;
	private boolean bool;
	private String sortOrder;

	public FormatColumn(FormatCol col) {
		this.column = col;
	}

	public FormatColumn(FormatCol col, boolean sortable) {
		this.column = col;
		this.sortable = sortable;
	}

	public FormatColumn(FormatCol col, boolean sortable, String align) {
		this.column = col;
		this.sortable = sortable;
		this.align = align;
	}

	public FormatColumn(FormatCol col, boolean sortable, String align, boolean bool) {
		this.column = col;
		this.sortable = sortable;
		this.align = align;
		this.bool = bool;
	}

	public FormatColumn(FormatCol col, boolean sortable, String align, boolean bool, String sortOrder) {
		this.column = col;
		this.sortable = sortable;
		this.align = align;
		this.bool = bool;
		this.sortOrder = sortOrder;
	}

	@Override
	public String getName() {
		return this.column.getColName();
	}

	@Override
	public String getTitle() {
		// An empty message code falls back to the column name as the title. getColMess must be
		// non-null, since isEmpty is called on it.
		if (this.column.getColMess().isEmpty()) {
			return this.column.getColName();
		}
		return CawGlobal.getMess(this.column.getColMess());
	}

	@Override
	public int getWidth() {
		// A width of 0 means unset, and 150 is used instead.
		if (this.column.getWidth() == 0) {
			return 150;
		}
		return this.column.getWidth();
	}

	@Override
	public Converter getConverter() {
		return null;
	}

	@Override
	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	@Override
	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	@Override
	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	@Override
	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public String getMess() {
		// Collects the message codes found in the column's message through MessLib, removes
		// duplicates with a HashSet and joins them with commas. The order follows HashSet
		// iteration, not the source order; for example, codes [a, b, a] give "a,b" or "b,a".
		// Returns null when there is no column or no codes.
		if (this.column == null) {
			return null;
		}
		List<String> messList = MessLib.getMessCodes(this.column.getColMess());
		if (messList == null || messList.isEmpty()) {
			return null;
		}
		Set<String> messSet = new HashSet<String>();
		messSet.addAll(messList);
		String messCodes = "";
		int i = 1;
		for (String messCode : messSet) {
			messCodes = messCodes + messCode;
			// i counts the codes written so far, so a comma follows every code except the last.
			if (i != messSet.size()) {
				messCodes += ",";
			}
			i++;
		}
		return messCodes;
	}
}
