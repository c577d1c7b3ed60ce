/*
 * Decorator contract for value-change handling in a module view. One hook receives the triggering
 * event, one receives the collected map of value changes, and one receives the list of components
 * to update. Every hook also gets the entity and the ModuleController.
 */
package com.zaldator.bean.decorator;

import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewDecorator;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.udflogic.UlUpdateCompDto;
import com.zaldator.core.share.udflogic.ValueChangeDto;
import com.zaldator.web.ValueChangeEvent;

import java.util.List;
import java.util.Map;

public interface ValueChangeDecorator extends ViewDecorator {

	void handlerValueChangeEvent(ValueChangeEvent event, Map<String, ValueChangeDto> valueChangeMap, SqlEntity entity,
			ModuleController controller);

	void handlerValueChangeList(Map<String, ValueChangeDto> valueChangeMap, SqlEntity entity,
			ModuleController controller);

	void handlerUpdateIdList(Map<String, ValueChangeDto> valueChangeMap, List<UlUpdateCompDto> updateIdList,
			SqlEntity entity, ModuleController controller);

}
