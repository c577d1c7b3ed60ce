package com.zaldator.bean.view;

import com.zaldator.web.ViewListener;
import com.zaldator.web.config.DialogObject;

/**
 * The dialog listener, which is used for triggering some action in dialog.
 */
public interface DialogViewListener extends ViewListener {

    /**
     * Return false to stop the dialog from closing.
     */
    boolean beforeClose(DialogObject returnObject);
}
