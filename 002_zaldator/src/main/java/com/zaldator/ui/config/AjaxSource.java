package com.zaldator.ui.config;

/**
 * Something that sends an ajax request from the page: a command, a toolbar item or an ajax
 * behavior. The renderers build the client request from these settings.
 */
public interface AjaxSource {

    String getOnstart();

    String getOncomplete();

    String getOnsuccess();

    String getOnerror();

    /** Search expression of the components to render after the request. */
    String getUpdate();

    /** Search expression of the components to process in the request. */
    String getProcess();

    boolean isGlobal();

    boolean isAsync();

    /**
     * Read this together with isPartialSubmitSet: false here may be an explicit false or no value
     * given.
     */
    boolean isPartialSubmit();

    /** Whether partialSubmit was given at all, so that an explicit false differs from the default. */
    boolean isPartialSubmitSet();

    /** The command sent with the request; sources without one send none. */
    default String getActionCommand() {
        return null;
    }
}
