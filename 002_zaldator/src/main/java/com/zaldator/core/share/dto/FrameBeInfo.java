package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.zaldator.core.share.searchdto.BeLookupDto;

/**
 * The business entities a user may work in on a frame.
 */
public class FrameBeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BeLookupDto> beList = new ArrayList<>();

    public List<BeLookupDto> getBeList() {
        return beList;
    }

    public void setBeList(List<BeLookupDto> beList) {
        // Stores the list as given, null included. A new object starts with an empty list.
        this.beList = beList;
    }
}
