/*
 * Status text built from one message code, looked up through CawGlobal.getMess each time
 * getStatusText runs and wrapped by an optional literal prefix and suffix. A null prefix or suffix
 * is skipped, so nothing extra is printed for it.
 */
package com.zaldator.web.status;

import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.config.StatusObject;

import java.io.Serializable;

public class MessStatus implements StatusObject, Serializable {
    private static final long serialVersionUID = 3466078620731900035L;

    private String prefix;
    private String suffix;
    private String messCode;

    /**
     * Leaves prefix and suffix null, so the text is the message alone.
     */
    public MessStatus(final String messCode) {
        this.messCode = messCode;
    }

    /**
     * Arguments come in the order message code, prefix, suffix.
     */
    public MessStatus(String messCode, String prefix, String suffix) {
        this.prefix = prefix;
        this.messCode = messCode;
        this.suffix = suffix;
    }

    @Override
    public String getStatusText() {
        final StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        sb.append(CawGlobal.getMess(messCode));
        if (suffix != null) {
            sb.append(suffix);
        }

        return sb.toString();
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }
}
