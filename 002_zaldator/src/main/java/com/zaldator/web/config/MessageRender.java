/*
 * Declares the contract for turning a WebMessage into rendered text, detail text and a detail URL,
 * each given the current FacesContext. It extends Serializable, so every implementation must be
 * serializable.
 */
package com.zaldator.web.config;

import com.zaldator.web.WebMessage;

import java.io.Serializable;

import javax.faces.context.FacesContext;

public interface MessageRender extends Serializable {
     String renderMessage(FacesContext context, WebMessage webMessage);

     String renderMessageDetail(FacesContext context, WebMessage webMessage);

     String getDetailUrl(FacesContext context, WebMessage webMessage);
}
