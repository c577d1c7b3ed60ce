/*
 * The actions a FileSubmitValue can apply to a component's files.
 */
package com.zaldator.ui.component.file;

/**
 * <code>FileSubmitValue</code> mode
 */
enum SubmitMode {
  add,
  remove,
  clear
}
