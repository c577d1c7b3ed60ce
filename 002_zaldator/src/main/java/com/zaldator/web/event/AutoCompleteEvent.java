package com.zaldator.web.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

/**
 * 自动完成辅助事件类
 * <p>
 * 功能说明：</p>
 * <p>
 * 一般通过组件listener属性使用：</p>
 * <pre>{@code
 * <craw:inputText ...>
 *     <f:autoComplete event="autoComplete" listener="#{user.autoComplete}" />
 * </craw:inputText>
 * }
 * </pre>
 * <p>
 * 调整输入文字查询更多建议时，可以设置{@code needCount}为真，设置count数量:</p>
 * <pre>{@code
 * <craw:inputText ...>
 *     <f:autoComplete event="autoComplete" listener="#{user.autoComplete}" />
 * </craw:inputText>
 * }
 * </pre>
 *
 */
public class AutoCompleteEvent extends FacesEvent
{
    private static final long serialVersionUID = -3593722413417062003L;

    private String queryString;

    /**
     * Result limit used when a constructor gives no count; 25 matches the cap the mess and
     * lookup-type listeners apply.
     */
    private int count = 25;

    /**
     * When true, the lookup query also asks the backend for a total row count.
     */
    private boolean needCount = false;

    /**
     * Defaults to true, so lookup searches check access unless a caller turns this off.
     */
    private boolean checkAccess = true;


    /**
     * 构造函数
     *
     * @param component      component
     * @param queryString    queryString
     * @param count          count
     */
    public AutoCompleteEvent(UIComponent component, String queryString, int count) {
        // The two-argument constructor leaves count at 25 and needCount false.
        super(component);
        this.queryString = queryString;
        this.count = count;
    }


    /**
     * 构造函数
     *
     * @param component      component
     * @param queryString    queryString
     * @param count          count
     * @param needCount      needCount
     */
    public AutoCompleteEvent(UIComponent component, String queryString, int count, boolean needCount) {
        super(component);
        this.queryString = queryString;
        this.count = count;
        this.needCount = needCount;
    }


    /**
     * 构造函数
     *
     * @param component      component
     * @param queryString    queryString
     */
    public AutoCompleteEvent(UIComponent component, String queryString) {
        super(component);
        this.queryString = queryString;
    }


    /**
     * Only AutoCompleteListener instances receive this event, so the cast in processListener
     * cannot fail for listeners JSF dispatches here.
     */
    @Override
    public boolean isAppropriateListener(FacesListener faceslistener) {
        return faceslistener instanceof AutoCompleteListener;
    }


    @Override
    public void processListener(FacesListener faceslistener) {
        // The cast is safe only because isAppropriateListener already filtered the listener type.
        AutoCompleteListener listener = (AutoCompleteListener) faceslistener;
        listener.autoComplete(this);
    }


    /**
     * Gets queryString
     *
     * @return queryString
     */
    public String getQueryString() {
        return queryString;
    }


    /**
     * Gets count
     *
     * @return count
     */
    public int getCount() {
        // May be any int the caller passed; LookupAutoComplete uses it directly as the end row, so
        // zero or a negative value gives an empty or odd range.
        return this.count;
    }


    /**
     * Sets count
     *
     * @param count the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }


    /**
     * Is needCount
     *
     * @return needCount
     */
    public boolean isNeedCount() {
        return needCount;
    }


    /**
     * Sets needCount
     *
     * @param needCount the needCount to set
     */
    public void setNeedCount(boolean needCount) {
        this.needCount = needCount;
    }


    /**
     * check record access
     *
     * @return
     */
    public boolean isCheckAccess() {
        // Passed to StParameter.setCheckAccess by LookupAutoComplete.getStParameter.
        return checkAccess;
    }


    /**
     * check access
     *
     * @param checkAccess
     */
    public void setCheckAccess(boolean checkAccess) {
        this.checkAccess = checkAccess;
    }


}
