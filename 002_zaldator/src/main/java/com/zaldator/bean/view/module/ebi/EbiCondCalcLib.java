/*
 * Decides whether one JSON row satisfies a tree of filter criteria. isConditionPass starts at the
 * root group, and isGroupPass walks its items, recursing into nested groups. Each leaf goes
 * through isFilterPass to compareValue, which reads the field as a string and compares it with the
 * criterion's literal value or formula result. compareOrder supplies the ordering for the range
 * operators. All methods are static and keep no state.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.udf.FormulaLib;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * <b>Description : </b>储存数据按条件判断
 */
public class EbiCondCalcLib {

	public EbiCondCalcLib() {

	}

	/**
	 * 按条件判断数据 conds为空，默认为通过
	 * @param rowData
	 * @param conds
	 * @return
	 */
	public static boolean isConditionPass(JSONObject rowData, FilterGroupDto conds) {

		// A missing condition tree or a missing row counts as a pass, so callers can apply this
		// without checking first.
		if(conds == null || rowData == null) {
			return true;
		}

		return isGroupPass(rowData, conds.getMode(), conds.getCriterias());

	}

	/**
	 * Nested groups are evaluated with their own mode. In "or" mode the first
	 * passing item returns true; in "and" mode the first failing item returns false. Otherwise the
	 * result is the last item's outcome. An empty or null list passes.
	 */
	private static boolean isGroupPass(JSONObject rowData, FilterGroupDto.FilterMode mode, List<FilterCriteria> fcs) {

		if(fcs == null || fcs.isEmpty()) {
			return true;
		}

		boolean returnValue = true;

		for(int i =0; i < fcs.size(); i++) {

			FilterCriteria fc = fcs.get(i);

			// An item that is neither a group nor a single criterion stays false and counts as
			// failing.
			boolean pass = false;

			if(fc instanceof FilterGroupDto) {
				pass = isGroupPass(rowData, ((FilterGroupDto)fc).getMode(), ((FilterGroupDto)fc).getCriterias());
			} else if(fc instanceof FilterCriteriaDto) {
				pass = isFilterPass(rowData, (FilterCriteriaDto) fc);
			}

			if(pass && FilterGroupDto.FilterMode.or.equals(mode)) {
				return true;
			}
			if(!pass && FilterGroupDto.FilterMode.and.equals(mode)) {
				return false;
			}
			
			returnValue = pass;
		}

		return returnValue;
	}

	private static boolean isFilterPass(JSONObject rowData, FilterCriteriaDto fcDto) {

		String fieldName = fcDto.getField();

		String value = rowData.getString(fieldName);

		// A field absent from the row, or holding JSON null, fails every operator, including
		// UNEQUAL and NOTIN.
		if(value == null) {
			return false;
		}

		return compareValue(value, fcDto);

	}

	/**
	 * 根据FilterCriteriaDto的值类型返回
	 */
	@SuppressWarnings("unchecked")
	private static <T> T getDtoValue(FilterCriteriaDto fcDto, Class<T> valueType) {
		// With no criterion, a default of the requested type is returned; types other than String,
		// Double, Boolean and Date get null.
		if(fcDto == null) {

			if(valueType.isAssignableFrom(String.class)) {
				return (T) "";
			}
			if(valueType.isAssignableFrom(Double.class)) {
				return (T) Integer.valueOf(0);
			}
			if(valueType.isAssignableFrom(Boolean.class)) {
				return (T) Boolean.FALSE;
			}
			if(valueType.isAssignableFrom(Date.class)) {
				return (T) DateLib.getEmptyTime();
			}

			return null;
		}

		Object value = null;
		// A non-empty formula takes precedence over the literal value; the formula's declared
		// return type follows the requested class and falls back to STRING.
		if(StringLib.isEmpty(fcDto.getFormula())) {
			value = fcDto.getValue();
		}else {
			FormulaDto dto = new FormulaDto();
			dto.setFormula(fcDto.getFormula());
			if(valueType.isAssignableFrom(String.class)) {
				dto.setType(FormulaReturnType.STRING);
			}
			else if(valueType.isAssignableFrom(Double.class)) {
				dto.setType(FormulaReturnType.NUMBER);
			}
			else if(valueType.isAssignableFrom(Boolean.class)) {
				dto.setType(FormulaReturnType.BOOLEAN);
			}
			else if(valueType.isAssignableFrom(Date.class)) {
				dto.setType(FormulaReturnType.DATETIME);
			}
			else {
				dto.setType(FormulaReturnType.STRING);
			}
			value = FormulaLib.run(dto);
		}

		if(valueType.isAssignableFrom(String.class)) {
			return (T) value;
		}
		else if(valueType.isAssignableFrom(Double.class)) {
			return (T) ConvertLib.toDouble(value);
		}
		else if(valueType.isAssignableFrom(Boolean.class)) {
			return (T) Boolean.valueOf(ConvertLib.toBoolean(value));
		}
		else if(valueType.isAssignableFrom(Date.class)) {
			return (T) ConvertLib.toDate(value, Date.class);
		}

		return (T) value;
	}

	/**
	 * 获取FilterCriteriaDto.value
	 * @param fcDto
	 * @return the value array, or the formula result split by commas when no value is set
	 */
	private static Object[] getDtoValues(FilterCriteriaDto fcDto) {
		if(fcDto == null) {
			return new String[0];
		}

		Object[] values = (Object[]) fcDto.getValue();

		// Without a value array the formula result is treated as a comma-separated list, so "A,B"
		// yields ["A", "B"]; spaces around the commas are kept.
		if(values == null) {
			String value = FormulaLib.run(fcDto.getFormula());
			return value.split(",");
		}

		return values;
	}

	private static boolean compareValue(String fieldValue, FilterCriteriaDto fcDto) {

		String value = "";
		Object[] values = null;
		// Only IN and NOTIN need a list; every other operator compares against a single string,
		// which stays empty for IN and NOTIN.
		if(Operators.IN.equals(fcDto.getOperator()) || Operators.NOTIN.equals(fcDto.getOperator())) {
			values = getDtoValues(fcDto);
		}else {
			value = getDtoValue(fcDto, String.class);
		}

		switch(fcDto.getOperator()) {
		case EQUAL :
			return fieldValue.equals(value);
		case UNEQUAL:
			return !fieldValue.equals(value);
		// Ordering operators compare two numbers by value, so "10" is larger than "9"; any other
		// text compares lexicographically, so dates only order correctly if they have a fixed width.
		case LARGERTHAN :
			if(compareOrder(fieldValue, value) > 0) {
				return true;
			}
			return false;
		case LESSTHAN :
			if(compareOrder(fieldValue, value) < 0) {
				return true;
			}
			return false;
		case LARGEROREQUAL :
			if(compareOrder(fieldValue, value) >= 0) {
				return true;
			}
			return false;
		case LESSOREQUAL :
			if(compareOrder(fieldValue, value) <= 0) {
				return true;
			}
			return false;
		case CONTAINS :
			// An empty criterion value is found at index 0 of any string, so CONTAINS always
			// passes and DOSENOTCONTAIN always fails for it.
			if(fieldValue.indexOf(value) >= 0) {
				return true;
			}
			return false;
		case DOSENOTCONTAIN :
			if(fieldValue.indexOf(value) >= 0) {
				return false;
			}
			return true;
		case IN :
			if(values != null && values.length > 0) {
				for(Object objValue : values){
					if(fieldValue.equals(ConvertLib.toString(objValue))){
						return true;
					}
				}
			} else {
				// With an empty list, IN matches only an empty field value, and NOTIN below does
				// the reverse.
				if(fieldValue.isEmpty()) {
					return true;
				}
			}

			return false;
		case NOTIN :
			if(values != null && values.length > 0) {
				for(Object objValue : values){
					if(fieldValue.equals(ConvertLib.toString(objValue))){
						return false;
					}
				}
			} else {
				if(fieldValue.isEmpty()) {
					return false;
				}
			}

			return true;
		case STARTWITH :
			return fieldValue.startsWith(value);
		case ENDWITH :
			return fieldValue.endsWith(value);
		}

		// An operator without a case here fails the criterion.
		return false;
	}

	private static int compareOrder(String fieldValue, String value) {
		// Both sides are parsed as BigDecimal with null as the fallback, and numeric order is used
		// only when both parse. So "2.0" and "2" compare equal, while "abc" against "10" compares
		// as text.
		BigDecimal fieldNumber = ConvertLib.convertStringToNum(fieldValue, BigDecimal.class, null);
		BigDecimal number = ConvertLib.convertStringToNum(value, BigDecimal.class, null);
		if(fieldNumber != null && number != null) {
			return fieldNumber.compareTo(number);
		}
		return fieldValue.compareTo(value);
	}

}
