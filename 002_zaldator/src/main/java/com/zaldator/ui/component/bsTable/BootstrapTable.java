/*
 * Holds the configuration and request state of a server-side Bootstrap Table so its renderer can
 * write the table markup and client options. Display settings live in the JSF StateHelper, keyed
 * by two enums. The column list is built from `tableColumn` options through `applyOption`, and the
 * `BsTableModel` is stored as the component value. `getColumnsIterator` and `getSortOption`
 * combine the option columns with the model's columns. Paging, sorting and search values that the
 * renderer decodes from a request go into the transient state helper, so they are not saved with
 * the view. `onComponentCreated` attaches the shared load listener, which receives the events that
 * decode queues.
 */
package com.zaldator.ui.component.bsTable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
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

/**
 * JSF adds each listed script and stylesheet to the page whenever this component is in the view.
 */
@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),

    @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "jquery.dragtable.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "colResizable.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "bootstrap-table.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),

    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "bootstrap-table.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "dragtable.min.css")
})
@CawFacesComponent(
    value = "com.zaldator.faces.bsTable",
    name = "bsTable",
    rendererType = "com.zaldator.faces.bsTable"
)
public class BootstrapTable extends UIOutput implements CawComponent, OptionContainer, CawCompListener, ClientBehaviorHolder {

    /**
     * Property Key of table component
     */
    protected enum TablePropertyKey {
        /**
         * The first group is kept in the saved StateHelper. `pageNo`, `sortField`, `sortOrder` and
         * `searchText` are used only with the transient helper, so they hold values for the
         * current request only.
         */
        name, styleClass, style, visible, model, columns, wType,
        pageNo, options, sortField, sortOrder, searchText,
    }

    /**
     * Property Key of table options
     */
    protected enum OptionPropertyKey implements OptionEnum {

        /**
         * Each constant carries its default value. The renderer leaves out any option whose value
         * equals this default. `responseHandler` and `pageList` have a null default, so any value
         * set for them is written.
         */
        multiSelect(false),
        /**
         * On the client this option is named `locale` rather than `language`. The `en` default
         * only matters for the skip-if-default comparison, because `getLanguage` falls back to
         * `RenderUtil.getLanguage()` instead.
         */
        language("locale", "en"),
        height(0),
        striped(true),
        pagination(false),
        pageSize(10),
        pageResizable(true),
        sidePagination("server"),
        showHeader(true),
        showFooter(false),
        showRefresh(false),
        onlyInfoPagination(false),
        sortable(false),
        searchable(false),
        responseHandler,
        pageList,
        resizable(true),
        columnReorderable(true);

        /**
         * When non-null, this overrides the client option name that `getKey` returns. Otherwise
         * the enum constant name is used.
         */
        private String key;
        /**
         * Null for the no-argument constants.
         */
        private Object defaultObject;

        OptionPropertyKey() {
        }

        OptionPropertyKey(Object defaultObject) {
            this.defaultObject = defaultObject;
        }

        OptionPropertyKey(String key, Object defaultObject) {
            this.key = key;
            this.defaultObject = defaultObject;
        }

        public Object getDefaultObject() {
            return defaultObject;
        }

        @Override
        public String getKey() {
            if (key != null) {
                return key;
            }
            return name();
        }
    }

    // This must equal the `componentFamily` in the renderer's `@FacesRenderer`, or JSF cannot pair
    // this component with `BootstrapTableRenderer`.
    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "bsTable";
    }

    // Keeps one lazily created JSONObject under the `options` key. It holds only non-default
    // values: `setOption(pageSize, 20)` stores 20, while `setOption(pageSize, 10)` or a null value
    // removes the entry.
    private void setOption(OptionPropertyKey key, Object value) {
        JSONObject option = (JSONObject) getStateHelper().eval(TablePropertyKey.options);
        if (option == null) {
            option = new JSONObject();
            getStateHelper().put(TablePropertyKey.options, option);
        }
        if (value != null && !value.equals(key.getDefaultObject())) {
            option.put(key.name(), value);
        } else {
            option.remove(key.name());
        }
    }

    // Reads the JSONObject written by `setOption`. A missing object or entry falls back to the
    // constant's default, so `pageSize` yields 10 when unset.
    private Object getOption(OptionPropertyKey key) {
        JSONObject option = (JSONObject) getStateHelper().eval(TablePropertyKey.options);
        Object value = null;
        if (option != null) {
            value = option.get(key.name());
        }
        if (value == null) {
            value = key.getDefaultObject();
        }
        return value;
    }

    public void setLanguage(String language) {
        getStateHelper().put(OptionPropertyKey.language, language);
    }

    // When no language has been set, this returns `RenderUtil.getLanguage()` rather than the enum
    // default.
    public String getLanguage() {
        return (String) getStateHelper().eval(OptionPropertyKey.language, RenderUtil.getLanguage());
    }

    public void setHeight(int height) {
        getStateHelper().put(OptionPropertyKey.height, height);
    }

    // The cast unboxes the stored Integer. The default is 0, which the renderer treats as equal to
    // the default and leaves out.
    public int getHeight() {
        return (int) getStateHelper().eval(OptionPropertyKey.height, OptionPropertyKey.height.getDefaultObject());
    }

    public void setStriped(boolean striped) {
        getStateHelper().put(OptionPropertyKey.striped, striped);
    }

    public boolean isStriped() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.striped, OptionPropertyKey.striped.getDefaultObject());
    }

    public boolean isSortable() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.sortable, OptionPropertyKey.sortable.getDefaultObject());
    }

    public void setSortable(boolean sortable) {
        getStateHelper().put(OptionPropertyKey.sortable, sortable);
    }

    public boolean isResizable() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.resizable, OptionPropertyKey.resizable.getDefaultObject());
    }

    public void setResizable(boolean resizable) {
        getStateHelper().put(OptionPropertyKey.resizable, resizable);
    }

    public boolean isColumnReorderable() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.columnReorderable, OptionPropertyKey.columnReorderable.getDefaultObject());
    }

    public void setColumnReorderable(boolean columnReorderable) {
        getStateHelper().put(OptionPropertyKey.columnReorderable, columnReorderable);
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

    public void setResponseHandler(String responseHandler) {
        getStateHelper().put(OptionPropertyKey.responseHandler, responseHandler);
    }

    public String getResponseHandler() {
        return (String) getStateHelper().eval(OptionPropertyKey.responseHandler);
    }

    // The array is stored as given. The renderer later writes it with `Arrays.toString`.
    public void setPageList(int[] pageList) {
        getStateHelper().put(OptionPropertyKey.pageList, pageList);
    }

    public int[] getPageList() {
        return (int[]) getStateHelper().eval(OptionPropertyKey.pageList);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(TablePropertyKey.style);
    }

    public void setWType(String type) {
        getStateHelper().put(TablePropertyKey.wType, type);
    }

    // The unit suffix the renderer appends to each column width, for example width 120 becomes
    // `120px`. It defaults to `px`.
    public String getWType() {
        return (String) getStateHelper().eval(TablePropertyKey.wType, "px");
    }

    // Replaces the whole list, including any columns appended by `applyOption` under the same key.
    public void setColumns(final List<BsColumn> columns) {
        getStateHelper().put(TablePropertyKey.columns, columns);
    }

    public List<BsColumn> getColumns() {
        return (List<BsColumn>) getStateHelper().eval(TablePropertyKey.columns);
    }

    public void setName(String name) {
        getStateHelper().put(TablePropertyKey.name, name);
    }

    public String getName() {
        return (String) getStateHelper().eval(TablePropertyKey.name);
    }

    // The model is kept as the UIOutput value, so a value expression bound to this component
    // supplies it as well.
    public void setModel(BsTableModel model) {
        setValue(model);
    }

    public BsTableModel getModel() {
        return (BsTableModel) getValue();
    }

    @Override
    public String getCawObj() {
        return "bsTable";
    }

    // A `width` attribute on a column option is typed as Integer. Every other attribute is typed
    // as String.
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        if (attribute.equals("width")) {
            return Integer.class;
        }
        return String.class;
    }

    // Only `tableColumn` options are accepted. Each accepted option reaches `applyOption`.
    @Override
    public boolean optionAccept(String optionName) {
        return "tableColumn".equals(optionName);
    }

    // `StateHelper.add` appends to the list stored under `columns`, creating that list if it is
    // absent. Column options therefore accumulate in the order they are declared.
    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        getStateHelper().add(TablePropertyKey.columns, new OptionColumn(option));
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(TablePropertyKey.visible, visible);
    }

    // Defaults to true when no value has been set.
    @Override
    public boolean isVisible() {
        return (boolean) getStateHelper().eval(TablePropertyKey.visible, true);
    }

    // A single `BsTableLoadData` instance is shared by every `BootstrapTable`.
    private static final BsTableListener loadData = new BsTableLoadData();

    // Attaches the shared listener to each component as Facelets creates it, so that
    // `BsTableEvent`s queued by the renderer's decode reach it.
    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        addFacesListener(loadData);
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    public void setOnlyInfoPagination(boolean value) {
        getStateHelper().put(OptionPropertyKey.onlyInfoPagination, value);
    }

    public boolean isOnlyInfoPagination() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.onlyInfoPagination,
            OptionPropertyKey.onlyInfoPagination.getDefaultObject());
    }

    public void setPageResizable(boolean value) {
        getStateHelper().put(OptionPropertyKey.pageResizable, value);
    }

    public boolean isPageResizable() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.pageResizable, OptionPropertyKey.pageResizable.getDefaultObject());
    }

    public void setPagination(boolean pagination) {
        getStateHelper().put(OptionPropertyKey.pagination, pagination);
    }

    public boolean isPagination() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.pagination, OptionPropertyKey.pagination.getDefaultObject());
    }

    // Only `client` and `server` are stored. Any other value is ignored and leaves the previous
    // value in place.
    public void setSidePagination(String side) {
        if ("client".equals(side) || "server".equals(side)) {
            getStateHelper().put(OptionPropertyKey.sidePagination, side);
        }
    }

    // No default is passed here, so this returns null until a value is set. Setting `server` also
    // equals the enum default, so the renderer omits it.
    public String getSidePagination() {
        return (String) getStateHelper().eval(OptionPropertyKey.sidePagination);
    }

    public void setPageSize(int pageSize) {
        getStateHelper().put(OptionPropertyKey.pageSize, pageSize);
    }

    // The renderer's decode overwrites this from the request's `pageSize` parameter. Because it is
    // saved state, the new size persists across requests.
    public int getPageSize() {
        return (Integer) getStateHelper().eval(OptionPropertyKey.pageSize, 10);
    }

    public void setShowHeader(boolean ShowHeader) {
        getStateHelper().put(OptionPropertyKey.showHeader, ShowHeader);
    }

    public boolean isShowHeader() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.showHeader, OptionPropertyKey.showHeader.getDefaultObject());
    }

    public void setShowFooter(boolean ShowFooter) {
        getStateHelper().put(OptionPropertyKey.showFooter, ShowFooter);
    }

    public boolean isShowFooter() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.showFooter, OptionPropertyKey.showFooter.getDefaultObject());
    }

    public void setShowRefresh(boolean ShowRefresh) {
        getStateHelper().put(OptionPropertyKey.showRefresh, ShowRefresh);
    }

    public boolean isShowRefresh() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.showRefresh, OptionPropertyKey.showRefresh.getDefaultObject());
    }

    public void setMultiSelect(boolean selectable) {
        getStateHelper().put(OptionPropertyKey.multiSelect, selectable);
    }

    public boolean isMultiSelect() {
        return (boolean) getStateHelper().eval(OptionPropertyKey.multiSelect, false);
    }

    // Picks an iterator from the sizes of the two column sources. If both are empty, it returns
    // the shared empty iterator. If only one source has columns, it returns that source's own
    // iterator. If both have columns, `ModelAndOptionIterator` is used. For example, model columns
    // `a` and `b` plus option column `c` produce the order `a`, `b`, `c`.
    public Iterator<BsColumn> getColumnsIterator() {
        List<BsColumn> optionColumns = getColumns();
        Collection<BsColumn> modelColumns = null;
        BsTableModel model = getModel();
        if (model != null) {
            modelColumns = model.getColumns();
        }
        int optionCount = (optionColumns != null ? optionColumns.size() : 0);
        int modelCount = (modelColumns != null ? modelColumns.size() : 0);

        Iterator<BsColumn> result;
        if (0 == optionCount && 0 == modelCount) {
            result = EMPTY_ITERATOR;
        } else if (0 == optionCount) {
            result = modelColumns.iterator();
        } else if (0 == modelCount) {
            result = optionColumns.iterator();
        } else {
            result = new ModelAndOptionIterator(this);
        }
        return result;
    }

    // Builds a JSON array of `{sortName, sortOrder}` entries for every sortable column with a
    // non-empty sort order. Option columns are added first and model columns second, which is the
    // reverse of the order `getColumnsIterator` uses. One column `age` with order `desc` yields
    // `[{"sortName":"age","sortOrder":"desc"}]`, and no qualifying column yields `[]`.
    public String getSortOption() {
        JSONArray sortJson = new JSONArray();

        List<BsColumn> optionColumns = getColumns();
        Collection<BsColumn> modelColumns = null;
        BsTableModel model = getModel();
        if (model != null) {
            modelColumns = model.getColumns();
        }

        if (optionColumns != null && optionColumns.size() > 0) {
            for (BsColumn col : optionColumns) {
                if (col.isSortable() && !StringLib.isEmpty(col.getSortOrder())) {
                    JSONObject item = new JSONObject();
                    item.put("sortName", col.getName());
                    item.put("sortOrder", col.getSortOrder());
                    sortJson.add(item);
                }
            }
        }

        if (modelColumns != null && modelColumns.size() > 0) {
            for (BsColumn col : modelColumns) {
                if (col.isSortable() && !StringLib.isEmpty(col.getSortOrder())) {
                    JSONObject item = new JSONObject();
                    item.put("sortName", col.getName());
                    item.put("sortOrder", col.getSortOrder());
                    sortJson.add(item);
                }
            }
        }

        return sortJson.toJSONString();
    }

    // A shared stateless iterator: `hasNext` is always false, and `next` and `remove` throw.
    private static final Iterator<BsColumn> EMPTY_ITERATOR = new Iterator<BsColumn>() {

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public BsColumn next() {
            throw new NoSuchElementException("Empty Iterator");
        }

        @Override
        public boolean hasNext() {
            return false;
        }
    };

    /**
     * Iterates the model columns first, then the option columns.
     */
    private final static class ModelAndOptionIterator implements Iterator<BsColumn> {

        /**
         * The current source. It is null until the first call to `update`.
         */
        private Iterator<BsColumn> iterator;
        /**
         * True once iteration has moved to the option columns. After that point, no further switch
         * is made.
         */
        private boolean optionModel;
        private BootstrapTable table;

        public ModelAndOptionIterator(BootstrapTable table) {
            this.table = table;
            optionModel = false;
        }

        /**
         * On the first call, this chooses the model columns if there are any, otherwise the option
         * columns, otherwise the empty iterator. Later calls switch from an exhausted model
         * iterator to the option columns once. The lists are re-read from the table on each call
         * rather than captured in the constructor.
         */
        private void update() {

            List<BsColumn> optionColumns = table.getColumns();

            if (iterator == null) {
                Collection<BsColumn> modelColumns = null;
                BsTableModel model = table.getModel();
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
            } else if (!optionModel && !iterator.hasNext()) {
                // If there are no option columns, the exhausted model iterator stays in place, so
                // `hasNext` keeps returning false.
                if (optionColumns != null && optionColumns.size() > 0) {
                    iterator = optionColumns.iterator();
                    optionModel = true;
                }
            }
        }

        /**
         * Calls `update` first, so the switch to option columns happens before end-of-data is
         * reported.
         */
        @Override
        public boolean hasNext() {
            update();
            return iterator.hasNext();
        }

        /**
         * Also calls `update`, so calling `next` without first calling `hasNext` still crosses
         * from model columns to option columns.
         */
        @Override
        public BsColumn next() {
            update();
            return iterator.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    // The client behavior events this component accepts. The renderer's `convertToDomEvent` maps
    // each one to a Bootstrap Table event name.
    private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(Arrays.asList(
        "onDblClickRow",
        "onLoadComplete",
        "onLoadError",
        "onLoadSuccess"
    ));

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    // Held in transient state, so it is set during decode and read within the same request only.
    public void setPageNo(int pageNo) {
        getTransientStateHelper().putTransient(TablePropertyKey.pageNo, pageNo);
    }

    // Defaults to page 1 when the request did not send `pageNumber`.
    public int getPageNo() {
        return (int) getTransientStateHelper().getTransient(TablePropertyKey.pageNo, 1);
    }

    public void setSortField(String fieldname) {
        getTransientStateHelper().putTransient(TablePropertyKey.sortField, fieldname);
    }

    public String getSortField() {
        return (String) getTransientStateHelper().getTransient(TablePropertyKey.sortField);
    }

    public void setSortOrder(String order) {
        getTransientStateHelper().putTransient(TablePropertyKey.sortOrder, order);
    }

    // Defaults to `asc` when no sort order was decoded.
    public String getSortOrder() {
        return (String) getTransientStateHelper().getTransient(TablePropertyKey.sortOrder, "asc");
    }

    public void setSearchText(String searchText) {
        getTransientStateHelper().putTransient(TablePropertyKey.searchText, searchText);
    }

    public String getSearchText() {
        return (String) getTransientStateHelper().getTransient(TablePropertyKey.searchText);
    }
}
