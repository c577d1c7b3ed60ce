package com.zaldator.bean.view.module.wf;

/**
 * JS webData wrap/unwrap interface.
 * @param <T> The web data class
 */
public interface WfWebDataConverter<T> {

    void importData(T data);

    T exportData();
}
