/*
 * Decorator contract that compares an old and a new entity and returns locators for the fields it
 * reports.
 */
package com.zaldator.bean.decorator;

import com.zaldator.bean.view.ViewDecorator;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.web.FieldLocator;

import java.util.List;

public interface VersionCompareDecorator extends ViewDecorator {

	List<FieldLocator> versionCompare(SqlEntity oldEntity, SqlEntity newEntity);
}
