/*
 * Wraps EL method expressions as a CaptchaValidateListener, with invocation inherited from
 * MethodExpressionListener; ImageCaptcha uses the two-expression constructor, passing one-argument
 * and zero-argument forms of one expression.
 */
package com.zaldator.ui.component.captcha;

import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;

public class CaptchaValidateMethodListener extends MethodExpressionListener implements CaptchaValidateListener {

    public CaptchaValidateMethodListener() {
    }

    public CaptchaValidateMethodListener(MethodExpression methodExpressionOneArg) {
        super(methodExpressionOneArg);
    }

    public CaptchaValidateMethodListener(MethodExpression methodExpressionOneArg, MethodExpression methodExpressionZeroArg) {
        super(methodExpressionOneArg, methodExpressionZeroArg);
    }
}
