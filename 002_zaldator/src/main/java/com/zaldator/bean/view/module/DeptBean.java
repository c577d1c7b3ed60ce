/*
 * Department view whose "deptpic" detail table is handled mainly through PicTableUtil. After
 * create, read and refresh it prepares the detail data and applies the legal-entity rule; picture
 * initialization runs after read and refresh only. When the department is marked as a legal entity
 * (beDept), the delete button is disabled. Before save, detail rows with neither a picture type
 * nor a user are removed. The supervisor lookup excludes the department itself and all its
 * descendants, which a web service supplies.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.PicTable.PicActionListener;
import com.zaldator.bean.PicTable.PicTableUtil;
import com.zaldator.bean.dto.ToolbarStatus;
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
import com.zaldator.core.share.server.CawGlobal;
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

@ManagedBean(name="dept")
@ViewScoped
public class DeptBean extends ModuleBean implements Serializable{

  private static final long serialVersionUID = 1L;

  @Override
  protected void initialized() {
    super.initialized();
    // 对画像明细表模型添加事件监听器
    getTableModel("deptpic").addListener(new PicActionListener());
  }

  @Override
  public void afterCreated(ModuleAction action) {
    super.afterCreated(action);
    // Unlike read and refresh, create does not call iniDeptPic.
    prepareData(action);
    initDeptBe();
  }

  @Override
  public void afterRead(ModuleAction action) {
    super.afterRead(action);
    // A missing status counts as false, so a failed read skips all preparation.
    boolean status = (Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false);
    if(status) {
      prepareData(action);
      iniDeptPic();
      initDeptBe();
    }
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    super.afterRefresh(action);
    prepareData(action);
    iniDeptPic();
    initDeptBe();
  }

  private void prepareData(ModuleAction action) {
    SqlEntity entity = CawBeanUtil.getModuleEntity();
    SqlTable manager = entity.getData("deptpic");
    PicTableUtil.prepareData(manager);
  }

  @Override
  public void beforeSave(ModuleAction action) {
    super.beforeSave(action);
    SqlTable manager = getEntity().getData("deptpic");
    // 删除画像明细表中的空数据行
    ITableDelete delete = new TableDeleteAdapter(manager) {
      public boolean condition() {
        // A row is deleted only when picTypeId and userId are both 0; a row with either one set is
        // kept.
        return (manager.getLong(srcRow, "picTypeId") == 0) && (manager.getLong(srcRow, "userId") == 0);
      }
    };
    delete.action();
  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    if (StringLib.isEqual("deptpic", ve.getComponent().getId())) {
      // Only the deptpic component is validated here; every other component passes.
      return PicTableUtil.picValidateVal(ve,  (EditTable) ve.getComponent(), getEntity().getData("deptpic"));
    }
    return true;
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    if(vce.getComponent() instanceof EditTable){
      EditTable eTable = (EditTable) vce.getComponent();
      if ("deptpic".equals(eTable.getTableName())) {
        SqlTable manager = getEntity().getData("deptpic");
        PicTableUtil.picValueChange(vce, eTable, manager, getTableModel("deptpic"));
      }
    }
  }

  /**
   * 功能描述：按法人实体控制
   */
  public void initDeptBe() {
    SqlEntity entity = getEntity();
    if(entity == null) {
      return;
    }
    SqlTable mainTable = entity.getMainData();
    // Reads the flag from the first main row (index 1).
    boolean beDept = mainTable.getBoolean(1, "beDept");
    // Set on every call, so a false value clears an earlier true one for the page.
    controller.setVariable("disBeDept", beDept);
    if(!beDept) {
      return;
    }
    // The delete button is disabled, and its title gives the legal-entity reason.
    ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
    ts.getDelete().setDisable(true);
    ts.getDelete().setTitle(CawGlobal.getMess("organization.lawEntity"));
  }
  
  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if("langChanged".equals(action)) {
      iniDeptPic();
    }
  }

  /**
   * 功能描述：初始化图片
   */
  public void iniDeptPic() {
    SqlTable manager = getEntity().getData("deptpic");
    PicTableUtil.iniPic(manager);
  }
  
  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);
    
    if("dept_supDept".equals(event.getComponentId())){
      long deptId = getModuleController().getId();
      // A new, unsaved department has id 0 and gets no extra condition.
      if(deptId == 0) {
        return;
      }
      WsParameter wsParam = WsLib.createWsParam("dept/getAllChildIds", WsType.get);
      wsParam.addQueryParam("deptId", ConvertLib.toString(deptId));
      HttpResponse response = WsLib.callWs(wsParam);
      List<Long> ids = new ArrayList<Long>();
      if (WsLib.isResponseOK(response)) {
        // If the call fails the list stays empty, so only the department itself is excluded.
        ids = JSON.parseArray(WsLib.resolveResponse(response), Long.class);
      }
      // Adding the department's own id stops it from being its own supervisor. Example: id 7 with
      // descendants 8 and 9 gives the list [8, 9, 7].
      ids.add(getModuleController().getId());
      StParameter param = (StParameter) event.getSource();
      FormatCond cond = new FormatCond();
      cond.setLeftField("id");
      cond.setOperator(Operators.NOTIN.getValue());
      cond.setRightField(StringLib.getCollectionString(ids));
      // The NOT IN condition is appended to the lookup search, so none of these ids can be offered
      // as supervisor.
      param.getAppendConds().add(cond);
    }
  }

}
