package com.zaldator.bean.view.dialog;

import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.UdfNote;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Handle the annotation of User Defined Fields.
 */
@ManagedBean(name="previewUdfNote")
@ViewScoped
public class PreviewUdfNoteBean extends ViewBean {

    private static final long serialVersionUID = -2939686213552102861L;

    /**
     * Dialog parameter "notes"; the order of this list fixes the order of tabs, groups and
     * ungrouped entries within each language.
     */
    private List<UdfNote> notes;

    private String langKey;

    private List<ComboOption> langOptions = new ArrayList<>();

    private String tabId;

    private Map<String, List<ComboOption>> tabOptionMap = new HashMap<>();

    /**
     * Language key -> tab id -> ordered display keys. An Integer key is the index of an ungrouped
     * note in notes; a String key is a group name.
     */
    private Map<String, Map<String, List<Object>>> keyMap = new HashMap<>();

    /**
     * Language key -> tab id -> display key -> value: a single UdfNote for an Integer key, or a
     * List of UdfNote for a group name.
     */
    private Map<String, Map<String, Map<Object, Object>>> noteMap = new HashMap<>();

    @Override
    protected void initialized() {
        notes = (List<UdfNote>) ((DialogController) controller).getParam("notes");

        Set<String> langs = new HashSet<>();

        // Builds one language option per distinct language key, in order of first appearance, and
        // preselects the one matching the user's language.
        notes.stream().forEach( note -> {
            if (!langs.contains(note.getLangKey())) {
                langs.add(note.getLangKey());
                ComboOption option = new ComboOption();
                // Falls back to the raw key as the label when the language has no registered
                // description.
                MyMessLang lang = WebUtil.getMessLang().get(note.getLangKey());
                if (lang == null) {
                    option.setLabel(note.getLangKey());    
                } else {
                    option.setLabel(lang.getDesc());
                }
                option.setValue(note.getLangKey());
                langOptions.add(option);
                if (note.getLangKey().equals(CawContext.getUser().getLang())) {
                    langKey = note.getLangKey();
                }
            }
        });

        // When no note matches the user's language, the first language found is used; an empty
        // notes list would fail here on get(0).
        if (StringLib.isEmpty(langKey)) {
            langKey = (String) langOptions.get(0).getValue();
        }

        // Must run before the tab lookup below, since getTabOptions reads tabOptionMap, which
        // initNotes fills.
        initNotes();

        tabId = (String) getTabOptions().get(0).getValue();
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        if ("langKey".equals(vce.getComponent().getId())) {
            // A new language has its own tab list, so the tab resets to that language's first tab;
            // the old tabId may not exist there.
            tabId = (String) getTabOptions().get(0).getValue();
            WebUtil.update("tabId", "notes");
        } else if ("tabId".equals(vce.getComponent().getId())) {
            WebUtil.update("notes");
        }
    }

    private void initNotes() {

        // The loop index is the key for ungrouped notes, so it must stay the position in notes.
        for(int i=0; i< notes.size(); i++) {
            UdfNote note = notes.get(i);

            //Generate the ComboOption for tabs based on the data for user to select the data of specific tab to display.
            List<ComboOption> tabOptions = tabOptionMap.get(note.getLangKey());
            if (tabOptions == null) {
                tabOptions = new ArrayList<ComboOption>();
                tabOptionMap.put(note.getLangKey(), tabOptions);
            }

            Optional<ComboOption> optional = tabOptions.stream().
                    filter( option -> note.getTabId().equals(option.getValue())).findAny();
            if(!optional.isPresent()) {
                ComboOption option = new ComboOption();
                option.setLabel(note.getTabId());
                option.setValue(note.getTabId());
                tabOptions.add(option);
            }

            // keyMap and noteMap are always created together per language, so a missing entry in
            // one means a missing entry in both.
            Map<String, List<Object>> langKeyMap = keyMap.get(note.getLangKey());
            Map<String, Map<Object, Object>> langNoteMap  = noteMap.get(note.getLangKey());
            if (langKeyMap == null) {
                langKeyMap = new HashMap<String, List<Object>>();
                keyMap.put(note.getLangKey(), langKeyMap);
                langNoteMap = new HashMap<String, Map<Object, Object>>();
                noteMap.put(note.getLangKey(), langNoteMap);
            }

            //Nest the tab and group
            List<Object> tabKeyList = langKeyMap.get(note.getTabId());
            Map<Object, Object> tabNoteMap = langNoteMap.get(note.getTabId());
            // The same pairing holds per tab: the key list and the note map are created together.
            if (tabKeyList == null) {
                tabKeyList = new ArrayList<Object>();
                langKeyMap.put(note.getTabId(), tabKeyList );
                tabNoteMap = new HashMap<Object, Object>();
                langNoteMap.put(note.getTabId(), tabNoteMap);
            }

            // Ungrouped notes are keyed by Integer index. Grouped notes share one String key,
            // added once on the group's first note, so each group keeps the position of its first
            // member.
            if (StringLib.isEmpty(note.getGroup())) {
                tabKeyList.add(i);
                tabNoteMap.put(i, note);
            } else {
                List<UdfNote> groupNotes = (List<UdfNote>)tabNoteMap.get(note.getGroup());
                if (groupNotes == null) {
                    tabKeyList.add(note.getGroup());
                    groupNotes = new ArrayList<UdfNote>();
                    tabNoteMap.put(note.getGroup(), groupNotes);
                }

                groupNotes.add(note);
            }
        }

    }

    /**
     * Retrieve the key value of UdfNote for display
     */
    public List<Object> getKeyList() {
        // Throws if langKey or tabId has no entry; the value change handling keeps tabId valid for
        // the current language.
        return keyMap.get(langKey).get(tabId);
    }

    /**
     * Retrieve the value of UdfNote for display
     * @param key  Key value
     * @return Stored value of the key
     */
    public Object getValue(Object key) {
        return noteMap.get(langKey).get(tabId).get(key);
    }

    /**
     * Get the current selected language key
     * @return Current selected language key
     */
    public String getLangKey() {
        return langKey;
    }

    /**
     * Set the selected languages key by user
     * @param langKey User selected language key
     */
    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    /**
     * Getting the tab options based on current selected language
     * @return Tab options based on current selected language
     */
    public List<ComboOption> getTabOptions() {
        return tabOptionMap.get(langKey);
    }

    /**
     * To identify if a key value represent a UdfNote Group
     * @return True, if the key is  UdfNote Group
     */
    public boolean isGroup(Object key) {
        // Relies on group keys being Strings and note keys being Integer indexes, as set up in
        // initNotes.
        return key instanceof String;
    }

    /**
     * Get the current selected tab
     * @return Current selected tab
     */
    public String getTabId() {
        return tabId;
    }

    /**
     * Set the selected tab by user
     * @param tabId User select tab
     */
    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Getting the language options for user selection
     * @return Language options
     */
    public  List<ComboOption> getLangOptions() {
        return langOptions;
    }

}
