/*
 * Carries the state of one view and publishes it in three forms: EL variables built from dataMap,
 * JavaScript variables held in jsData, and string action parameters built from actionParam.
 * putVariable and get share dataMap, and putJsVariable fills jsData. setActionParam and
 * putUrlParam both write actionParam, which getActionParams resolves again on each call. Type
 * defaults to view, status to normal and beId to 0.
 */
package com.zaldator.bean.view;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.app.ViewType;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.LayoutEntry;

import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;

public class ViewData implements ViewVariable {
	private static final long serialVersionUID = -773055136431668406L;
	private ViewType type = ViewType.view;
	private String extensionCode;
	private long beId = 0;
	private ViewStatus status = ViewStatus.normal;
	private LayoutEntry layoutInfo;
	/**
	 * Public and returned as-is by getELExpression, so setELExpression, the getter and direct
	 * field access all touch the same map.
	 */
	public Map<String, ValueExpression> elExpression = new HashMap<String, ValueExpression>();
	private Map<String, Object> actionParam = new HashMap<>();
	private Map<String, Object> dataMap = new HashMap<String, Object>();
	private JSONObject jsData = new JSONObject();

	public ViewType getType() {
		return this.type;
	}

	public void setType(ViewType type) {
		this.type = type;
	}

	public String getExtensionCode() {
		return extensionCode;
	}

	public void setExtensionCode(String extensionCode) {
		this.extensionCode = extensionCode;
	}

	public void putVariable(String key, Object obj) {
		this.put(key, obj);
    }

    private void put(String key, Object obj) {
        dataMap.put(key, obj);
    }

    public void putJsVariable(String key, Object obj){
        this.jsData.put(key, obj);
	}

	public Object get(String key) {
		return dataMap.get(key);
	}

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

	public void setStatus(ViewStatus status) {
		this.status = status;
	}
	
	public ViewStatus getStatus() {
		return status;
	}
	
	/**
	 * The name must match a constant exactly, such as "editing". ViewStatus.valueOf throws
	 * IllegalArgumentException for any other name and NullPointerException for null.
	 */
	public boolean isStatus(String status) {
		return this.status.equals(ViewStatus.valueOf(status));
	}

	public LayoutEntry getLayoutInfo() {
		return layoutInfo;
	}

	public void setLayoutInfo(LayoutEntry entry) {
		this.layoutInfo = entry;
	}

    @Override
    public Map<String, Object> getELVariables() {
        // Builds a fresh map on each call, so edits to the result do not reach this object.
        // dataMap entries are copied last and replace the "extensionCode" or "beId" entries if
        // they use those keys.
        Map<String, Object> elVariables = new HashMap<>();
        if(extensionCode != null) {
        	elVariables.put("extensionCode", extensionCode);
        }
        // Always present, boxed to Long, and 0 when setBeId was never called.
        elVariables.put("beId",beId);
        for(Map.Entry<String, Object> entry : dataMap.entrySet()) {
        	elVariables.put(entry.getKey(), entry.getValue());
        }
        return elVariables;
    }

    @Override
    public Map<String, Object> getJsVariables() {
        return jsData;
    }
	
	/**
	 * Example: actionParam {id=5, code=expression yielding "A1", x=null} yields {id="5",
	 * code="A1"}. Null raw values and expressions that evaluate to null are dropped, and the rest
	 * become strings through toString.
	 */
	public Map<String, String> getActionParams() {
		Map<String, String> urlParams = new HashMap<>();
		// Fetched once before the loop, so this needs FacesUtil.getContext() to supply a context
		// at call time.
		ELContext elContext = FacesUtil.getContext().getELContext();
		for(Map.Entry<String, Object> entry : actionParam.entrySet()) {
			Object paramValue = entry.getValue();
			if(paramValue != null) {
				if(paramValue instanceof ValueExpression) {
					paramValue = ((ValueExpression) paramValue).getValue(elContext);
				}
				if(paramValue != null) {
					urlParams.put(entry.getKey(), paramValue.toString());
				}
			}
		}
		return urlParams;
	}
	
	public void setActionParam(String key, Object value) {
		actionParam.put(key, value);
	}
	
	public Map<String, Object> getActionParam() {
		return actionParam;
	}
	
	@Deprecated
	public void putUrlParam(String key, String value) {
		actionParam.put(key, value);
	}

	@Override
	public Map<String, ValueExpression> getELExpression() {
		return elExpression;
	}

	public void setELExpression(String key, ValueExpression expression) {
		this.elExpression.put(key, expression);
	}

    public boolean withFunc(String func) {
        return true;
    }
}
