package com.zaldator.ui.component;

import com.zaldator.ui.util.RenderUtil;

/**
 * Interface for component that need decode value from parameter.
 *
 * <b>Decoding value:</b>
 *     <blockquote>This interface define an decoding function called {@code getDecodeValue}.
 *     It delegate to the util from RenderUtil.</blockquote>
 *
 */
public interface EncodeValueComponent {

    /**
     * Get the decoded value from the decoding utility.
     *
     * @param value the value to be decoded.
     * @return the decoded value.
     */
    default String getDecodeValue(String value) {
        // Values are expected to arrive Base64 encoded in request parameters; implementors may
        // override this to use another decoding.
        return RenderUtil.decodeReqParamBase64(value);
    }
}
