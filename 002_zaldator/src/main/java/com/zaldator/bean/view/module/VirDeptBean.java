/*
 * Backs the virtual department form and its two child tables, virdeptpic and virdeptmember, which
 * both get the same PicTableUtil handling for data preparation, validation, value changes and
 * display setup. Before save, rows that are blank in both key columns are removed from each table.
 * The parent-department lookup is narrowed so that a department cannot choose itself or any
 * department whose id the "virDept/getAllChildIds" service returns.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.PicTable.PicActionListener;
import com.zaldator.bean.PicTable.PicTableUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "virDept")
@ViewScoped
public class VirDeptBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    protected void initialized() {
        // The base initialisation runs first, so both table models exist when their listeners are
        // attached.
        super.initialized();
        getTableModel("virdeptpic").addListener(new PicActionListener());
        getTableModel("virdeptmember").addListener(new PicActionListener());
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        prepareData(action);
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // The status flag defaults to false, so the tables are prepared only after a read that
        // reported success.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData(action);
            iniVirdeptPic();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData(action);
        iniVirdeptPic();
    }

    private void prepareData(ModuleAction action) {
        // Reads the tables from the module entity returned by CawBeanUtil, while the other methods
        // use getEntity.
        SqlEntity entity = CawBeanUtil.getModuleEntity();
        SqlTable manager = entity.getData("virdeptpic");

        PicTableUtil.prepareData(manager);
        SqlTable member = entity.getData("virdeptmember");
        PicTableUtil.prepareData(member);
    }

    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);
        SqlTable manager = getEntity().getData("virdeptpic");
        // A manager row counts as blank when both picTypeId and userId are 0. srcRow is the row
        // the adapter is testing, and action() deletes each row that matches.
        ITableDelete delete = new TableDeleteAdapter(manager) {
            @Override
            public boolean condition() {
                return manager.getLong(srcRow, "picTypeId") == 0
                        && manager.getLong(srcRow, "userId") == 0;
            }
        };
        delete.action();

        SqlTable member = getEntity().getData("virdeptmember");
        // Member rows use the same rule, with virposition in place of picTypeId.
        delete = new TableDeleteAdapter(member) {
            @Override
            public boolean condition() {
                return member.getLong(srcRow, "virposition") == 0
                        && member.getLong(srcRow, "userId") == 0;
            }
        };
        delete.action();
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Validation is chosen by component id, and any other component passes.
        if (StringLib.isEqual("virdeptpic", ve.getComponent().getId())) {
            return PicTableUtil.picValidateVal(ve,
                    (EditTable) ve.getComponent(), getEntity().getData("virdeptpic"));
        } else if (StringLib.isEqual("virdeptmember", ve.getComponent().getId())) {
            return PicTableUtil.picValidateVal(ve,
                    (EditTable) ve.getComponent(), getEntity().getData("virdeptmember"));
        }
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            // Both checks run, but a table name can match only one of them, so each edit goes to
            // the handler of its own table.
            if ("virdeptpic".equals(eTable.getTableName())) {
                SqlTable manager = getEntity().getData("virdeptpic");
                PicTableUtil.picValueChange(vce, eTable, manager, getTableModel("virdeptpic"));
            }
            if ("virdeptmember".equals(eTable.getTableName())) {
                SqlTable manager = getEntity().getData("virdeptmember");
                PicTableUtil.picValueChange(vce, eTable, manager, getTableModel("virdeptmember"));
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("langChanged".equals(action)) {
            // Re-runs the display setup of both tables when the language changes.
            iniVirdeptPic();
        }
    }

    public void iniVirdeptPic() {
        SqlTable manager = getEntity().getData("virdeptpic");
        PicTableUtil.iniPic(manager);
        SqlTable member = getEntity().getData("virdeptmember");
        PicTableUtil.iniPic(member);
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        if ("virdept_supVirdept".equals(event.getComponentId())) {
            long deptId = getModuleController().getId();
            // A record that has not been saved yet has id 0, so the lookup is left unrestricted.
            if (deptId == 0) {
                return;
            }
            // keep the department itself and all its children out of the parent lookup
            WsParameter wsParam = WsLib.createWsParam("virDept/getAllChildIds", WsType.get);
            wsParam.addQueryParam("virDeptId", ConvertLib.toString(Long.valueOf(deptId)));
            HttpResponse response = WsLib.callWs(wsParam);

            List<Long> ids = new ArrayList<>();
            // If the service call fails, the list is left empty and only the department's own id
            // is excluded.
            if (WsLib.isResponseOK(response)) {
                ids = JSON.parseArray(WsLib.resolveResponse(response), Long.class);
            }
            ids.add(getModuleController().getId());

            StParameter param = (StParameter) event.getSource();
            // Adds "id NOT IN" the collected ids to the lookup. For department 12 with child ids
            // 15 and 18, the list is [15, 18, 12].
            FormatCond cond = new FormatCond();
            cond.setLeftField("id");
            cond.setOperator(Operators.NOTIN.getValue());
            cond.setRightField(StringLib.getCollectionString(ids));
            param.getAppendConds().add(cond);
        }
    }
}
