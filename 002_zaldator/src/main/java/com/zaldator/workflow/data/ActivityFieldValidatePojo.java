package com.zaldator.workflow.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The field checks of an activity: the record must meet each condition.
 */
public class ActivityFieldValidatePojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, not null. The setter can replace the list with any list, null included.
     */
    private List<ConditionPojo> conPojos = new ArrayList<>();

    public List<ConditionPojo> getConPojos() {
        return conPojos;
    }

    public void setConPojos(List<ConditionPojo> conPojos) {
        this.conPojos = conPojos;
    }
}
