/*
 * Base HTML rendering of alert entries through CawRenderBuilder. encodeAlert lays out a
 * four-column table with an icon cell spanning three rows on the left, and the title, content and
 * a relative time stamp stacked in the other three columns. Subclasses change the output by
 * overriding getIcon, encodeTitle, encodeItemContent and getViewUrl. encodeAlertView turns the
 * outcome from getViewUrl into an iframe URL through the JSF navigation and view handlers, and
 * passes the alert id to it. Each helper opens and closes its own elements, so the helpers nest in
 * order inside the table cells.
 */
package com.zaldator.web.sysalert.render;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.sysalert.SysAlertItem;
import com.zaldator.web.sysalert.SysAlertRender;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.ConfigurableNavigationHandler;
import javax.faces.application.NavigationCase;
import javax.faces.context.FacesContext;

public abstract class AbstractAlertRender implements SysAlertRender {

	/**
	 * Marks the current request so that the alert gets updated.
	 */
	protected void updateAlert() {
		FacesContext context = FacesUtil.getContext();
		if (context != null) {
			// FacesContext attributes live for the current request only; when there is no context
			// this does nothing.
			context.getAttributes().put("alertUpdate", true);
		}
	}
	
	protected boolean isAlertView() {
		// True when the current view id contains "sysAlertView" anywhere in it.
		return FacesUtil.getViewId(FacesUtil.getContext()).indexOf("sysAlertView") >= 0;
	}
	
	public void encodeAlert(FacesContext context, SysAlertItem item) {
		CawRenderBuilder crb = CawRenderBuilder.getBuilder(context);
		crb.startElement("table").addClass("sysAlert-item-content");
		crb.startElement("tr");
			crb.startElement("col").setAttribute("width", "25%")
			.startElement("col").setAttribute("width", "25%")
			.startElement("col").setAttribute("width", "25%")
			.startElement("col").setAttribute("width", "25%");
		crb.endElement("tr");
		crb.startElement("tr");
			// The icon cell spans the three rows below it, so the next two rows need only their
			// three-column cells.
			crb.startElement("td").setAttribute("rowspan", "3");
				encodeIconDiv(context, crb, item); // 3R x 1C = icon
			crb.endElement("td");
			crb.startElement("td").setAttribute("colspan", "3");
				encodeTitle(context, crb, item); // 1R x 3C = title
			crb.endElement("td");
		crb.endElement("tr");
		crb.startElement("tr");
			crb.startElement("td").setAttribute("colspan", "3");
				encodeContent(context, crb, item); // 1R x 3C = content
			crb.endElement("td");
		crb.endElement("tr");
		crb.startElement("tr");
			crb.startElement("td").setAttribute("colspan", "3");
				encodeTimeStamp(context, crb, item); // 1R x 3C = time since
			crb.endElement("td");
		crb.endElement("tr");
		crb.endElement("table");
		crb.flush();
	}
	
	public void encodeAlertView(FacesContext context, SysAlertItem alert) {
		String url = getViewUrl(alert);
		// A null or empty URL, which is the base getViewUrl result, renders nothing.
		if (!StringLib.isEmpty(url)) {
			CawRenderBuilder crb = CawRenderBuilder.getBuilder(context);
			encodeHtmlView(context, crb, alert, url);
		}
	}
    
    protected final void encodeHtmlView(FacesContext context, CawRenderBuilder builder, SysAlertItem alert, String view) {
        String targetView = null;
        ConfigurableNavigationHandler navHandler = (ConfigurableNavigationHandler) context.getApplication().getNavigationHandler();
        // The view string is resolved as a navigation outcome. When no navigation case matches, or
        // the case has no target view, nothing is written.
        NavigationCase navCase = navHandler.getNavigationCase(context, null, view);
        if (navCase != null) {
            targetView = navCase.getToViewId(context);
        }
        if (targetView == null) {
            return;
        }

        Map<String, List<String>> params = navCase.getParameters();
        if (params == null) {
            params = new HashMap<String, List<String>>();
        }
        // Both parameters are added to the navigation case's parameters. For an alert with id 42
        // the resulting bookmarkable URL carries frameId=alertViewFrame and alertId=42.
        params.put("frameId", Arrays.asList(new String[] { "alertViewFrame" }));
        params.put("alertId", Arrays.asList(new String[] { String.valueOf(alert.getId()) }));
        view = context.getApplication().getViewHandler().getBookmarkableURL(context, targetView, params, false);
        builder.startElement("iframe").setAttribute("frameborder", 0).setAttribute("scrolling", "auto")
            .addStyle("border: 0px none; height: 100%; width: 100%;").setAttribute("id", "alertViewFrame");
        // The src is the URL built by the view handler, not the outcome string that was passed in.
        builder.setAttribute("src", view);
        builder.endElement("iframe");
    }
    
    /**
     * Writes a Bootstrap-coloured button that carries the action name and the dismiss flag as data
     * attributes; RenderUtil maps the colour to the button class.
     */
    protected final void encodeActionButton(CawRenderBuilder builder, String text, String action, 
    		boolean dismiss, CawUI.BootstrapColor color) {
    	builder.startElement("button").setAttribute("type", "button").addClass("btn");
    	builder.addClass(RenderUtil.getColorStyle(CawUI.BootstrapElement.button, color));
    	builder.setData("action", action);
    	builder.setData("dismiss", dismiss);
    	builder.append(text);
    	builder.endElement("button");
    }
	
	protected final void encodeIconDiv(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		ImageObject img = getIcon(item);
		if (img != null) {
			builder.startElement("div");
			encodeIcon(context, builder, img);
		} else { // encode default side icon
			String title = encodeAlertTitle(context, item);
			String iconText = "";
			if (StringLib.isEmpty(title)) {
				title = CawGlobal.getMess("sysalert.noTitle");
			}
			if (!StringLib.isEmpty(title)) {
				iconText = title.toUpperCase().charAt(0) + "";
			}
			builder.startElement("div").addClass("alert-icon bg-info");
			builder.startElement("div").addClass("alert-icon-text").append(iconText).endElement("div");
		}
		// Closes the outer icon div that either branch opened.
		builder.endElement("div");
	}
	
	/**
	 * Chooses among three sources in order: an explicit URL, a library starting with "font/"
	 * (rendered as an i element whose class is the icon name), or a JSF resource URL. When the
	 * resource cannot be resolved, nothing is written.
	 */
	protected final void encodeIcon(FacesContext context, CawRenderBuilder builder, ImageObject icon) {
		if (icon == null) {
			return;
		}
		if (icon.getUrl() != null && !icon.getUrl().isEmpty()) {
            builder.startElement("img").addClass(icon.getStyleClass()).addStyle(icon.getStyle());
            builder.setAttribute("src", icon.getUrl());
            builder.endElement("img");
        } else if (icon.getLibrary() != null && icon.getLibrary().startsWith("font/")) {
            builder.startElement("i").addClass(icon.getStyleClass()).addStyle(icon.getStyle());
            builder.addClass(icon.getName());
            builder.endElement("i");
        } else {
            String url = RenderUtil.getResourceURL(context, icon.getName(), icon.getLibrary());
            if (url != null && !url.isEmpty()) {
                builder.startElement("img").addClass(icon.getStyleClass()).addStyle(icon.getStyle());
                builder.setAttribute("src", url);
                builder.endElement("img");
            }
        }
	}

	
	protected void encodeTitle(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		String title = encodeAlertTitle(context, item);
		builder.startElement("span").addClass("alert-title")
			.write(title).endElement("span");
	}
	
	protected final void encodeTimeStamp(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		builder.startElement("span").addClass("alert-time-stamp");
		createTimeSince(context, builder, item);
		builder.endElement("span");
	}
	
	protected final void encodeContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		builder.startElement("div").addClass("alert-content");
		encodeItemContent(context, builder, item);
		builder.endElement("div");
	}
	
	protected final void createTimeSince(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		// Whole seconds since creation. Under 5 shows "just now"; under 60 shows seconds; under
		// 3600 shows minutes; under 86400 shows hours; under 172800 shows days, which is always 1.
		// Anything older shows the date as yyyy-MM-dd. For example, 7,500 seconds gives
		// floor(7500/3600) = 2 followed by the hours message.
		double sec_since = Math.floor((new Date().getTime() - item.getCreateDate().getTime()) / 1000);
		String secMess = "sysalert.secago";
		String minMess = "sysalert.minago";
		String hrMess = "sysalert.hrago";
		String daysMess = "sysalert.dayago";
		String justNow = "sysalert.justnow";
		if (sec_since < 5) {
			createTimeAgoMess(justNow, builder);
		} else if (sec_since < 60) {
			builder.append((int)Math.floor(sec_since));
			createTimeAgoMess(secMess, builder);
		} else if (sec_since < 3600) {
			double min_since = Math.floor(sec_since / 60);
			if (min_since > 0) {
				builder.append((int)min_since);
				createTimeAgoMess(minMess, builder);
			}
		} else if (sec_since < 86400) {
			double hr_since = Math.floor(sec_since / 3600);
			if (hr_since > 0) {
				builder.append((int)hr_since);
				createTimeAgoMess(hrMess, builder);
			}
		} else if (sec_since < 172800) {
			double days_since = Math.floor(sec_since / 86400);
			if (days_since > 0) {
				builder.append((int)days_since);
				createTimeAgoMess(daysMess, builder);
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			builder.append(formatter.format(item.getCreateDate()));
		}
	}

	private void createTimeAgoMess(String timeAgoType, CawRenderBuilder builder) {
		// The message key is also written as data-mess next to the localized text.
		builder.startElement("p").addClass("timeago").setAttribute("data-mess", timeAgoType)
			.append(CawGlobal.getMess(timeAgoType)).endElement("p");
	}

	/**
	 * Returning null selects the default letter badge in encodeIconDiv.
	 */
	protected ImageObject getIcon(SysAlertItem item) {
		return null;
	}

	protected void encodeItemContent(FacesContext context, CawRenderBuilder builder, SysAlertItem item) {
		String content = encodeAlertContent(context, item);
		builder.write(content);
	}

	protected String getViewUrl(SysAlertItem item) {
		return null;
	}

}
