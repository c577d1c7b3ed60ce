/*
 * Implements a form input whose value is the numeric id of a lookup record and which also carries
 * the matching StLookupDto (id, code, description). The renderer's decode fills both the submitted
 * value and a per-request submitted DTO. During the update phase, the value takes the normal input
 * path, and the DTO is then written to the optional lookupDto value expression. That expression is
 * read and written inside an EL lambda scope that exposes lookupType and lookupValue. Without such
 * an expression, the DTO is resolved from the value's id through StLookupLib.
 */
package com.zaldator.web.component.lookupcombo;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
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
import javax.faces.component.UpdateModelException;
import javax.faces.context.FacesContext;
import javax.faces.event.ExceptionQueuedEvent;
import javax.faces.event.ExceptionQueuedEventContext;
import javax.faces.event.PhaseId;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "select2.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "select2.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
  }
)
@CawFacesComponent(value = "com.zaldator.web.lookupCombo", name = "lookupCombo", rendererType = "com.zaldator.web.lookupCombo", category = "Form Elements")
public class LookupCombo extends CawFormInput implements CawCompListener {

  // A single shared empty DTO, returned whenever no record is found. Because every combo gets the
  // same instance, changing its fields would affect all of them.
  protected static final StLookupDto nullDto = new StLookupDto();

  // Both key enums here use only the no-argument constructor, so each key prints as its constant
  // name.
  protected enum LookupPropertyKeys {
    lookupType,
    lookupDto,
    requestData,
    checkAccess;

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

  protected enum ComboPropertyKeys {
    liveSearch,
    language,
    maxOption;

    String toString;

    ComboPropertyKeys(String toString) {
      this.toString = toString;
    }

    ComboPropertyKeys() {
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
    return "lookupCombo";
  }


  public void setLookupType(final String type) {
    getStateHelper().put(LookupPropertyKeys.lookupType, type);
  }

  public String getLookupType() {
    return (String) getStateHelper().eval(LookupPropertyKeys.lookupType, "");
  }

  public void setLookupDto(StLookupDto value) {
    if (this.getValueExpression("lookupDto") != null) {
      // A new lambda scope is opened only when lookupType is not already a lambda argument, so an
      // enclosing scope that already defines it is reused rather than shadowed.
      boolean prepareElContext = !FacesUtil.getContext().getELContext().isLambdaArgument("lookupType");

      if (prepareElContext) {
        Map<String, Object> lookupInfo = new HashMap<>(4);
        lookupInfo.put("lookupType", getLookupType());
        lookupInfo.put("lookupValue", getValue());
        FacesUtil.getContext().getELContext().enterLambdaScope(lookupInfo);
      }

      getStateHelper().put(LookupPropertyKeys.lookupDto, value);

      // The scope is closed only when this call opened it, which keeps enter and exit paired.
      if (prepareElContext) {
        FacesUtil.getContext().getELContext().exitLambdaScope();
      }
    } else {
      // Without an expression, the DTO is not stored on the component but cached in StLookupLib
      // under the current lookup type; a null value is ignored.
      if (value != null) {
        StLookupLib.cacheDto(getLookupType(), value);
      }
    }
  }

  public StLookupDto getLookupDto() {
    StLookupDto dto = null;
    if (this.getValueExpression("lookupDto") != null) {
      boolean prepareElContext = !FacesUtil.getContext().getELContext().isLambdaArgument("lookupType");
      if (prepareElContext) {
        Map<String, Object> lookupInfo = new HashMap<>(4);
        lookupInfo.put("lookupType", getLookupType());
        lookupInfo.put("lookupValue", getValue());
        FacesUtil.getContext().getELContext().enterLambdaScope(lookupInfo);
      }

      // With an expression, an unresolved value falls back to the shared nullDto.
      dto = (StLookupDto) getStateHelper().eval(LookupPropertyKeys.lookupDto, nullDto);

      if (prepareElContext) {
        FacesUtil.getContext().getELContext().exitLambdaScope();
      }
    } else {
      // Without an expression, the DTO is looked up by id. The value is converted to a long and
      // only ids above 0 are fetched, so a null value or an id of 0 ends in nullDto.
      long id = 0;
      Object valueObj = this.getValue();
      if (valueObj != null) {
        id = ConvertLib.toLong(valueObj);
      }

      if (id > 0) {
        dto = StLookupLib.getDto(getLookupType(), id);
      }
    }
    if (dto == null) {
      dto = nullDto;
    }
    return dto;
  }

  // Holds the DTO built by the renderer's decode for the current request. As a transient field it
  // is not saved with the view state, and it stays null when nothing was submitted.
  private transient Object submittedDto = null;

  public Object getSubmittedDto() {
    return submittedDto;
  }

  public void setSubmittedDto(Object submittedDto) {
    this.submittedDto = submittedDto;
  }

  public Object getRequestData() {
    // Raw JSON data from the last decode, kept in the transient state helper so it is not carried
    // across requests.
    return getTransientStateHelper().getTransient(LookupPropertyKeys.requestData);
  }

  public void setRequestData(final Object data) {
    getTransientStateHelper().putTransient(LookupPropertyKeys.requestData, data);
  }

  public void setLiveSearch(final boolean search) {
    getStateHelper().put(ComboPropertyKeys.liveSearch, search);
  }

  public boolean isLiveSearch() {
    return (boolean) getStateHelper().eval(ComboPropertyKeys.liveSearch, false);
  }

  public void setCheckAccess(final boolean checkAccess) {
    getStateHelper().put(LookupPropertyKeys.checkAccess, checkAccess);
  }

  public boolean isCheckAccess() {
    // Access checking is on unless turned off; the renderer copies this flag onto each
    // autocomplete event it queues.
    return (boolean) getStateHelper().eval(LookupPropertyKeys.checkAccess, true);
  }


  public void setLanguage(final String language) {
    getStateHelper().put(ComboPropertyKeys.language, language);
  }

  public String getLanguage() {
    return (String) getStateHelper().eval(ComboPropertyKeys.language, RenderUtil.getLanguage());
  }

  public void setMaxOption(int value) {
    getStateHelper().put(ComboPropertyKeys.maxOption, value);
  }

  public int getMaxOption() {
    // Caps the number of options requested when live search runs with an empty query; 25 when
    // unset.
    return (int) getStateHelper().eval(ComboPropertyKeys.maxOption, 25);
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // Attaches a LookupAutoComplete listener to the component in the creation callback.
    addFacesListener(new LookupAutoComplete());
  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

  }


  @Override
  public void updateModel(FacesContext context) {
    // Validity and the local-value flag are read before super.updateModel, because a successful
    // UIInput update clears the local value and resets that flag.
    boolean update = this.isValid() && this.isLocalValueSet();
    super.updateModel(context);
    if (update) {
      ValueExpression ve = getValueExpression("lookupDto");
      if (ve != null) {
        Throwable caught = null;
        FacesMessage message = null;
        ELContext elContext = context.getELContext();
        Map<String, Object> lookupInfo = new HashMap<>(4);
        lookupInfo.put("lookupType", getLookupType());
        // By this point the local value has been cleared, so getValue reads the freshly updated
        // model through the value expression.
        lookupInfo.put("lookupValue", getValue());
        elContext.enterLambdaScope(lookupInfo);
        try {
          // Writes the DTO built during decode, which is null when decode produced none.
          ve.setValue(elContext, getSubmittedDto());
        } catch (ELException e) {
          caught = e;
          String messageStr = e.getMessage();
          Throwable result = e.getCause();

          // Walks down the cause chain while each cause's class is ELException or one of its
          // supertypes, keeping the deepest such message.
          while (null != result && result.getClass().isAssignableFrom(ELException.class)) {
            messageStr = result.getMessage();
            result = result.getCause();

          }
          // When there is no message, the standard UIInput update error, labelled with this
          // component, is used instead.
          if (null == messageStr) {
            message = MessageFactory.getMessage(context,
                "javax.faces.component.UIInput.UPDATE",
                new Object[]{MessageFactory.getLabel(context, this)});
          } else {
            message = new FacesMessage(FacesMessage.SEVERITY_ERROR, messageStr, messageStr);
          }
          this.setValid(false);
        } catch (Exception e) {
          caught = e;
          message = MessageFactory.getMessage(context, "javax.faces.component.UIInput.UPDATE", new Object[]{MessageFactory.getLabel(context, this)});

          this.setValid(false);
        } finally {
          // The lambda scope is closed even when setting the value throws.
          elContext.exitLambdaScope();
        }
        if (caught != null) {
          assert (message != null);

          // As in UIInput, failures are wrapped and published as an exception-queued event for the
          // update model values phase instead of being thrown.
          UpdateModelException toQueue = new UpdateModelException(message, caught);

          ExceptionQueuedEventContext eventContext = new ExceptionQueuedEventContext(context, toQueue, this, PhaseId.UPDATE_MODEL_VALUES);
          context.getApplication().publishEvent(context, ExceptionQueuedEvent.class, eventContext);
        }
      }
    }
  }
}
