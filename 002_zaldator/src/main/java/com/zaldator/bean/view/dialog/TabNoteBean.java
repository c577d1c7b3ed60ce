/*
 * Loads the help notes for one menu tab and arranges them for display, keeping notes that share a
 * group together. initialized takes the menu code, tab id, title and message key from the request,
 * then initNotes builds keyList and noteMap. The page walks keyList, uses isGroup to tell group
 * keys from single-note keys, and fetches each entry with getValue. A "langChanged" action
 * rebuilds both collections in the user's current language.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.module.udfNote.UdfNoteUtil;
import com.zaldator.core.share.dto.UdfNote;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "tabNote")
@ViewScoped
public class TabNoteBean extends ViewBean {
	private static final long serialVersionUID = 1206545672233204684L;
	
	private String menuCode;
	private String tabId;
	private List<Object> keyList = new ArrayList<Object>();
	private Map<Object, Object> noteMap = new HashMap<Object, Object>();
	
    private String tabMess;
    private String tabTitle;

	@Override
	protected void initialized() {
		menuCode = FacesUtil.getRequestParamMap().get("menuCode");
		tabId = FacesUtil.getRequestParamMap().get("tabId");
        tabTitle = FacesUtil.getRequestParamMap().get("tabTitle");
        tabMess = FacesUtil.getRequestParamMap().get("tabMess");
		initNotes();
	}
	
	private void initNotes() {
		keyList.clear();
		noteMap.clear();
		List<UdfNote> noteList = UdfNoteUtil.getTabNote(menuCode, tabId, CawContext.getUser().getLang());
		// Ungrouped notes are keyed by their Integer list position and grouped notes by the group
		// String, so the two kinds cannot collide. For notes A (no group), B (g1), C (g1), D (no
		// group), keyList becomes [0, "g1", 3] and noteMap {0:A, "g1":[B, C], 3:D}.
		for (int idx = 0; ListLib.isNotEmpty(noteList) && idx < noteList.size(); idx++) {
			UdfNote outer = noteList.get(idx);
			if (StringLib.isEmpty(outer.getGroup())) {
				keyList.add(idx);
				noteMap.put(idx, outer);
			} else {
				if (!noteMap.containsKey(outer.getGroup())) {
					noteMap.put(outer.getGroup(), new ArrayList<UdfNote>());
					// A group key is added to keyList only the first time it is seen, so groups
					// keep the position of their first note.
					keyList.add(outer.getGroup());
				}
				@SuppressWarnings("unchecked")
				List<UdfNote> inner = (List<UdfNote>) noteMap.get(outer.getGroup());
				inner.add(outer);
			}
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		if ("langChanged".equals(actionCommand)) {
			initNotes();
		}
	}

	public List<Object> getKeyList() {
		return keyList;
	}
	
	public Object getValue(Object key) {
		return noteMap.get(key);
	}
	
	public boolean isGroup(Object key) {
		// Group keys are the only String keys initNotes stores; single notes are keyed by Integer.
		return key instanceof String;
	}

    public String getTitle() {
        if (StringLib.isEmpty(tabMess)) {
            // Without a message key the raw tab title is put into the localized title pattern;
            // otherwise the key is resolved to localized text first.
            return String.format(CawGlobal.getMess("tabNoteTitle"), tabTitle);
        }
        return String.format(CawGlobal.getMess("tabNoteTitle"), CawGlobal.getMess(tabMess));
    }
}
