/*
 * Holds an id as its value and pairs it with an StLookupDto carrying id, code and description. The
 * dto comes from a "lookupDto" value expression, evaluated in an EL lambda scope that exposes
 * lookupType and lookupValue, or otherwise from a cache keyed by the cache type and the id. On
 * submit, validate can run LookupValidator first. updateModel then writes the submitted dto to the
 * expression or the cache after the value itself. For a "dialogReturn" behavior event raised by
 * this component, updateModel also pushes the dto to the client-side lookup script.
 */
package com.zaldator.web.component.lookup;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.event.LookupAutoComplete;
import com.sun.faces.util.MessageFactory;

import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UpdateModelException;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;
import javax.faces.event.PhaseId;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies(value = { @ResourceDependency(library = "js/main", name = "jquery.min.js"),
		@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
		@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
		@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
		@ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js"),
		@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
		@ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
		@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css") })
@CawFacesComponent(value = "com.zaldator.web.lookup", names = { "lookup", "lookupField" }, rendererType = "com.zaldator.web.lookup", category = "Form Elements")
public class LookupField extends CawFormInput implements CawCompListener {

	// A single empty dto shared by every instance and returned in place of null.
	protected static final StLookupDto nullDto = new StLookupDto();

	protected enum LookupPropertyKeys {
		lookupType, lookupDto, requestData, checkAccess, dtoCacheType, newRecordParam;
		String toString;

		LookupPropertyKeys(String toString) {
			this.toString = toString;
		}

		LookupPropertyKeys() {
		}

		@Override
		public String toString() {
			return ((this.toString != null) ? this.toString : super.toString());
		}
	}

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	@Override
	public String getRole() {
		return "lookup";
	}

	public void setLookupType(String type) {
		getStateHelper().put(LookupPropertyKeys.lookupType, type);
	}

	public String getLookupType() {
		return (String) getStateHelper().eval(LookupPropertyKeys.lookupType, "");
	}

	public void setDtoCacheType(String type) {
		getStateHelper().put(LookupPropertyKeys.dtoCacheType, type);
	}

	public String getDtoCacheType() {
		// An empty cache type falls back to the lookup type, so by default dtos are cached per
		// lookup type.
		String cacheType = (String) getStateHelper().eval(LookupPropertyKeys.dtoCacheType, "");
		if (StringLib.isEmpty(cacheType)) {
			cacheType = getLookupType();
		}
		return cacheType;
	}

	public void setCheckAccess(boolean checkAccess) {
		getStateHelper().put(LookupPropertyKeys.checkAccess, checkAccess);
	}

	public boolean isCheckAccess() {
		// Access checking is on unless it is explicitly turned off.
		return (Boolean) getStateHelper().eval(LookupPropertyKeys.checkAccess, true);
	}

	public void setLookupDto(StLookupDto value) {
		if (getValueExpression("lookupDto") != null) {
			// A scope is entered only when no enclosing scope already provides lookupType, and
			// each entered scope is exited after the store.
			boolean prepareElContext = !FacesUtil.getContext().getELContext().isLambdaArgument("lookupType");
			if (prepareElContext) {
				Map<String, Object> lookupInfo = new HashMap<>(4);
				lookupInfo.put("lookupType", getLookupType());
				lookupInfo.put("lookupValue", getValue());

				FacesUtil.getContext().getELContext().enterLambdaScope(lookupInfo);
			}
			getStateHelper().put(LookupPropertyKeys.lookupDto, value);

			if (prepareElContext) {
				FacesUtil.getContext().getELContext().exitLambdaScope();
			}

		} else if (value != null) {
			StLookupLib.cacheDto(getDtoCacheType(), value);
		}
	}

	public StLookupDto getLookupDto() {
		StLookupDto dto = null;
		if (getValueExpression("lookupDto") != null) {

			boolean prepareElContext = !FacesUtil.getContext().getELContext().isLambdaArgument("lookupType");
			if (prepareElContext) {
				Map<String, Object> lookupInfo = new HashMap<>(4);
				lookupInfo.put("lookupType", getLookupType());
				lookupInfo.put("lookupValue", getValue());

				FacesUtil.getContext().getELContext().enterLambdaScope(lookupInfo);
			}
			dto = (StLookupDto) getStateHelper().eval(LookupPropertyKeys.lookupDto, nullDto);
			if (prepareElContext) {
				FacesUtil.getContext().getELContext().exitLambdaScope();
			}
		} else {
			// The id comes from the value through ConvertLib.toLong; a null value or an id of 0 or
			// less skips the cache and ends in nullDto.
			long id = 0;
			Object valueObj = getValue();
			if (valueObj != null) {
				id = ConvertLib.toLong(valueObj);
			}
			if (id > 0) {
				dto = StLookupLib.getDto(getDtoCacheType(), id);
			}
		}
		if (dto == null) {
			dto = nullDto;
		}
		return dto;
	}

	// Transient request-only fields. submittedDto is cleared after failed validation and after
	// dialogReturn handling, so it is never reused.
	private transient Object submittedDto = null;

	protected boolean isValidateSubmit() {
		return validateSubmit;
	}

	protected void setValidateSubmit(boolean validateSubmit) {
		this.validateSubmit = validateSubmit;
	}

	private transient boolean validateSubmit = false;

	public Object getSubmittedDto() {
		return submittedDto;
	}

	public void setSubmittedDto(Object submittedDto) {
		this.submittedDto = submittedDto;
	}

	public Object getRequestData() {
		return getTransientStateHelper().getTransient(LookupPropertyKeys.requestData);
	}

	public void setRequestData(Object data) {
		getTransientStateHelper().putTransient(LookupPropertyKeys.requestData, data);
	}

	public void setNewRecordParam(JSONObject param) {
		getStateHelper().put(LookupPropertyKeys.newRecordParam, param);
	}

	public JSONObject getNewRecordParam() {
		return (JSONObject) getStateHelper().eval(LookupPropertyKeys.newRecordParam);
	}

	private LookupValidator myValidator = new LookupValidator();

	@Override
	public void validate(FacesContext context) {
		// With validateSubmit on, standard validation runs only when LookupValidator accepts the
		// data.
		if (isValidateSubmit()) {
			if (this.myValidator.validateData(context, this)) {
				super.validate(context);
			}
		} else {
			super.validate(context);
		}
		// Dropping the dto on failure keeps a rejected dto from being written or sent back to the
		// client.
		if (!isValid()) {
			setSubmittedDto(null);
		}
	}

	@Override
	public void updateModel(FacesContext context) {

		// Captured before super.updateModel, because UIInput clears the local value flag after
		// writing the value.
		boolean update = isValid() && isLocalValueSet();
		super.updateModel(context);
		if (update) {

			ValueExpression ve = getValueExpression("lookupDto");
			if (ve != null) {

				Throwable caught = null;
				FacesMessage message = null;
				ELContext elContext = context.getELContext();

				// The lambda scope lets the expression see the lookup type and the newly stored
				// value while it receives the dto.
				Map<String, Object> lookupInfo = new HashMap<>(4);
				lookupInfo.put("lookupType", getLookupType());
				lookupInfo.put("lookupValue", getValue());

				elContext.enterLambdaScope(lookupInfo);
				try {

					ve.setValue(elContext, getSubmittedDto());
					// Clears the local state once the dto has been written.
					resetValue();

				} catch (ELException e) {
					caught = e;
					String messageStr = e.getMessage();
					// Walks nested ELException causes so that the deepest message becomes the
					// error text.
					for (Throwable result = e.getCause(); null != result
							&& result.getClass().isAssignableFrom(ELException.class); result = result.getCause())
						messageStr = result.getMessage();

					// With no message at all, the standard JSF update-failure message with the
					// component label is used instead.
					if (null == messageStr) {
						message = MessageFactory.getMessage(context, UIInput.UPDATE_MESSAGE_ID,
								new Object[] { MessageFactory.getLabel(context, this) });
					} else {
						message = new FacesMessage(FacesMessage.SEVERITY_ERROR, messageStr, messageStr);
					}
					setValid(false);
				} catch (Exception e) {
					caught = e;
					message = MessageFactory.getMessage(context, UIInput.UPDATE_MESSAGE_ID,
							new Object[] { MessageFactory.getLabel(context, this) });
					setValid(false);
				} finally {
					// The scope is always exited, even when the write throws.
					elContext.exitLambdaScope();
				}

				// Queues an UpdateModelException in the same way UIInput does, so the
				// application's exception handler receives the failure.
				if (caught != null) {
					assert (message != null);
					UpdateModelException toQueue = new UpdateModelException(message, caught);
					ExceptionQueuedEventContext eventContext = new ExceptionQueuedEventContext(context, toQueue, this,
							PhaseId.UPDATE_MODEL_VALUES);
					context.getApplication().publishEvent(context, ExceptionQueuedEvent.class, eventContext);
				}

			} else {
				// Without a dto expression, the submitted dto goes to the cache under the current
				// cache type.
				StLookupLib.cacheDto(getDtoCacheType(), (StLookupDto) getSubmittedDto());
			}

		}

		// Applies only when the "dialogReturn" behavior event was raised by this component's own
		// client id.
		if ("dialogReturn".equals(FacesUtil.getRequestParamMap().get("javax.faces.behavior.event"))
				&& getClientId().equals(FacesUtil.getRequestParamMap().get("javax.faces.source"))) {
			if (update && isValid()) {
				StLookupDto dto = (StLookupDto) getSubmittedDto();
				// A missing dto is replaced by an empty one, so the client still gets the st_id,
				// st_code and st_desc keys.
				if (dto == null) {
					dto = new StLookupDto();
				}
				JSONObject dtoJSON = new JSONObject();
				dtoJSON.put("st_id", dto.getId());
				dtoJSON.put("st_code", dto.getCode());
				dtoJSON.put("st_desc", dto.getDesc());

				FacesUtil.getAssistant().execute("$($.CawFaces.escapeClientId('" + getClientId()
						+ "')).lookup().setLookupData(" + dtoJSON.toJSONString() + ")");
			} else {
			    
			    // When nothing was updated, or the update failed, setLookupData is called with no
			    // data.
			    FacesUtil.getAssistant().execute("$($.CawFaces.escapeClientId('" + getClientId()
				+ "')).lookup().setLookupData()");
			}
			setSubmittedDto(null);
		}
	}

	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
		// Each created instance gets a LookupAutoComplete listener for autocomplete events.
		this.addFacesListener(new LookupAutoComplete());
	}

	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

	}
}
