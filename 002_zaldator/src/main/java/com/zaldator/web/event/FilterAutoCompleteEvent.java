package com.zaldator.web.event;

import com.zaldator.core.share.meta.search.FormatCond;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;

/**
 * 带有过滤查询条件的自动完成辅助事件类
 * <p>
 * 功能说明：处理带有过滤查询输入框的联想功能，保证输入时，同时产生过滤查询的附加条件。</p>
 * <p>一般通过组件listener属性使用：</p>
 * <pre>{@code
 * <craw:inputText ...>
 *     <f:autoComplete event="autoComplete" listener="#{user.autoComplete}" />
 * </craw:inputText>
 * }
 * </pre>
 *
 */
public class FilterAutoCompleteEvent extends AutoCompleteEvent {

    private static final long serialVersionUID = -6149358872281546240L;

    /**
     * Zero means no business entity has been set.
     */
    private long beId = 0L;
    /**
     * Starts as an empty list, not null; setExtraCond can replace it with null.
     */
    private List<FormatCond> extraCond = new ArrayList<FormatCond>();


    /**
     * 构造函数
     *
     * @param component
     * @param queryString
     * @param count
     */
    public FilterAutoCompleteEvent(UIComponent component, String queryString, int count) {
        // needCount stays false and checkAccess true, as in the base class.
        super(component, queryString, count);
    }


    /**
     * Gets extraCond
     *
     * @return extraCond
     */
    public List<FormatCond> getExtraCond() {
        return extraCond;
    }


    /**
     * Sets extraCond
     *
     * @param extraCond the extraCond to set
     */
    public void setExtraCond(List<FormatCond> extraCond) {
        this.extraCond = extraCond;
    }

    /**
     * Gets beId
     *
     * @return beId
     */
    public long getBeId() {
        return beId;
    }


    /**
     * Sets beId
     *
     * @param beId the beId to set
     */
    public void setBeId(long beId) {
        this.beId = beId;
    }
}
