/*
 * Reads a menu's notes, preferring a JSON string cached under "udfNoteCache" and falling back to
 * the "udfNote/getMenuNote" web service. It then narrows them to one tab and language.
 */
package com.zaldator.bean.view.module.udfNote;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.dto.UdfNote;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.HttpResponse;

public class UdfNoteUtil {

  public static List<UdfNote> getMenuNote(String menuCode) {
    List<UdfNote> notes = null;
    // An empty or missing cache entry triggers the service call; its result is returned but not
    // written to the cache here. A failed response returns null.
    String noteJSON = (String) CawCache.getObject("udfNoteCache", menuCode);
    if (StringLib.isEmpty(noteJSON)) {
      final WsParameter wsParameter = WsLib.createWsParam("udfNote/getMenuNote", "get");
      wsParameter.addQueryParam("menuCode", menuCode);
      final HttpResponse response = WsLib.callWs(wsParameter);
      if (WsLib.isResponseOK(response)) {
        notes = JSON.parseArray(WsLib.resolveResponse(response), UdfNote.class);
      }
    } else {
      notes = JSON.parseArray(noteJSON, UdfNote.class);
    }
    return notes;
  }

  /**
   * Returns active notes matching both tabId and langKey, which must not be null while any active
   * note is checked. The result is null when the menu has no notes, and possibly an empty list
   * when none match.
   */
  public static List<UdfNote> getTabNote(String menuCode, String tabId, String langKey) {
    List<UdfNote> menuNotes = getMenuNote(menuCode);
    if (!ListLib.isEmpty(menuNotes)) {
      List<UdfNote> tabNotes = menuNotes.stream().filter(
          note -> !note.isInactive() && tabId.equals(note.getTabId()) && (langKey.equals(note.getLangKey())))
          .collect(Collectors.toList());
      return tabNotes;
    }
    return null;
  }

}
