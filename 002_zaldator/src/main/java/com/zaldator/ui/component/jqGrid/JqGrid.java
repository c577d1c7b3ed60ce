/*
 * A JSF output component for a jqGrid table. Its attributes live in the component's StateHelper,
 * while per-request values (search text, expand id, first-load flag) live in the transient state
 * helper. Its value is the JqGridModel that supplies the data. Columns come from two sources, the
 * tableColumn options collected by applyOption and the model's own columns, and getColumnsIterator
 * merges them. On creation it registers the load-data and record-count listeners; a JqGridEvent
 * reaches the one whose action command matches, and that listener writes JSON straight to the
 * response.
 */
package com.zaldator.ui.component.jqGrid;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.RenderUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({@ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces/jqgrid", name = "jquery.jqGrid.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
    @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
    @ResourceDependency(library = "css/cawfaces/jqgrid", name = "jqgrid-bootstrap.min.css"),
})
@CawFacesComponent(value = JqGrid.COMPONENT_TYPE, name = "jqGrid", rendererType = JqGrid.COMPONENT_TYPE)
public class JqGrid extends UIOutput implements CawComponent, OptionContainer, CawCompListener, ClientBehaviorHolder {

    // Keys for component-only properties. firstLoad, searchText and expandId are used with the
    // transient state helper; all the others are used with the saved StateHelper.
    protected static enum TablePropertyKey {
        styleClass, style, visible, searchable, columns, searchText, sortable, expandId, supportPage,
        skipFirstLoad, firstLoad, fixedColumns
    }

    // Keys for properties that are also exposed as OptionEnum values, each giving a string key
    // through getKey.
    protected static enum OptionPropertyKey implements OptionEnum {
        multiselect, regional, height, rowNum, rownumbers, rowList, page, sortname, sortorder, treeGrid, ExpandColumn, autoencode, gridview, rownumWidth;

        private String key;

        private OptionPropertyKey() {
        }

        private OptionPropertyKey(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            // Every constant above uses the no-argument constructor, so key is always null and the
            // key returned is the constant's own name, for example "ExpandColumn" with its capital
            // letter.
            if (key != null) {
                return key;
            } else {
                return super.toString();
            }
        }
    }

    public void setMultiselect(boolean multiselect) {
        getStateHelper().put(OptionPropertyKey.multiselect, multiselect);
    }

    public boolean isMultiselect() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.multiselect, false);
    }

    public void setRegional(String regional) {
        getStateHelper().put(OptionPropertyKey.regional, regional);
    }

    public String getRegional() {
        // When unset, the fallback comes from RenderUtil.getLanguage(), which runs on every call
        // because the default argument is evaluated before eval.
        return (String) getStateHelper().eval(OptionPropertyKey.regional, RenderUtil.getLanguage());
    }

    public void setHeight(int height) {
        getStateHelper().put(OptionPropertyKey.height, height);
    }

    public int getHeight() {
        return (int) getStateHelper().eval(OptionPropertyKey.height, 250);
    }

    public void setRownumWidth(int rownumWidth) {
        getStateHelper().put(OptionPropertyKey.rownumWidth, rownumWidth);
    }

    public int getRownumWidth() {
        return (int) getStateHelper().eval(OptionPropertyKey.rownumWidth, 35);
    }

    public void setRowNum(int rowNum) {
        getStateHelper().put(OptionPropertyKey.rowNum, rowNum);
    }

    public int getRowNum() {
        return (int) getStateHelper().eval(OptionPropertyKey.rowNum, Integer.MAX_VALUE);
    }

    public void setPage(int page) {
        getStateHelper().put(OptionPropertyKey.page, page);
    }

    public int getPage() {
        return (int) getStateHelper().eval(OptionPropertyKey.page, 1);
    }

    public void setRowList(int[] rowList) {
        getStateHelper().put(OptionPropertyKey.rowList, rowList);
    }

    public int[] getRowList() {
        // When unset this returns a new empty array rather than null, so callers can loop over it
        // without a null check.
        return (int[]) getStateHelper().eval(OptionPropertyKey.rowList, new int[0]);
    }

    public void setSortname(String sortname) {
        getStateHelper().put(OptionPropertyKey.sortname, sortname);
    }

    public String getSortname() {
        return (String) getStateHelper().eval(OptionPropertyKey.sortname, "");
    }

    public void setSortorder(String sortorder) {
        getStateHelper().put(OptionPropertyKey.sortorder, sortorder);
    }

    public String getSortorder() {
        return (String) getStateHelper().eval(OptionPropertyKey.sortorder, "asc");
    }

    public void setSearchText(String searchText) {
        // Kept in transient state, so the search text lasts only for the current request and is
        // not saved with the view.
        getTransientStateHelper().putTransient(TablePropertyKey.searchText, searchText);
    }

    public String getSearchText() {
        return (String) getTransientStateHelper().getTransient(TablePropertyKey.searchText);
    }

    public void setExpandId(long expandId) {
        getTransientStateHelper().putTransient(TablePropertyKey.expandId, expandId);
    }

    public long getExpandId() {
        // Reads transient state, so the id must have been set earlier in the same request; the
        // stored value is unboxed to long.
        return (long) getTransientStateHelper().getTransient(TablePropertyKey.expandId);
    }

    public void setRownumbers(boolean rownumbers) {
        getStateHelper().put(OptionPropertyKey.rownumbers, rownumbers);
    }

    public boolean isRownumbers() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.rownumbers, false);
    }

    public void setSearchable(boolean searchable) {
        getStateHelper().put(TablePropertyKey.searchable, searchable);
    }

    public boolean isSearchable() {
        return (boolean) getStateHelper().eval(TablePropertyKey.searchable, true);
    }

    public void setSortable(boolean sortable) {
        getStateHelper().put(TablePropertyKey.sortable, sortable);
    }

    public boolean isSortable() {
        return (boolean) getStateHelper().eval(TablePropertyKey.sortable, true);
    }

    public void setTreeGrid(boolean treeGrid) {
        getStateHelper().put(OptionPropertyKey.treeGrid, treeGrid);
    }

    public boolean isTreeGrid() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.treeGrid, false);
    }

    public void setAutoencode(boolean autoencode) {
        getStateHelper().put(OptionPropertyKey.autoencode, autoencode);
    }

    public boolean isAutoencode() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.autoencode, true);
    }

    public void setGridview(boolean gridview) {
        getStateHelper().put(OptionPropertyKey.gridview, gridview);
    }

    public boolean isGridview() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.gridview, false);
    }

    public void setSupportPage(boolean supportPage) {
        getStateHelper().put(TablePropertyKey.supportPage, supportPage);
    }

    public boolean isSupportPage() {
        return (boolean) getStateHelper().eval(TablePropertyKey.supportPage, true);
    }

    public void setExpandColumn(String expandColumn) {
        getStateHelper().put(OptionPropertyKey.ExpandColumn, expandColumn);
    }

    public String getExpandColumn() {
        return (String) getStateHelper().eval(OptionPropertyKey.ExpandColumn, "");
    }

    public void setColumns(List<JqGridCol> columns) {
        getStateHelper().put(TablePropertyKey.columns, columns);
    }

    public List<JqGridCol> getColumns() {
        // Holds the JqGridOptionCol list that applyOption builds up; it is null when no
        // tableColumn option was added.
        return (List<JqGridCol>) getStateHelper().eval(TablePropertyKey.columns);
    }

    public void setFixedColumns(List<JqGridCol> columns) {
        getStateHelper().put(TablePropertyKey.fixedColumns, columns);
    }

    public List<JqGridCol> getFixedColumns() {
        return (List<JqGridCol>) getStateHelper().eval(TablePropertyKey.fixedColumns);
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(TablePropertyKey.visible, visible);
    }

    @Override
    public boolean isVisible() {
        return (boolean) getStateHelper().eval(TablePropertyKey.visible, true);
    }

    public void setSkipFirstLoad(boolean skipFirstLoad) {
        getStateHelper().put(TablePropertyKey.skipFirstLoad, skipFirstLoad);
    }

    public void setFirstLoad(boolean firstLoad) {
        // The first-load flag lives in transient state, so it must be set again on each request
        // that should count as a first load; when unset, isFirstLoad reads false.
        getTransientStateHelper().putTransient(TablePropertyKey.firstLoad, firstLoad);
    }

    public boolean isFirstLoad() {
        return (boolean) getTransientStateHelper().getTransient(TablePropertyKey.firstLoad, false);
    }

    public boolean isSkipFirstLoad() {
        // Together with isFirstLoad, this decides whether JqGridLoadData and JqGridGetCount reply
        // with empty JSON instead of asking the model.
        return (boolean) getStateHelper().eval(TablePropertyKey.skipFirstLoad, false);
    }

    public void setModel(JqGridModel model) {
        // The model is stored as the component value, so a value expression on the tag can supply
        // it through getValue.
        setValue(model);
    }

    public JqGridModel getModel() {
        return (com.zaldator.ui.component.jqGrid.JqGridModel) getValue();
    }

    // Chooses the column source. With neither list populated it returns the shared empty iterator,
    // and with only one populated it returns that list's own iterator. With both populated it
    // returns a ModelAndOptionIterator that yields the model columns first and the option columns
    // after them. Example: a model with 2 columns and 3 tableColumn options gives 5 columns, the
    // model's 2 first.
    public Iterator<JqGridCol> getColumnsIterator() {
        List<JqGridCol> optionColumns = getColumns();
        Collection<JqGridCol> modelColumns = null;
        JqGridModel model = getModel();

        if (model != null) {
            modelColumns = model.getColumns();
        }

        int optionCount = (optionColumns != null) ? optionColumns.size() : 0;
        int modelCount = (modelColumns != null) ? modelColumns.size() : 0;
        Iterator<JqGridCol> result;

        if (0 == optionCount && 0 == modelCount) {
            result = EMPTY_ITERATOR;
        } else {
            if (0 == optionCount) {
                result = modelColumns.iterator();
            } else {
                if (0 == modelCount) {
                    result = optionColumns.iterator();
                } else {
                    result = new ModelAndOptionIterator(this);
                }
            }

        }

        return result;
    }

    // Shared, stateless iterator returned whenever there are no columns; hasNext is always false
    // and next always throws NoSuchElementException.
    private static final Iterator<JqGridCol> EMPTY_ITERATOR = new Iterator<JqGridCol>() {

        public void remove() {
            throw new UnsupportedOperationException();
        }

        public JqGridCol next() {
            throw new NoSuchElementException("Empty Iterator");
        }

        public boolean hasNext() {
            return false;
        }
    };

    // Walks the model's columns and then the option columns, choosing and switching its source
    // lazily inside hasNext and next. Both lists are re-read from the table on each call, so the
    // sequence reflects the table's state at the time of iteration.
    private static final class ModelAndOptionIterator implements Iterator<JqGridCol> {
        private Iterator<JqGridCol> iterator;
        private boolean optionModel;
        private JqGrid table;

        public ModelAndOptionIterator(JqGrid table) {
            this.table = table;
            this.optionModel = false;
        }

        /**
         * On the first call it picks the model list if that list has entries, otherwise the option
         * list, otherwise the empty iterator, and optionModel records that options (or nothing)
         * are in use. Later it switches from model to options exactly once, when the model
         * iterator runs out. The flag blocks a second switch that would otherwise restart the
         * option list after it is exhausted.
         */
        private void update() {
            List<JqGridCol> optionColumns = table.getColumns();
            if (iterator == null) {
                Collection<JqGridCol> modelColumns = null;
                JqGridModel model = table.getModel();
                if (model != null) {
                    modelColumns = model.getColumns();
                }
                if (modelColumns != null && modelColumns.size() > 0) {
                    iterator = modelColumns.iterator();
                    optionModel = false;
                } else if (optionColumns != null && optionColumns.size() > 0) {
                    iterator = optionColumns.iterator();
                    optionModel = true;
                } else {
                    iterator = EMPTY_ITERATOR;
                    optionModel = true;
                }
            } else if (!optionModel && !iterator.hasNext() && optionColumns != null
                && optionColumns.size() > 0) {
                iterator = optionColumns.iterator();
                optionModel = true;
            }
        }

        @Override
        public boolean hasNext() {
            // update runs before both hasNext and next, so a next call without a prior hasNext
            // still crosses from the model columns to the option columns.
            update();
            return iterator.hasNext();
        }

        @Override
        public JqGridCol next() {
            update();
            return iterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        // StateHelper.add appends to a list stored under the columns key, so each accepted option
        // adds one column, in the order applyOption is called.
        getStateHelper().add(TablePropertyKey.columns, new JqGridOptionCol(option));
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        //添加设置组件的监听器
        addFacesListener(new JqGridLoadData());
        // Each listener handles only events whose action command matches its own, loadData or
        // getRecordsCount, as JqGridEvent.isAppropriateListener checks.
        addFacesListener(new JqGridGetCount());
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    // Reports the Java type expected for each tableColumn attribute, and JqGridOptionCol casts
    // with the same types, so a newly typed attribute must be added in both places. Example: width
    // reports Integer, which getWidth then casts to int; an unlisted attribute such as align
    // reports String.
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        if ("width".equals(attribute)) {
            return Integer.class;
        }
        if ("bool".equals(attribute) || "sortable".equals(attribute) || "frozen".equals(attribute) || "hidden".equals(attribute) || "resizable".equals(attribute)) {
            return Boolean.class;
        }
        if ("formatoptions".equals(attribute)) {
            return JSONObject.class;
        }
        return String.class;
    }

    // Accepts only options named tableColumn, the kind that applyOption turns into columns.
    @Override
    public boolean optionAccept(String optionName) {
        return "tableColumn".equals(optionName);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(TablePropertyKey.styleClass, styleClass);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(TablePropertyKey.styleClass);
    }


    public void setStyle(String style) {
        getStateHelper().put(TablePropertyKey.style, style);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(TablePropertyKey.style);
    }

    @Override
    public String getRole() {
        return "jqGrid";
    }

    @Override
    public String getCawObj() {
        return CAW_HANDLER_OBJ;
    }

    protected static final String CAW_HANDLER_OBJ = "cawJqGrid";
    public static final String COMPONENT_TYPE = "com.zaldator.faces.jqGrid";

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    // Fixed, unmodifiable list of client event names that behaviors can attach to: a row
    // double-click and a row click.
    private static final Collection<String> EVENT_NAMES = Collections
        .unmodifiableCollection(Arrays.asList("onDblClickRow", "onClickRow"));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

}
