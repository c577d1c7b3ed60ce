package com.zaldator.core.share.handler.ebi;

/**
 * A source of report mails (emailSourceType) that an app brings.
 */
public interface EbiMailHandler {

    /** The description of the source, shown for the mail format. */
    String getDesc();

    /** Whether mails of this source also send a system alert. */
    boolean isSendAlert();
}
