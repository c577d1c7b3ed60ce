/*
 * Decorator contract for processing a draft-template entity, with findings added to the supplied
 * list of check messages.
 */
package com.zaldator.bean.decorator;

import com.zaldator.bean.view.ViewDecorator;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckMsg;

import java.util.List;

public interface DraftTemplateDecorator extends ViewDecorator {
	void handlerDraftTemplate(SqlEntity entity, List<CheckMsg> messageList);

	/**
	 * This default ignores isTmplReading and calls the two-argument form, so implementers need
	 * write only that method.
	 */
	default void handlerDraftTemplate(SqlEntity entity, List<CheckMsg> messageList, boolean isTmplReading) {
		handlerDraftTemplate(entity, messageList);
	}
}
