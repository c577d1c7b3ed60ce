/*
 * Sets the draft code-equal flag and points the module controller at the current user's uid when
 * the view initializes. When the auto-save toggle changes, the "autoSave" area is re-rendered, and
 * turning auto-save off first changes autoSaveDraft in row 1 of the useroption data from 0 to 1.
 */
package com.zaldator.bean.listener;

import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;

public class UserOptionListener extends ViewListenerBase{
    private static final long serialVersionUID = -4099643769186029156L;

    @Override
    protected void initialized() {
        UserDto user = CawContext.getUser();
        controller.setVariable("com.zaldator.draft.codeEqual", true);

        ((ModuleController) controller).setId(user.getUid());//用户自己维护逻辑
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // The base handling runs before this view's own check.
        super.valueChange(vce);
        if("useroption_autoSave".equals(vce.getComponent().getId())){
            // Only a new value that converts to false, and only on a module controller, touches
            // the data; other values just re-render.
            if(!ConvertLib.toBoolean(vce.getNewValue()) && controller instanceof ModuleController){
                SqlTable sqlTable = ((ModuleController) controller).getEntity().getData("useroption");
                if(sqlTable!=null && sqlTable.getInteger(1, "autoSaveDraft") ==0 ) {//为0时，不为当前想要的状态，所以先修改为1，update为true后，dirty状态就会一直为true，所以要再save一次
                    sqlTable.setInteger(1, "autoSaveDraft",1);
                }
            }
            WebUtil.update("autoSave");
        }
    }
}
