package com.zaldator.web.util;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.app.WidgetPlugin;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.config.LayoutConstraints;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * Desktop widgets: finds widget plugins of the apps, reads the widgets of a desktop record and the
 * desktop a user starts with.
 */
public class WidgetUtil {

	private WidgetUtil() {
	}

	/**
	 * The widget plugin that the app registers under the name; null for an unknown app or widget.
	 */
	public static WidgetPlugin getWidgetPlugin(String app, String name) {
		App myApp = AppManager.getApp(app);
		// An app that registers no widgets counts as unknown.
		if (myApp == null || myApp.getWidgets() == null) {
			return null;
		}
		return myApp.getWidgets().get(name);
	}

	/**
	 * The widgets of the desktop record: one per row of its "widget" table whose plugin exists,
	 * with layout and option read from their JSON columns (the option as the plugin's option
	 * class). An unknown or unreadable desktop gives an empty list.
	 */
	public static List<DeskWidget> getDesktop(long desktopId) {
		List<DeskWidget> widgets = new ArrayList<>();
		// An id of 0 or below sends no request. getUserDesktop gives id 0 when the user has no
		// desktop.
		if (desktopId <= 0) {
			return widgets;
		}
		RestfulWs ws = WsFactory.createWS("entity/read/desktop", WsType.get);
		ws.addQueryParam("id", ConvertLib.toString(desktopId));
		HttpResponse response = ws.sendRequest();
		// A failed read gives an empty list, not an exception.
		if (!WsFactory.isResponseOK(response)) {
			return widgets;
		}
		SqlEntity entity = WsFactory.resolveResponseAsEntity(response);
		SqlTable widgetTable = entity == null ? null : entity.getData("widget");
		if (widgetTable == null) {
			return widgets;
		}
		// SqlTable rows are numbered from 1, so the loop runs from 1 to size inclusive.
		for (int i = 1; i <= widgetTable.size(); i++) {
			WidgetPlugin plugin = getWidgetPlugin(widgetTable.getString(i, "app"), widgetTable.getString(i, "widget"));
			// A row whose app or widget is no longer registered is skipped without any error.
			if (plugin == null) {
				continue;
			}
			DeskWidget widget = new DeskWidget(widgetTable.getString(i, "app"), widgetTable.getString(i, "widget"));
			widget.setId(widgetTable.getLong(i, "id"));
			widget.setCode(widgetTable.getString(i, "code"));
			widget.setDescription(widgetTable.getString(i, "desc"));
			String layout = widgetTable.getString(i, "layoutInfo");
			// An empty layout column leaves the widget's layout unset.
			if (!StringLib.isEmpty(layout)) {
				widget.setLayout(JSON.parseObject(layout, LayoutConstraints.class));
			}
			String option = widgetTable.getString(i, "option");
			if (!StringLib.isEmpty(option)) {
				Class<?> clazz = plugin.getOption();
				// A plugin without an option class gets the option as a generic JSON object.
				widget.setOption(clazz != null ? JSON.parseObject(option, clazz) : JSON.parseObject(option));
			}
			widgets.add(widget);
		}
		return widgets;
	}

	/**
	 * The desktop the user starts with: the first desktop that the desktop search gives the user.
	 * With none, a lookup with id 0 (no widgets).
	 */
	public static StLookupDto getUserDesktop(long uid) {
		StLookupDto desktop = new StLookupDto();
		StParameter param = new StParameter();
		param.setStSearch("desktop");
		RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
		ws.setObject(param);
		HttpResponse response = ws.sendRequest();
		// A failed call or an empty result leaves the lookup with id 0, no code and no
		// description.
		if (WsFactory.isResponseOK(response)) {
			SqlTable data = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
			if (data != null && data.size() > 0) {
				// Only the first row is used, even when the search returns several desktops.
				desktop.setId(data.getLong(1, "st_id"));
				desktop.setCode(data.getString(1, "st_code"));
				desktop.setDesc(data.getString(1, "st_desc"));
			}
		}
		return desktop;
	}

	/**
	 * A copy of the widget to edit in a dialog: layout and option are copied too, so the widget
	 * itself stays as it is until the copy is taken back.
	 */
	public static DeskWidget cloneWidget(DeskWidget widget) {
		DeskWidget copy = new DeskWidget(widget.getApp(), widget.getName());
		copy.setId(widget.getId());
		copy.setCode(widget.getCode());
		copy.setDescription(widget.getDescription());
		if (widget.getLayout() != null) {
			// The copy is a JSON round trip, so only what fastjson writes and reads back is
			// copied.
			copy.setLayout(JSON.parseObject(JSON.toJSONString(widget.getLayout()), LayoutConstraints.class));
		}
		Object option = widget.getOption();
		if (option != null) {
			// Parsed back as the option's own class, so a plugin option class stays that class
			// after the copy.
			copy.setOption(JSON.parseObject(JSON.toJSONString(option), option.getClass()));
		}
		return copy;
	}
}
