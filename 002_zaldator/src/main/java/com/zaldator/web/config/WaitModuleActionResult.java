/*
 * Carries a ModuleAction together with a JAX-RS Response and a set of render names. All three are
 * plain properties with no logic. The render set starts empty rather than null, but setRenderSet
 * can replace it with any set, including null.
 */
package com.zaldator.web.config;

import com.zaldator.bean.view.ModuleAction;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Response;

public class WaitModuleActionResult implements Serializable {
  private static final long serialVersionUID = -6515976829055078587L;
  private ModuleAction moduleAction = null;
  private Response response = null;
  private Set<String> renderSet = new HashSet<>();

  public ModuleAction getModuleAction() {
    return moduleAction;
  }

  public void setModuleAction(ModuleAction moduleAction) {
    this.moduleAction = moduleAction;
  }

  public Response getResponse() {
    return response;
  }

  public void setResponse(Response resp) {
    this.response = resp;
  }

  public Set<String> getRenderSet() {
    return renderSet;
  }

  public void setRenderSet(Set<String> renderSet) {
    this.renderSet = renderSet;
  }
}
