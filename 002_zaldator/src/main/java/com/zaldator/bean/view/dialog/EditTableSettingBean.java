/*
 * Backs a view-scoped dialog where the user edits per-column settings of an editable table: show
 * and required flags, frozen order, numeric ranges, text lengths and alignment. On construction,
 * init merges three sources into colSetting: the saved column list passed in the dialog's
 * attributes, the page's own column layout, and UDF fields fetched from a web service. It also
 * keeps a separate snapshot of the page layout for reset. Page callbacks (valueChange,
 * validateValue, actionPerformed and the is/get helpers) then read and reorder the shared
 * colSetting list, using the data-dictionary table to bound numeric input. On OK the list is
 * numbered in its current order, serialized to JSON into the same attributes map, and handed back
 * to the dialog controller.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.ModuleUdfField;
import com.zaldator.core.share.udf.UdfColType;
import com.zaldator.core.share.udf.UdfField;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.entity.ColumnAttr;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.UdfFaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Registered as the managed bean editTableSetting in view scope, so its fields persist across the
 * postbacks of one dialog view.
 */
@ManagedBean(name = "editTableSetting")
@ViewScoped
public class EditTableSettingBean extends ViewBean {
    private static final long serialVersionUID = 3328889196950220749L;

    /**
     * The dialog's input attributes; on OK this same map receives the edited columnInfo and is
     * returned to the caller.
     */
    Map<String, Object> attributes;
    /**
     * Working column list that the dialog edits and reorders; if it is empty after init, the table
     * is treated as a UDF table (see isUDFTable and getTitle).
     */
    List<ColumnAttr> colSetting = new ArrayList<>();
    /**
     * Page-layout columns captured during init, used by RESET to restore colSetting.
     */
    List<ColumnAttr> orgSetting = new ArrayList<>();
    /**
     * Data-dictionary table for tableName; when it is null, isType and isTypeIn return true and
     * validateValue accepts every value.
     */
    DdTable table;
    String tableName;
    /**
     * Taken from the handlerId request parameter; processUdfField cuts it at its first underscore
     * and stores it back, so later readers see the shortened name.
     */
    String moduleName;
    /**
     * When false, isRequiedReadonly locks the required control for every column; only an explicit
     * udfValid attribute can change it.
     */
    boolean supportUDFValid = true;

    public List<ColumnAttr> getColSetting() {
        return colSetting;
    }

    public void setColSetting(List<ColumnAttr> colSetting) {
        this.colSetting = colSetting;
    }

    @PostConstruct
    public void init() {
        // The caller must pass an attributes map in the dialog params; it supplies columnInfo,
        // tableName and, optionally, udfValid.
        attributes = (HashMap<String, Object>) getController().getParams().get("attributes");

        String colSettingStr = ConvertLib.toString(attributes.get("columnInfo"));
        moduleName = FacesUtil.getRequestParamMap().get("handlerId");

        tableName = ConvertLib.toString(attributes.get("tableName"));

        // A missing or empty columnInfo keeps the empty list; the null check below covers a parse
        // that yields null.
        if (!StringLib.isEmpty(colSettingStr)) {
            colSetting = JSON.parseArray(colSettingStr, ColumnAttr.class);
        }

        if (colSetting == null) {
            colSetting = new ArrayList<>();
        }

        boolean checkColInfo = false;
        List<String> orgFieldList = ListLib.newList();
        // facesInfo carries the page's own column layout; when it has a columnInfo entry, that
        // layout becomes the reference list and checkColInfo turns on the pruning further down.
        if (getController().getParams().containsKey("facesInfo")) {
            UdfFaces facesInfo = (UdfFaces) getController().getParams().get("facesInfo");

            if (facesInfo.getAttributes().containsKey("columnInfo")) {
                String columnInfo = ConvertLib.toString(facesInfo.getAttributes().get("columnInfo"));

                if (!StringLib.isEmpty(columnInfo)) {
                    List<ColumnAttr> facesColumns = JSON.parseArray(columnInfo, ColumnAttr.class);

                    if (facesColumns != null && facesColumns.size() > 0) {
                        for (ColumnAttr attr : facesColumns) {
                            // A page column not yet saved is appended to colSetting. For a column
                            // already saved, the saved entry stays in colSetting and only its
                            // original limits are copied onto the page copy, which then goes into
                            // orgSetting. For example, saved [A] with page [A,B] gives colSetting
                            // [A,B], where A is the saved object and B the page object.
                            ColumnAttr setAttr = this.getAttr(attr.getColName());
                            if (setAttr == null) {
                                colSetting.add(attr);
                            } else {
                                attr.setOrgRequired(setAttr.isOrgRequired());
                                attr.setOrgReadOnly(setAttr.isOrgReadOnly());
                                attr.setOrgMaxLength(setAttr.getOrgMaxLength());
                                attr.setOrgDecimal(setAttr.getOrgDecimal());
                                attr.setOrgMax(setAttr.getOrgMax());
                                attr.setOrgMin(setAttr.getOrgMin());
                            }
                            orgSetting.add(attr);
                            orgFieldList.add(attr.getColName());
                        }
                    }
                }
                // Set even when columnInfo is empty, so an empty page layout removes every column
                // in the pruning below.
                checkColInfo = true;
            }
        }

        // Runs after the merge so that UDF fields already present are not added twice; it returns
        // every UDF code the service reports.
        List<String> udfFields = this.processUdfField();

        List<String> rmvFieldList = ListLib.newList();
        // With a page layout, a column survives only if the layout names it. A udf-prefixed column
        // also needs its code, or its code without a language suffix, in the service list.
        if (checkColInfo) {
            for (ColumnAttr attr : colSetting) {
                String fieldName = attr.getColName();
                if (!orgFieldList.contains(fieldName)) {
                    rmvFieldList.add(fieldName);
                } else {
                    // to check the udf field is removed or not
                    if (fieldName.startsWith("udf") && !udfFields.contains(fieldName)) {
                        String baseName = fieldName;
                        for (MyMessLang lang : WebUtil.getMessLang().values()) {
                            // Strips one language suffix, so per-language variants follow their
                            // base field; for example, udf01_en becomes udf01 when a language key
                            // is en.
                            if (fieldName.endsWith("_" + lang.getKey())) {
                                baseName = fieldName.substring(0, fieldName.length() - lang.getKey().length() - 1);
                                break;
                            }
                        }
                        if (!udfFields.contains(baseName)) rmvFieldList.add(fieldName);
                    }
                }
            }
        }
        // Removal happens in a separate pass, and the break right after remove ends the inner
        // iteration before the list is touched again; each listed name removes one entry.
        for (String colName : rmvFieldList) {
            for (ColumnAttr attr : colSetting) {
                if (colName.equals(attr.getColName())) {
                    colSetting.remove(attr);
                    break;
                }
            }
        }

        if (colSetting.size() > 0) {
            // This local lookup shadows the table field, which is assigned further down.
            DdTable table = CawGlobal.getDDTable(tableName);
            for (ColumnAttr attr : colSetting) {
                // Every editor starts collapsed; i18n columns are hidden, and isShowReadonly keeps
                // their show flag locked.
                attr.setExpandMore(false);
                // hide columns that use i18n
                if (WebUtil.isUseI18n(tableName, attr.getColName())) attr.setShow(false);
                if (table != null && table.getColumn().containsKey(attr.getColName())) {
                    // For UDF dictionary columns, the original limits that validateValue checks
                    // against are taken from the column's pattern. That means decimal, max and min
                    // for cawNum, and the maximum length for cawText.
                    if (table.getColumn().get(attr.getColName()).isUdf()) {
                        CawPattern pattern = WebUtil.getPattern(tableName, attr.getColName());
                        if ("cawNum".equals(attr.getEditType())) {
                            if (pattern != null && pattern instanceof NumberPattern) {
                                attr.setOrgDecimal(((NumberPattern) pattern).getDecimal());
                                attr.setOrgMax(((NumberPattern) pattern).getMax());
                                attr.setOrgMin(((NumberPattern) pattern).getMin());
                            }
                        } else if ("cawText".equals(attr.getEditType()) && pattern != null && pattern instanceof TextPattern) {
                            attr.setOrgMaxLength(((TextPattern) pattern).getLength());
                        }

                    }
                }
            }
        }

        // orgSetting keeps its own copies, apart from the objects in colSetting.
        orgSetting = ClassLib.copyObject(orgSetting);
        this.table = CawGlobal.getDDTable(tableName);
        if (attributes.containsKey("udfValid")) {
            supportUDFValid = ConvertLib.toBoolean(attributes.get("udfValid"));
        }
    }

    /**
     * An empty colSetting shows only the short UDF-skip message, so the dialog gets a small
     * height.
     */
    public int getHeight() {
        if (colSetting.size() == 0) return 100;
        return 600;
    }

    /**
     * True exactly when no column survived init; getHeight and getTitle use the same test.
     */
    public boolean isUDFTable() {
        return colSetting.size() == 0;
    }

    private DialogController getController() {
        return (DialogController) WebUtil.getViewController();
    }

    /**
     * Starts from the column-setting title and replaces it with the UDF-skip message when
     * colSetting is empty.
     */
    public String getTitle() {
        StringBuilder builder = new StringBuilder(CawGlobal.getMess("faces.caw.editTable.colSetting"));
        if (colSetting.size() == 0) {
            builder = new StringBuilder(CawGlobal.getMess("editTable.udfTableSkip"));
        }
        return builder.toString();
    }


    /**
     * Builds one option per UdfColType, valued by getValue and labelled by the message key
     * udf.type.<value>, followed by one extra tableAction option at the end.
     */
    public List<ComboOption> getAvailableFieldType() {
        List<ComboOption> typeOption = new ArrayList<>();
        for (UdfColType colType : UdfColType.values()) {
            ComboOption option = new ComboOption();
            option.setValue(colType.getValue());
            option.setLabel(CawGlobal.getMess("udf.type." + colType.getValue()));
            typeOption.add(option);
        }
        {
            ComboOption option = new ComboOption();
            option.setValue("tableAction");
            option.setLabel(CawGlobal.getMess("tableAction"));
            typeOption.add(option);
        }
        return typeOption;
    }

    /**
     * Locks the required control when UDF validation is off, when the column was originally
     * required, when its edit type is one of the listed non-input kinds, or when it uses i18n. An
     * originally required column therefore can never be made optional here.
     */
    public boolean isRequiedReadonly(ColumnAttr attr) {
        if (!supportUDFValid) {
            return true;
        }
        boolean readonly = attr.isOrgRequired();
        if (!readonly) {
            String editType = attr.getEditType();

            readonly = isIn(editType, "cawAction", "cawSubGrid", "cawButton", "cawLabel", "cawHtml",
                    "cawMess") || WebUtil.isUseI18n(tableName, attr.getColName());
        }
        return readonly;
    }

    /**
     * Locks the show control while the column is required, which pairs with valueChange forcing
     * show on when required is ticked; i18n columns stay locked as well.
     */
    public boolean isShowReadonly(ColumnAttr attr) {
        boolean readonly = attr.isRequired();
        if (WebUtil.isUseI18n(tableName, attr.getColName())) {
            readonly = true;
        }
        return readonly;
    }

    /**
     * Text alignment is offered only for the listed edit types.
     */
    public boolean isRenderedTextAlign(ColumnAttr attr) {
        boolean rendered = false;
        if (isIn(attr.getEditType(), "cawTreeCombo", "cawDate", "cawTime", "cawNum", "cawText", "cawLookup",
                "cawSelect", "cawMess")) {
            rendered = true;
        }
        return rendered;
    }

    /**
     * Multi-select is offered only for cawLookup columns when the current module's table of this
     * name is flagged as UDF; a missing module or table gives false.
     */
    public boolean isRenderedMultiSelect(ColumnAttr attr) {
        boolean rendered = false;
        Module curModule = CawGlobal.getModule(moduleName);
        if ("cawLookup".equals(attr.getEditType()) && curModule != null
                && curModule.getTable().containsKey(tableName) && curModule.getTable().get(tableName).isUdf()) {
            rendered = true;
        }

        return rendered;
    }

    /**
     * Numbers, dates and times default to right alignment and everything else to left;
     * processUdfField uses this for the UDF columns it creates.
     */
    private String getDefAlign(String columnType) {
        String textAlign = "left";
        if (isIn(columnType, "cawNum", "cawDate", "cawTime")) textAlign = "right";
        return textAlign;
    }

    /**
     * Calls equals on each key, so a null name matches nothing and returns false.
     */
    protected boolean isIn(String name, String... keys) {
        for (String key : keys) {
            if (key.equals(name)) return true;
        }
        return false;
    }

    /**
     * Compares types ignoring case; with no dictionary table, every type test passes.
     */
    public boolean isType(ColumnAttr attr, String type) {
        if (table == null) return true;
        return attr.getColType().toLowerCase().equals(type.toLowerCase());
    }

    /**
     * True for read-only columns or for types other than string and number; also true when there
     * is no dictionary table.
     */
    public boolean isTypeIn(ColumnAttr attr) {
        if (table == null) return true;
        return attr.isReadOnly() || !isIn(attr.getColType().toLowerCase(), "string", "number");
    }

    protected boolean isIn(UdfColType name, UdfColType... keys) {
        for (UdfColType key : keys) {
            if (key.equals(name)) return true;
        }
        return false;
    }

    /**
     * Checks one edited value from a row of the settings table, choosing the check by component id
     * prefix; columns missing from the dictionary are not checked. Text length and decimals may
     * not exceed the original limits, and max and min must lie inside the column's numeric range
     * with max kept strictly above min.
     */
    @Override
    public boolean validateValue(ValidateEvent ve) {
        String id = ve.getComponent().getId();
        ColumnAttr colAttr = (ColumnAttr) FacesUtil.getInteratorVar(ve.getComponent());
        if (table == null) return true;
        DdColumn column = table.getColumn().get(colAttr.getColName());
        if (column == null) return true;
        if (id.startsWith("textLength")) {
            Integer newValue = ConvertLib.toInteger(ve.getNewValue());
            return newValue <= colAttr.getOrgMaxLength();
        }
        if (id.startsWith("decimal")) {
            return ConvertLib.toInteger(ve.getNewValue()) <= colAttr.getOrgDecimal();
        }
        // The range comes from the column length and the row's decimals; for example, length 5
        // with decimal 2 gives ±999.99. A zero length falls back to the default pattern's max and
        // min, and both bounds stay 0 when that pattern is not numeric.
        if (id.startsWith("max")) {
            int length = column.getLength();
            double newValue = ConvertLib.toDouble(ve.getNewValue());
            double min = 0, max = 0;
            if (length == 0) {
                CawPattern pattern = CawGlobal.getPattern(column.getDefPattern());

                if (pattern != null && pattern instanceof NumberPattern) {
                    NumberPattern numPattern = (NumberPattern) pattern;
                    max = numPattern.getMax();
                    min = numPattern.getMin();
                }
            } else {
                max = getDblValue(length, colAttr.getDecimal());
                min = -max;
            }
            // The new max must also be strictly greater than the row's current min.
            return newValue <= max && newValue >= min && newValue > colAttr.getMin();
        }
        if (id.startsWith("min")) {
            int length = column.getLength();
            double newValue = ConvertLib.toDouble(ve.getNewValue());
            double min = 0, max = 0;
            if (length == 0) {
                CawPattern pattern = CawGlobal.getPattern(column.getDefPattern());

                if (pattern != null && pattern instanceof NumberPattern) {
                    NumberPattern numPattern = (NumberPattern) pattern;
                    max = numPattern.getMax();
                    min = numPattern.getMin();
                }
            } else {
                max = getDblValue(length, colAttr.getDecimal());
                min = -max;
            }
            // Mirror of the max case: the new min must be strictly below the row's current max.
            return newValue >= min && newValue <= max && newValue < colAttr.getMax();
        }
        return true;
    }


    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        if (id.startsWith("required")) {
            // Ticking required forces show on; the show control is refreshed in either case.
            if (ConvertLib.toBoolean(vce.getNewValue())) {
                ColumnAttr colAttr = (ColumnAttr) FacesUtil.getInteratorVar(vce.getComponent());
                colAttr.setShow(true);
            }
            WebUtil.update("show", vce.getComponent());
        } else if (id.startsWith("frozenCol")) {
            ColumnAttr colAttr = (ColumnAttr) FacesUtil.getInteratorVar(vce.getComponent());
            // Frozen columns form a leading block, so the toggled column is taken out and
            // reinserted at the block boundary. For example, [A*,B*,C,D] with C now frozen becomes
            // [A*,B*,C*,D], and with B now unfrozen becomes [A*,B,C,D].
            colSetting.remove(colAttr);
            // find the index of the first non-frozen column
            int index = 0;
            for (ColumnAttr attr : colSetting) {
                if (!attr.isFrozenCol()) break;
                index++;
            }
            // move to position
            colSetting.add(index, colAttr);
            WebUtil.update("footerFields");
            return;
        } else if (id.startsWith("decimal")) {
            // Re-fits a non-zero max and min to the new decimal count through convertValue; bounds
            // of zero are left as they are.
            int decimal = ConvertLib.toInteger(vce.getNewValue());
            ColumnAttr colAttr = (ColumnAttr) FacesUtil.getInteratorVar(vce.getComponent());
            double max = colAttr.getMax();
            double min = colAttr.getMin();
            if (max != 0) colAttr.setMax(convertValue(max, decimal));
            if (min != 0) colAttr.setMin(convertValue(min, decimal));
            WebUtil.update("fieldAttr", vce.getComponent());
        }
    }

    /**
     * Adjusts the fraction of value's string form to deci digits: extra digits are cut and missing
     * ones are filled with nines. When the string is 12.5, three decimals give 12.599; 12.567 with
     * one decimal gives 12.5. A string without a point gains a point and deci nines.
     */
    public double convertValue(double value, int deci) {
        String dbStr = ConvertLib.toString(Double.valueOf(value));
        if (dbStr.contains(".")) {
            int index = dbStr.indexOf(".");
            String deciStr = dbStr.substring(index + 1);
            int orgDeci = deciStr.length();
            if (orgDeci > deci) dbStr = dbStr.substring(0, dbStr.length() + deci - orgDeci);
            else if (orgDeci < deci) dbStr += StringLib.padl("", deci - orgDeci, '9');
        } else if (deci > 0) {
            dbStr += ".";
            dbStr += StringLib.padl("", deci, '9');
        }
        return ConvertLib.toDouble(dbStr);
    }

    /**
     * Upper bound offered for max and min inputs: the dictionary column's integer digits plus the
     * row's decimals, all nines. For example, column length 10 with 2 decimals and row decimal 4
     * gives length 12 and 99999999.9999. Without a dictionary column the row's maxlength is used,
     * and a null row returns 10000000000.
     */
    public double getMax(ColumnAttr colAttr) {
        double max = 10000000000d;
        if (colAttr != null) {
            int length = colAttr.getMaxlength();
            if (table != null) {
                DdColumn column = table.getColumn().get(colAttr.getColName());
                if (column != null) {
                    length = getColLenth(column) - getColDeci(column) + colAttr.getDecimal();
                }
            }
            
            max = getDblValue(length, colAttr.getDecimal());

        }
        return max;
    }

    /**
     * Negative counterpart of getMax, built with the same length rule.
     */
    public double getMin(ColumnAttr colAttr) {
        double min = -10000000000d;
        if (colAttr != null) {
            int length = colAttr.getMaxlength();
            if (table != null) {
                DdColumn column = table.getColumn().get(colAttr.getColName());
                if (column != null) {
                    length = getColLenth(column) - getColDeci(column) + colAttr.getDecimal();
                }
            }
            min = -getDblValue(length, colAttr.getDecimal());

        }

        return min;
    }

    /**
     * Renders the allowed range as text, for example [-999.99->999.99]; a null row gives [].
     */
    public String getTooltip(ColumnAttr colAttr) {
        String tooltip = "[";
        if (colAttr != null) {
            int length = colAttr.getMaxlength();
            if (table != null) {
                DdColumn column = table.getColumn().get(colAttr.getColName());
                if (column != null) {
                    length = getColLenth(column) - getColDeci(column) + colAttr.getDecimal();
                }
            }
            double chkValue = getDblValue(length, colAttr.getDecimal());
            tooltip += "-" + chkValue;
            tooltip += "->" + chkValue;
        }
        tooltip += "]";
        return tooltip;
    }

    /**
     * Total length of a dictionary column: its own length when set, otherwise the length of its
     * default number pattern, otherwise 0.
     */
    public int getColLenth(DdColumn column) {
        int length = 0;
        if (column.getLength() != 0) {
            length = column.getLength();
        } else {
            CawPattern pattern = CawGlobal.getPattern(column.getDefPattern());
            if (pattern != null && pattern instanceof NumberPattern) {
                NumberPattern numPattern = (NumberPattern) pattern;
                length = numPattern.getLength();
            }
        }
        return length;
    }

    /**
     * Decimals paired with getColLenth: taken from the column only when its length is set, so a
     * column with zero length reads both values from its pattern.
     */
    public int getColDeci(DdColumn column) {
        int deci = 0;
        if (column.getLength() != 0) {
            deci = column.getDecimal();
        } else {
            CawPattern pattern = CawGlobal.getPattern(column.getDefPattern());
            if (pattern != null && pattern instanceof NumberPattern) {
                NumberPattern numPattern = (NumberPattern) pattern;
                deci = numPattern.getDecimal();
            }
        }
        return deci;
    }

    /**
     * Defaults to 8 decimals when no row is given.
     */
    public int getDeci(ColumnAttr colAttr) {
        int deci = 8;
        if (colAttr != null) {
            deci = colAttr.getDecimal();
        }
        return deci;
    }

    /**
     * Same length rule as getMax, but returns the digit count itself; 13 when no row is given.
     */
    public int getNumLength(ColumnAttr colAttr) {
        int length = 13;
        if (colAttr != null) {
            length = colAttr.getMaxlength();
            if (table != null) {
                DdColumn column = table.getColumn().get(colAttr.getColName());
                if (column != null) {
                    length = getColLenth(column) - getColDeci(column) + colAttr.getDecimal();
                }
            }
        }
        return length;
    }

    /**
     * Builds the largest number with point total digits, of which decimal follow the point. For
     * (5, 2), the first loop adds nines while point exceeds decimal, giving 999, then .99 is
     * appended, so 999.99.
     */
    private double getDblValue(int point, int decimal) {
        String format = "";
        while (point - decimal > 0) {
            format += "9";
            point--;
        }
        if (decimal > 0) {
            format += ".";
            while (decimal > 0) {
                format += "9";
                decimal--;
            }
        }

        return ConvertLib.toDouble(format);
    }

    /**
     * Handles the dialog buttons and the per-row actions by command name.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if (vae.getActionCommand().equals("OK")) {
            // Numbers the rows first so the serialized sortOrder matches the on-screen order.
            sortSetting();
            attributes.put("columnInfo", JSON.toJSONString(colSetting));
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, attributes);
        } else if (vae.getActionCommand().equals("CANCEL")) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("editMore".equals(vae.getActionCommand())) {
            // Toggles the expanded editor of the clicked row only.
            ColumnAttr myField = (ColumnAttr) FacesUtil.getInteratorVar(vae.getComponent());
            myField.setExpandMore(!myField.isExpandMore());
            WebUtil.update(vae.getComponent());
        } else if ("orderNcFields".equals(vae.getActionCommand())) {
            // Drag reorder: the indices arrive as request parameters, and missing or out-of-range
            // values leave the list unchanged.
            String reqOrgIndex = FacesUtil.getRequestParamMap().get("orgIndex");
            String reqNewIndex = FacesUtil.getRequestParamMap().get("newIndex");
            if (StringLib.isEmpty(reqOrgIndex) || StringLib.isEmpty(reqNewIndex)) {
                return;
            }
            int orgIndex = ConvertLib.toInteger(reqOrgIndex);
            int newIndex = ConvertLib.toInteger(reqNewIndex);
            if (orgIndex < 0 || orgIndex >= colSetting.size() || newIndex < 0 || newIndex >= colSetting.size()) {
                return;
            }
            ColumnAttr data = colSetting.remove(orgIndex);
            if (data != null) {
                int index = 0;
                for (ColumnAttr attr : colSetting) {
                    if (!attr.isFrozenCol()) break;
                    index++;
                }
                // A move that would put a frozen column after the frozen block, or a non-frozen
                // column inside it, is undone by reinserting at the old index. For example, in
                // [A*,B*,C,D], moving A from 0 to 3 leaves a block size of 1, which is below 3, so
                // A returns to 0.
                if ((data.isFrozenCol() && index < newIndex) || (!data.isFrozenCol() && index > newIndex)) {
                    colSetting.add(orgIndex, data);
                } else {
                    colSetting.add(newIndex, data);
                }
            }
            WebUtil.update("footerFields");

        } else if ("RESET".equals(vae.getActionCommand())) {
            // Restores the page layout from a fresh copy, so later edits cannot reach orgSetting
            // and RESET can run again.
            colSetting = ClassLib.copyObject(orgSetting);
            WebUtil.update("footerFields");
        }
    }

    /**
     * Writes each row's current position, starting at 0, into sortOrder.
     */
    private void sortSetting() {
        int index = 0;
        for (ColumnAttr attr : colSetting) {
            attr.setSortOrder(index);
            index++;
        }
    }

    /**
     * Fetches the module's UDF fields for tableName from the udfField/getField web service and
     * appends a new column for each supported field not already in colSetting. It returns the
     * codes of all reported fields, including skipped ones. Without a table or module name, or on
     * a failed call, it returns an empty list, which in init makes udf-prefixed page columns count
     * as removed.
     */
    private List<String> processUdfField() {
        // To process UDF table's columns define
        List<String> retList = ListLib.newList();
        if (StringLib.isEmpty(tableName) || StringLib.isEmpty(moduleName)) {
            return retList;
        }

        // Keeps only the part before the first underscore and stores it back in the field; for
        // example, abc_1 becomes abc.
        moduleName = moduleName.split("_")[0];
        WsParameter param = WsLib.createWsParam("udfField/getField", WsType.post);
        param.addPathParam(moduleName);
        param.addQueryParam("tableName", tableName);
        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            ModuleUdfField moduleFields = JSON.parseObject(WsLib.resolveResponse(response), ModuleUdfField.class);
            List<UdfField> footerData = moduleFields.getFields();
            for (UdfField field : footerData) {
                retList.add(field.getCode());
                // The code is recorded before this check, so fields already configured still count
                // as present in init.
                if (isFieldIn(field.getCode())) continue;

                // New UDF columns start with required as both the current and the original value,
                // which lets isRequiedReadonly lock it when the field is mandatory.
                ColumnAttr attr = new ColumnAttr();
                attr.setColName(field.getCode());
                attr.setLabel(ConvertLib.toString(field.getLabelMess()));
                attr.setRequired(field.isColReq());
                attr.setOrgRequired(attr.isRequired());
                boolean support = true;
                switch (field.getType()) {
                    case Str:
                        attr.setEditType("cawText");
                        attr.setMaxlength(field.getTextLength());
                        break;
                    case Html:
                    case Text:
                        attr.setEditType("cawMemo");
                        break;
                    case Num:
                        attr.setEditType("cawNum");
                        attr.setDecimal(field.getNumDecimal());
                        // The range is symmetric: 3 integer digits and 2 decimals give max 999.99
                        // and min -999.99, rounded to the field's decimals.
                        double max = getUdfNumber(field.getNumPoint(), field.getNumDecimal());
                        attr.setMax(max);
                        attr.setMin(MathLib.round(-1 * max, field.getNumDecimal()));
                        break;
                    case Date:
                        attr.setEditType("cawDate");
                        break;
                    case Time:
                        attr.setEditType("cawTime");
                        break;
                    case Check:
                        attr.setEditType("cawCheckbox");
                        break;
                    case Combo:
                        attr.setEditType("cawCombo");
                        break;
                    case Lookup:
                        attr.setEditType("cawLookup");
                        break;
                    case Color:
                        attr.setEditType("cawColor");
                        break;
                    case File:
                        attr.setEditType("cawFile");
                        break;
                    case Img:
                        attr.setEditType("cawPhoto");
                        break;
                    //not support
                    default:
                        // Field types without an editor are skipped, though their code is already
                        // in the returned list.
                        support = false;
                        break;
                }
                if (!support) continue;
                // Derives the stored column type from the chosen editor; unlisted editors fall
                // back to Str.
                switch (attr.getEditType()) {
                    case "cawText":
                    case "cawLabel":attr.setColType(UdfColType.Str.getValue());break;
                    case "cawNum":attr.setColType(UdfColType.Num.getValue());break;
                    case "cawCheckbox":attr.setColType(UdfColType.Check.getValue());break;
                    case "cawCombo":attr.setColType(UdfColType.Combo.getValue());break;
                    case "cawDate":attr.setColType(UdfColType.Date.getValue());break;
                    case "cawTime":attr.setColType(UdfColType.Time.getValue());break;
                    case "cawLookup":attr.setColType(UdfColType.Lookup.getValue());break;
                    case "cawMemo":attr.setColType(UdfColType.Text.getValue());break;
                    case "cawColor":attr.setColType(UdfColType.Color.getValue());break;
                    case "cawFile":attr.setColType(UdfColType.File.getValue());break;
                    case "cawPhoto":attr.setColType(UdfColType.Img.getValue());break;
                    case "cawHtml":attr.setColType(UdfColType.Html.getValue());break;
                    default:
                        attr.setColType(UdfColType.Str.getValue());
                        break;
                }
                // count is the 1-based position the column takes at the end of the list.
                attr.setCount(colSetting.size() + 1);
                attr.setTextAlign(getDefAlign(attr.getEditType()));
                colSetting.add(attr);
            }

        }
        return retList;
    }

    /**
     * Linear search for the first column with this name; returns null when none matches.
     */
    private ColumnAttr getAttr(String fieldName) {
        ColumnAttr retAttr = null;
        for (ColumnAttr attr : colSetting) {
            if (attr.getColName().equals(fieldName)) {
                retAttr = attr;
                break;
            }
        }

        return retAttr;
    }

    /**
     * Presence test on colSetting through getAttr.
     */
    private boolean isFieldIn(String fieldName) {
        boolean flag = false;
        ColumnAttr attr = getAttr(fieldName);
        if (attr != null) flag = true;
        return flag;
    }

    /**
     * Works like getDblValue, except that point counts integer digits only, so (3, 2) gives 999.99
     * rather than 9.99.
     */
    private double getUdfNumber(double point, double decimal) {
        String format = "";
        while (point > 0) {
            format += "9";
            point--;
        }
        if (decimal > 0) {
            format += ".";
            while (decimal > 0) {
                format += "9";
                decimal--;
            }
        }

        return ConvertLib.toDouble(format);
    }

}
