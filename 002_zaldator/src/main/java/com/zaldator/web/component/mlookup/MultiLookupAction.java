package com.zaldator.web.component.mlookup;

/**
 * delete: delete lookup from the current list.
 * add: add lookup to the current list.
 */
public enum MultiLookupAction {
    delete,
    add
}
