package com.zaldator.web.event;

import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.FacesListener;

/**
 * 自动完成辅助事件监听器抽象类
 * <p>
 * 功能说明：</p>
 * <p>
 * 一般通过组件listener属性使用：</p>
 * <pre> {@code
 * <craw:inputText ...>
 *     <f:autoComplete event="autoComplete" listener="#{user.autoComplete}" />
 * </craw:inputText>
 * }
 * </pre>
 * user.autoComplete需继承AutoCompleteListener抽象类，重写responseText方法，例如：
 * <pre>{@code
 * public String responseText(AutoCompleteEvent actionEvent){
 *
 *     // 取得输入的部分字段
 *     String queryString = actionEvent.getQueryString();
 *
 *     // 可根据以上部分字段到数据库查询，并生成json格式的返回字符串
 *     // 例如：{"suggestions":[{"show":"我的显示1","value":"我的显示1"},{"show":"我的显示2","value":"我的显示2"},{"show":"我的显示3","value":"我的显示3"}]}
 *     return "some string";
 * }
 * }
 * </pre>
 *
 */
public abstract class AutoCompleteListener implements FacesListener,
    Serializable
{
    /**
     * Subclasses are held as listeners on components, so they must stay serializable.
     */
    private static final long serialVersionUID = 17281770302390993L;


    /**
     * 响应文本，需重写
     *
     * @param event
     * @return
     */
    public String responseText(AutoCompleteEvent event) {
        // The default returns an empty body, so a subclass that does not override this sends an
        // empty response.
        return "";
    }


    /**
     * 自动完成
     *
     * @param event
     */
    public void autoComplete(AutoCompleteEvent event) {
        // Writes straight to the current response and then ends it, so no further JSF phases or
        // rendering run for this request.
        FacesContext facesContext = FacesUtil.getContext();
        ResponseWriter writer = facesContext.getResponseWriter();
        try {
            writer.write(responseText(event));
        } catch (IOException e) {
            // A write failure is only printed; responseComplete still runs, so the client may get
            // a truncated or empty body.
            e.printStackTrace();
        }
        // Skips normal rendering so that only the suggestion text reaches the client.
        facesContext.responseComplete();
    }

}
