package com.zaldator.core.share.meta.pr;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A report provider: the report that prints a module's records, the DTO class it fills and the
 * page that edits that DTO's settings.
 */
@Getter
@Setter
public class CawReport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String providerCode;
    private String providerMess;
    private String module;
    private String reportDto;
    private String reportDtoSettingSrc;
}
