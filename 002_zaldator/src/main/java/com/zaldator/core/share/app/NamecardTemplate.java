package com.zaldator.core.share.app;

/**
 * A name card template; it is offered for the listed lookup types, or for all when none is
 * listed.
 */
public class NamecardTemplate extends ViewTemplate {

    private static final long serialVersionUID = 1L;

    private String[] lookupType;

    public NamecardTemplate() {
        // Every new instance starts as a namecard; setType can still change it afterwards.
        setType(ViewType.namecard);
    }

    public String[] getLookupType() {
        return lookupType;
    }

    public void setLookupType(String[] lookupType) {
        // The array is stored as given, not copied, so later changes to it show here.
        this.lookupType = lookupType;
    }
}
