package com.zaldator.web.component.edittable.interfaces;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.Option;
import com.zaldator.web.component.edittable.EditTable;

import java.io.Serializable;

/**
 * Converts the values of one edit-table column between the table model and the client: toJSON
 * writes a cell (as a JSON literal, or as plain text when jsonformat is false), toObject stores a
 * posted value in the model.
 */
public interface ColumnConverter extends Serializable {

  /**
   * Shown instead of a value that the user has no right to see (field right "censored").
   */
  String noRight = "******";

  String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table);

  String toJSON(boolean withRight, int rowIndex, String columnName, Option column, EditTable table,
      boolean jsonformat);

  void toObject(Object jsonObject, int rowIndex, String columnName, Option column, EditTable table);

  /**
   * Escapes HTML in plain text (a value that is put in a JSON object afterwards): &amp; &lt;
   * &gt; &quot; and &apos;. Null or empty text is returned as it is.
   */
  default String encode(String str) {
    if (StringLib.isEmpty(str)) {
      return str;
    }
    // The ampersand must be replaced first, or the ampersand of each entity written after it would
    // be escaped again, e.g. < would end as &amp;lt;.
    return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        .replace("'", "&apos;");
  }

  /**
   * Escapes text for the inside of a JSON string literal shown as HTML: HTML characters become
   * entities, backslash, newline and tab become their escapes and carriage returns are dropped.
   */
  default String encodeHtml(String str) {
    if (StringLib.isEmpty(str)) {
      return str;
    }
    // Backslashes are doubled before \n and \t are written, or their own backslashes would be
    // doubled too. Example: a, tab, b becomes the five characters a\tb.
    return encode(str).replace("\\", "\\\\").replace("\r", "").replace("\n", "\\n").replace("\t", "\\t");
  }
}
