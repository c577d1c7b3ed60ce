/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. Field groups (sets of columns that share a right).
 */
package com.zaldator.stubs.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.ws.rs.core.Response;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.localinterface.FieldGroupLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.stubs.CoreAnswer;
import com.zaldator.stubs.CoreStore;
import com.zaldator.stubs.service.ServiceBase;

/**
 * FieldGroupLocal: the columns are those of the modules' tables (system columns left out); the
 * groups' columns are the rows "fieldGroup" (id, tableName, columnName, ebi), their rights "fgRight".
 */
@Stateless(name = "FieldGroupEJB")
public class FieldGroupEJB implements FieldGroupLocal {

    private static final String[] FIELDS = {"tableName", "columnName", "mess"};

    @Override
    public SqlTable getEnabledModuleColumnSqlTable() {
        CoreStore store = CoreStore.get();
        List<JSONObject> rows = new ArrayList<>();
        for (Module module : store.getModules().values()) {
            for (MdTable mdTable : module.getTable().values()) {
                DdTable dd = store.ddTable(mdTable.getName());
                for (DdColumn col : dd == null ? new ArrayList<DdColumn>() : dd.getColumn().values()) {
                    if (!col.isSys() && mdTable.isFieldRightSetting()) {
                        JSONObject row = new JSONObject(true);
                        row.put("tableName", dd.getName());
                        row.put("columnName", col.getName());
                        row.put("mess", col.getMess());
                        rows.add(row);
                    }
                }
            }
        }
        return ServiceBase.table("moduleColumn", rows, FIELDS);
    }

    /** The stand-in has no EBI reports, so no EBI columns. */
    @Override
    public SqlTable getEnabledEbiColumnSqlTable() {
        return ServiceBase.table("ebiColumn", new ArrayList<JSONObject>(), FIELDS);
    }

    /** Refused (ACCESS_EMPTY) while a right still names the group. */
    @Override
    public Response checkUsed(long id) {
        boolean used = CoreStore.get().findOne("fgRight", r -> r.getLongValue("fgId") == id) != null;
        return EjbSupport.response(used ? CoreAnswer.error(CawError.ACCESS_EMPTY, String.valueOf(id)) : CoreAnswer.ok());
    }

    @Override
    public SqlTable getInGroupField(long id, String tableName, boolean ebi) {
        return ServiceBase.table("inGroupField", CoreStore.get().find("fieldGroup", r -> r.getLongValue("id") != id
                && tableName.equals(r.getString("tableName")) && r.getBooleanValue("ebi") == ebi), "id", "tableName", "columnName");
    }
}
