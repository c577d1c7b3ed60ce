package com.zaldator.core.share.meta.mess;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A language of the messages. System languages (sysMess) come with the program's messages;
 * i18n languages are also offered for the translated fields of records (column suffix
 * i18nLangKey).
 */
@Getter
@Setter
public class MyMessLang implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String key;
    private String desc;
    private String i18nLangKey;
    private String photoCode;
    private boolean sysMess;
    private boolean i18nLang;
    private boolean expired;
    /** Whether words are written with spaces between them (not so in Chinese). */
    private boolean spaceBetweenWords = true;
}
