/*
 * Provides a JSF input component for an editable data grid. Its columns, toolbar actions and
 * display flags are kept in the component's StateHelper and handed to a TableModel that owns the
 * row data. While the page is built, startOption, addOption and endOption receive nested column,
 * group and action options, keeping a stack of open option names so each child lands on the right
 * parent. buildColumnMap merges those declarations with user-defined fields, per-language copies,
 * field rights, data-dictionary labels and the user's saved column settings into COLUMNS_MAP and
 * the ordered COLUMNS_RENDER list; getColumnOption builds these lazily and encodeChildren rebuilds
 * them on full renders. Per request, processDecodes clears cell and update flags, processUpdates
 * passes a submitted cell value to the model, and broadcast chooses between re-rendering changed
 * rows and queuing a full grid reload.
 */
package com.zaldator.web.component.edittable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.bean.view.ViewStatus;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.ModuleUdfField;
import com.zaldator.core.share.udf.UdfColType;
import com.zaldator.core.share.udf.UdfField;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.ComponentRequiredValidator;
import com.zaldator.web.component.edittable.entity.ColumnAttr;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.entity.UpdateColumn;
import com.zaldator.web.component.edittable.event.AutoCompleteInputListenner;
import com.zaldator.web.component.edittable.event.AutoCompleteTableListener;
import com.zaldator.web.component.edittable.event.TableActionEvent;
import com.zaldator.web.component.edittable.interfaces.ITableConfig;
import com.zaldator.web.component.edittable.interfaces.TableModel;
import com.zaldator.web.component.edittable.interfaces.TableModelListener;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.event.LookupTypeAutoComplete;
import com.zaldator.web.event.MessAutoComplete;
import com.zaldator.web.handler.UDFHandler;
import com.zaldator.web.udf.InputComboHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.el.MethodExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;
import javax.faces.event.MethodExpressionActionListener;
import javax.faces.view.facelets.FaceletContext;

/**
 * Scripts and style sheets the JSF runtime adds to the page whenever this component is in the
 * view; the grid, pickers, tree combo, code and HTML editors used by the column edit types all
 * come from these libraries.
 */
@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "js/main", name = "jquery-ui.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "inputmask.min.js"), 
        @ResourceDependency(library = "js/cawfaces", name = "inputmask-extension.min.js"), 
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-maxlength.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-datepicker.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-timepicker.min.js"),  
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-colorpicker.min.js"),  
        @ResourceDependency(library = "js/cawfaces", name = "jquery-jqGrid.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "jquery-jqGrid-locale.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "tether-dropdown.min.js"),
        @ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.all.min.js"),
        @ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.exhide.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "editTable.min.js"), 
        @ResourceDependency(library = "js/webfaces/codemirror", name = "codemirror.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "codemirror-addon.min.js"),
        @ResourceDependency(library = "js/webfaces/codemirror/mode", name = "xml.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),   
        @ResourceDependency(library = "js/webfaces", name = "summernote.min.js"),
        @ResourceDependency(library = "js/webfaces/summernote-extension", name = "sn-image.min.js"),
        @ResourceDependency(library = "js/webfaces/summernote-extension", name = "sn-link.min.js"),
        @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
        @ResourceDependency(library = "css/webfaces", name = "summernote.min.css"),
        @ResourceDependency(library = "css/webfaces", name = "codemirror.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),          	
        @ResourceDependency(library = "css/cawfaces", name = "tree.min.css"),  
        @ResourceDependency(library = "css/cawfaces", name = "tether-dropdown.min.css"), 		
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-edittable.min.css"),    
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-datepicker.min.css"),
        @ResourceDependency(library = "font/cawIcon", name = "style.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
        @ResourceDependency(library = "font/editTable", name = "style.min.css"),
        @ResourceDependency(library = "themes/css", name = "theme/edittable.dynamic.css")
})

@CawFacesComponent(
        value = "com.zaldator.faces.editTable",
        name = "editTable",
        rendererType = "com.zaldator.faces.editTable")
public class EditTable extends UIInput
    implements ClientBehaviorHolder, CawComponent, OptionContainer, CawCompListener, ComponentRequiredValidator{

    // Keys under which declared options and derived column data live in the StateHelper: COLUMNS
    // is the raw declared list, COLUMNS_MAP and COLUMNS_RENDER are the built map and ordered key
    // list, OPTION_KEY is the stack of open option names and COLUMN_KEY the column that nested
    // options attach to.
    protected static final String ACTION_BUTTON = "editTable.navButton";
    protected static final String COLUMN_GROUP = "editTable.columnGroup";
    protected static final String COLUMNS = "editTable.columns";
    protected static final String COLUMNS_RENDER = "editTable.columns.RENDER";
    protected static final String COLUMNS_MAP = "editTable.columns.MAP";
    protected static final String EDIT_OPTION = "editTable.editOption";
    protected static final String MODEL_OPTION = "editTable.modelOption";
    protected static final String FORMAT_OPTION = "editTable.formatOption";
    protected static final String EDIT_RULE = "editTable.editRules";
    protected static final String OPTION_KEY = "editTable.OPTION_NAME";
    protected static final String COLUMN_KEY = "editTable.COLUMN_KEY";
    protected static final String PROPERTY_KEY = "editTable.PROPERTY_KEY";
    protected static final String EDIT_EVENT = "editTable.editEvent";
    // Matches text of the form alias(...) with no whitespace inside the parentheses and captures
    // the inner part as group 1.
    protected static final Pattern aliasPattern = Pattern.compile("alias\\((\\S+)\\)");
    
    // Cell coordinates of the current request; -1 means no cell. They are plain fields rather than
    // StateHelper entries, set by setCellInfo and reset by clearJSFInfo at the start of every
    // decode.
    private int row = -1;
    private int col = -1;
    private int page;
    private int reccount;
    private int orgIndex = -1;
    private int newIndex = -1;
    // Holds a map handed in and out through setCopyMap and getCopyMap only.
    private Map<String, String> copyMap = new HashMap<>();
    private String colname = "";
    private String rowid = "";
    private String actionCommand = "";
    private SqlTable lookupResult;
    private InputSelectInfo selectInfo;

    // Set by fireTableRowUpdate; broadcast reads it to decide whether this table is added to the
    // partial render ids, encodeChildren skips the column rebuild while it is set, and
    // processDecodes clears it.
    private boolean partialUpdate = false;
    // Set by fireTableDataChanged once a reload script is queued; broadcast then removes this
    // table from the render ids because the client reloads the grid itself.
    private boolean gridReload = false;
    // When set, the next fireTableDataChanged with autoTrigger sends an addRow action to the model
    // and clears it again.
    private boolean triggerAddRow = false;
    // Exposed as the rowOption property through setRowOption and getRowOption.
    private boolean addBeforeRow = false;
    
    // Public and static, so a change applies to every table in the JVM; used as the column width
    // when a column has no width attribute in genColumnObj and getColumnInfo.
    public static int defColumnWidth = 150;

    // Names of the column edit types, the same strings this class tests against a column's
    // edittype attribute; cawAction is also assigned internally to the action column.
    protected static final String[] defEditTypes = {"cawText", "cawNum", "cawButton", "cawCheckbox", "cawLabel",
            "cawCombo", "cawDate", "cawTime", "cawMess", "cawSelect", "cawLookup", "cawSubGrid", "cawMemo", "cawHtml",
            "cawTreeCombo", "cawFile", "cawPhoto", "cawColor", "custom"};
    
    // Kept apart from TablePropertyKeys so buildTablePropList, which walks only TablePropertyKeys,
    // never lists these two flags.
    protected enum UDFPropertyKeys {
        udfValid,
        udfReadonly;
    }

    // Every constant is a StateHelper key for a table property; buildTablePropList emits the
    // toString of each one that has a value.
    protected enum TablePropertyKeys {
        model,
        caption, 
        srcModule,
        tableName, 
        excelName,
        regional,
        styleClass,
        style,
        idPrefix,
        gridComplete,
        loadBeforeSend,
        serializeGridData, 
        serializeCellData,
        resizeStop,
        expandColumn,
        primarykey,
        udfColSetting,
        iniColSetting,
        height,
        width,
        rows,
        
        rownumWidth,
        forceReloadRows, 
        disabled, 
        readonly, 
        editable,
        sortable,
        paging,
        changeOrder,
        dupRowAction,
        copyRowAction,
        rownumbers,
        
        isSubGrid,
        hasSubGrid,
        treeGrid,
        udfTable,
        batchUpdate,
        lockUI,
        showTopSummary,
        showFooterRow,
        
        showYScrollBar,
        showDefAction,
        supportFormat,
        supportModifyChange,
        supportUDFValid,
        supportArrowKeyPageTurning,
        supportSrollPageTurning,
        rowDraggable,
        needDefRow,
        copyExcelData,
        
        addRowWhenChanged,
        needRowSelectEvent,
        showAddDeforeIcon,
        showLeftIcon,
        showRightIcon,
        showDeleteIcon,
        showFrozenIcon,
        showDupColIcon, 
        showAddRowIcon;
        
        /**
         * All constants use the no-argument constructor, so this stays null and toString falls
         * back to the constant name.
         */
        String toString;
        TablePropertyKeys(String toString) { 
            this.toString = toString; 
        }
        TablePropertyKeys() {
        }

        @Override
        public String toString() {
            return ((toString != null) ? toString : super.toString());
        }
    }
    
    // Footer summary operations. getSummaryByMathOp maps them to codes sum=1, avg=2, count=3,
    // max=4, min=5, which is not their declaration order, so ordinal() must not be used in place
    // of those codes.
    protected enum MathOp {
        sum,
        avg,
        max,
        min,
        count;
    }
    
    // Matches the rendererType in the component annotation so the renderer registered under that
    // id encodes this component.
    public EditTable() {
        setRendererType("com.zaldator.faces.editTable");
    }
    
    public String getTableKey() {
        return getId();
    }

    @Override
    public String getRole() {
        return "table";
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(TablePropertyKeys.styleClass);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(TablePropertyKeys.style);
    }

    @Override
    public String getCawObj() {
        return null;
    }
    
    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    // eval may run a value expression; any exception from it or from the cast is logged and turned
    // into null, so every caller has to handle a missing model.
    public TableModel getModel() {
        try {
            return (TableModel) getStateHelper().eval(TablePropertyKeys.model);
        } catch (Exception e) {
            CawLog.logException(e);
            return null;
        }
    }

    public void setModel(TableModel tableModel) {
        getStateHelper().put(TablePropertyKeys.model, tableModel);
    }

    public String getCaption() {
        return (String) getStateHelper().eval(TablePropertyKeys.caption);
    }

    public void setCaption(String caption) {
        getStateHelper().put(TablePropertyKeys.caption, caption);
    }

    public String getSrcModule() {
        return (String) getStateHelper().eval(TablePropertyKeys.srcModule);
    }

    public void setSrcModule(String srcModule) {
        getStateHelper().put(TablePropertyKeys.srcModule, srcModule);
    }
    
    public String getTableName() {
        return (String) getStateHelper().eval(TablePropertyKeys.tableName, "");
    }

    public void setTableName(String tableName) {
        getStateHelper().put(TablePropertyKeys.tableName, tableName);
    }

    public String getExcelName() {
        return (String) getStateHelper().eval(TablePropertyKeys.excelName, "");
    }

    public void setExcelName(String excelName) {
        getStateHelper().put(TablePropertyKeys.excelName, excelName);
    }

    // Resolves the grid language to one of three supported codes. The stored value, or
    // RenderUtil.getLanguage() when none is stored, is used if supported; otherwise the user's
    // language, and failing that "en". Example: stored "fr" with user language "zh-TW" gives
    // "zh-TW"; with user language "de" gives "en".
    public String getRegional() {
        String regional = (String) getStateHelper().eval(TablePropertyKeys.regional, RenderUtil.getLanguage());
        if (!isIn(regional, "en", "zh-CN", "zh-TW")) {
            UserDto user = CawContext.getUser();
            if (user != null) {
                regional = user.getLang();
            }
            // Also reached with no user in context, leaving the unsupported value in place, which
            // this check then replaces with "en".
            if (!isIn(regional, "en", "zh-CN", "zh-TW")) {
                regional = "en";
            }
        }
        return regional;
    }

    public void setRegional(String regional) {
        getStateHelper().put(TablePropertyKeys.regional, regional);
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(TablePropertyKeys.styleClass, styleClass);
    }

    public void setStyle(String style) {
        getStateHelper().put(TablePropertyKeys.style, style);
    }

    public String getGridComplete() {
        return (String) getStateHelper().eval(TablePropertyKeys.gridComplete);
    }

    public void setGridComplete(String gridComplete) {
        getStateHelper().put(TablePropertyKeys.gridComplete, gridComplete);
    }

    public String getLoadBeforeSend() {
        return (String) getStateHelper().eval(TablePropertyKeys.loadBeforeSend);
    }
    
    public void setLoadBeforeSend(String loadBeforeSend) {
        getStateHelper().put(TablePropertyKeys.loadBeforeSend, loadBeforeSend);
    }
    
    public String getSerializeGridData() {
        return (String) getStateHelper().eval(TablePropertyKeys.serializeGridData);
    }

    public void setSerializeGridData(String serializeGridData) {
        getStateHelper().put(TablePropertyKeys.serializeGridData, serializeGridData);
    }
    
    public String getSerializeCellData() {
        return (String) getStateHelper().eval(TablePropertyKeys.serializeCellData);
    }

    public void setSerializeCellData(String serializeCellData) {
        getStateHelper().put(TablePropertyKeys.serializeCellData, serializeCellData);
    }
    
    public String getResizeStop() {
        return (String) getStateHelper().eval(TablePropertyKeys.resizeStop);
    }
    
    public String getIdPrefix() {
        return (String) getStateHelper().eval(TablePropertyKeys.idPrefix, "");
    }

    public void setIdPrefix(String idPrefix) {
        getStateHelper().put(TablePropertyKeys.idPrefix, idPrefix);
    }
    
    public void setResizeStop(String resizeStop) {
        getStateHelper().put(TablePropertyKeys.resizeStop, resizeStop);
    }
    
    public String getExpandColumn() {
        return (String) getStateHelper().eval(TablePropertyKeys.expandColumn, "");
    }
    
    public void setExpandColumn(String expandColumn) {
        getStateHelper().put(TablePropertyKeys.expandColumn, expandColumn);
    }
    
    public String getPrimarykey() {
        return (String) getStateHelper().eval(TablePropertyKeys.primarykey, "");
    }
    
    // Also pushes the key to an existing model, which must then be an EditTableModel because the
    // cast is unchecked; onComponentCreated repeats the push for a model set before the key.
    public void setPrimarykey(String primarykey) {
        getStateHelper().put(TablePropertyKeys.primarykey, primarykey);
        if (getModel() != null) {
            ((EditTableModel) getModel()).setCompPrimaryKey(primarykey);
        }
    }
    
    public void setSupportFormat(boolean value) {
        getStateHelper().put(TablePropertyKeys.supportFormat, value);
    }

    // A known module plus a user whose format option is "default" disables formatting outright.
    // Otherwise the stored flag (default true) applies, and only when a table name is set. A user
    // must be in context when the module name is non-empty, since getUser() is dereferenced
    // directly.
    public boolean getSupportFormat() {
        String moduleName = getModuleName();
        if (!StringLib.isEmpty(moduleName)) {
            UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
            if (userSetting != null && "default".equals(userSetting.getFormatOption())) {
                return false;
            }
        }
        return ((Boolean) getStateHelper().eval(TablePropertyKeys.supportFormat, true) && !getTableName().isEmpty());
    }
    
    public void setModifyChange(boolean value) {
        setSupportModifyChange(value);
    }
    
    // Always returns false; the value written through setModifyChange is read back via
    // getSupportModifyChange instead.
    public boolean getModifyChange() {
        return false;
    }
    
    public void setSupportModifyChange(boolean value) {
        getStateHelper().put(TablePropertyKeys.supportModifyChange, value);
    }

    // Defaults to true but is forced false when no table name is set, and buildColumnMap copies it
    // onto each column that has no own supportModifyChange attribute.
    public boolean getSupportModifyChange() {
        return ((Boolean) getStateHelper().eval(TablePropertyKeys.supportModifyChange, true) && !getTableName().isEmpty());
    }
    
    public int getHeight() {
        return (Integer) getStateHelper().eval(TablePropertyKeys.height, 200);
    }

    // A height of 0 is ignored. The first non-zero height also becomes iniHeight, but only while
    // the stored height converts to 0. Example: setHeight(300) then setHeight(500) leaves
    // iniHeight 300 and height 500.
    public void setHeight(int height) {
        if (height != 0) {
            int defHeight = ConvertLib.toInteger(getStateHelper().eval(TablePropertyKeys.height));
            if (defHeight == 0) {
                getStateHelper().put("iniHeight", height);
            }
            resetHeight(height);
        }
    }
    
    // Changes the current height without touching iniHeight, unlike setHeight.
    public void resetHeight(int height) {
        getStateHelper().put(TablePropertyKeys.height, height);
    }
    
    // Falls back to the current height when setHeight never stored an initial one.
    public int getIniHeight() {
        return (Integer) getStateHelper().eval("iniHeight", getHeight());
    }
    
    // -1 tells the caller there is no page size because paging is off; otherwise the user's page
    // size for edit tables.
    public int getRowNum() {
        if (!getPaging()) {
            return -1;
        }
        return UserLib.getQueryPageSize("editTable");
    }

    // Page-size choices come from the global "tableNum" pattern only when it is an OptionsPattern
    // with Integer values and at least one item; each item value is converted with
    // MathLib.getIntVal. Any other case yields an empty array.
    public Integer[] getRowList() {
        CawPattern queryNumPatt = CawGlobal.getPattern("tableNum");
        if (queryNumPatt instanceof OptionsPattern) {
            List<OptionItem> options = ((OptionsPattern) queryNumPatt).getItems();
            String valueClass = ((OptionsPattern) queryNumPatt).getValueClass();
            if (options != null && options.size() > 0 && StringLib.isEqual("Integer", valueClass)){
                List<Integer> pageList = new ArrayList<>();
                for (OptionItem option : options) {
                    pageList.add(MathLib.getIntVal(option.getValue()));
                }
                return pageList.toArray(new Integer[pageList.size()]);
            }
        } 
        return new Integer[0];
    }
    
    public int getWidth() {
        return (Integer) getStateHelper().eval(TablePropertyKeys.width, 100);
    }

    public void setWidth(int width) {
        getStateHelper().put(TablePropertyKeys.width, width);
    }
    
    public int getRownumWidth() {
        return (Integer) getStateHelper().eval(TablePropertyKeys.rownumWidth, 40);
    }

    public void setRownumWidth(int width) {
        getStateHelper().put(TablePropertyKeys.rownumWidth, width);
    }

    // Threshold used by broadcast: on a paged table, more queued row updates than this forces a
    // full grid reload instead of a partial render.
    public int getForceReloadRows() {
        return (Integer) getStateHelper().eval(TablePropertyKeys.forceReloadRows, 50);
    }
    
    public void setForceReloadRows(int forceReloadRows) {
        getStateHelper().put(TablePropertyKeys.forceReloadRows, forceReloadRows);
    }

    // Defaults to 0; configToJSON overwrites it with the rows of a loaded table configuration.
    public int getRows() {
        return (Integer) getStateHelper().eval(TablePropertyKeys.rows, 0);
    }

    public void setRows(int rows) {
        getStateHelper().put(TablePropertyKeys.rows, rows);
    }

    public boolean getDisabled() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.disabled, false);
    }

    public void setDisabled(boolean disabled) {
        getStateHelper().put(TablePropertyKeys.disabled, disabled);
    }

    public boolean getReadonly() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.readonly, false);
    }

    public void setReadonly(boolean readonly) {
        getStateHelper().put(TablePropertyKeys.readonly, readonly);
    }

    // Without an explicit editable value the table is editable unless readonly is set, so readonly
    // alone makes it non-editable.
    public boolean getEditable() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.editable, !getReadonly());
    }
    
    // Reads the same editable key but defaults to true and ignores readonly; used as the default
    // for column editable flags and for udfReadonly.
    protected boolean getDefStatus() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.editable, true);
    }

    public void setEditable(boolean editable) {
        getStateHelper().put(TablePropertyKeys.editable, editable);
    }

    // Without an explicit value, editable tables don't page and read-only ones do. Example: only
    // readonly=true set gives editable false and therefore paging true.
    public boolean getPaging() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.paging, !getEditable());
    }

    public void setPaging(boolean paging) {
        getStateHelper().put(TablePropertyKeys.paging, paging);
    }

    public boolean getSortable() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.sortable, true);
    }

    public void setSortable(boolean value) {
        getStateHelper().put(TablePropertyKeys.sortable, value);
    }

    public boolean getRownumbers() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.rownumbers, true);
    }

    public void setRownumbers(boolean show) {
        getStateHelper().put(TablePropertyKeys.rownumbers, show);
    }
    
    public boolean getShowTopSummary() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showTopSummary, false);
    }

    // Turning the top summary on also turns the footer row on; turning it off leaves the footer
    // row as it was.
    public void setShowTopSummary(boolean show) {
        getStateHelper().put(TablePropertyKeys.showTopSummary, show);
        if (show) {
            setShowFooterRow(show);
        }
    }

    public boolean getShowFooterRow() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showFooterRow, false);
    }

    public void setShowFooterRow(boolean show) {
        getStateHelper().put(TablePropertyKeys.showFooterRow, show);
    }

    public boolean getIsSubGrid() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.isSubGrid, false);
    }

    public void setIsSubGrid(boolean value) {
        getStateHelper().put(TablePropertyKeys.isSubGrid, value);
    }

    public boolean getHasSubGrid() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.hasSubGrid, false);
    }

    public void setHasSubGrid(boolean value) {
        getStateHelper().put(TablePropertyKeys.hasSubGrid, value);
    }
    
    public boolean getTreeGrid() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.treeGrid, false);
    }

    public void setTreeGrid(boolean value) {
        getStateHelper().put(TablePropertyKeys.treeGrid, value);
    }
    
    public boolean getUdfTable() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.udfTable, false);
    }

    public void setUdfTable(boolean value) {
        getStateHelper().put(TablePropertyKeys.udfTable, value);
    }
    
    public boolean getBatchUpdate() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.batchUpdate, false);
    }

    public void setBatchUpdate(boolean value) {
        getStateHelper().put(TablePropertyKeys.batchUpdate, value);
    }
    
    public boolean getLockUI() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.lockUI, false);
    }

    public void setLockUI(boolean value) {
        getStateHelper().put(TablePropertyKeys.lockUI, value);
    }
    
    public void setUdfColSetting(Map<String, ColumnAttr> colSetting) {
        getStateHelper().put(TablePropertyKeys.udfColSetting, colSetting);
    }

    // When nothing is stored, eval returns the fresh empty map without storing it, so entries put
    // into that map are lost; store settings with setUdfColSetting.
    public Map<String, ColumnAttr> getUdfColSetting() {
        return (Map) getStateHelper().eval(TablePropertyKeys.udfColSetting, new HashMap());
    }
    
    public void setIniColSetting(Map<String, ColumnAttr> colSetting) {
        getStateHelper().put(TablePropertyKeys.iniColSetting, colSetting);
    }

    public Map<String, ColumnAttr> getIniColSetting() {
        return (Map) getStateHelper().eval(TablePropertyKeys.iniColSetting, new HashMap());
    }
    
    // An explicit true still yields false when showDefAction is off.
    public boolean getShowAddDeforeIcon() {
        return ((Boolean) getStateHelper().eval(TablePropertyKeys.showAddDeforeIcon, true) && getShowDefAction());
    }
    
    public void setShowAddDeforeIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showAddDeforeIcon, value);
    }
    
    public boolean getShowLeftIcon() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showLeftIcon, true);
    }

    public void setShowLeftIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showLeftIcon, value);
    }
    
    public boolean getShowRightIcon() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showRightIcon, true);
    }

    public void setShowRightIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showRightIcon, value);
    }
    
    public boolean getShowDeleteIcon() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showDeleteIcon, true);
    }

    public void setShowDeleteIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showDeleteIcon, value);
    }
    
    public boolean getShowFrozenIcon() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showFrozenIcon, true);
    }

    public void setShowFrozenIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showFrozenIcon, value);
    }
    
    public boolean getShowDefAction() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showDefAction, true);
    }

    public void setShowDefAction(boolean value) {
        getStateHelper().put(TablePropertyKeys.showDefAction, value);
    }

    public boolean getShowDupColIcon() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showDupColIcon, false);
    }

    public void setShowDupColIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showDupColIcon, value);
    }

    // Unless set explicitly, duplicate-row support follows showDefAction.
    public boolean getDupRowAction() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.dupRowAction, getShowDefAction());
    }

    public void setDupRowAction(boolean value) {
        getStateHelper().put(TablePropertyKeys.dupRowAction, value);
    }
    
    public boolean getCopyRowAction() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.copyRowAction, false);
    }

    public void setCopyRowAction(boolean value) {
        getStateHelper().put(TablePropertyKeys.copyRowAction, value);
    }
    
    public boolean getChangeOrder() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.changeOrder, false);
    }

    public void setChangeOrder(boolean value) {
        getStateHelper().put(TablePropertyKeys.changeOrder, value);
    }
    
    // A null action list counts as not containing the action.
    public boolean chkActionGroup(List<String> actionList, String actionName) {
        boolean status = false;
        if (actionList != null && actionList.contains(actionName)) {
            status = true;
        }
        return status;
    }
    
    // True unless the property holds a value that converts to false, so an unset property counts
    // as not switched off.
    public boolean chkSetFalse(TablePropertyKeys tpKey) {
        Object tpValue = getStateHelper().eval(tpKey);
        if (tpValue != null && !ConvertLib.toBoolean(tpValue)) {
            return false;
        }
        return true;
    }
    
    // True only when the property holds a value that converts to true, so an unset property counts
    // as not switched on.
    public boolean chkSetTrue(TablePropertyKeys tpKey) {
        Object tpValue = getStateHelper().eval(tpKey);
        if (tpValue != null && ConvertLib.toBoolean(tpValue)) {
            return true;
        }
        return false;
    }
    
    // The icon-specific flag can only veto; otherwise the icon needs the default actions and
    // "addBeforeRow" in the user's default action group.
    public boolean showAddBeforeRowIcon(List<String> actionList) {
        if (!chkSetFalse(TablePropertyKeys.showAddDeforeIcon)) {
            return false;
        }
        return getShowDefAction() && chkActionGroup(actionList, "addBeforeRow");
    }

    // Governed by showDefAction rather than showAddRowIcon, plus "addRow" in the user's action
    // group.
    public boolean showAddRowIcon(List<String> actionList) {
        if (!chkSetFalse(TablePropertyKeys.showDefAction)) {
            return false;
        }
        return chkActionGroup(actionList, "addRow");
    }
    
    public boolean showDelRowIcon(List<String> actionList) {
        if (!chkSetFalse(TablePropertyKeys.showDefAction)) {
            return false;
        }
        return chkActionGroup(actionList, "delRow");
    }

    public boolean showDupRowIcon(List<String> actionList) {
        if (!chkSetFalse(TablePropertyKeys.dupRowAction)) {
            return false;
        }
        return getShowDefAction() && chkActionGroup(actionList, "dupRow");
    }

    // Copy and paste need copyRowAction set explicitly to true and "copyParseRow" in the user's
    // action group; showDefAction plays no part.
    public boolean showCopyRowIcon(List<String> actionList) {
        if (!chkSetTrue(TablePropertyKeys.copyRowAction)) {
            return false;
        }
        return chkActionGroup(actionList, "copyParseRow");
    }

    // changeOrder has three states: explicitly false hides the icon, explicitly true shows it
    // regardless of the user's actions and showDefAction, and unset falls back to the default
    // actions plus "upRow" in the action group.
    public boolean showUpRowIcon(List<String> actionList) {
        if (!chkSetFalse(TablePropertyKeys.changeOrder)) {
            return false;
        }
        if (chkSetTrue(TablePropertyKeys.changeOrder)) {
            return true;
        }
        return getShowDefAction() && chkActionGroup(actionList, "upRow");
    }

    public boolean showDownRowIcon(List<String> actionList) {
        if (!chkSetFalse(TablePropertyKeys.changeOrder)) {
            return false;
        }
        if (chkSetTrue(TablePropertyKeys.changeOrder)) {
            return true;
        }
        return getShowDefAction() && chkActionGroup(actionList, "downRow");
    }
    
    public boolean getShowAddRowIcon() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showAddRowIcon, getShowDefAction());
    }

    public void setShowAddRowIcon(boolean value) {
        getStateHelper().put(TablePropertyKeys.showAddRowIcon, value);
    }
    
    public boolean getShowYScrollBar() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.showYScrollBar, true);
    }

    public void setShowYScrollBar(boolean value) {
        getStateHelper().put(TablePropertyKeys.showYScrollBar, value);
    }
    
    public boolean getRowDraggable() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.rowDraggable, false);
    }

    public void setRowDraggable(boolean value) {
        getStateHelper().put(TablePropertyKeys.rowDraggable, value);
    }
    
    public boolean getNeedDefRow() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.needDefRow, true);
    }

    public void setNeedDefRow(boolean value) {
        getStateHelper().put(TablePropertyKeys.needDefRow, value);
    }
    
    public boolean getCopyExcelData() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.copyExcelData, false);
    }

    public void setCopyExcelData(boolean value) {
        getStateHelper().put(TablePropertyKeys.copyExcelData, value);
    }
    
    public boolean getAddRowWhenChanged() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.addRowWhenChanged, true);
    }

    public void setAddRowWhenChanged(boolean value) {
        getStateHelper().put(TablePropertyKeys.addRowWhenChanged, value);
    }
    
    public boolean getNeedRowSelectEvent() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.needRowSelectEvent, false);
    }

    public void setNeedRowSelectEvent(boolean value) {
        getStateHelper().put(TablePropertyKeys.needRowSelectEvent, value);
    }

    public boolean getSupportUDFValid() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.supportUDFValid, true); 
    }

    public void setSupportUDFValid(boolean value) {
        getStateHelper().put(TablePropertyKeys.supportUDFValid, value);
        setUdfValid(value);
    }
    
    public boolean getSupportArrowKeyPageTurning() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.supportArrowKeyPageTurning, false); 
    }

    public void setSupportArrowKeyPageTurning(boolean value) {
        getStateHelper().put(TablePropertyKeys.supportArrowKeyPageTurning, value);
    }
    
    public boolean getSupportSrollPageTurning() {
        return (Boolean) getStateHelper().eval(TablePropertyKeys.supportSrollPageTurning, false); 
    }

    public void setSupportSrollPageTurning(boolean value) {
        getStateHelper().put(TablePropertyKeys.supportSrollPageTurning, value);
    }
    
    public boolean getUdfValid() {
        return getSupportUDFValid();
    }

    public void setUdfValid(boolean value) {
        getStateHelper().put(UDFPropertyKeys.udfValid, value);
    }

    public boolean getUdfReadonly() {
        return (Boolean) getStateHelper().eval(UDFPropertyKeys.udfReadonly, !getDefStatus());
    }

    public void setUdfReadonly(boolean value) {
        getStateHelper().put(UDFPropertyKeys.udfReadonly, value);
        setReadonly(value);
    }
    
    // key.equals(name) lets a null name simply not match; the keys passed here are always
    // literals.
    protected boolean isIn(String name, String... keys) {
        for (String key : keys) {
            if (key.equals(name)) {
                return true;
            }
        }
        return false;
    }
    
    // Builds the client column descriptor for a column missing from a saved format. Returns null
    // for the action column when default actions and changeOrder are off and no buttons were
    // declared, and fixColumnCfg then leaves it out.
    public JSONObject genColumnObj(String columnKey, Option column) {
        if (columnKey.equals("tableAction") && !getShowDefAction() && !getChangeOrder()
                && column.get(ACTION_BUTTON) == null) {
            return null;
        }
        // Columns without an edittype are treated as text columns.
        String columnType = ConvertLib.toString(column.getAttributeValue("edittype", "cawText"));
        JSONObject obj = new JSONObject();
        obj.put("name", columnKey);
        obj.put("colName", CawGlobal.getMess((String) column.getAttributeValue("label")));
        obj.put("groupName", column.getAttributeValue("columnGroup", ""));
        if (columnKey.equals("tableAction")) {
            obj.put("width", column.getAttributeValue("width", 100));
        } else {
            // Example: no width attribute gives 100 for the action column and defColumnWidth (150
            // by default) for any other column.
            obj.put("width", column.getAttributeValue("width", defColumnWidth));
        }
        obj.put("required", column.getAttributeValue("required", false));
        obj.put("hidden", column.getAttributeValue("hidden", false));
        obj.put("frozen", column.getAttributeValue("frozen", false));
        // Action, checkbox, tree combo, button, sub-grid, memo, file, photo and color columns
        // cannot be sorted; filtering follows this except for the two cases below.
        boolean cansort = !isIn(columnType, "cawAction", "cawCheckbox", "cawTreeCombo",
                "cawButton", "cawSubGrid", "cawMemo", "cawFile", "cawPhoto", "cawColor");
        boolean filter = cansort;
        // Combo columns are filterable only when not editable, where the column's editable
        // attribute defaults to the table's editable flag; checkboxes are filterable although not
        // sortable.
        if (isIn(columnType, "cawCombo")) {
            filter = !ConvertLib.toBoolean(column.getAttributeValue("editable", getEditable()));
        } else if (isIn(columnType, "cawCheckbox")) {
            filter = true;
        }
        obj.put("cansort", cansort);
        obj.put("textAlign", column.getAttributeValue("textAlign", getDefAlign(columnType)));
        obj.put("sortable", column.getAttributeValue("sortable", cansort));
        obj.put("filter", column.getAttributeValue("filter", filter));
        obj.put("resizable", column.getAttributeValue("resizable", true));
        obj.put("sysColumn", column.getAttributeValue("sysColumn", false));
        obj.put("localeField", column.getAttributeValue("markLocaleField", false));
        // summary is -1 for non-numeric columns, 0 for numeric columns without mathOp, and
        // otherwise the code from getSummaryByMathOp, e.g. mathOp "avg" gives 2.
        if (columnType.equals("cawNum")) {
            if (column.containsAttribute("mathOp")) {
                obj.put("summary", getSummaryByMathOp((String) column.getAttributeValue("mathOp")));
            } else {
                obj.put("summary", 0);
            }
        } else {
            obj.put("summary", -1);
        }
        return obj;
    }
    
    // Turns a saved table configuration into the JSON the client expects. The stored column format
    // is reconciled with the current columns first, and header groups are computed from that
    // reconciled list, so the group spans match the columns actually sent. As side effects it
    // pushes the language group to the model and writes rows and the footer flag into this
    // component's state.
    public String configToJSON(ITableConfig tableConfig) {
        JSONObject formatJSON = new JSONObject();
        JSONArray format = fixColumnCfg(JSON.parseArray(tableConfig.getFormat()));
        formatJSON.put("key", tableConfig.getKey());
        formatJSON.put("height", tableConfig.getHeight());
        formatJSON.put("rows", tableConfig.getRows());
        formatJSON.put("formatFooter", tableConfig.isDefaultFooter());
        formatJSON.put("colModel", format);
        formatJSON.put("editable", tableConfig.isEditable());
        // Must follow fixColumnCfg: genColumnGroup looks up every name in the column options and
        // would fail on a stale name.
        formatJSON.put("colGroupHeader", genColumnGroup(format));
        if (getModel() != null) {
            ((EditTableModel) getModel()).setLangGroup(tableConfig.getLangGroup());
        }
        setRows(tableConfig.getRows());
        setShowFooterRow(tableConfig.isDefaultFooter());
        return formatJSON.toJSONString();
    }

    // Ignores its argument; values written to the columnInfo property are discarded because
    // getColumnInfo always rebuilds from the column options.
    public void setColumnInfo(String colInfo) {
        // not set anything
    }
    
    // Serializes one ColumnAttr per column for the column-settings editor, or "[]" when formatting
    // is not supported. Columns with an initial setting report those snapshot values with
    // pattern-derived originals; other columns report their current attributes for both current
    // and original values.
    public String getColumnInfo() {
        List<ColumnAttr> colSetting = new ArrayList<>();
        if (getSupportFormat()) {
            // An empty render list means the map has not been built yet in this state, so it is
            // built before iterating.
            if (getColumnKey().size() == 0) {
                buildColumnMap();
            }
            // Filled by buildColumnMap with the pre-override values of columns that carry a user
            // setting.
            Map<String, ColumnAttr> iniSetting = getIniColSetting();
            for (String columnKey : getColumnKey()) {
                Option column = getColumnOption().get(columnKey);
                // Columns with per-language values are left out because their language copies are
                // handled by processLocaleField.
                if (isUseI18n(column)) {
                    continue;
                }
                String editType = ConvertLib.toString(column.getAttributeValue("edittype"));
                ColumnAttr attr = new ColumnAttr();
                attr.setColName(columnKey);
                attr.setEditType(editType);
                if (iniSetting.containsKey(columnKey)) {
                    ColumnAttr iniAttr = iniSetting.get(columnKey);
                    attr.setLabel(iniAttr.getLabel());
                    attr.setRequired(iniAttr.isRequired());
                    attr.setOrgRequired(iniAttr.isOrgRequired());
                    attr.setReadOnly(iniAttr.isReadOnly());
                    attr.setOrgReadOnly(iniAttr.isOrgReadOnly());
                    attr.setFrozenCol(iniAttr.isFrozenCol());
                    attr.setWidth(iniAttr.getWidth());
                    attr.setShow(iniAttr.isShow());
                    attr.setTextAlign(iniAttr.getTextAlign());
                    if (editType.equals("cawText")) {
                        attr.setMaxlength(iniAttr.getMaxlength());
                        attr.setUpperCase(iniAttr.isUpperCase());
                        // The original maximum length comes from the data-dictionary pattern, 0
                        // when there is no TextPattern, not from the user's setting.
                        int defLength = 0;
                        CawPattern pattern = WebUtil.getPattern(getTableName(), columnKey, 
                                ConvertLib.toString(column.getAttributeValue("pattern")));
                        if (pattern != null &&  pattern instanceof TextPattern) {
                            defLength = ((TextPattern) pattern).getLength();
                        }
                        attr.setOrgMaxLength(defLength);
                    } else if (editType.equals("cawNum")) {
                        attr.setDecimal(iniAttr.getDecimal());
                        attr.setMax(iniAttr.getMax());
                        attr.setMin(iniAttr.getMin());
                        attr.setSummary(iniAttr.getSummary());
                        int defDeci = 0;
                        double defMax = 0;
                        double defMin = 0;
                        CawPattern pattern = WebUtil.getPattern(getTableName(), columnKey, 
                                ConvertLib.toString(column.getAttributeValue("pattern")));
                        if (pattern != null && pattern instanceof NumberPattern ) {
                            defDeci = ((NumberPattern) pattern).getDecimal();
                            defMax = ((NumberPattern) pattern).getMax();
                            defMin = ((NumberPattern) pattern).getMin();
                        }
                        // Declared Decimal, max and min attributes win over the pattern values; 0
                        // is used when neither exists.
                        attr.setOrgDecimal(ConvertLib.toInteger(column.getAttributeValue("Decimal", defDeci)));
                        attr.setOrgMax(ConvertLib.toDouble(column.getAttributeValue("max", defMax)));
                        attr.setOrgMin(ConvertLib.toDouble(column.getAttributeValue("min", defMin)));
                    }
                } else {
                    attr.setLabel(ConvertLib.toString(column.getAttributeValue("label")));
                    attr.setRequired(ConvertLib.toBoolean(column.getAttributeValue("required")));
                    attr.setOrgRequired(ConvertLib.toBoolean(column.getAttributeValue("orgRequired")));
                    // Read-only is the negation of the column's editable flag, which defaults to
                    // true unless the table's editable property is explicitly false.
                    attr.setReadOnly(!ConvertLib.toBoolean(column.getAttributeValue("editable", getDefStatus())));
                    attr.setOrgReadOnly(!ConvertLib.toBoolean(column.getAttributeValue("orgEditable", getDefStatus())));
                    attr.setFrozenCol(ConvertLib.toBoolean(column.getAttributeValue("frozen")));
                    attr.setWidth(ConvertLib.toInteger(column.getAttributeValue("width", defColumnWidth)));
                    attr.setShow(!ConvertLib.toBoolean(column.getAttributeValue("hidden")));
                    attr.setTextAlign(ConvertLib.toString(column.getAttributeValue("textAlign")));
                    if (editType.equals("cawText")) {
                        int defLength = 0;
                        boolean defUpper = false;
                        CawPattern pattern = WebUtil.getPattern(getTableName(), columnKey, 
                                ConvertLib.toString(column.getAttributeValue("pattern")));
                        if (pattern != null &&  pattern instanceof TextPattern) {
                            defLength = ((TextPattern) pattern).getLength();
                            defUpper = ((TextPattern) pattern).isUpperCase();
                        }
                        // Example: a TextPattern of length 20 and no maxlength attribute gives
                        // maxlength 20, and the original length recorded equals it.
                        attr.setMaxlength(ConvertLib.toInteger(column.getAttributeValue("maxlength", defLength)));
                        attr.setUpperCase(ConvertLib.toBoolean(column.getAttributeValue("upperCase", defUpper)));
                        attr.setOrgMaxLength(attr.getMaxlength());
                    } else if (editType.equals("cawNum")) {
                        int defDeci = 0;
                        double defMax = 0;
                        double defMin = 0;
                        CawPattern pattern = WebUtil.getPattern(getTableName(), columnKey, 
                                ConvertLib.toString(column.getAttributeValue("pattern")));
                        if (pattern != null && pattern instanceof NumberPattern ) {
                            defDeci = ((NumberPattern) pattern).getDecimal();
                            defMax = ((NumberPattern) pattern).getMax();
                            defMin = ((NumberPattern) pattern).getMin();
                        }
                        attr.setDecimal(ConvertLib.toInteger(column.getAttributeValue("Decimal", defDeci)));
                        attr.setMax(ConvertLib.toDouble(column.getAttributeValue("max", defMax)));
                        attr.setMin(ConvertLib.toDouble(column.getAttributeValue("min", defMin)));
                        attr.setSummary(getSummaryByMathOp(ConvertLib.toString(column.getAttributeValue("mathOp"))));
                        attr.setOrgDecimal(attr.getDecimal());
                        attr.setOrgMax(attr.getMax());
                        attr.setOrgMin(attr.getMin());
                    }
                }
                // Maps edit types to user-defined column type codes; checkbox, combo, date, time,
                // lookup, color, file and photo have their own codes, memo and html share Html,
                // and the action column gets "tableAction".
                switch (editType) {
                    case "cawText":
                    case "cawLabel":
                        attr.setColType(UdfColType.Str.getValue());
                        break;
                    case "cawNum":
                        attr.setColType(UdfColType.Num.getValue());
                        break;
                    case "cawCheckbox":
                        attr.setColType(UdfColType.Check.getValue());
                        break;
                    case "cawCombo":
                        attr.setColType(UdfColType.Combo.getValue());
                        break;
                    case "cawDate":
                        attr.setColType(UdfColType.Date.getValue());
                        break;
                    case "cawTime":
                        attr.setColType(UdfColType.Time.getValue());
                        break;
                    case "cawLookup":
                        attr.setColType(UdfColType.Lookup.getValue());
                        break;
                    case "cawMemo":
                    case "cawHtml":
                        attr.setColType(UdfColType.Html.getValue());
                        break;
                    case "cawColor":
                        attr.setColType(UdfColType.Color.getValue());
                        break;
                    case "cawFile":
                        attr.setColType(UdfColType.File.getValue());
                        break;
                    case "cawPhoto":
                        attr.setColType(UdfColType.Img.getValue());
                        break;
                    case "cawAction":
                        attr.setColType("tableAction");
                        break;
                    // Edit types without a case, such as cawSelect, cawMess or cawTreeCombo, are
                    // reported as string columns.
                    default:
                        attr.setColType(UdfColType.Str.getValue());
                        break;
                }
                // Position counter is 1-based and counts only the columns actually added, so
                // skipped per-language columns leave no gaps.
                attr.setCount(colSetting.size() + 1);
                colSetting.add(attr);
            }
        }
        return JSON.toJSONString(colSetting);
    }

    // Lists the columns a batch update may change, with the edit-type attributes the batch editor
    // needs. A column qualifies only if its batchUpdate flag is true, it is rendered, not hidden
    // by field rights, visible in the model, editable, not a system column, not the select-all
    // column and of an editable type.
    public List<UpdateColumn> getSupportUpdateColumn() {
        List<UpdateColumn> fieldList = new ArrayList<>();
        for (String columnKey : getColumnKey()) {
            Option colOption = getColumnOption().get(columnKey);
            // A column without an option entry is skipped, as are columns the model reports as
            // invisible for this table.
            if (colOption == null 
                    || !ConvertLib.toBoolean(colOption.getAttributeValue("batchUpdate"))
                    || !ConvertLib.toBoolean(colOption.getAttributeValue("rendered", true))
                    || ConvertLib.toString(colOption.getAttributeValue("fieldRight")).equals(FieldRight.hidden.toString())
                    || (getModel() != null && !getModel().isCellVisible(getTableName(), columnKey))) {
                continue;
            }
            String editType = ConvertLib.toString(colOption.getAttributeValue("edittype"));
            // Types with no single value to set in bulk, such as action, button, sub-grid, html,
            // file or photo, are excluded.
            if (isIn(editType, "custom", "cawAction", "cawSubGrid", "cawLabel", "cawButton", 
                    "cawSelect", "cawHtml", "cawFile", "cawPhoto", "cawColor")
                    || ConvertLib.toBoolean(colOption.getAttributeValue("sysColumn"))
                    || !ConvertLib.toBoolean(colOption.getAttributeValue("editable"))
                    || ConvertLib.toString(colOption.getAttributeValue("columnName")).equals("tableSelectAll")) {
                continue;
            }
            UpdateColumn field = new UpdateColumn();
            field.setColName(ConvertLib.toString(colOption.getAttributeValue("columnName")));
            // Message label falls back to label and then to the option name.
            field.setColMess(ConvertLib.toString(colOption.getAttributeValue("mess-label", 
                    colOption.getAttributeValue("label", colOption.getAttributeValue("name")))));
            field.setColType(editType);
            field.setColPattern(ConvertLib.toString(colOption.getAttributeValue("pattern")));
            if (editType.equals("cawTime")) {
                if (colOption.containsAttribute("showSeconds")) {
                    field.addAttr("showSeconds", colOption.getAttributeValue("showSeconds"));
                }
            } else if (editType.equals("cawLookup")) {
                if (colOption.containsAttribute("lookupType")) {
                    field.addAttr("lookupType", colOption.getAttributeValue("lookupType"));
                }
            } else if (editType.equals("cawText")) {
                if (colOption.containsAttribute("maxlength")) {
                    field.addAttr("maxlength", colOption.getAttributeValue("maxlength"));
                }
                if (colOption.containsAttribute("trim")) {
                    field.addAttr("trim", colOption.getAttributeValue("trim"));
                }
                if (colOption.containsAttribute("upperCase")) {
                    field.addAttr("upperCase", colOption.getAttributeValue("upperCase"));
                }
                if (colOption.containsAttribute("mask")) {
                    field.addAttr("mask", colOption.getAttributeValue("mask"));
                }
            } else if (editType.equals("cawNum")) {
                // The Decimal attribute is exported under the lowercase key "decimal".
                if (colOption.containsAttribute("Decimal")) {
                    field.addAttr("decimal", colOption.getAttributeValue("Decimal"));
                }
                if (colOption.containsAttribute("length")) {
                    field.addAttr("length", colOption.getAttributeValue("length"));
                }
                if (colOption.containsAttribute("max")) {
                    field.addAttr("max", colOption.getAttributeValue("max"));
                }
                if (colOption.containsAttribute("min")) {
                    field.addAttr("min", colOption.getAttributeValue("min"));
                }
            } else if (editType.equals("cawCombo")) {
                // Combo items are taken only when the edit option's comboOption is a List; tree
                // combos only when treeOption is TreeComboData.
                Option editOptions = (Option) colOption.get(EDIT_OPTION);
                if (editOptions != null && editOptions.eval("comboOption") != null
                        && editOptions.getAttributeValue("comboOption") instanceof List) {
                    field.addAttr("items", editOptions.getAttributeValue("comboOption"));
                }
            } else if (editType.equals("cawTreeCombo")) {
                if (colOption.getAttributeValue("treeOption") instanceof TreeComboData) {
                    field.addAttr("items", colOption.getAttributeValue("treeOption"));
                }
            }
            fieldList.add(field);
        }
        return fieldList;
    }

    // Reconciles a saved column list with the current column definitions in place. Entries whose
    // name is no longer a render key are dropped. Each current column then gets its label, locale
    // flag, group, alignment and system flag refreshed, or is removed if it is now not rendered,
    // hidden by rights or invisible in the model. Current visible columns absent from the list are
    // generated with genColumnObj.
    public JSONArray fixColumnCfg(JSONArray format) {
        List<Object> colList = new ArrayList<>();
        // Stale entries are collected first and removed afterwards, because removing inside this
        // for-each would break the iteration.
        for (Object col : format) {
            JSONObject obj = (JSONObject) col;
            if (!getColumnKey().contains(obj.getString("name"))) {
                colList.add(col);
            }
        }
        format.removeAll(colList);
        for (String columnKey:getColumnKey()) {
            boolean match = false;
            Option colOption = getColumnOption().get(columnKey);
            for (Object col : format) {
                JSONObject obj = (JSONObject)col;
                if (!obj.getString("name").equals(columnKey)) {
                    continue;
                }
                // Same visibility test as for new columns below; a rendered attribute that is not
                // a Boolean would fail the cast.
                if ((Boolean) colOption.getAttributeValue("rendered", true)
                        && !ConvertLib.toString(colOption.getAttributeValue("fieldRight")).equals(FieldRight.hidden.toString())
                        && (getModel() == null || getModel().isCellVisible(getTableName(), columnKey))) {
                    obj.put("colName",ConvertLib.toString( colOption.getAttributeValue("mess-label", 
                            colOption.getAttributeValue("label", obj.getString("name")))));
                    obj.put("localeField", ConvertLib.toBoolean(colOption.getAttributeValue("markLocaleField")));
                    if (!obj.containsKey("groupName")) {
                        // The group name is taken from the saved entry's own columnGroup key, not
                        // from the option.
                        obj.put("groupName", ConvertLib.toString(obj.get("columnGroup")));
                    }
                    if (!obj.containsKey("textAlign")) {
                        obj.put("textAlign", getDefAlign(ConvertLib.toString(colOption.getAttributeValue("edittype"))));
                    }
                    // Only an explicit sysColumn attribute overrides the saved flag, and a system
                    // column is always sent hidden.
                    if (colOption.eval("sysColumn") != null) {
                        boolean isSys = ConvertLib.toBoolean(colOption.getAttributeValue("sysColumn"));
                        obj.put("sysColumn", isSys);
                        if (isSys) {
                            obj.put("hidden", isSys);
                        }
                    }
                    match = true;
                } else {
                    match = true;
                    // Removing here is only safe because the break right after ends the iteration
                    // over format.
                    format.remove(obj);
                }
                break;
            }
            // A column missing from the saved format is appended, or prepended when frozen.
            // Example: new frozen columns A then B end up as [B, A, ...] because each goes to
            // index 0.
            if (!match) {
                if ((Boolean) colOption.getAttributeValue("rendered", true)
                        && !ConvertLib.toString(colOption.getAttributeValue("fieldRight")).equals(FieldRight.hidden.toString())
                        && (getModel() == null || getModel().isCellVisible(getTableName(), columnKey))) {
                    JSONObject obj = genColumnObj(columnKey, getColumnOption().get(columnKey));
                    if (obj != null) {
                        if (ConvertLib.toBoolean(obj.get("frozen"))) {
                            format.add(0, obj);
                        } else {
                            format.add(obj);
                        }
                    }
                }
            }
        }
        return format;
    }
	
    // Builds the header groups by walking the columns in order: a change of columnGroup closes the
    // open group with its column count and opens a new one, and a column without a group closes
    // without opening. Example: a(g1), b(g1), c(none), d(g2) yields g1 starting at a with 2
    // columns and g2 starting at d with 1. Every name in format must exist in the column options.
    public JSONArray genColumnGroup(JSONArray format) {
        JSONArray colGroup = new JSONArray();
        JSONObject groupObject = null;
        String	groupStr = "";
        int numberOfColumns = 1;
        for (Object obj : format) {
            JSONObject col = (JSONObject) obj;
            Option opt = getColumnOption().get(col.get("name"));
            // Compares against the raw group key, while the title uses the translated message.
            if (!groupStr.equals(opt.getAttributeValue("columnGroup", ""))) {
                if (groupObject != null) {
                    groupObject.put("numberOfColumns", numberOfColumns);
                    colGroup.add(groupObject);
                    // groupStr is cleared so that a following ungrouped column is not taken as a
                    // continuation of the closed group.
                    groupStr = "";
                }
                if (opt.getAttributeValue("columnGroup", "").toString().isEmpty()) {
                    groupObject = null;
                } else {
                    groupStr = opt.getAttributeValue("columnGroup", "").toString();
                    groupObject = new JSONObject();
                    groupObject.put("startColumnName", col.get("name"));
                    groupObject.put("titleText", CawGlobal.getMess(groupStr));
                    numberOfColumns = 1;
                }
            } else {
                // Later columns of the same group count only when rendered; the starting column is
                // always counted as 1.
                if (ConvertLib.toBoolean(opt.getAttributeValue("rendered", true))) {
                    numberOfColumns++;
                }
            }
        }
        // The last group is still open after the loop and has to be closed here.
        if (groupObject != null) {
            groupObject.put("numberOfColumns", numberOfColumns);
            colGroup.add(groupObject);
        }
        return colGroup;
    }
	
    // mathOp must not be null; an unknown or empty name gives 0, meaning no summary.
    public int getSummaryByMathOp(String mathOp) {
        int summary = 0;
        if (mathOp.equals(MathOp.sum.name())) {
            summary = 1;
        } else if (mathOp.equals(MathOp.avg.name())) {
            summary = 2;
        } else if (mathOp.equals(MathOp.count.name())) {
            summary = 3;
        } else if (mathOp.equals(MathOp.max.name())) {
            summary = 4;
        } else if (mathOp.equals(MathOp.min.name())) {
            summary = 5;
        }
        return summary;
    }

    // Inverse of getSummaryByMathOp; 0 or any value outside 1 to 5 gives an empty string.
    public String getMathOpBySummary(int summary) {
        String mathOp = "";
        if (summary == 1) {
            mathOp = MathOp.sum.name();
        } else if (summary == 2) {
            mathOp = MathOp.avg.name();
        } else if (summary == 3) {
            mathOp = MathOp.count.name();
        } else if (summary == 4) {
            mathOp = MathOp.max.name();
        } else if (summary == 5) {
            mathOp = MathOp.min.name();
        }
        return mathOp;
    }
	    
    // Prefers the facet's value expression, evaluated against the current EL context, over a
    // literal attribute; null when the facet is missing.
    public Object getFacetAttribute(String facetname, String attribute) {
        UIComponent comp = getFacet(facetname);
        if (comp == null) {
            return null;
        }
        Object attrObj = null;
        if (comp.getValueExpression(attribute) != null) {
            attrObj = comp.getValueExpression(attribute)
                    .getValue(getFacesContext().getELContext());
        } else {
            attrObj = comp.getAttributes().get(attribute);
        }
        return attrObj;
    }
	
    // Builds an editOption holding the combo source's items with an empty "--" item first and
    // attaches it to the column. comSrcId must not be null, because comparing it with 0 unboxes
    // it.
    private void processComboOption(FaceletContext ctx, Option column, Long comSrcId) {
        // A source id of 0 means the field has no combo source, so the column keeps no edit
        // option.
        if (comSrcId != 0) {
            Option option = new Option("editOption");
            List<ComboOption> comboList = InputComboHelper.getComboOption(ctx, comSrcId);
            ComboOption empOption = new ComboOption();
            empOption.setValue("");
            empOption.setLabel("--");
            comboList.add(0, empOption); // remove this line if the initial empty option is not necessary
            option.put("comboOption", comboList);
            column.put(EDIT_OPTION, option);
        }
    }

    // Looks up the FaceletContext stored in the FacesContext attributes, first under the standard
    // key and then under the Mojarra-specific key.
    protected FaceletContext getFaceletContext(FacesContext context) {
        FaceletContext faceletContext = (FaceletContext) context .getAttributes()
                .get(FaceletContext.FACELET_CONTEXT_KEY);
        if (faceletContext == null) {
            faceletContext = (FaceletContext) context.getAttributes().get("com.sun.faces.facelets.FACELET_CONTEXT");
        }
        return faceletContext;
    }
    
    // Merges the user-defined fields configured for the current module and table into the declared
    // columns. Existing UDF columns are reused and refreshed, new fields of supported types are
    // appended through addOption, and UDF columns whose field is no longer configured are marked
    // deleted so buildColumnMap skips them. Nothing happens without a module name.
    private void processUdfField() {
        String moduleName = getModuleName();
        if (StringLib.isEmpty(moduleName)) {
            return;
        }
        Map<String, Option> udfFieldMap = new HashMap<>();
        // Every existing UDF column starts out not deleted and is indexed by column name; fields
        // found below are taken out of the index, so what remains at the end are the deleted ones.
        Object cols = getStateHelper().get(EditTable.COLUMNS);
		if (cols != null && cols instanceof List) {
            for (Option op: (List<Option>) cols) {
            	if (ConvertLib.toBoolean(op.getAttributeValue("isUDF"))) {
            		op.addAttribute("markUDFDeleted", false);
            		udfFieldMap.put(ConvertLib.toString(op.getAttributeValue("columnName")), op);
            	}
            }
        }
        // With no field configuration at all the marks are not applied, so existing UDF columns
        // stay as they are.
        ModuleUdfField moduleFields = UDFHandler.readUdfFields(moduleName, getTableName());
        if (moduleFields != null) {
            List<UdfField> footerData = moduleFields.getFields();
            for (UdfField udfField : footerData) {
            	boolean isIn = false;
            	Option column = new Option("tableColumn");
                // Example: a field whose code matches an existing column reuses that option, so
                // settings declared on it survive and no duplicate column is added.
                if (udfFieldMap.containsKey(udfField.getCode())) {
                    column = udfFieldMap.get(udfField.getCode());
                    isIn = true;
                    udfFieldMap.remove(udfField.getCode());
                }
                column.addAttribute("isUDF", true);
                column.addAttribute("columnName", udfField.getCode());
                column.addAttribute("label", udfField.getLabelMess());
                column.addAttribute("required", udfField.isColReq());
                boolean support = true;
                // Maps the field type to an edit type and its limits: text gets a maxlength,
                // numbers get Decimal, max and min, combos get options from their source, and
                // lookups get the search type.
                switch (udfField.getType()) {
                case Str:
                    column.addAttribute("edittype", "cawText");
                    column.addAttribute("maxlength", udfField.getTextLength());
                    break;
                case Html:
                case Text:
                    column.addAttribute("edittype", "cawMemo");
                    break;
                case Num:
                    column.addAttribute("edittype", "cawNum");
                    column.addAttribute("Decimal", udfField.getNumDecimal());
                    column.addAttribute("max", udfField.getMax());
                    column.addAttribute("min", udfField.getMin());
                    break;
                case Date:
                    column.addAttribute("edittype", "cawDate");
                    break;
                case Time:
                    column.addAttribute("edittype", "cawTime");
                    break;
                case Check:
                    column.addAttribute("edittype", "cawCheckbox");
                    break;
                case Combo:
                    column.addAttribute("edittype", "cawCombo");
                    column.addAttribute("keepInvalid", true);
                    FaceletContext fc = getFaceletContext(getFacesContext());
                    if (fc != null) {
                        processComboOption(fc, column, udfField.getComSrcId());
                    }
                    break;
                case Lookup:
                    column.addAttribute("edittype", "cawLookup");
                    column.addAttribute("lookupType", udfField.getStSearchType());
                    // In user-defined tables lookup columns hide the code part and cache lookup
                    // results.
                    if (getUdfTable()) {
                        column.addAttribute("showCode", false);
                        column.addAttribute("cacheLookupDto", true);
                    }
                    break;
                case Color:
                    column.addAttribute("edittype", "cawColor");
                    break;
                case File:
                	column.addAttribute("edittype", "cawFile");
                	break;
                case Img:
                	column.addAttribute("edittype", "cawPhoto");
                	break;
                // Unsupported types are not added as new columns; an existing column keeps its
                // previous edit type.
                default:
                    support = false;
                    break;
                }
                // addOption also makes the new column the current column in state, the same way a
                // declared tableColumn would.
                if (support && !isIn) {
                    addOption(column);
                }
            }
            // Columns left in the map had no matching configured field and are marked deleted.
            if (udfFieldMap.size() > 0) {
                for (String columnName : udfFieldMap.keySet()) {
                	udfFieldMap.get(columnName).addAttribute("markUDFDeleted", true);
                }
            }
        }
    }
	
    // Returns the declared columns with each column that names an afterColumn moved directly
    // behind that column, provided it appeared earlier in the list; otherwise the column is
    // appended. Example: [a, b] followed by c with afterColumn "a" gives [a, c, b].
    private List<Option> reOrderColumn() {
        List<Option> newCols = new ArrayList<>();
        Object columns = getStateHelper().get(EditTable.COLUMNS);
        if (columns != null && columns instanceof List) {
            for (Option column : (List<Option>) columns) {
                if (column.eval("afterColumn") != null && !StringLib.isEmpty(ConvertLib.toString(column.getAttributeValue("afterColumn")))) {
                	String afterColumn = ConvertLib.toString(column.getAttributeValue("afterColumn"));
                	// The 1-based position of the target doubles as the insert index just behind
                	// it.
                	int rec = getColumnIndex(newCols, afterColumn);
                	// getColumnIndex returns -1 when the target is not yet in the list, so the
                	// column falls back to the end.
                	if (rec > 0) {
                        newCols.add(rec, column);
                    } else {
                        newCols.add(column);
                    }
                } else {
                    newCols.add(column);
                }
            }
        }
        return newCols;
    }
	
    // Orders column names by their sortOrder attribute (99 when absent) ascending.
    // Collections.sort is stable, so columns with equal sortOrder keep the insertion order of the
    // LinkedHashMap passed in by buildColumnMap.
    private List<String> reSortKey(Map<String, Option> columnMap) {
        List<String> columnKey = new ArrayList<>();
        List<Option> columns = new ArrayList<>();
        for (Option col : columnMap.values()) {
            columns.add(ClassLib.copyObject(col));
        }
        // Subtraction is safe here because sortOrder values are small integers.
        Collections.sort(columns, new Comparator<Option>() {
            @Override
            public int compare(Option o1, Option o2) {
                return ConvertLib.toInteger(o1.getAttributeValue("sortOrder", 99)) -
                		ConvertLib.toInteger(o2.getAttributeValue("sortOrder", 99));
            }
        });
        // Names fall back to the option name when no columnName attribute exists, matching how
        // buildColumnMap keys the map.
        for (Option col : columns) {
        	columnKey.add(ConvertLib.toString(col.getAttributeValue("columnName", col.getName())));
        }
        return columnKey;
    }

    // Returns the 1-based position of the named column, or -1 when absent; 0 is never returned.
    private int getColumnIndex(List<Option> newCols, String chkName) {
        int rec = 0;
        for (Option column : newCols) {
            rec++;
            String columnName = ConvertLib.toString(column.getAttributeValue("columnName", column.getName()));
            if (chkName.equals(columnName)) {
                return rec;
            }
        }
        return -1;
    }

    private boolean isUseI18n(Option column) {
        return isUseI18n(getTableName(), column);
    }

    // A column uses per-language values when the data dictionary says so for its own name, or else
    // for its i18nDependency, written either as "field" in this table or as "table.field". Lookups
    // for the column's own name and one-part dependencies use getTableName(). A dependency with
    // three or more parts gives false.
    private boolean isUseI18n(String tableName, Option column) {
        String columnName = ConvertLib.toString(column.getAttributeValue("columnName"));
        boolean useI18n = WebUtil.isUseI18n(getTableName(), columnName);
        if (!useI18n) {
            String i18nDependency = ConvertLib.toString(column.getAttributeValue("i18nDependency"));
            if (!StringLib.isEmpty(i18nDependency)) {
                String[] chkFields = i18nDependency.split("\\.");
                if (chkFields.length == 1) {
                    useI18n = WebUtil.isUseI18n(getTableName(), i18nDependency);
                } else if (chkFields.length == 2){
                    useI18n = WebUtil.isUseI18n(chkFields[0], chkFields[1]);
                }
            }
        }
        return useI18n;
    }

    // For each column with per-language values, adds one hidden or visible copy per active i18n
    // language, named column_languageKey, unless a column of that name is already declared. Copies
    // are chained with afterColumn so reOrderColumn places them one after another behind the base
    // column. Example: base "name" and languages k1, k2 give name_k1 after name and name_k2 after
    // name_k1.
    public void processLocaleField() {
        Object columns = getStateHelper().get(EditTable.COLUMNS);
        if (columns != null && columns instanceof List) {
            List<Option> orgColumnList = ClassLib.copyObject((List) columns);
            Map<String, Option> fieldMap = new HashMap<>();
            for (Option column : orgColumnList) {
                fieldMap.put(ConvertLib.toString(column.getAttributeValue("columnName")), column);
            }
            // Iterates the list obtained from ClassLib.copyObject, while addOption appends the new
            // columns to the state list.
            for (Option column : orgColumnList) {
                String columnName = ConvertLib.toString(column.getAttributeValue("columnName"));
                boolean useI18n = isUseI18n(column);
                if (useI18n) {                   
                    // Requires a user in context; the user's default language group decides which
                    // copies start visible.
                    List<String> langList = UserLib.getSetting(CawContext.getUser().getUid()).getDefLangGroup();
                    String patternCode = "";
                    CawPattern pattern = WebUtil.getPattern(getTableName(), columnName, 
                            ConvertLib.toString(column.getAttributeValue("pattern")));
                    if (pattern != null) {
                        patternCode = pattern.getCode();
                    }
                    // Only advances when a copy is added, so a skipped existing language does not
                    // become an anchor.
                    String lastColumn = columnName;
                    for (MyMessLang lang : WebUtil.getMessLang().values()) {
                        // Expired languages and languages not enabled for i18n get no copy.
                        if (!lang.isExpired() && lang.isI18nLang()) {
                            if (!fieldMap.containsKey(columnName + "_" + lang.getKey())) {
                                Option newCols = ClassLib.copyObject(column);
                                newCols.addAttribute("afterColumn", lastColumn);
                                newCols.addAttribute("columnName", columnName + "_" + lang.getKey());
                                // Copies for languages outside the user's default language group
                                // start hidden.
                                newCols.addAttribute("hidden", !langList.contains(lang.getKey()));
                                newCols.addAttribute("required", false);
                                newCols.addAttribute("markLocaleField", true);
                                // Copies take their field right from the base column, which
                                // buildColumnMap resolves through fieldRightDependency.
                                newCols.addAttribute("fieldRightDependency", columnName);
                                newCols.addAttribute("i18nDependency", "");
                                // The label is formed from the base column's label wrapped in '#'
                                // plus the language description, falling back to the
                                // data-dictionary message or the plain column name.
                                if (newCols.eval("mess-label") != null) {
                                    newCols.addAttribute("mess-label", "#" + ConvertLib.toString(column.getAttributeValue("mess-label")) + "#" + "_" + lang.getDesc());
                                } else if (newCols.eval("label") != null) {
                                    newCols.addAttribute("label", "#" + ConvertLib.toString(column.getAttributeValue("label")) + "#" + "_" + lang.getDesc());
                                } else {                                         
                                    DdColumn col = WebUtil.getColumn(getTableName(), columnName);
                                    if (col != null) {
                                        newCols.addAttribute("label", "#" + col.getMess() + "#" + "_" + lang.getDesc());
                                    } else {
                                        newCols.addAttribute("label", columnName + "_" + lang.getDesc());
                                    }
                                }
                                // The pattern is set by code so the copy validates like the base
                                // column.
                                if (!StringLib.isEmpty(patternCode)) {
                                    newCols.addAttribute("pattern", patternCode);
                                }
                                addOption(newCols);
                                lastColumn = columnName + "_" + lang.getKey();
                            }
                        }
                    }
                }
            }
        }
    }

	// Builds COLUMNS_MAP and the ordered COLUMNS_RENDER from the declared columns. UDF fields and
	// language copies are merged first, then each column gets field rights, labels, required and
	// editable defaults and the user's saved column setting. Finally the action, select-all and
	// tree key columns are added and the order fixed. It also replaces iniColSetting, even when
	// there are no columns.
	protected void buildColumnMap() {
        processUdfField();
        processLocaleField();
        List<Option> columns = (List) getStateHelper().get(EditTable.COLUMNS);
        // Without user column settings the afterColumn order from reOrderColumn is final; with
        // settings, afterColumn is ignored and the list is re-sorted by sortOrder at the end.
        boolean resort = true;
        Map<String, ColumnAttr> iniColSettingMap = new HashMap<>();
        Map<String, ColumnAttr> UdfColSettingMap = getUdfColSetting();
        if (UdfColSettingMap == null || UdfColSettingMap.keySet().size() == 0){
            columns = reOrderColumn();
            resort = false;
        }

        if (columns != null) {
            long beId = getBeId();
            String menuCode = getMenuCode();
            String moduleName = getModuleName();
            String tableName = getTableName();
            Map<String, FieldRight> fieldRightList = null;
            // Field rights apply only while the view is not in editing status; otherwise
            // fieldRightList stays null and every column keeps the editable right.
            if (checkFrameRight()) {
                FrameRight rightInfo = WebUtil.getFrameRight(menuCode, beId);
                if (rightInfo != null && rightInfo.getFieldRights().containsKey(tableName)) {
                    fieldRightList = rightInfo.getFieldRights().get(tableName);
                }
                if (getModel() != null) {
                    // Rights found for this frame, or any module table known to the data
                    // dictionary, are pushed to the model, even as null; otherwise the model's own
                    // rights list is used.
                    if ((fieldRightList != null && fieldRightList.size() > 0) 
                            || (!StringLib.isEmpty(moduleName) && CawGlobal.getDDTable(tableName) != null)){
                        getModel().setFieldRightList(fieldRightList);
                    } else {
                        fieldRightList = getModel().getFieldRightList();
                    }
                }
            }

            // The previous build's map; only its explicit sysColumn flags carry over to this
            // build.
            Map<String, Option> orgColMap = (Map) getStateHelper().eval(COLUMNS_MAP, new HashMap());
            List<String> columnKey = new ArrayList<>();
            Map<String, Option> columnMap = new LinkedHashMap<>();
            boolean tableActionExists = false;
            for (Option column : columns) {
            	// Deleted UDF columns are dropped unless they are language copies.
            	if (ConvertLib.toBoolean(column.eval("markUDFDeleted"))
            		&& !ConvertLib.toBoolean(column.eval("markLocaleField"))) {
            		continue;
            	}
                // tableColumn options are put in cache mode by addOption, so the cache is cleared
                // before this build reads their attributes again.
                column.clearCache();
                String columnName = ConvertLib.toString(column.getAttributeValue("columnName", column.getName()));
                if (orgColMap.containsKey(columnName) && orgColMap.get(columnName).eval("sysColumn") != null) {
                    column.put("sysColumn", orgColMap.get(columnName).getAttributeValue("sysColumn"));                	
                }
                boolean useI18n = isUseI18n(tableName, column);
                // Columns with per-language values are turned into system columns here; their
                // visible copies are separate columns.
                if (useI18n) {
                    column.put("sysColumn", true);
                }
                // An editType attribute is accepted as an alias and copied to edittype.
                if (column.eval("editType") != null) {
                    column.addAttribute("edittype", column.getAttributeValue("editType"));
                }
                String columnType = ConvertLib.toString(column.getAttributeValue("edittype"));
                // Every column starts with the editable right, replaced below when a right is
                // listed.
                column.addAttribute("fieldRight", FieldRight.editable);
                String fieldRightDependency = columnName;
                // A language copy takes the base column's right, written into the same map under
                // its own name so the lookup below finds it.
                if (fieldRightList != null && column.eval("fieldRightDependency") != null) {
                    fieldRightDependency = ConvertLib.toString(column.getAttributeValue("fieldRightDependency"));
                    if (!StringLib.isEmpty(fieldRightDependency) && fieldRightList.containsKey(fieldRightDependency)) {
                        fieldRightList.put(columnName, fieldRightList.get(fieldRightDependency));
                    }
                }
                if (fieldRightList != null && fieldRightList.containsKey(columnName)) {
                    // Read-only and censored rights disable select-all; memo columns become
                    // read-only and combos non-editable.
                    if (isIn(fieldRightList.get(columnName).toString(), FieldRight.readonly.toString(), FieldRight.censored.toString())) {
                        column.addAttribute("allowSelectAll", false);
                        if (columnType.equals("cawMemo")) {
                            column.addAttribute("readonly", true);
                        } else if (columnType.equals("cawCombo")) {
                            column.addAttribute("editable", false);
                        }
                    }
                    // Memo columns receive the right as their fieldRight attribute only when it is
                    // hidden, so a read-only memo keeps the editable right and relies on the
                    // readonly attribute.
                    if ((!columnType.equals("cawMemo")) || isIn(fieldRightList.get(columnName).toString(), FieldRight.hidden.toString())) {
                        column.addAttribute("fieldRight", fieldRightList.get(columnName));
                    }
                }
                // Labels and info texts are filled from the data dictionary only when not
                // declared.
                setLabel(column, tableName, columnName);
                setInfo(column, tableName, columnName);
                // process batchUpdate
                column.addAttribute("batchUpdate", column.getAttributeValue("batchUpdate", getBatchUpdate()));
                // Per-column values win; the table-level flag is only the default.
                column.addAttribute("supportModifyChange", column.getAttributeValue("supportModifyChange", getSupportModifyChange()));
                // Lookup columns without a lookupType take the pattern code, or an empty string,
                // and default to single selection.
                if (columnType.equals("cawLookup") && column.eval("lookupType") == null) {
                    CawPattern pattern = WebUtil.getPattern(tableName, columnName, 
                            ConvertLib.toString(column.getAttributeValue("pattern")));
                    if (pattern != null) {
                        column.addAttribute("lookupType", pattern.getCode());
                    } else {
                        column.addAttribute("lookupType", "");
                    }
                    column.addAttribute("multiSelect", column.getAttributeValue("multiSelect", false));
                }
                // A lowercase decimal attribute on numeric columns is copied to Decimal, the key
                // read elsewhere.
                if (columnType.equals("cawNum") && column.eval("decimal") != null) {
                	column.addAttribute("Decimal", column.getAttributeValue("decimal"));
                }
                // The table default alignment for the edit type applies only when the column sets
                // none.
                column.addAttribute("textAlign", column.getAttributeValue("textAlign", getDefAlign(columnType)));

                // orgRequired is captured once and kept on the option, so later builds do not
                // consult the data dictionary again.
                if (!column.containsAttribute("orgRequired")) {
                    setRequired(column, tableName, columnName);
                    column.addAttribute("orgRequired", ConvertLib.toBoolean(
                            column.getAttributeValue("required", false)));
                }
                // orgEditable is captured once in the same way, defaulting to the table's editable
                // flag.
                if (!column.containsAttribute("orgEditable")) {
                    column.addAttribute("orgEditable", ConvertLib.toBoolean(
                    		column.getAttributeValue("editable", getEditable())));
                }
                // A column the model marks as required is forced required and also flagged
                // markedRequired.
                if (getModel() != null && getModel().isCellRequired(tableName, columnName)) {
                    column.addAttribute("markedRequired", true);
                }
                if (!column.containsAttribute("dupCol") && getModel() != null && getModel().isCellSupportDup(tableName, columnName)) {
                    column.addAttribute("dupCol", true);
                }
                if (ConvertLib.toBoolean(column.getAttributeValue("markedRequired"))) {
                    column.addAttribute("required", true);
                } else if (column.getAttributeValue("orgRequired") != column.getAttributeValue("required")) {
                	column.addAttribute("required", ConvertLib.toBoolean(column.getAttributeValue("orgRequired")));
                }
                // Reset on each build so only columns with a saved setting get a sortOrder other
                // than 99.
                column.addAttribute("sortOrder", 99);
                // A saved user setting is applied only when its edit type still matches the
                // column's, so a setting saved for an earlier type of the column is ignored.
                if (UdfColSettingMap != null && UdfColSettingMap.containsKey(columnName)) {
                	ColumnAttr attr = UdfColSettingMap.get(columnName);
                	if (attr.getEditType().equals(columnType)) {
                		// The column's values before the user's overrides are snapshotted into
                		// iniColSetting; getColumnInfo reports them as the initial settings.
                		ColumnAttr iniAttr = new ColumnAttr();
                		iniAttr.setColName(columnName);
                		iniAttr.setLabel(ConvertLib.toString(column.getAttributeValue("mess-label", column.getAttributeValue("label"))));
                		if (column.containsAttribute("maxlength")) {
                			iniAttr.setMaxlength(ConvertLib.toInteger(column.getAttributeValue("maxlength")));
                		}
                		if (column.containsAttribute("upperCase")) {
                			iniAttr.setUpperCase(ConvertLib.toBoolean(column.getAttributeValue("upperCase")));
                		}
                		if (column.containsAttribute("Decimal")) {
                			iniAttr.setDecimal(ConvertLib.toInteger(column.getAttributeValue("Decimal")));
                		}
                		if (column.containsAttribute("max")) {
                			iniAttr.setMax(ConvertLib.toDouble(column.getAttributeValue("max")));
                		}
                		if (column.containsAttribute("min")) {
                			iniAttr.setMin(ConvertLib.toDouble(column.getAttributeValue("min")));
                		}
                		if (column.containsAttribute("mathOp")) {
                			iniAttr.setSummary(getSummaryByMathOp(ConvertLib.toString(column.getAttributeValue("mathOp"))));
                		}
                		if (column.containsAttribute("required")) {
                			iniAttr.setRequired(ConvertLib.toBoolean(column.getAttributeValue("required")));
                		}
                    if (column.containsAttribute("orgRequired")) {
                            iniAttr.setOrgRequired(ConvertLib.toBoolean(column.getAttributeValue("orgRequired")));
                    }
                    if (column.containsAttribute("editable")) {
                        iniAttr.setReadOnly(!ConvertLib.toBoolean(column.getAttributeValue("editable", getEditable())));
                    } else {
                        iniAttr.setReadOnly(!getEditable());
                    }
                    if (column.containsAttribute("orgEditable")) {
                        iniAttr.setOrgReadOnly(!ConvertLib.toBoolean(column.getAttributeValue("orgEditable")));
					} else {
                        iniAttr.setOrgReadOnly(iniAttr.isReadOnly());
					}
                		if (column.containsAttribute("textAlign")) {
                			iniAttr.setTextAlign(ConvertLib.toString(column.getAttributeValue("textAlign")));
                		}
                		if (column.containsAttribute("frozen")) {
                			iniAttr.setFrozenCol(ConvertLib.toBoolean(column.getAttributeValue("frozen")));
                		}
                		if (column.containsAttribute("width")) {
                			iniAttr.setWidth(ConvertLib.toInteger(column.getAttributeValue("width")));
                		}
                		if (column.containsAttribute("hidden")) {
                			iniAttr.setShow(!ConvertLib.toBoolean(column.getAttributeValue("hidden")));
                		}
                		if (column.containsAttribute("multiSelect")) {
                			iniAttr.setMultiSelect(ConvertLib.toBoolean(column.getAttributeValue("multiSelect")));
                		}
                		iniColSettingMap.put(columnName, iniAttr);						
                		// User overrides follow: a non-empty label, a non-zero maxlength and upper
                		// case for text columns.
                		if (!StringLib.isEmpty(attr.getLabel())) {
                			column.addAttribute("mess-label", attr.getLabel());	
                		}
                		if (attr.getEditType().equals("cawText")) {
                			if (attr.getMaxlength() != 0) {
                				column.addAttribute("maxlength", attr.getMaxlength());
                			}	                            
                			column.addAttribute("upperCase", attr.isUpperCase());
                		}
                		// For numbers, Decimal, max and min take the user value when not declared,
                		// and otherwise only when the declared value is greater. Example: declared
                		// max 1000 with user max 500 gives 500; declared max 100 with user max 500
                		// stays 100.
                		if (attr.getEditType().equals("cawNum")) {
                			if (!column.containsAttribute("Decimal")) {
                				column.addAttribute("Decimal", attr.getDecimal());
                			} else {
                				if (ConvertLib.toDouble(column.getAttributeValue("Decimal")) > attr.getDecimal()) {
                					column.addAttribute("Decimal", attr.getDecimal());
                				}
                			}
                			if (!column.containsAttribute("max")) {
                				column.addAttribute("max", attr.getMax());
                			} else {
                				if (ConvertLib.toDouble(column.getAttributeValue("max")) > attr.getMax()) {
                					column.addAttribute("max", attr.getMax());
                				}
                			}
                			if (!column.containsAttribute("min")) {
                				column.addAttribute("min", attr.getMin());
                			} else {
                				if (ConvertLib.toDouble(column.getAttributeValue("min")) > attr.getMin()) {
                					column.addAttribute("min", attr.getMin());
                				}
                			}
                            // Summary code 0 becomes an empty mathOp.
                            column.addAttribute("mathOp", getMathOpBySummary(attr.getSummary()));
                		}
                		// The user can only make a column required or read-only here, never undo
                		// those flags.
                		if (attr.isRequired()) {
                			column.addAttribute("required", true);
                		}
                		if (attr.isReadOnly()) {
                			column.addAttribute("editable", false);
                		}
                		if (!StringLib.isEmpty(attr.getTextAlign())) {
                            column.addAttribute("textAlign", attr.getTextAlign());	
                		}
                        // Frozen, width, visibility and sortOrder always come from the saved
                        // setting.
                        column.addAttribute("frozen", attr.isFrozenCol());
                        column.addAttribute("width", attr.getWidth());
                        column.addAttribute("hidden", !attr.isShow());
                        column.addAttribute("sortOrder", attr.getSortOrder());
                        // Multi-select is taken from the setting only in user-defined tables.
                        if (getUdfTable()) {
                            column.addAttribute("multiSelect", attr.isMultiSelect());
                        }
                	}
                }
                // Only the first tableAction option becomes the action column with its default
                // buttons; any later one is treated as an ordinary column.
                if (column.getName().equals("tableAction") && !tableActionExists) {
                    tableActionExists = true;
                    column.addAttribute("edittype", "cawAction", String.class);
                    assignDefAction(column);
                }
                columnKey.add(columnName);
                columnMap.put(columnName, column);
            }
            
            // The loop only drops deleted UDF columns, so an empty key list with declared columns
            // means all were dropped; the model is told through setNoRight.
            boolean noRight = false;
            if (columnKey.size() == 0 && columns.size() > 0) {
                noRight = true;
            }
            if (getModel() != null) {
                getModel().setNoRight(noRight);
            }
            // Without a declared action column one is created, placed first with sortOrder 0.
            // assignDefAction runs after the saved setting, so on editable tables its button-based
            // width replaces the saved width.
            if (!tableActionExists) {
                Option actionOption = new Option("tableAction");
                actionOption.addAttribute("columnName", "tableAction", String.class);
                actionOption.addAttribute("edittype", "cawAction", String.class);
                actionOption.addAttribute("sortOrder", 0);
                if (UdfColSettingMap != null && UdfColSettingMap.containsKey("tableAction")) {
                	ColumnAttr attr = UdfColSettingMap.get("tableAction");
                	if (attr.getEditType().equals("cawAction")) {
                        actionOption.addAttribute("frozen", attr.isFrozenCol());
                        actionOption.addAttribute("width", attr.getWidth());
                        actionOption.addAttribute("hidden", !attr.isShow());
                        actionOption.addAttribute("sortOrder", attr.getSortOrder());
                	}
                }                
                assignDefAction(actionOption);
                columnKey.add(0, "tableAction");
                columnMap.put("tableAction", actionOption);
            }
            // A select-all checkbox column is added when duplicate-column icons or batch update
            // are on, labelled for whichever is active.
            if (!columnMap.containsKey("tableSelectAll") 
                    && (getShowDupColIcon() || getBatchUpdate())) {
                // add select all checkbox column
                Option selectOption = new Option("tableColumn");
                selectOption.addAttribute("columnName", "tableSelectAll");
                selectOption.addAttribute("edittype", "cawCheckbox");
                if (getShowDupColIcon()) {
                	selectOption.addAttribute("label", "editTable.dupCol");
                } else if (getBatchUpdate()) {
                    selectOption.addAttribute("label", "batchUpdate");
                } else {
                	selectOption.addAttribute("labelVisible", true);
                }
                selectOption.addAttribute("editable", true);
                selectOption.addAttribute("allowSelectAll", true);
                selectOption.addAttribute("updateCheckboxOnly", true);
                selectOption.addAttribute("supportModifyChange", false);
                // The key list is never empty here because a tableAction key was added in the loop
                // or just above; select-all goes right after the action column when that is first.
                if (ConvertLib.toString(columnKey.get(0)).equals("tableAction")) {
                    columnKey.add(1, "tableSelectAll");
                } else {
                    columnKey.add(0, "tableSelectAll");
                }
                // sortOrder 1 keeps it right after the action column (sortOrder 0) when the list
                // is re-sorted.
                selectOption.addAttribute("sortOrder", 1);
                if (UdfColSettingMap != null && UdfColSettingMap.containsKey("tableSelectAll")) {
                	ColumnAttr attr = UdfColSettingMap.get("tableSelectAll");
                	if (attr.getEditType().equals("cawCheckbox")) {
                        selectOption.addAttribute("frozen", attr.isFrozenCol());
                        selectOption.addAttribute("width", attr.getWidth());
                        selectOption.addAttribute("hidden", !attr.isShow());
                        selectOption.addAttribute("sortOrder", attr.getSortOrder());
                	}
                }  

                columnMap.put("tableSelectAll", selectOption);
            }
            // With saved settings the whole order, including the action and select-all columns, is
            // recomputed from sortOrder.
            if (resort) {
            	columnKey = reSortKey(columnMap);            	
            }
            // Tree grids need the primary key as a column; when not declared, a hidden system key
            // column is appended.
            if (getTreeGrid() && !getPrimarykey().isEmpty() && !columnMap.containsKey(getPrimarykey())) {
                Option treeOption = new Option(getPrimarykey());
                treeOption.addAttribute("columnName", getPrimarykey());
                treeOption.addAttribute("key", true);
                treeOption.addAttribute("sysColumn", true);
                treeOption.addAttribute("hidden", true);
                columnKey.add(getPrimarykey());
                columnMap.put(getPrimarykey(), treeOption);
            }
            // getColumnOption and getColumnKey read these two entries.
            getStateHelper().put(COLUMNS_MAP, columnMap);
            getStateHelper().put(COLUMNS_RENDER, columnKey);
        }
        // Replaced on each build; only columns with a matching saved setting have entries.
        setIniColSetting(iniColSettingMap);
	}
	
    // Puts the user's default row-action buttons on the action column and sets its width to 30
    // pixels per button. Declared buttons with the same names as enabled defaults are replaced,
    // defaults come first in a fixed order, and remaining declared buttons follow. Non-editable
    // tables keep the column as declared.
    private void assignDefAction(Option column) {
        if (getEditable()) {
            // Requires a user in context; each show method checks the user's default action group.
            List<String> actionList = UserLib.getSetting(CawContext.getUser().getUid()).getDefActionGroup();
            boolean beforeIcon = showAddBeforeRowIcon(actionList);
            boolean addIcon = showAddRowIcon(actionList);
            boolean delIcon = showDelRowIcon(actionList);
            boolean dupIcon = showDupRowIcon(actionList);
            boolean copyParseIcon = showCopyRowIcon(actionList);
            boolean upIcon = showUpRowIcon(actionList);
            boolean downIcon	= showDownRowIcon(actionList);
            // Copy and paste count as two buttons; every other enabled default counts as one.
            int buttonCount = 0;
            // Declared buttons were added to the column by addOption while the page was built.
            List<Option> actions = (List<Option>) column.get(ACTION_BUTTON);
            Option addBeforeRow = null;
            if (beforeIcon) {
            	buttonCount++;
                addBeforeRow =  new Option("actionButton");
                addBeforeRow.addAttribute("columnName", "addBeforeRow", Object.class);
                addBeforeRow.addAttribute("label", "core.addRowAbove", Object.class);
                addBeforeRow.addAttribute("styleClass", "edittable-insert_before_row", Object.class);
                addBeforeRow.addAttribute("onclick", "EditTable.addBeforeRow", String.class);
                addBeforeRow.addAttribute("sysUse", true, Boolean.class);
                addBeforeRow.addAttribute("withPath", true, Boolean.class);
            }
            Option addAfterRow = null;
            if (addIcon) {
            	buttonCount++;
                addAfterRow = new Option("actionButton");
                addAfterRow.addAttribute("columnName", "addRow", Object.class);
                addAfterRow.addAttribute("label", "core.addRowBelow", Object.class);
                addAfterRow.addAttribute("styleClass", "edittable-insert_after_row", Object.class);
                addAfterRow.addAttribute("onclick", "EditTable.addRow", String.class);
                addAfterRow.addAttribute("sysUse", true, Boolean.class);
                addAfterRow.addAttribute("withPath", true, Boolean.class);
            }
            Option delRow = null;
            if (delIcon) {
            	buttonCount++;
                delRow = new Option("actionButton");
                delRow.addAttribute("columnName", "delRow", Object.class);
                delRow.addAttribute("label", "core.delRow", Object.class);
                delRow.addAttribute("styleClass", "edittable-delete_row", Object.class);
                delRow.addAttribute("onclick", "EditTable.delRow", String.class);
                delRow.addAttribute("sysUse", true, Boolean.class);
                delRow.addAttribute("withPath", true, Boolean.class);
            }
            Option dupRow = null;
            if (dupIcon) {
            	buttonCount++;
                dupRow = new Option("actionButton");
                dupRow.addAttribute("columnName", "dupRow", Object.class);
                dupRow.addAttribute("label", "core.dupRow", Object.class);
                dupRow.addAttribute("styleClass", "edittable-Duplicate_row", Object.class);
                // The duplicate button uses the same client handler as add-row.
                dupRow.addAttribute("onclick", "EditTable.addRow", String.class);
                dupRow.addAttribute("sysUse", true, Boolean.class);
            }
            Option copyRow = null;
            Option parseRow = null;
            if (copyParseIcon) {
            	buttonCount += 2;
                copyRow = new Option("actionButton");
                copyRow.addAttribute("columnName", "copyRow", Object.class);
                copyRow.addAttribute("label", "core.copyRow", Object.class);
                copyRow.addAttribute("styleClass", "cf-copy", Object.class);
                copyRow.addAttribute("onclick", "EditTable.copyRow", String.class);
                copyRow.addAttribute("sysUse", true, Boolean.class);
                parseRow = new Option("actionButton");
                parseRow.addAttribute("columnName", "parseRow", Object.class);
                parseRow.addAttribute("label", "core.parseRow", Object.class);
                parseRow.addAttribute("styleClass", "cf-paste", Object.class);
                parseRow.addAttribute("onclick", "EditTable.parseRow", String.class);
                parseRow.addAttribute("sysUse", true, Boolean.class);
            }
            Option upRow = null;
            if (upIcon) {
            	buttonCount++;
                upRow = new Option("actionButton");
                upRow.addAttribute("columnName", "upRow", Object.class);
                upRow.addAttribute("label", "core.moveUp", Object.class);
                upRow.addAttribute("styleClass", "edittable-up", Object.class);
                upRow.addAttribute("onclick", "EditTable.upRow", String.class);
                upRow.addAttribute("sysUse", true, Boolean.class);
            }
            Option downRow = null;
            if (downIcon) {
            	buttonCount++;
                downRow = new Option("actionButton");
                downRow.addAttribute("columnName", "downRow", Object.class);
                downRow.addAttribute("label", "core.moveDown", Object.class);
                downRow.addAttribute("styleClass", "edittable-down", Object.class);
                downRow.addAttribute("onclick", "EditTable.downRow", String.class);
                downRow.addAttribute("sysUse", true, Boolean.class);
            }
            // Declared buttons are left untouched when no default button is shown. The width is
            // still reset from buttonCount.
            if (actions != null) {
            	// Example: add and delete enabled (count 2) with declared [delRow, custom] gives
            	// 4, minus the replaced delRow gives 3, the list becomes [addRow, delRow, custom]
            	// and the width 90.
            	if (buttonCount > 0) {
                	buttonCount += actions.size();
                	// Iterates backwards so removing an entry does not shift the entries still to
                	// be visited.
                	for (int i = actions.size() - 1; i >= 0; i--) {
                		String actionName = ConvertLib.toString(actions.get(i).getAttributeValue("columnName"));
                		if (beforeIcon && isIn(actionName, "addBeforeRow")) {
            				actions.remove(i);
            				buttonCount--;
            			} else if (addIcon && isIn(actionName, "addRow")) {
            				actions.remove(i);
            				buttonCount--;
            			} else if (delIcon && isIn(actionName, "delRow")) {
            				actions.remove(i);
            				buttonCount--;
            			} else if (dupIcon && isIn(actionName, "dupRow")) {
            				actions.remove(i);
            				buttonCount--;
            			} else if (copyParseIcon && isIn(actionName, "copyRow", "parseRow")) {
            				actions.remove(i);
            				buttonCount--;
            			} else if (upIcon && isIn(actionName, "upRow")) {
            				actions.remove(i);
            				buttonCount--;
            			} else if (downIcon && isIn(actionName, "downRow")) {
            				actions.remove(i);
            				buttonCount--;
            			}
                	}
                	// Each default is inserted at index 0 in reverse order, so the result reads
                	// before, add, delete, duplicate, copy, paste, up, down, the same order as the
                	// branch without declared buttons.
                	if (downIcon) {
                		actions.add(0, downRow);
                	}
                	if (upIcon) {
                		actions.add(0, upRow);
                	}
                	if (copyParseIcon) { 
                		actions.add(0, parseRow);
                		actions.add(0, copyRow);
                	}
                	if (dupIcon) {
                		actions.add(0, dupRow);
                	}
                	if (delIcon) {
                		actions.add(0, delRow);
                	}
                	if (addIcon) {
                		actions.add(0, addAfterRow);
                	}
                	if (beforeIcon) {
                		actions.add(0, addBeforeRow);
                	}
            	} else {
            		// No defaults are shown, so the width is based on the declared buttons alone.
            		buttonCount = actions.size();
            	}
            } else {
            	if (beforeIcon) {
                    column.add(ACTION_BUTTON, addBeforeRow);
            	}
            	if (addIcon) {
                    column.add(ACTION_BUTTON, addAfterRow);
            	}
            	if (delIcon) {
                    column.add(ACTION_BUTTON, delRow);
            	}
            	if (dupIcon) {
                    column.add(ACTION_BUTTON, dupRow);
            	}
            	if (copyParseIcon) {
                    column.add(ACTION_BUTTON, copyRow);
                    column.add(ACTION_BUTTON, parseRow);
            	}
            	if (upIcon) {
                    column.add(ACTION_BUTTON, upRow);
            	}
            	if (downIcon) {
                    column.add(ACTION_BUTTON, downRow);
            	}
            }
            // Example: three buttons give width 90; an editable table with no buttons at all gets
            // width 0.
            column.addAttribute("width", buttonCount * 30);
        }
    }

    // datamess is set only together with a filled-in label; a declared label leaves it unset.
    private void setLabel(Option column, String tableName, String columnName) {
        if (column.eval("label") == null) {
        	DdColumn col = WebUtil.getColumn(tableName, columnName);
        	if (col != null) {
        		column.addAttribute("label", col.getMess());
        		column.addAttribute("datamess", col.getMess());
        	} else {
        		column.addAttribute("label", columnName);
        		column.addAttribute("datamess", columnName);
        	}
        }
    }

    // The info text comes from the column's pattern, and only for columns known to the data
    // dictionary.
    private void setInfo(Option column, String tableName, String columnName) {
    	if (column.eval("info") == null) {
    		DdColumn col = WebUtil.getColumn(tableName, columnName);
        	if (col != null) {
        		CawPattern pattern = WebUtil.getPattern(tableName, columnName, 
                        (String) column.getAttributeValue("pattern"));
                if (pattern != null) {
                    column.addAttribute("info", pattern.getInfo());
                }
        	}
    	}
    }

    // When required is not explicitly true, the data dictionary decides and may also set it to
    // false. A non-Boolean required value fails the cast.
    private void setRequired(Option column, String tableName, String columnName) {
        if (column.eval("required") == null
                || !(Boolean) column.getAttributeValue("required", false)) {
            DdColumn col = WebUtil.getColumn(tableName, columnName);
            if (col != null) {
                column.addAttribute("required", col.isRequired());
            }
        }
    }

    // Field rights are skipped while the view is in editing status; without view data they apply.
    protected boolean checkFrameRight() {
    	boolean checkRight = true;
        ViewData viewData = WebUtil.getViewData();	        	
        if (viewData != null) {
            checkRight = viewData.getStatus() != ViewStatus.editing;
        }
        return checkRight;
    }

    // The business-entity id comes from a frame controller or from a dialog's beId parameter, and
    // is 0 for any other controller.
    protected Long getBeId() {
        Long beId = 0L;
        ViewController controller = WebUtil.getViewController();
        if (controller instanceof FrameController) {
            beId = ((FrameController) controller).getBeId();
        } else if (controller instanceof DialogController) {
            beId = ConvertLib.toLong(((DialogController) controller).getParam("beId"));
        }
        return beId;
    }

    // Same sources as getBeId; an empty string when neither controller type is active.
    protected String getMenuCode() {
        String menuCode = "";
        ViewController controller = WebUtil.getViewController();
        if (controller instanceof FrameController) {
            menuCode = ((FrameController) controller).getMenuCode();
        } else if (controller instanceof DialogController) {
            menuCode = ConvertLib.toString(((DialogController) controller).getParam("menuCode"));
        }
        return menuCode;
    }
    
    // srcModule wins; otherwise the module of the current menu entry, and when no menu entry
    // exists the menu code itself is returned.
    protected String getModuleName() {
        String menuCode = getSrcModule();
        if (!StringLib.isEmpty(menuCode)) {
            return menuCode;
        }
        menuCode = getMenuCode();
        MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
        if (menuItem != null) {
            menuCode = menuItem.getModule();
        }
        return menuCode;
    }
    
    // Numbers, dates and times align right, text-like types left, and every other type gets an
    // empty value so no alignment is forced.
    private String getDefAlign(String columnType) {
        String textAlign = "";
        if (isIn(columnType, "cawNum", "cawDate", "cawTime")) {
            textAlign = "right";
        } else if (isIn(columnType, "cawColor", "cawTreeCombo", "cawText", "cawLookup", "cawSelect", "cawMess")) {
            textAlign = "left";
        }
        return textAlign;
    }
    
    // Collects the names of all table properties that hold a value into PROPERTY_KEY; regional is
    // always included because getRegional supplies a value even when none is stored.
    protected void buildTablePropList() {
        if (getRegional().isEmpty()) {
            setRegional(RenderUtil.getLanguage());
        }
        List<String> propList = new ArrayList<>();
        for (TablePropertyKeys key: TablePropertyKeys.values()) {
            if (getStateHelper().eval(key) != null) {
                propList.add(key.toString());
            }
        }
        if (!propList.contains(TablePropertyKeys.regional.toString())) {
            propList.add(TablePropertyKeys.regional.toString());
        }
        getStateHelper().put(PROPERTY_KEY, propList);
    }
    
    // Rebuilds the list on every call, so it reflects the current state.
    protected List<String> getTablePropList() {
        buildTablePropList();
        return (List<String>) getStateHelper().get(PROPERTY_KEY);
    }
    
	// Declares the Java type of each option attribute: rendered is Boolean and actionListener a
	// MethodExpression for any option, the listed attributes have fixed types per option name, and
	// everything else is Object.
	@Override
	public Class<?> getOptionType(String optionName, String attribute) {
		if (attribute.equals("rendered")) {
			return Boolean.class;		
		}
        if (attribute.equals("actionListener")) {
            return MethodExpression.class;
        }
		if (optionName.equals("tableColumn")) {
			if (isIn(attribute, "editable", "fixed", "frozen", "readonly", "hidedlg", "hidden", "key","resizable",
                    "search", "sortable", "title", "viewable", "supportModifyChange", "required", "dupCol", "lockUI",
                    "multiSelect", "showBlankOption", "keepInvalid", "allowAnyValue", "showCode", "cacheLookupDto",
                    "selectAll", "showSeconds", "allowSelectAll", "updateCheckboxOnly", "showColor", "useBtnClass",
                    "showValueAsTitle")) {
				return Boolean.class;
			} else if (isIn(attribute, "width")) {
				return Integer.class;
			} else if (isIn(attribute, "cellattr", "sortfunc", "unformat", "headerFormatter")) {
				return String.class;
			}
		} else if (optionName.equals("editRule")) {
			if (isIn(attribute, "edithidden", "required", "number", "integer", "email", "url", "date", "time", "custom")) {
				return Boolean.class;
			} else if (isIn(attribute, "minValue", "maxValue")) {
				return Integer.class;				
			} else if (isIn(attribute, "custom_func")) {
				return String.class;
			}
		} else if (optionName.equals("editOption")) {
			if (isIn(attribute, "custom_element", "custom_value", "value", "buildSelect", "dataInit", "dataEvents", "attr", "sopt")) {
				return String.class;
			} else if (isIn(attribute, "NullIfEmpty", "searchhidden", "clearSearch")) {
				return Boolean.class;				
			} else if (isIn(attribute, "option", "optionValue")) {
				return Object.class;
			}
		} else if (optionName.equals("formatOption")) {
			if (isIn(attribute, "formatter", "unformat")) {
				return String.class;
			}
		} else if (optionName.equals("editEvent")) {
			if (isIn(attribute, "eventName")) {
				return String.class;				
			} else if (isIn(attribute, "eventFn")) {
				return Object.class;
			}
		} else if (optionName.equals("modelOption")) {
			if (isIn(attribute, "loadonce", "gridview")) {
				return Boolean.class;				
			} else if (isIn(attribute, "loadBeforeSend", "serializeGridData")) {
				return String.class;
			} else if (isIn(attribute, "url", "postData", "prmNames")) {
				return Object.class;
			}
		} else if (optionName.equals("tableAction")) {
			if (isIn(attribute, "frozen", "editable")) {
				return Boolean.class;				
			}
		}
		return Object.class;
	}

	// columnGroup and modelOption are accepted only at top level, and editRule, editEvent,
	// editOption and formatOption only directly inside a tableColumn; an editRule inside
	// tableAction, for example, is rejected.
	@Override
	public boolean optionAccept(String optionName) {
		if (optionName.equals("columnGroup") || optionName.equals("modelOption")) {
			return getCurrentOption().isEmpty();
		} else if (optionName.equals("editRule") || optionName.equals("editEvent")
				|| optionName.equals("editOption") || optionName.equals("formatOption")) {
			return getCurrentOption().equals("tableColumn");
		}
		return true;
	}

    // Attaches a finished option according to its name. Columns and action columns join COLUMNS
    // (and the open group) and become the current column for nested options; rules, edit options,
    // events and formats go onto that current column. buildColumnMap also calls this for UDF and
    // language columns, which also replaces the current column.
    @Override
    public void addOption(Option option) {
        if (option.getName().equals("option")) {
            String currentOption = getCurrentOption();
            if (currentOption != null) {
                // The parent is read from state by its option name, so it is found only for
                // options stored through the last branch of this method.
                Option parentOption = getOption(currentOption);
                if (parentOption != null) {
                    parentOption.add(Option.PropertyKeys.childOption, option);
                }
            }
        } else if (option.getName().equals("columnGroup")) {
            getStateHelper().add(COLUMN_GROUP, option);
        } else if (option.getName().equals("tableColumn")) {
        	// Cache mode is what buildColumnMap's clearCache call undoes before each rebuild.
        	option.setCacheMode(true);
            // Inside a group the column is recorded on the group too and labelled with the group's
            // message label.
            if (getCurrentOption().equals("columnGroup")) {
                Option group = getCurrentGroup();
                group.add(COLUMNS, option);
                option.addAttribute("columnGroup", group.getAttributeValue("mess-label", group.getAttributeValue("label")));
            }
            getStateHelper().add(COLUMNS, option);
            // The current column is replaced, not stacked; endOption for tableColumn clears it.
            getStateHelper().put(COLUMN_KEY, option);
        } else if (option.getName().equals("tableAction")) {
            if (getCurrentOption().equals("columnGroup")) {
                Option group = getCurrentGroup();
                group.add(COLUMNS, option);
            }
            getStateHelper().add(COLUMNS, option);
            getStateHelper().put(COLUMN_KEY, option);
        } else if (option.getName().equals("editRule")) {
            Option column = getCurrentColumn();
            if (column != null) {
                column.put(EDIT_RULE, option);
            }
        } else if (option.getName().equals("editOption")) {
            Option column = getCurrentColumn();
            if (column != null) {
                column.put(EDIT_OPTION, option);
            }
        } else if (option.getName().equals("editEvent")) {
            Option column = getCurrentColumn();
            if (column != null) {
                column.add(EDIT_EVENT, option);
            }
        } else if (option.getName().equals("formatOption")) {
            Option column = getCurrentColumn();
            if (column != null) {
                column.put(FORMAT_OPTION, option);
            }
        } else if (option.getName().equals("actionButton")) {
            // Buttons outside a tableAction are dropped.
            if (getCurrentOption().equals("tableAction")) {
                Option column = getCurrentColumn();
                column.add(ACTION_BUTTON, option);
            }
        } else if (option.getName().equals("modelOption")) {
            getStateHelper().put(MODEL_OPTION, option);
        } else {
            // Any other option is stored under its own name, where getOption and nested "option"
            // children find it.
            getStateHelper().put(option.getName(), option);
        }
    }
    
    public Option getOption(String key) {
        return (Option) getStateHelper().get(key);
    }

    // Pushes the option name; getCurrentOption returns the most recently started one.
    @Override
    public void startOption(String optionName) {
        getStateHelper().add(OPTION_KEY, optionName);
    }

    // Removes the name again and cleans up per type: closing a column clears the current column,
    // closing a group drops the group when no column was added to it.
    @Override
    public void endOption(String optionName) {
        getStateHelper().remove(OPTION_KEY, optionName);
        if (optionName.equals("tableColumn")) {
            getStateHelper().remove(COLUMN_KEY);
        } else if (optionName.equals("tableAction")) {
            getStateHelper().remove(ACTION_BUTTON);
        } else if (optionName.equals("columnGroup")) {
            Option group = getCurrentGroup();
            List<String> columns = (List) group.get(COLUMNS);
            if (columns == null || columns.isEmpty()) {
                getStateHelper().remove(COLUMN_GROUP, group);
            }
        }
    }
    
    // The most recently added group, or null when none exists.
    protected Option getCurrentGroup() {
        List<Option> groups = (List) getStateHelper().get(COLUMN_GROUP);
        if (groups == null || groups.size() == 0) {
        	return null;
        } else {
        	return groups.get(groups.size() - 1);
        }
    }

    public Option getModelOption() {
        return (Option) getStateHelper().get(MODEL_OPTION);
    }

    // Builds the column map on first use, when no render keys exist yet and the declared list is
    // absent or non-empty, so an empty declared list does not trigger a rebuild on every call.
    public Map<String, Option> getColumnOption() {
        if (getColumnKey().size() == 0
                && (getStateHelper().get(EditTable.COLUMNS) == null || ((List<Option>) getStateHelper().get(EditTable.COLUMNS)).size() != 0)) {
            buildColumnMap();
        }
        return (Map<String, Option>) getStateHelper().eval(COLUMNS_MAP, new HashMap());
    }

    public List<String> getColumnKey() {
        return (List) getStateHelper().eval(COLUMNS_RENDER, new ArrayList());
    }

    // A name missing from the map triggers one rebuild; the result may still be null.
    public Option getColumn(String colName) {
        Map<String, Option> columns = getColumnOption();
    	if (columns == null) {
            return null;
        }
        Option column = columns.get(colName);
    	if (column == null) {
            buildColumnMap();
            columns = getColumnOption();
    	}
        return columns.get(colName);
    }
    
    // Searches the raw declared list without building the map, matching on the columnName
    // attribute only.
    public Option getBuildColumn(String colName) {
        List<Option> columns = (List) getStateHelper().get(EditTable.COLUMNS);
        if (columns != null && columns.size() > 0) {
	        for (Option col : columns) {
	            String columnName = ConvertLib.toString(col.getAttributeValue("columnName"));
	            if (colName.equals(columnName)) {
	                return col;
	            }
	        }
        }
    	return null;
    }

    // An empty string when no option is open.
    protected String getCurrentOption() {
        List<String> options = (List) getStateHelper().get(OPTION_KEY);
        if (options == null || options.size() == 0) {
        	return "";
        } else {
        	return options.get(options.size() - 1);
        }
    }

    protected Option getCurrentColumn() {
        return (Option) getStateHelper().get(COLUMN_KEY);
    }

    // A live key set of the built column map.
    protected Set<String> getColumns() {
        Map<String, Option> columns = getColumnOption();
        if (columns != null) {
            return columns.keySet();
        } else {
        	return new HashSet(0);
        }
    }

    protected List<Option> getColumnGroup() {
        return (List) getStateHelper().get(COLUMN_GROUP);
    }

    // index is 1-based; an index of 0 or less fails.
    public Option getColumnGroup(int index) {
        List<Option> groups = getColumnGroup();
        if (groups != null && groups.size() >= index) {
            return  groups.get(index - 1);
        } else {
            return null;
        }
    }

    public void setRowOption(boolean rowOption) {
        addBeforeRow = rowOption;
    }

    public boolean getRowOption() {
        return addBeforeRow;
    }
	
	// Called from processDecodes so coordinates from an earlier request do not leak into this one.
	protected void clearJSFInfo() {
        rowid = "";
        row = -1;
        col = -1;
        colname = "";
        page = 0;
        reccount = 0;
    }
	
	// Records which cell the current request concerns; getCellRow, setValid and processUpdates
	// read these values.
	protected void setCellInfo(String columnName, String rowid, int row, int col, int page, int reccount) {
        this.row = row;
        this.col = col;
        this.page = page;
        this.reccount = reccount;
        this.colname = columnName;
        this.rowid = rowid;
	}
	
	// With paging and a model, the row index is looked up by rowid through the model instead of
	// using the stored row.
	public int getCellRow() {
	    int cellRow = row;
	    if (getPaging() && getModel() != null) {
            cellRow = getModel().getRowIndex(rowid);
        }
        return cellRow;
    }
    
    public int getCurrentRow() {
        return row;
    }
    	
    public int getCellCol() {
        return col;
    }
		
    public int getCellPage() {
        return page;
    }

    public int getReccount() {
        return reccount;
    }

    public String getCellColumnName() {
        return colname;
    }
    
    public void setCellColumnName(String colName) {
        this.colname = colName;
    }

    public String getCellRowid() {
        return rowid;
    }

    /**
     * The client id of the edit table with the given id in the current view (for scripts such as
     * EditTable.reloadGrid).
     */
    public static String getGridId(String id) {
        return WebUtil.getFacesId(id);
    }

    public void setCellRowid(String rowid) {
        this.rowid = rowid;
    }

    public int getOrgIndex() {
        return orgIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    public void setNewIndex(int newIndex) {
        this.newIndex = newIndex;
    }

    public void setOrgIndex(int orgIndex) {
        this.orgIndex = orgIndex;
    }

    public Map<String, String> getCopyMap() {
        return copyMap;
    }

    public void setCopyMap(Map<String, String> copyMap) {
        this.copyMap = copyMap;
    }

    public boolean isPartialUpdate() {
        return partialUpdate;
    }

    public void setPartialUpdate(boolean partialUpdate) {
        this.partialUpdate = partialUpdate;
    }
    
    public boolean isGridReload() {
        return gridReload;
    }
    
    public boolean isTriggerAddRow() {
        return triggerAddRow;
    }

    public void setTriggerAddRow(boolean triggerAddRow) {
        this.triggerAddRow = triggerAddRow;
    }

    public SqlTable getLookupResult() {
        return lookupResult;
    }

    public void setLookupResult(SqlTable lookupResult) {
        this.lookupResult = lookupResult;
    }

    public InputSelectInfo getSelectInfo() {
        return selectInfo;
    }

    public void setSelectInfo(InputSelectInfo info) {
        this.selectInfo = info;
    }
   
    public String getActionCommand() {
        return actionCommand;
    }

    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }
    
    // Queues a changed row for partial re-rendering; each row id is kept once, found by a linear
    // scan. broadcast decides later whether the rows are sent or the whole grid reloads.
    public void fireTableRowUpdate(String rowId) {
        if (!partialUpdate) {
            partialUpdate = true;
        }
        for (String id: partialUpdateList) {
            if (id.equals(rowId)) {
                return;
            }
        }
        partialUpdateList.add(rowId);
    }
    
    // Not cleared by processDecodes; broadcast cuts it down to its first entry when a full reload
    // is queued.
    private List<String> partialUpdateList = new ArrayList<>();

    public List<String> getPartialUpdateList() {
        return partialUpdateList;
    }
    
    // Reloads the page the current cell is on and allows the pending add-row trigger.
    public void fireTableDataChanged() {
        fireTableDataChanged(getCellPage(), true);
    }
    
    // Queues a client script reloading this grid on the given page and sets gridReload so
    // broadcast drops the table from the partial render.
    public void fireTableDataChanged(int focusPage, boolean autoTrigger) {
        String script = "EditTable.reloadGrid(\"" + getClientId() + "\", false, 0, 0, "+ focusPage + ");";
        FacesAssistant.getCurrentInstance().execute(script);
        gridReload = true;
        // A pending add-row is sent to the model as an addRow action after the reload is queued;
        // the model must exist when triggerAddRow is set.
        if (autoTrigger && isTriggerAddRow()) {
            TableActionEvent actionEvent = new TableActionEvent(this, "RowAction", 
                    TableAction.ActionType.addRow.name(), new HashMap());
            getModel().processActionEvent(actionEvent);
            setTriggerAddRow(false);
        }
    }
    
    // After the standard listeners run, ActionEvents are forwarded to a TableData model's own
    // listener and the lifecycle jumps to render response. The method then decides how the client
    // is updated. Queued row updates add this table to the partial render ids unless a reload is
    // already scheduled or the update list is too large for a paged grid, in which case a full
    // reload is queued.
    @Override
    public void broadcast(FacesEvent event) {
        super.broadcast(event);
        if (event instanceof ActionEvent && getModel() instanceof TableData
                && ((TableData) getModel()).getActionListener() != null) {
            ((TableData) getModel()).getActionListener().onAction(new ViewActionEvent(event));
        }
        // Any action event on this table skips the remaining phases and renders the response.
        if (event instanceof ActionEvent) {
            getFacesContext().renderResponse();
        }
        // A queued reload supersedes partial row updates, so the table is only re-rendered when no
        // reload was requested.
        if (!isGridReload() && isPartialUpdate()) {
            FacesContext context = getFacesContext();
            if (!context.getPartialViewContext().getRenderIds().contains(getClientId())) {
                context.getPartialViewContext().getRenderIds().add(getClientId());
            }
            boolean removePartialList = false;
            // Example: forceReloadRows 50 and 20 records on the page, so 21 queued row ids exceed
            // the record count and the grid is reloaded instead.
            if (getPaging() && (getPartialUpdateList().size() > getReccount()
                    || getPartialUpdateList().size()  > getForceReloadRows())) {
                String script = "EditTable.reloadGrid(\"" + getClientId() + "\", false);";
                FacesAssistant.getCurrentInstance().execute(script);
                removePartialList = true;
            }
            // A reload script already queued by other code for this grid also makes a partial row
            // render unnecessary.
            List<String> evalList = FacesAssistant.getCurrentInstance().getScriptsToExecute();
            evalCheck : {
                if(!removePartialList && evalList.size() > 0) {
                    String script = "EditTable.reloadGrid(\"" + getClientId() + "\"";
                    for (String evalScript : evalList) {
                        if (evalScript.contains(script)) {
                            removePartialList = true;
                            break evalCheck;
                        }
                    }                   
                }
            }
            // Only the first queued row id is kept when a reload replaces the partial update.
            if (removePartialList && getPartialUpdateList().size() > 0) {
                String defRowId = getPartialUpdateList().remove(0);
                getPartialUpdateList().clear();  
                getPartialUpdateList().add(defRowId);
            }
            // User-defined tables keep the render id only when rows remain queued, with their data
            // prepared in advance.
            if (getUdfTable()) {
                if (getPartialUpdateList().size() > 0) {
                    getModel().setUpdateJSONData(getModel().getTableData(this, FacesUtil.getRequestParamMap())); // generate table json data after response completed phase
                } else {
                    getFacesContext().getPartialViewContext().getRenderIds().remove(getClientId());
                }
            }            
        } else {
            // With a reload queued or no rows changed, this table is not part of the partial
            // render.
            getFacesContext().getPartialViewContext().getRenderIds().remove(getClientId());      
        }
    }
    
    // Resets per-request state and clears the model's update data before the children decode, so
    // flags set in an earlier request on this instance do not affect this one.
    @Override
    public void processDecodes(FacesContext context) {
        clearJSFInfo();
        if (getModel() != null) {
            getModel().setUpdateJSONData("");
        }
        partialUpdate = false;
        gridReload = false;
        triggerAddRow = false;
        super.processDecodes(context);
    }
    
    // When validation fails during a cell submit with a current row, writes a partial response
    // containing a submitResult element with the text "failed", completes the response and clears
    // the cell information. Write errors are logged. The valid flag is always passed to the
    // superclass.
    @Override
    public void setValid(boolean valid) {
        if (!valid) {
            // A cell submit is recognised by the request parameter named after the client id plus
            // "_tableAction" with the value "submitData".
            boolean submitData = ConvertLib.toString(FacesUtil.getRequestParamMap().get(getClientId() + "_tableAction")).equals("submitData");
            if (submitData) {
                try {
                    if (getCellRow() >= 0) {
                        ResponseWriter writer = getFacesContext().getPartialViewContext().getPartialResponseWriter();
                        writer.startDocument();
                        writer.write("<submitResult id=\"" + getClientId() + "\">failed</submitResult>");
                        writer.endDocument();
                        getFacesContext().responseComplete();
                        clearJSFInfo();
                    }
                } catch (Exception e) {
                    CawLog.logException(e);
                }
            }
        }
        super.setValid(valid);
    }
    
    // On a cell submit, hands the value to the model before the standard update. Lookup columns
    // send their value in the separate "fieldValue" request parameter, base64-decoded when request
    // parameters are encoded; every other column uses the component's value.
    @Override
    public void processUpdates(FacesContext context) {
        boolean submitData = ConvertLib.toString(FacesUtil.getRequestParamMap().get(getClientId() + "_tableAction")).equals("submitData");
        if (submitData) {
            Option cellColumn = getColumn(getCellColumnName());
            if (cellColumn != null && "cawLookup".equals(cellColumn.getAttributeValue("edittype"))) {
                Object fieldValue = getFacesContext().getExternalContext().getRequestParameterMap().get("fieldValue");
                if (WebUtil.isNeedEncodeReqParam()) {
                    fieldValue = RenderUtil.decodeReqParamBase64(ConvertLib.toString(fieldValue));
                }
                submitData(this, fieldValue);
            } else {
                submitData(this, getValue());
            }
        }
        super.processUpdates(context);
    }
    
    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        super.encodeBegin(context);
    }
    
    // After encoding, a cell submit records the partial render ids under the model's long-request
    // key, and the model's update data is cleared once this response has been written.
    @Override
    public void encodeEnd(FacesContext context) throws IOException {
        super.encodeEnd(context);
        boolean submitData = ConvertLib.toString(FacesUtil.getRequestParamMap().get(getClientId() + "_tableAction")).equals("submitData");
        if (submitData && getModel() != null) {
            LongRequestLib.putResult(getModel().getLRKey(), context.getPartialViewContext().getRenderIds());
        }
        // Clearing after super.encodeEnd keeps the update data available while this response is
        // encoded.
        if (getModel() != null &&
                (isPartialUpdate() || !StringLib.isEmpty(getModel().getUpdateJSONData()))) {
            getModel().setUpdateJSONData("");
        }
    }
    
    // Full renders rebuild the column map after the children are encoded; partial row updates keep
    // the existing map.
    @Override
    public void encodeChildren(FacesContext context) throws IOException {
        super.encodeChildren(context);
        if (!isPartialUpdate()) {
            buildColumnMap();
        }
    }
  
	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
	}

	// Registers the default action listener, bound to controller.triggerActionEvent, and the
	// auto-complete and model listeners. It then passes the primary key to the model and settles
	// paging: tree grids never page, and other tables page when paging was not set explicitly and
	// the user's setting enables it.
	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
	    addFacesListener(createDefaultActionListener(ctx));
	    addFacesListener(new AutoCompleteTableListener());
	    addFacesListener(new ModelListener());
	    addFacesListener(new AutoCompleteInputListenner());
	    addFacesListener(new MessAutoComplete());
	    addFacesListener(new LookupTypeAutoComplete());
        if (getModel() != null) {
            ((EditTableModel) getModel()).setCompPrimaryKey(getPrimarykey());
        }
		// True when no paging value was set explicitly on the tag.
		boolean paging = getStateHelper().eval(TablePropertyKeys.paging) == null;
		if (getTreeGrid()) {
		    setPaging(false);
		} else {
		    if (paging && UserLib.getSetting(CawContext.getUser().getUid()).isEnableEditTablePaging()) {
		        setPaging(true);
		    }
		}
    }
    
	// Hands table action events to the table's model. When the model reports failure for a
	// delete-row action, it writes a PartialDelete element with the text "failed" to the partial
	// response and completes it.
	class ModelListener implements TableModelListener, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(TableActionEvent event) {
            if (event.getComponent() instanceof EditTable) {
				if (((EditTable) event.getComponent()).getModel() != null) {
					boolean status = ((EditTable) event.getComponent()).getModel().processActionEvent(event);
					if (!status) {
						// The action command must be the name of a TableAction.ActionType
						// constant, otherwise valueOf throws.
						TableAction.ActionType actionType = TableAction.ActionType.valueOf(event.getActionCommand());
						if (actionType.equals(TableAction.ActionType.delRow)) {
            				ResponseWriter partialWriter = getFacesContext().getPartialViewContext().getPartialResponseWriter();
            				try {
								partialWriter.startDocument();
							    partialWriter.write("<PartialDelete id=\"" + event.getComponent().getClientId() + "\">failed</PartialDelete>");
							    partialWriter.endDocument();
							    getFacesContext().responseComplete();
							} catch (IOException e) {
							    CawLog.logException(e);
							}
						}
					}
				}
            }
        }
    }
	

	// The method expression takes a FacesEvent and returns nothing.
	private MethodExpressionActionListener createDefaultActionListener(FaceletContext ctx) {
	    return new MethodExpressionActionListener(FacesUtil.createMethodExpression(ctx,
	            "#{controller.triggerActionEvent}", Void.class,
	            new Class[] { FacesEvent.class }));
	}

	
    // A collection whose contains always answers true, so any client behavior event name is
    // accepted for this component.
    private ContainAllCollection EVENT_NAMES = new ContainAllCollection();
    
    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }
    
    @Override
    public String getDefaultEventName() {
        return "tableAction";
    }
    
    // contains records each unknown name it is asked about and always returns true.
    private class ContainAllCollection extends ArrayList<String> {

        /**
         * Serial version id.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public boolean contains(Object o) {
            if (!super.contains(o)) {
                add((String)o);
            }
            return true;
        }
    }

    // Does nothing when the table has no model.
    protected void submitData(EditTable table, Object value) {
        TableModel model = table.getModel();
        if (model == null) {
            return ;
        }
        model.updateTableData(table, value);
    }
    
    // When UDF validation is enabled, collects the required columns that do not use per-language
    // values, are not marked required by the model, and are rendered and visible. The model then
    // validates them, reporting problems into msg. With no such columns or no model the table
    // counts as valid.
    @Override
    public boolean isRequiredValid(FacesContext context, UIComponent component, Object value, CheckMsg msg) {
        boolean valid = true;
        if (getSupportUDFValid()) {
            List<String> requiredFields = new ArrayList<>();
            Map<String, Option> columnMap = getColumnOption();
            for (Option col : columnMap.values()) {
                String columnName = ConvertLib.toString(col.getAttributeValue("columnName"));
                boolean required = ConvertLib.toBoolean(col.getAttributeValue("required"));
                boolean markedRequired = ConvertLib.toBoolean(col.getAttributeValue("markedRequired"));
                boolean useI18n = isUseI18n(col);
                if (!useI18n && !markedRequired && required) { 
                    if (ConvertLib.toBoolean(col.getAttributeValue("rendered", true)) 
                            && (getModel() == null || getModel().isCellVisible(getTableName(), columnName))) {
                        requiredFields.add(columnName);
                    }
                }
            }
            if (requiredFields.size() > 0 && getModel() != null) {
                valid = getModel().isRequiredValid(getTableName(), requiredFields, msg);
            }
        }
        return valid;
    }
}
