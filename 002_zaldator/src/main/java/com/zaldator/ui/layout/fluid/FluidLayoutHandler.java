/*
 * Renders a FluidLayout's children as an HTML column grid. doLayout first builds a list of
 * FluidInfo placements, either read from each child's transient "custom.layout" state or computed
 * by arrangeGrid, which packs rendered children into rows using one bitmask of occupied columns
 * per row. It then picks one of three encoders: a grid-stack editor that emits gs-x, gs-y,
 * gs-width and gs-height data attributes, a rowFill encoder, or a row-expand encoder; the last two
 * emit col-sm-N classes and pad with empty rows where a cell spans several rows. All encoders
 * write through a CawRenderBuilder and flush it before each child's encodeAll so the wrapper
 * markup comes before the child's own output.
 */
package com.zaldator.ui.layout.fluid;

import com.zaldator.ui.layout.LayoutHandler;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Holds no state, so each doLayout call works only from the component and context it is given.
 */
public class FluidLayoutHandler implements LayoutHandler {

    @Override
    public void doLayout(FacesContext context, UIComponent component) throws IOException {
        // The handler assumes it is only given FluidLayout components; any other type throws
        // ClassCastException here.
        final FluidLayout layout = (FluidLayout) component;

        List<FluidInfo> fluidInfos = null;
        // Custom placements come straight from the children, so arrangeGrid's skipping of
        // unrendered children does not apply to them.
        if(layout.isCustomedLayout()){
            fluidInfos = readCustomGrid(context, component);
        } else {
            fluidInfos = arrangeGrid(context, layout);
        }

        // The editor is used only in custom mode with a non-empty layout key; otherwise an impl of
        // "rowFill" picks encodeRowFill and any other impl value falls through to encodeRowExpand.
        if(layout.isCustomMode() && !FacesUtil.isEmpty(layout.getLayoutKey())){
            encodeEditor(context, layout, fluidInfos);
        } else if(layout.getImpl().equals("rowFill")) {
            encodeRowFill(context, layout, fluidInfos);
        } else {
            encodeRowExpand(context, layout, fluidInfos);
        }
    }

    private void encodeEditor(FacesContext context, FluidLayout layout, List<FluidInfo> fluidInfos) throws IOException {
        int colCount = layout.getColumn();
        // Custom placements are already in 12-column units, so forcing 12 makes every later "* 12
        // / colCount" leave them unchanged.
        if (layout.isCustomedLayout()) {
            colCount = 12;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        builder.startElement("div").setAttribute("id", layout.getLayoutId(context))
                .addClass("grid-stack design").addClass("form-inline").addClass(layout.getLayoutClass())
                .addStyle(layout.getLayoutStyle());
        if(!layout.isCustomContainer()) {
            builder.addClass(layout.isWide() ? "container-fluid" : "container");
        }
        builder.setData("layout-key", layout.getLayoutKey());

        // Starting at -1 ensures the first item counts as a new row, so xPos is reset to 0 there,
        // provided row indexes are not negative.
        int xPos = -1;
        int yPos = -1;
        int width = 1;
        int height = 1;
        for (int i = 0; i < fluidInfos.size(); i++) {
            FluidInfo info = fluidInfos.get(i);

            if (info.getRowIndex() != yPos) {
                yPos = info.getRowIndex();
                xPos = 0;
            }
            if (info.getOffset() > 0) {
                // Offsets are scaled to the 12-unit grid, e.g. colCount 4 and offset 1 give 1 * 12
                // / 4 = 3; integer division truncates uneven ratios.
                xPos += info.getOffset() * 12 / colCount;
            }

            int colSpan = info.getRealColSpan();
            // With colCount 5 and colSpan 2 the width is 24 / 5 = 4, so narrow layouts that do not
            // divide 12 lose a fraction per cell.
            width = colSpan * 12 / colCount;

            // A user-defined height overrides rowSpan, the same rule arrangeGrid uses when it
            // marks rows as occupied.
            if (info.getUdfLayoutHeight() > 0) {
                height = info.getUdfLayoutHeight();
            } else {
                height = info.getRowSpan();
            }

            final UIComponent component = info.getComponent();

            FluidEditInfo editInfo = resolveEditInfo(context, component);

            builder.startElement("div").addClass("grid-stack-item").addClass(info.getStyleClass())
                    .addStyle(info.getStyle());

            builder.setData("gs-x", xPos).setData("gs-y", yPos).setData("gs-width", width).setData("gs-height", height);

            // Items without an edit key are locked in place: they cannot be moved or resized and
            // are tagged grid-no-key.
            if (FacesUtil.isEmpty(editInfo.getLayoutKey())) {
                builder.addClass("grid-no-key").setData("gs-no-move", true).setData("gs-no-resize", true);
            } else {
                builder.setData("gs-id", editInfo.getLayoutKey());
                if (!editInfo.isDraggable()) {
                    builder.setData("gs-no-move", true);
                }
                if (!editInfo.isResizable()) {
                    builder.setData("gs-no-resize", true);
                } else {
                    // Size limits are only written when resizing is allowed and the limit is
                    // positive; a zero limit emits no attribute.
                    if (editInfo.getMaxHeight() > 0) {
                        builder.setData("gs-max-height", editInfo.getMaxHeight());
                    }
                    if (editInfo.getMaxWidth() > 0) {
                        builder.setData("gs-max-width", editInfo.getMaxWidth());
                    }
                    if (editInfo.getMinHeight() > 0) {
                        builder.setData("gs-min-height", editInfo.getMinHeight());
                    }
                    if (editInfo.getMinWidth() > 0) {
                        builder.setData("gs-min-width", editInfo.getMinWidth());
                    }
                }
            }

            builder.startElement("div").addClass("grid-stack-item-content");

            // The builder's pending markup must reach the output before the child renders itself,
            // or the child's content would land outside its wrapper divs.
            builder.flush();
            component.encodeAll(context);

            builder.endElement("div").endElement("div");

            // Items in the same row sit side by side, so the next item starts where this one ends,
            // plus any offset it has.
            xPos += width;
        }

        builder.endElement("div");
    }

    /**
     * Opens one row div per distinct row index and makes a tall cell stretch down over the rows
     * below it, emitting padding rows only when a tall cell still needs room. Worked case: A at
     * row 0 with rowSpan 3 and B at row 1 gives minRowSpan 1 for row 0, so A is wrapped and
     * needEmptyRow is set; closing row 0 adds 3 to noFillRow, opening row 1 drops it to 2, closing
     * row 1 subtracts 1, and one empty row follows, giving three rows for A.
     */
    private void encodeRowExpand(FacesContext context, FluidLayout layout, List<FluidInfo> fluidInfos) throws IOException {
        int colCount = layout.getColumn();
        if (layout.isCustomedLayout()) {
            colCount = 12;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        builder.startElement("div").setAttribute("id", layout.getLayoutId(context))
                .addClass("form-inline").addClass(layout.getLayoutClass())
                .addStyle(layout.getLayoutStyle());
        if(!layout.isCustomContainer()) {
            builder.addClass(layout.isWide() ? "container-fluid" : "container");
        }
        if(layout.isCustomMode() && FacesUtil.isEmpty(layout.getLayoutKey())){
            builder.addClass("custom-no-key");
        }

        // lastRowIndex -1 means no row div is open yet; curRowSpan is the tallest rowSpan seen in
        // the current row.
        int lastRowIndex = -1;
        int curRowSpan = 1;
        int minRowSpan = -1;

        int nextRowIndex = -1;
        int noFillRow = 0;
        boolean needEmptyRow = false;

        for (int i = 0; i < fluidInfos.size(); i++) {
            FluidInfo info = fluidInfos.get(i);
            int curRowIndex = info.getRowIndex();

            if (curRowIndex != lastRowIndex) {
                // Closing a row settles the filler count: a row holding an over-tall cell adds its
                // height, while an ordinary row uses up rows already owed; the count never goes
                // below zero.
                if (lastRowIndex >= 0) {
                    builder.endElement("div");
                    if(needEmptyRow) {
                        noFillRow += curRowSpan;
                    } else {
                        noFillRow -= curRowSpan;
                    }
                    if( noFillRow < 0) {
                        noFillRow = 0;
                    }
                }
                needEmptyRow = false;

                // Skipped row indexes become empty rows only while filler is still owed; otherwise
                // the gap collapses and the next row follows at once.
                int emptyRow = curRowIndex - lastRowIndex - 1;
                if(noFillRow > 0 && emptyRow > 0){
                    for(int count=0; count<emptyRow; count++){
                        addEmptyRow(builder);
                        if(noFillRow > 0) noFillRow -=1;
                    }
                }

                lastRowIndex = curRowIndex;
                curRowSpan = info.getRowSpan();
                nextRowIndex = -1;
                // Looks ahead through the following items with the same row index to find the
                // row's tallest rowSpan and the next used row index; this assumes items of one row
                // are consecutive in the list.
                for(int j=i+1; j<fluidInfos.size(); j++){
                    FluidInfo nextInfo = fluidInfos.get(j);
                    if(nextInfo.getRowIndex() != curRowIndex){
                        nextRowIndex = nextInfo.getRowIndex();
                        break;
                    }
                    curRowSpan = Math.max(curRowSpan, nextInfo.getRowSpan());
                }

                // minRowSpan is the number of rows available before the next used row, or the
                // row's own height when it is the last row.
                if(nextRowIndex > 0){
                    minRowSpan = nextRowIndex - curRowIndex;
                } else {
                    minRowSpan = curRowSpan;
                }

                addFluidRow(builder);
                if(noFillRow > 0) noFillRow -=1;
            }

            builder.startElement("div").addClass(getColumnClass(info, colCount)).addClass(info.getStyleClass())
                    .addStyle(info.getStyle());

            int rowSpan = info.getRowSpan();
            // A cell taller than the room before the next row gets an inner caw-fluid-rowspan
            // wrapper and forces filler rows to be counted when the row closes.
            if(rowSpan > minRowSpan){
                needEmptyRow = true;
                builder.addClass("caw-fluid-minrow");
                curRowSpan = Math.max(curRowSpan, rowSpan);

                builder.startElement("div").addClass("caw-fluid-rowspan");
            }

            builder.flush();

            final UIComponent component = info.getComponent();
            component.encodeAll(context);

            if(rowSpan > minRowSpan){
                builder.endElement("div");
            }

            builder.endElement("div");
        }

        // Closes the last open row and emits all filler still owed after applying this row's
        // height.
        if(lastRowIndex >= 0){
            builder.endElement("div");
            if(needEmptyRow) {
                noFillRow += curRowSpan;
            } else {
                noFillRow -= curRowSpan;
            }
            if( noFillRow > 0) {
                for (int count = 0; count < noFillRow; count++) {
                    addEmptyRow(builder);
                }
            }
        }

        builder.endElement("div");
        builder.flush();
    }

    /**
     * Unlike row-expand, any cell with rowSpan above 1 is wrapped, and each row adds (tallest
     * rowSpan - 1) filler rows to noFillRow; each later row opened, including empty gap rows, uses
     * one up. Example: row 0 holds a cell with rowSpan 3 and row 1 follows, so noFillRow becomes
     * 2, opening row 1 leaves 1, and one empty row is added at the end.
     */
    private void encodeRowFill(FacesContext context, FluidLayout layout, List<FluidInfo> fluidInfos) throws IOException {
        int colCount = layout.getColumn();
        if (layout.isCustomedLayout()) {
            colCount = 12;
        }

        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        builder.startElement("div").setAttribute("id", layout.getLayoutId(context))
                .addClass("form-inline").addClass(layout.getLayoutClass())
                .addStyle(layout.getLayoutStyle());
        if(!layout.isCustomContainer()) {
            builder.addClass(layout.isWide() ? "container-fluid" : "container");
        }
        if(layout.isCustomMode() && FacesUtil.isEmpty(layout.getLayoutKey())){
            builder.addClass("custom-no-key");
        }

        int rowIndex = -1;
        int currentRowSpan = 1;
        int noFillRow = 0;

        for (int i = 0; i < fluidInfos.size(); i++) {
            FluidInfo info = fluidInfos.get(i);

            if (info.getRowIndex() != rowIndex) {
                if (rowIndex >= 0) {
                    noFillRow += (currentRowSpan - 1);
                    builder.endElement("div");
                }

                // Gaps in row indexes always produce empty rows here; on the first item rowIndex
                // is -1, so a first row index of 2 emits two leading empty rows.
                for (int count = 0; count < (info.getRowIndex() - rowIndex - 1); count++) {
                    addEmptyRow(builder);
                    if(noFillRow > 0) noFillRow -=1;
                }

                currentRowSpan = 1;
                addFluidRow(builder);
                if(noFillRow > 0) noFillRow -=1;
                rowIndex = info.getRowIndex();
            }

            int rowSpan = info.getRowSpan();
            builder.startElement("div").addClass(getColumnClass(info, colCount)).addClass(info.getStyleClass())
                    .addStyle(info.getStyle());

            if(rowSpan > 1){
                builder.addClass("caw-fluid-minrow");
                currentRowSpan = Math.max(currentRowSpan, rowSpan);

                builder.startElement("div").addClass("caw-fluid-rowspan");
            }

            builder.flush();

            final UIComponent component = info.getComponent();
            component.encodeAll(context);

            if(rowSpan > 1){
                builder.endElement("div");
            }

            builder.endElement("div");
        }

        if(rowIndex >= 0){
            builder.endElement("div");
            noFillRow += (currentRowSpan - 1);
            if(noFillRow > 0) {
                for (int count = 0; count < noFillRow; count++) {
                    addEmptyRow(builder);
                }
            }
        }

        builder.endElement("div");
        builder.flush();
    }

    /**
     * Takes each child's stored FluidInfo in child order, including children that are not
     * rendered, with no further placement work.
     */
    private List<FluidInfo> readCustomGrid(FacesContext context, UIComponent component) {
        List<FluidInfo> fluidInfo = new ArrayList<>();
        for (UIComponent child : component.getChildren()) {
            fluidInfo.add((FluidInfo) child.getTransientStateHelper().getTransient("custom.layout"));
        }
        return fluidInfo;
    }

    /**
     * Places each rendered child in reading order: it chooses a start row and column from the
     * previous child and the child's flags, computes the span, then slides a span-wide window
     * across the row's occupancy mask, moving to the next row from column 0 when it does not fit.
     * Column c of a row is bit c of rowInfo, so a placed child sets its bits in every row it
     * covers.
     */
    private List<FluidInfo> arrangeGrid(FacesContext context, FluidLayout layout) {
        List<FluidInfo> fluidInfo = new ArrayList<>();

        int colCount = layout.getColumn();
        final List<UIComponent> children = layout.getChildren();
        // one bit mask of occupied columns per row
        int[] rowInfo = new int[1000];

        FluidInfo lastComp = null;

        for (UIComponent child : children) {
            if (!child.isRendered()) {
                continue;
            }

            FluidInfo info = new FluidInfo(child);
            resolveConstraints(info, context);

            // The first placed child keeps the row and column given by the FluidInfo constructor
            // and resolveConstraints.
            if (lastComp != null) {
                // A row-holding child starts on the row after the previous child and skips every
                // row that already has any occupied column, such as one reached by a rowSpan from
                // above.
                if (info.isRowHold()) {
                    info.setRowIndex(lastComp.getRowIndex() + 1);
                    while (rowInfo[info.getRowIndex()] != 0) {
                        info.setRowIndex(info.getRowIndex() + 1);
                    }
                } else {
                    // A new row starts on newLine or when the previous child reached the last
                    // column; otherwise a child with no explicit column (0 or less) starts right
                    // after the previous one, e.g. previous at column 1 with span 2 gives column
                    // 3.
                    if (info.isNewLine() || lastComp.getColIndex() + lastComp.getColSpan() >= colCount) {
                        info.setRowIndex(lastComp.getRowIndex() + 1);
                    } else {
                        info.setRowIndex(lastComp.getRowIndex());
                        if (info.getColIndex() <= 0) {
                            info.setColIndex(lastComp.getColIndex() + lastComp.getColSpan());
                        }
                    }
                }
            }

            // The span is computed once against the starting row's mask and is kept even if the
            // search moves the child down to a later row.
            int colSpan = calcColSpan(info, colCount, rowInfo[info.getRowIndex()]);
            info.setRealColSpan(colSpan);

            rowLoop:
            while (info.getRowIndex() < rowInfo.length) {
                int pos = info.getColIndex();
                if (pos + colSpan <= colCount) {
                    final int rowData = rowInfo[info.getRowIndex()];
                    // Builds colSpan one-bits at pos, e.g. colSpan 2 at pos 1 gives 3 << 1 =
                    // 0b110, covering columns 1 and 2.
                    int compData = (int) Math.pow(2, colSpan) - 1;
                    compData <<= pos;
                    while (true) {
                        if ((compData & rowData) == 0) {
                            info.setColIndex(pos);
                            if (lastComp != null && lastComp.getRowIndex() == info.getRowIndex()) {
                                // The offset is the gap after the previous child in the same row,
                                // e.g. previous at column 0 with span 1 and this child at column 3
                                // gives offset 2; the first child in a row takes its column as the
                                // offset.
                                int offset = info.getColIndex() - lastComp.getColIndex() - lastComp.getColSpan();
                                if (offset > 0) {
                                    info.setOffset(offset);
                                }
                            } else {
                                if (pos > 0) {
                                    info.setOffset(pos);
                                }
                            }
                            int height = 0;
                            if (info.getUdfLayoutHeight() > 0) {
                                height = info.getUdfLayoutHeight();
                            } else {
                                height = info.getRowSpan();
                            }
                            // Marks the columns as taken in every row the child covers so later
                            // children flow around it.
                            for (int i = 0; i < height; i++) {
                                rowInfo[info.getRowIndex() + i] |= compData;
                            }
                            lastComp = info;
                        } else {
                            compData <<= 1;
                            pos += 1;
                            if (pos + colSpan <= colCount) {
                                continue;
                            }
                        }
                        // stop searching once this row's occupancy has changed
                        if (rowData != rowInfo[info.getRowIndex()]) {
                            break rowLoop;
                        }
                        // No free window was found in this row, so the search continues on the
                        // next row.
                        break;
                    }
                }
                info.setRowIndex(info.getRowIndex() + 1);
                info.setColIndex(0);
            }

            fluidInfo.add(info);
        }
        return fluidInfo;
    }

    /**
     * Copies every FluidConstraints attribute present on the child into the FluidInfo; absent
     * attributes leave the FluidInfo values as they were.
     */
    private void resolveConstraints(FluidInfo fInfo, FacesContext context) {
        for (FluidConstraints constraints : FluidConstraints.values()) {
            resolveConstraintsAttr(fInfo, context, constraints);
        }
    }

    private void resolveConstraintsAttr(FluidInfo fInfo, FacesContext context, FluidConstraints constraints) {
        final Map<String, Object> attrMap = fInfo.getComponent().getAttributes();
        Object attrValue = attrMap.get(constraints.getKey());
        if (attrValue == null) {
            return;
        }

        if (attrValue != null) {
            // Each cast requires the attribute to already hold a String, Integer or Boolean; any
            // other type, such as a numeric string, throws ClassCastException.
            switch (constraints) {
                case style:
                    fInfo.setStyle((String) attrValue);
                    break;
                case styleClass:
                    fInfo.setStyleClass((String) attrValue);
                    break;
                case rowSpan:
                    fInfo.setRowSpan((Integer) attrValue);
                    break;
                case colSpan:
                    fInfo.setColSpan((Integer) attrValue);
                    break;
                case colIndex:
                    fInfo.setColIndex((Integer) attrValue);
                    break;
                case udfLayoutHeight:
                    fInfo.setUdfLayoutHeight((Integer) attrValue);
                    break;
                case newLine:
                    fInfo.setNewLine((Boolean) attrValue);
                    break;
                case rowFill:
                    fInfo.setRowFill((Boolean) attrValue);
                    break;
                case rowHold:
                    fInfo.setRowHold((Boolean) attrValue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts the span to 12-column units, e.g. colCount 6 with span 2 and offset 1 gives
     * "col-sm-4 col-sm-offset-2".
     */
    private String getColumnClass(FluidInfo info, int colCount) {
        int colSpan = info.getRealColSpan();
        int width = colSpan * 12 / colCount;
        StringBuilder styleClass = new StringBuilder();
        styleClass.append("col-sm-" + width);
        if (info.getOffset() > 0) {
            int offset = info.getOffset() * 12 / colCount;
            styleClass.append(" col-sm-offset-" + offset);
        }
        return styleClass.toString();
    }

    /**
     * Opens a row div and leaves it open; the caller must close it.
     */
    private void addFluidRow(CawRenderBuilder builder) {
        builder.startElement("div")
                .addClass("row caw-fluid-row");
    }

    /**
     * Adds caw-fluid-minrow to the row just opened and closes it at once, leaving an empty
     * placeholder row.
     */
    private void addEmptyRow(CawRenderBuilder builder) {
        addFluidRow(builder);
        builder.addClass("caw-fluid-minrow").endElement("div");
    }

    /**
     * A row-holding child always takes the full width; a row-filling child takes as many free
     * columns as follow its start column; any other child takes its colSpan capped at colCount.
     */
    private int calcColSpan(FluidInfo info, int colCount, int rowData){
        if (info.isRowHold()) {
            return colCount;
        }
        if (info.isRowFill()) {
            // fillData has bits for every column left of the start; if exactly those are occupied,
            // the child takes the rest of the row, e.g. colCount 6, colIndex 2, rowData 3 gives
            // span 4.
            int fillData = (int) Math.pow(2, info.getColIndex()) - 1;
            if(rowData - fillData == 0){
                return colCount - info.getColIndex();
            }
            int span = 1;
            // Grows the span one column at a time until it meets an occupied column, e.g. rowData
            // 0b100011 with colIndex 2 stops at column 5 and returns 3; if the start column itself
            // is taken, the span stays 1.
            for(int i=0; i<colCount - info.getColIndex(); i++){
                int compData = (int) Math.pow(2, i+1) - 1;
                compData <<= info.getColIndex();
                if((compData & rowData) == 0) {
                    span = i + 1;
                } else{
                    break;
                }
            }
            return span;
        } else {
            return Math.min(colCount, info.getColSpan());
        }
    }

    /**
     * Gathers the editing settings of one child, used only by the editor encoder; settings the
     * child lacks keep FluidEditInfo's initial values.
     */
    private FluidEditInfo resolveEditInfo(FacesContext context, UIComponent component) {
        FluidEditInfo editInfo = new FluidEditInfo();
        for (FluidEditable constraints : FluidEditable.values()) {
            resolveEditAttr(editInfo, context, component, constraints);
        }
        return editInfo;
    }

    private void resolveEditAttr(FluidEditInfo info, FacesContext context, UIComponent component, FluidEditable editAttribute) {
        final Map<String, Object> attrMap = component.getAttributes();
        Object attrValue = attrMap.get(editAttribute.getKey());
        if (attrValue == null) {
            return;
        }

        // Stored value expressions are evaluated first, and a null result leaves the setting
        // untouched; the casts below still require Boolean, String or Integer results.
        if (attrValue instanceof ValueExpression) {
            attrValue = ((ValueExpression) attrValue).getValue(context.getELContext());
        }

        if (attrValue != null) {
            switch (editAttribute) {
                case animate:
                    info.setAnimate((Boolean) attrValue);
                    break;
                case draggable:
                    info.setDraggable((Boolean) attrValue);
                    break;
                case editKey:
                    info.setLayoutKey((String) attrValue);
                    break;
                case maxHeight:
                    info.setMaxHeight((Integer) attrValue);
                    break;
                case maxWidth:
                    info.setMaxWidth((Integer) attrValue);
                    break;
                case minHeight:
                    info.setMinHeight((Integer) attrValue);
                    break;
                case minWidth:
                    info.setMinWidth((Integer) attrValue);
                    break;
                case resizable:
                    info.setResizable((Boolean) attrValue);
                    break;
                default:
                    break;
            }
        }
    }
}
