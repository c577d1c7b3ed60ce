package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A function that rights are granted for on menus (save, delete, print ...).
 */
@Getter
@Setter
public class MenuFunction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mess;
    private String tooltip;
}
