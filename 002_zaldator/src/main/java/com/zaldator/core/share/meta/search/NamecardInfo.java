/*
 * Builds and copies the name cards of lookups. newDefault makes a card with code and desc lines
 * and the same two data fields, and getDefault returns a new one of these on each call.
 * extendDefault starts from that default, takes over a given card's src, imgCode and telescope,
 * and appends a deep copy of its lines, links, data fields and chat fields. clone copies the field
 * and link lists element by element, so a clone can be changed without touching the card it came
 * from; telescope is still shared between them.
 */
package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.zaldator.telescope.TelescopeCfgDto;

/**
 * The name card of a lookup: the page it is shown with (src), the image field, the lines and the
 * links. A card marked extendDefault adds its lines and links to those of the default card.
 */
public class NamecardInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String src;
    private String imgCode;
    private boolean extendDefault;
    private List<NamecardField> fields = new ArrayList<>();
    private List<WebLink> links = new ArrayList<>();
    /** The record fields that the card reads. */
    private Set<String> dataFields = new LinkedHashSet<>();
    /** The fields that hold the users to chat with from the card. */
    private List<String> cordchatFields = new ArrayList<>();
    private TelescopeCfgDto telescope;

    /** A fresh default card of a lookup: its code and its description. */
    public static NamecardInfo newDefault(String lookupType, String module) {
        // A new instance on each call, so callers may change the returned card without affecting
        // any other caller.
        NamecardInfo info = new NamecardInfo();
        info.getFields().add(new NamecardField("code", "core.code"));
        info.getFields().add(new NamecardField("desc", "core.desc"));
        info.getDataFields().add("code");
        info.getDataFields().add("desc");
        return info;
    }

    public static NamecardInfo getDefault(String lookupType, String module) {
        return newDefault(lookupType, module);
    }

    /** The default card with the lines, links and settings of the given card added. */
    public static NamecardInfo extendDefault(NamecardInfo namecard, String lookupType, String module) {
        // Starting from a new default puts the given card's lines after code and desc; for
        // example, a card with one line "phone" yields code, desc, phone.
        NamecardInfo result = newDefault(lookupType, module);
        if (namecard == null) {
            return result;
        }
        // Cloned first so the result owns its own field and link objects and later edits to the
        // result do not reach the given card.
        NamecardInfo copy = namecard.clone();
        result.setSrc(copy.getSrc());
        result.setImgCode(copy.getImgCode());
        // Taken by reference; clone does not copy the telescope either, so both cards share one
        // TelescopeCfgDto.
        result.setTelescope(copy.getTelescope());
        result.getFields().addAll(copy.getFields());
        result.getLinks().addAll(copy.getLinks());
        // dataFields is a LinkedHashSet, so a code or desc the given card names again is kept
        // once, in first-seen order; fields and links are lists, so a repeated code line would
        // appear twice.
        result.getDataFields().addAll(copy.getDataFields());
        result.getCordchatFields().addAll(copy.getCordchatFields());
        return result;
    }

    public void setDataFields(Collection<String> dataFields) {
        // Copies into a new LinkedHashSet, keeping input order and dropping duplicates; null
        // becomes an empty set, so getDataFields does not return null after this call.
        this.dataFields = dataFields == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(dataFields);
    }

    @Override
    public NamecardInfo clone() {
        try {
            // super.clone shares every reference, so each list and the set are replaced below; a
            // null list in the source becomes an empty one in the copy.
            NamecardInfo copy = (NamecardInfo) super.clone();
            copy.fields = new ArrayList<>();
            if (fields != null) {
                for (NamecardField field : fields) {
                    copy.fields.add(field.clone());
                }
            }
            copy.links = new ArrayList<>();
            if (links != null) {
                for (WebLink link : links) {
                    copy.links.add(link.clone());
                }
            }
            // The set and the chat list hold strings only, so copying the collections themselves
            // is enough to detach them from the source.
            copy.dataFields = new LinkedHashSet<>(dataFields == null ? new LinkedHashSet<String>() : dataFields);
            copy.cordchatFields = new ArrayList<>(cordchatFields == null ? new ArrayList<String>() : cordchatFields);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public boolean isExtendDefault() {
        return extendDefault;
    }

    public void setExtendDefault(boolean extendDefault) {
        this.extendDefault = extendDefault;
    }

    public List<NamecardField> getFields() {
        return fields;
    }

    public void setFields(List<NamecardField> fields) {
        this.fields = fields;
    }

    public List<WebLink> getLinks() {
        return links;
    }

    public void setLinks(List<WebLink> links) {
        this.links = links;
    }

    public Set<String> getDataFields() {
        return dataFields;
    }

    public List<String> getCordchatFields() {
        return cordchatFields;
    }

    public void setCordchatFields(List<String> cordchatFields) {
        this.cordchatFields = cordchatFields;
    }

    public TelescopeCfgDto getTelescope() {
        return telescope;
    }

    public void setTelescope(TelescopeCfgDto telescope) {
        this.telescope = telescope;
    }
}
