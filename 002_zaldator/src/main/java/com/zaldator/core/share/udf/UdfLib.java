package com.zaldator.core.share.udf;

import com.zaldator.core.share.meta.dd.DdColumn;

/**
 * Helpers for user-defined fields.
 */
public class UdfLib {

    /**
     * This class only holds static helpers, so it is never instantiated.
     */
    private UdfLib() {
    }

    /**
     * The data dictionary column that a user-defined field stands for: its code and label, and
     * the database type of its field type (str: varchar of textLength, text and html: text, num:
     * decimal of numPoint + numDecimal digits, date, check: bit, combo: int, lookup: bigint with
     * the lookup type as pattern, the others varchar).
     */
    public static DdColumn getDdColumn(UdfField field) {
        DdColumn col = new DdColumn();
        col.setName(field.getCode());
        col.setMess(field.getLabelMess());
        col.setUdf(true);
        col.setRequired(field.isColReq());
        col.setI18nField(field.isI18nField());
        col.setI18nSrc(field.getI18nSrc());
        // getType never returns null, so this switch cannot throw on a missing or unknown colType.
        switch (field.getType()) {
            case Str:
                col.setType("varchar");
                col.setLength(field.getTextLength());
                break;
            case Text:
            case Html:
                col.setType("text");
                break;
            case Num:
                col.setType("decimal");
                // The length is the total number of digits and decimal is the digits after the
                // point. numPoint 8 and numDecimal 2 give decimal(10,2).
                col.setLength(field.getNumPoint() + field.getNumDecimal());
                col.setDecimal(field.getNumDecimal());
                break;
            case Date:
                col.setType("date");
                break;
            case Check:
                col.setType("bit");
                break;
            case Combo:
                col.setType("int");
                break;
            case Lookup:
                col.setType("bigint");
                col.setDefPattern(field.getStSearchType());
                break;
            // Types without a case here become varchar(255), and textLength is ignored.
            default:
                col.setType("varchar");
                col.setLength(255);
                break;
        }
        return col;
    }
}
