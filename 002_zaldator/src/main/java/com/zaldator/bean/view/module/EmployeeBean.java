/*
 * Backs the employee module form, whose "employeepic" sub-table holds pictures. Picture work is
 * handed to PicTableUtil: data is prepared after create, read and refresh, pictures are
 * initialized after read and refresh and on a language change, and cell validation and value
 * changes for that table pass through it. Before save it removes rows that have neither a picture
 * type nor a user. A userId lookup in the picture table leaves out records belonging to the
 * current employee.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.PicTable.PicActionListener;
import com.zaldator.bean.PicTable.PicTableUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.logging.CawLog;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;

import java.io.Serializable;

import javax.annotation.PreDestroy;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * 员工资料
 */
@ManagedBean(name = "employee")
@ViewScoped
public class EmployeeBean extends ModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Logs only when the view-scoped bean is destroyed.
     */
    @PreDestroy
    public void bean() {
        CawLog.info("@PreDestroy");
    }

    @Override
    protected void initialized() {
        super.initialized();
        // One listener is attached per bean instance to the picture table model.
        getTableModel("employeepic").addListener(new PicActionListener());
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        prepareData(action);
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // The status flag defaults to false when absent, so preparation and picture setup run only
        // when the read action carries a true status.
        if ((boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)){
            prepareData(action);
            iniEmpPic();
        }

    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        // Unlike read, refresh always prepares data and initializes pictures.
        prepareData(action);
        iniEmpPic();
    }

    /**
     * 表单自定义数据
     */
    private void prepareData(ModuleAction action) {
        SqlEntity entity = getEntity();
        SqlTable manager = entity.getData("employeepic");
        PicTableUtil.prepareData(manager);
    }

    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);
        SqlTable manager = getEntity().getData("employeepic");
        // A row is removed only when both picTypeId and userId are 0; a row with either one set is
        // kept.
        ITableDelete distinct = new TableDeleteAdapter(manager) {
            @Override
            public boolean condition() {
                return manager.getLong(srcRow, "picTypeId") == 0 &&
                        manager.getLong(srcRow, "userId") == 0;
            }
        };
        distinct.action();

    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        // Only the employeepic component is validated through PicTableUtil; any other component
        // passes.
        if (StringLib.isEqual("employeepic", ve.getComponent().getId())) {
            return PicTableUtil.picValidateVal(ve,(EditTable) ve.getComponent(),
                    getEntity().getData("employeepic"));
        }
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable){
            EditTable eTable = (EditTable) vce.getComponent();
            if ("employeepic".equals(eTable.getTableName())) {
                SqlTable manager = getEntity().getData("employeepic");
                PicTableUtil.picValueChange(vce,eTable,manager, getTableModel("employeepic"));
            }
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        if (event.getSource() instanceof StParameter){
            String compId = event.getComponentId();
            StParameter param = (StParameter) event.getSource();
            // Applies only to userId lookups in employeepic and adds employeeId <> current id,
            // e.g. id 42 leaves out rows with employeeId 42; an id of 0 adds no condition.
            if ("employeepic".equals(compId) && event.getLookupAction().getFrom().equals("userId")){
                long empId = getModuleController().getId();
                if (empId != 0){
                    FormatCond cond = new FormatCond();
                    cond.setLeftField("employeeId");
                    cond.setOperator(Operators.UNEQUAL.getValue());
                    cond.setRightField(String.valueOf(empId));
                    param.getAppendConds().add(cond);
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Only langChanged is handled, by reinitializing the pictures; other commands get no
        // handling from this method.
        String action = vae.getActionCommand();
        if ("langChanged".equals(action)) {
            iniEmpPic();
        }
    }

    /**
     * 初始化上传图片
     */
    public void iniEmpPic(){
        SqlTable manager = getEntity().getData("employeepic");
        PicTableUtil.iniPic(manager);
    }

}
