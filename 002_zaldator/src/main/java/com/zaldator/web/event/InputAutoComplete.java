package com.zaldator.web.event;

import com.zaldator.web.component.inputselect.InputSelect;
import com.zaldator.web.component.inputselect.InputSelectInfo;

/**
 * InputSelect处理类实现AutoCompleteListener
 * <p>
 * 功能说明：处理组件的响应事件，返回执行结果
 * <pre>{@code
 * public String responseText(AutoCompleteEvent actionEvent){
 *
 *     //取得selectInfo
 *     InputSelectInfo selectInfo = ((InputSelect) actionEvent.getComponent()).getSelectInfo();
 *     if (selectInfo == null)
 *         return "";
 *     return selectInfo.queryInfo(actionEvent.getQueryString());
 * }
 * }
 * </pre>
 *
 */
public class InputAutoComplete extends AutoCompleteListener {
    private static final long serialVersionUID = 1L;

    /**
     * 响应文本
     *
     * @param actionEvent AutoCompleteEvent
     */
    @Override
    public String responseText(AutoCompleteEvent actionEvent){
        // Assumes the event source is an InputSelect; any other component throws
        // ClassCastException.
        InputSelectInfo selectInfo = ((InputSelect) actionEvent.getComponent()).getSelectInfo();
        if (selectInfo == null) {
            // No select info means no suggestions, so an empty body is sent.
            return "";
        }
        return selectInfo.queryInfo(actionEvent.getQueryString());
    }
}
