/*
 * Renders the pluginList component as a grid of plugin cards followed by pagination links, and
 * reads the requested page back from the request. decode stores the "pageNo" parameter as
 * transient state on the component, and encodeEnd then writes the markup and the registration
 * script. The helper supplies both the plugins for one page and the page count, and both depend on
 * the component's items-per-page value. Without a helper, only the empty containers are written
 * and no pagination appears.
 */
package com.zaldator.web.component.pluginList;

import com.zaldator.core.share.app.UIPlugin;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.IconInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ImageConfig;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.puluginList")
public class PluginListRenderer extends CawCoreRenderer {
	
	@Override
	public void decode(FacesContext context, UIComponent component) {
		Map<String,String> params=context.getExternalContext().getRequestParameterMap();
		// The parameter is read under the plain name "pageNo", not prefixed with this component's
		// client id.
		String pageNo=params.get("pageNo");
		// An absent or empty parameter leaves the page unset, so getPageNo falls back to its
		// default of 1.
		if(!FacesUtil.isEmpty(pageNo)) {
			((PluginList)component).setPageNo(ConvertLib.toInteger(pageNo));
		}
	}

	@Override
	public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
		encodeMarkup(context, component);
		encodeScript(context, component);
	}

	protected void encodeMarkup(FacesContext context, UIComponent component) throws IOException {
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		PluginList list = (PluginList) component;
		PluginHelper helper=list.getHelper();
		// The last endElement in this method closes the element opened here, so pagination sits
		// inside it but outside .plugin-list.
		createComponentDiv(builder,context,component);

		builder.startElement("div").addClass("plugin-list");

		// Marks this div as the "list" part and applies any style class and style configured for
		// that part.
		builder.markPart("list").addClass(this.getStyleClass(component, "list")).addStyle(this.getStyle(component, "list"));
		
		if(helper!=null) {
			// The page size comes first and then the page number, for example 20 and 1 when
			// neither is set. A null iterator is treated as an empty page.
			Iterator<UIPlugin> pluginIterator=helper.getPlugins(list.getPageNum(), list.getPageNo());
			if(pluginIterator!=null) {
				while(pluginIterator.hasNext()) {
					UIPlugin plugin=pluginIterator.next();
					encodePlugin(builder,context,list,plugin);
				}
			}
		}
		
		builder.endElement("div");  //.plugin-list
		this.encodePaging(context, builder, list);  //.pagination
		builder.endElement("div");
		builder.flush();
	}
	
	private void encodePlugin(CawRenderBuilder builder,FacesContext context,PluginList list,UIPlugin plugin) {
		// The title shows the resolved message text, while the data attributes carry the raw name
		// and app for the client script.
		builder.startElement("div").addClass("plugin-item").setAttribute("title", CawGlobal.getMess(plugin.getMess()));
		// A tabindex of 0 makes each card reachable by keyboard focus.
		builder.setAttribute("tabindex", "0");
		builder.setData("name", plugin.getName());
		builder.setData("app", plugin.getApp());
		
		IconInfo icon = plugin.getIcon();
		if(icon!=null) {
			builder.startElement("div").addClass("plugin-icon");
			encodeIcon(context,builder,new ImageConfig(icon));
			builder.endElement("div");
		}
		builder.startElement("div").addClass("plugin-content");
		// data-mess keeps the message key next to the resolved text that is written inside.
		builder.startElement("h5").addClass("plugin-title").setData("mess", plugin.getMess());
		builder.append(CawGlobal.getMess(plugin.getMess()));
		builder.endElement("h5");
		builder.startElement("div").addClass("plugin-desc");
		// When there is no description message key, the literal description is written instead of
		// a resolved message.
		if(FacesUtil.isEmpty(plugin.getDescMess())) {
			builder.write(plugin.getDescription());
		}else {
			builder.setData("mess", plugin.getDescMess());
			builder.append(CawGlobal.getMess(plugin.getDescMess()));
		}
		builder.endElement("div");
		builder.endElement("div");
		builder.endElement("div");
	}
	
	private void encodePaging(FacesContext context,CawRenderBuilder builder,PluginList list) {
		PluginHelper helper=list.getHelper();
		if(helper!=null) {
			int pageNo=list.getPageNo();
			int maxPage=helper.getPageCount(list.getPageNum());
			// With one page or fewer, no pagination block is written at all.
			if(maxPage<=1){
				return;
			}
			builder.startElement("div").addClass("alert-table-pagination");
			// For example, on page 1 of 4 first and previous get "disabled", and on page 4 next
			// and last get it. Otherwise an empty class is added.
			boolean toPrevious = pageNo > 1;
			boolean toNext = pageNo < maxPage;
			
			builder.startElement("ul").addClass("pagination").setData("pagecount", maxPage);
			builder.markPart("pagination").addClass(this.getStyleClass(list, "pagination")).addStyle(this.getStyle(list, "pagination"));
			
			builder.startElement("li").addClass("page-first").addClass(toPrevious ? "" : "disabled");
			builder.startElement("a").setAttribute("href", "javascript:;").setData("page", "first").append("|<").endElement("a");
			builder.endElement("li");
			
			builder.startElement("li").addClass("page-pre").addClass(toPrevious ? "" : "disabled");
			builder.startElement("a").setAttribute("href", "javascript:;").setData("page", "previous").append("<").endElement("a");
			builder.endElement("li");
			// The number window starts two pages before the current one, but never below 1. The
			// loop then shows up to five numbers and stops at maxPage. For example, page 5 of 6
			// shows 3 to 6, and page 1 of 10 shows 1 to 5.
			int startPage=pageNo-2;
			if(startPage<1) startPage=1;
			// at most five page numbers, never past the last page
			for(int i=0;i<5&&i<maxPage&&startPage+i<=maxPage;i++) {
				builder.startElement("li").addClass("page-number");
				if(startPage+i==pageNo) builder.addClass("active");
				// Number links carry the numeric page in data-page, while the arrow links use the
				// words first, previous, next and last.
				builder.startElement("a").setAttribute("href", "javascript:;").setData("page", startPage+i).append(startPage+i).endElement("a");
				builder.endElement("li");
			}
			
			builder.startElement("li").addClass("page-next").addClass(toNext ? "" : "disabled");
			builder.startElement("a").setAttribute("href", "javascript:;").setData("page", "next").append(">").endElement("a");
			builder.endElement("li");
			
			builder.startElement("li").addClass("page-last").addClass(toNext ? "" : "disabled");
			builder.startElement("a").setAttribute("href", "javascript:;").setData("page", "last").append(">|").endElement("a");
			builder.endElement("li");
			builder.endElement("ul");  //.pagination
			builder.endElement("div");  //.alert-table-pagination
		}
	}

	protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
		this.encodeRegisterScript(context, component);
	}

}
