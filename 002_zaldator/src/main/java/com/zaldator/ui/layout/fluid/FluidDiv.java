/*
 * Builds a tree of fluid grid divisions in which containers hold rows, rows hold columns, and leaf
 * cells may carry a component. addCell places a cell according to the node's type. A container
 * appends cells to its current row and opens a new row when that row is full. A row tracks the
 * width used so far against its own colSpan.
 */
package com.zaldator.ui.layout.fluid;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;

public class FluidDiv {
	
	/**
	 * A constant uses its label when one is given and otherwise its name, which the String
	 * constructor matches against.
	 */
	protected enum FluidType {
		
		container, row, column;
		
		String toString = null;
		
		private FluidType(String toString) {
			this.toString = toString;
		}
		
		private FluidType() {}
		
		@Override
		public String toString() {
			return toString != null ? toString : super.toString();
		}
		
	}
	
	/**
	 * Index in children of the row a container is filling; -1 means a new row is opened first.
	 */
	private int pointer = -1;
	/**
	 * Sum of the colSpans of cells already placed in this row.
	 */
	private int colCount = 0;
	private boolean isClosed = false;
	
	private FluidType type= FluidType.column;
	private FluidType childType= FluidType.column;
	
	private List<FluidDiv> children = new ArrayList<>();
	private FluidDiv parent = null;
	
	//configurations
	private int rowSpan = 1;
	private int colSpan = 1;
	private String styleClass = "";
	private String style = "";
	
	//if row is a component
	private UIComponent component = null;
	
	/**
	 * An unmatched or unknown string leaves the default type, column.
	 */
	public FluidDiv(String type) {
		for(FluidType cell : FluidType.values()) {//column is default
			if(cell.toString().equals(type)) {
				this.type = cell;
				break;
			}
		}
	}
	
	public FluidDiv(FluidType type) {
		this(type, null);
	}
	
	/**
	 * Containers and columns hold rows, while rows hold columns.
	 */
	public FluidDiv(FluidType type, UIComponent comp) {
		this.type = type;
		this.component = comp;
		
		switch(type) {
		case container:	case column:
			childType = FluidType.row;
			break;
		case row:
			childType = FluidType.column;
			break;
		default: break;
		}
	}
	
	public void add(FluidDiv child) {
		child.setParent(this);
		children.add(child);
	}
	
	private void setParent(FluidDiv parent) {
		this.parent = parent;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	
	public UIComponent getComponent() {
		return this.component;
	}
	
	public void setComponent(UIComponent component) {
		this.component = component;
	}
	
	/**
	 * A leaf counts as a cell even when it holds a component; isEmpty also requires a null
	 * component.
	 */
	public boolean isCell() {
		return children.size() == 0;
	}
	
	public boolean isEmpty() {
		return children.size() == 0 && component == null;
	}

	public FluidType getType() {
		return type;
	}

	public FluidType getChildType() {
		return childType;
	}

	public List<FluidDiv> getChildren() {
		return children;
	}
	
	public int getChildCount() {
		return children.size();
	}
	
	public boolean addCell(FluidDiv cell) {// false if the cell does not fit
		switch(type) {
		case container:
			return containerCell(cell);
		case column:
			return columnCell(cell);
		case row:
			return rowCell(cell);
		default:
			return true;
		}
	}
	
	private boolean containerCell(FluidDiv cell) {
		//cell will change layout
		FluidDiv rowDiv = null;
		// A new row gets the container's colSpan as its width, so a container with colSpan 3 makes
		// rows three columns wide.
		if(pointer < 0) {
			rowDiv = new FluidDiv(FluidType.row);
			rowDiv.setColSpan(getColSpan());
			add(rowDiv);
			pointer = getChildCount() - 1;
		} else {
			rowDiv = children.get(pointer);
		}
		if(!rowDiv.addCell(cell)) {
			// The current row is full, so the call is repeated and places the cell in a fresh row.
			// A cell that even an empty row refuses is reported as not fitting.
			if(rowDiv.getChildCount() == 0) return false;
			// Example: with colSpan 3 and a row holding one colSpan 2 cell, a second colSpan 2
			// cell gives 2 + 2 > 3, so a second row is appended and pointer becomes 1.
			pointer = -1;
			return containerCell(cell);
		}
		return true;
	}

	//a cell spanning several rows splits the row into columns
	private boolean rowCell(FluidDiv cell) {
		if(getRowSpan() == 1) {
			// Example: with colCount 3 in a colSpan 4 row, a colSpan 2 cell is refused.
			if(colCount + cell.getColSpan() > colSpan) return false;
			if (cell.getRowSpan() == 1 || colCount == 0) {
				add(cell);
				colCount += cell.getColSpan();
			} else if (colCount > 0) {
			
				// Example: a colSpan 4 row holds two colSpan 1 cells and receives a colSpan 2,
				// rowSpan 2 cell. The two existing cells move into a row inside a column of
				// colSpan 2 and rowSpan 2. The new cell goes into a row inside a second such
				// column, and colCount reaches 4.
				FluidDiv columnDiv = new FluidDiv(FluidType.column);
				columnDiv.setColSpan(colCount);
				columnDiv.setRowSpan(cell.getRowSpan());
				
				FluidDiv rowDiv = new FluidDiv(FluidType.row);
				rowDiv.setColSpan(colCount);
				columnDiv.add(rowDiv);
				
				for(FluidDiv child : children) {
					rowDiv.add(child);
				}
				children.clear();
				add(columnDiv);

				columnDiv = new FluidDiv(FluidType.column);
				columnDiv.setColSpan(cell.getColSpan());
				columnDiv.setRowSpan(cell.getRowSpan());

				rowDiv = new FluidDiv(FluidType.row);
				rowDiv.setColSpan(cell.getColSpan());
				rowDiv.setRowSpan(cell.getRowSpan());
				rowDiv.add(cell);
				columnDiv.add(rowDiv);
				add(columnDiv);
				colCount += cell.getColSpan();
			}
		} else if(pointer < 0) {

		}
		return true;
	}
	
	private boolean columnCell(FluidDiv cell) {
		return true;
	}
	
	private void extendRow(int size) {
		if(parent != null)
			parent.extendRow(size);
	}

	public boolean isClosed() {
		return isClosed;
	}
	
}
