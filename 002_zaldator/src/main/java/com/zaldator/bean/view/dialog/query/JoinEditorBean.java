package com.zaldator.bean.view.dialog.query;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.query.entities.QueryTable;
import com.zaldator.core.share.query.sql.JoinOperation;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Editor of how a table of a structured query joins the tables above it: the join type and the
 * column pairs (a column of this table equals a column of an earlier table, named by its alias).
 */
@ManagedBean(name = "qJoinEditor")
@ViewScoped
public class JoinEditorBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    /**
     * The join of one query table: what the editor is given and gives back.
     */
    public static class JoinDataDto implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A new DTO starts at JoinOperation.Unsupported with an empty, non-null list of column
         * pairs.
         */
        private JoinOperation joinType = JoinOperation.Unsupported;
        private List<QueryTable.Join> joins = new ArrayList<>();

        public JoinOperation getJoinType() {
            return joinType;
        }

        public void setJoinType(JoinOperation joinType) {
            this.joinType = joinType;
        }

        public List<QueryTable.Join> getJoins() {
            return joins;
        }

        public void setJoins(List<QueryTable.Join> joins) {
            this.joins = joins;
        }
    }

    /**
     * This stays null until initialized() runs, and the join type getter and setter need it set.
     */
    private JoinDataDto joinData = null;
    private TableData joinTable = null;
    private InputSelectInfo columnInfos = new InputSelectInfo();
    private InputSelectInfo refAliasInfos = new InputSelectInfo();
    private InputSelectInfo refColumnInfos = new InputSelectInfo();

    /**
     * Opens the editor for a copy of the join (the caller's object changes only through the
     * callback). The columns offered are those of the table and of the tables above it.
     *
     * @param joinData    the current join
     * @param dsId        data source of the query (0 for the system one)
     * @param tableName   the table being joined
     * @param alias       its alias
     * @param aheadTables the tables above it, which it may join
     * @param callback    gets the new JoinDataDto as the dialog result on OK
     */
    public static void openEditor(JoinDataDto joinData, long dsId, String tableName, String alias,
                                  List<QueryTable> aheadTables, DialogCallback callback) {
        CawDialog dialog = CawDialog.createDialog("/view/dialog/query/JoinEditor.xhtml");
        dialog.setCallback(callback);
        dialog.setDialogName("JoinEditor");
        // The dialog edits a deep copy, so a cancelled edit leaves the caller's join untouched.
        dialog.addParam("joinData", ClassLib.deepCopyObject(joinData, JoinDataDto.class));
        dialog.addParam("dsId", dsId);
        dialog.addParam("tableName", tableName);
        dialog.addParam("alias", alias);
        // The list is copied so that later changes to the caller's list do not reach the open
        // dialog. The QueryTable elements themselves are shared.
        dialog.addParam("aheadTables", new ArrayList<>(aheadTables));
        WebUtil.showDialog(dialog);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initialized() {
        super.initialized();
        // The copy from openEditor. The dialog edits this object and returns it on OK.
        joinData = (JoinDataDto) getController().getParam("joinData");
        // Shows one editable row per column pair.
        joinTable = new TableData(SqlTableLib.toTable(joinData.getJoins(), QueryTable.Join.class));

        // The choices for this table's own side of each pair.
        columnInfos.setInfos(getColumns((String) getController().getParam("tableName")));
        List<QueryTable> aheadTables = (List<QueryTable>) getController().getParam("aheadTables");
        ArrayList<String> aliases = new ArrayList<>();
        ArrayList<String> refColumns = new ArrayList<>();
        // If the parameter is missing, both reference lists stay empty.
        if (aheadTables != null) {
            for (QueryTable table : aheadTables) {
                // The reference side names the earlier tables by alias, as the join rows do.
                aliases.add(table.getAlias());
                for (String column : getColumns(table.getTableName())) {
                    // Columns of all earlier tables are merged without duplicates, in order of
                    // first appearance. For example, two tables that both have "id" give one "id",
                    // so the list does not show which alias owns a column.
                    if (!refColumns.contains(column)) {
                        refColumns.add(column);
                    }
                }
            }
        }
        refAliasInfos.setInfos(aliases);
        refColumnInfos.setInfos(refColumns);
    }

    /**
     * The column names of the table in the data dictionary; none for an unknown table.
     */
    private static ArrayList<String> getColumns(String tableName) {
        ArrayList<String> columns = new ArrayList<>();
        // An empty name skips the dictionary lookup, and an unknown table gives null; both yield
        // no columns.
        DdTable table = StringLib.isEmpty(tableName) ? null : CawGlobal.getDDTable(tableName);
        if (table != null) {
            // The columns come in the order of the dictionary's column map keys.
            columns.addAll(table.getColumn().keySet());
        }
        return columns;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Commands other than OK and CANCEL do nothing here.
        if ("OK".equals(vae.getActionCommand())) {
            // rows with no column at all are dropped
            joinTable.deleteEmptyRow("column;refAlias;refColumn");
            // The table rows replace the whole pair list. The join type has already been written
            // through setJoinType.
            joinData.setJoins(SqlTableLib.toObjectList(joinTable.getTable(), QueryTable.Join.class));
            // The edited copy becomes the dialog result. Cancel returns null, and the caller's
            // join is unchanged.
            getController().closeDialog(DialogObject.DialogStatus.OK, joinData);
        } else if ("CANCEL".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    private DialogController getController() {
        // This throws ClassCastException if the view was not opened as a dialog.
        return (DialogController) controller;
    }

    public JoinOperation getJoinType() {
        return joinData.getJoinType();
    }

    public void setJoinType(JoinOperation joinType) {
        joinData.setJoinType(joinType);
    }

    public TableData getJoinTable() {
        return joinTable;
    }

    public InputSelectInfo getColumnInfos() {
        return columnInfos;
    }

    public InputSelectInfo getRefAliasInfos() {
        return refAliasInfos;
    }

    public InputSelectInfo getRefColumnInfos() {
        return refColumnInfos;
    }
}
