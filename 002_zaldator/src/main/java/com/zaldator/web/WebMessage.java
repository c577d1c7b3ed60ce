/*
 * Extends CawFacesMessage with a MessageType that each constructor stores and turns into a JSF
 * severity through getSeverity, so type and severity agree at construction. The deprecated
 * message-key, data and locator accessors hold no state: the setters do nothing, and the getters
 * return an empty string or null.
 */
package com.zaldator.web;

import com.zaldator.ui.application.CawFacesMessage;

import java.util.List;

import javax.faces.application.FacesMessage;

public class WebMessage extends CawFacesMessage {

    private static final long serialVersionUID = 6797260271210070719L;

    public enum MessageType {
        INFO, ERROR, SUCCESS, WARNING;
        /**
         * Gives the lowercase constant name; for example, SUCCESS becomes success.
         */
        public String getName(){
            return this.name().toLowerCase();
        }
    }

    /**
     * SUCCESS has no JSF counterpart and maps to SEVERITY_INFO, as does a null type.
     */
    public static FacesMessage.Severity getSeverity(MessageType message){
        if (message != null){
            switch (message) {
                case ERROR:
                    return FacesMessage.SEVERITY_ERROR;
                case WARNING:
                    return FacesMessage.SEVERITY_WARN;
                case INFO:
                case SUCCESS:
                    return FacesMessage.SEVERITY_INFO;
                default:
                    break;
            }
        }
        return FacesMessage.SEVERITY_INFO;
    }

    public final MessageType type;

    public MessageType getType() {
        return type;
    }

    public WebMessage(String summary, String detail) {
        super(summary, detail);
        this.type = MessageType.INFO;
        setSeverity(getSeverity(type));
    }

    /**
     * Here the implicit superclass no-argument constructor runs and only the summary is set; a
     * null type is stored as is but still yields SEVERITY_INFO.
     */
    public WebMessage(MessageType type, String summary){
        this.type = type;
        setSummary(summary);
        setSeverity(getSeverity(type));
    }

    public WebMessage(String summary){
        this.type = MessageType.INFO;
        setSummary(summary);
        setSeverity(getSeverity(type));
    }

    public WebMessage(MessageType message, String summary, String detail){
        this.type = message;
        setSummary(summary);
        setDetail(detail);
        setSeverity(getSeverity(type));
    }

    @Deprecated
    public String getMessageKey() {
        return "";
    }

    @Deprecated
    public void setMessageKey(String messageKey){
    }

    @Deprecated
    public Object getMessageData() {
        return null;
    }

    @Deprecated
    public void setMessageData(Object messageData) {
    }

    @Deprecated
    public void addLocator(FieldLocator locator){
    }

    @Deprecated
    public List<FieldLocator> getLocator(){
        return null;
    }


}
