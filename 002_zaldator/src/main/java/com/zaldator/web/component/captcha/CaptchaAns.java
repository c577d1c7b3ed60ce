package com.zaldator.web.component.captcha;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One captcha round. "choices" holds image indexes into the loaded image list. "ans" and "userAns"
 * hold positions 0..8 within "choices", not image indexes.
 */
public class CaptchaAns implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<Integer> choices;
    private int errorCount = 0;
    private Set<Integer> ans = new HashSet<>();
    private Set<Integer> userAns = new HashSet<>();

    public CaptchaAns() {
    }

    /**
     * Copies the list given, so later changes by the caller do not affect it.
     */
    public CaptchaAns(List<Integer> choices) {
        super();
        this.choices = new ArrayList<Integer>(choices);
    }

    public List<Integer> getChoices() {
        return choices;
    }

    public void setChoices(List<Integer> choices) {
        this.choices = choices;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public Set<Integer> getAns() {
        return ans;
    }

    public void setAns(Set<Integer> ans) {
        this.ans = ans;
    }

    public Set<Integer> getUserAns() {
        return userAns;
    }

    public void setUserAns(Set<Integer> userAns) {
        this.userAns = userAns;
    }

}
