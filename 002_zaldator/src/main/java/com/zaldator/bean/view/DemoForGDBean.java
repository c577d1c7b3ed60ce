/*
 * Demonstration bean in view scope that exposes a sample formula, a list of lookup entries and a
 * file cell for a page to bind to. init runs after construction and fills the list with five
 * entries. clickButton reads the name of the triggering Ajax behavior event from the request
 * parameters and posts it as a message.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.ui.component.form.fileupload.FileCell;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

@ManagedBean(name = "demoForGDBean")
@ViewScoped
public class DemoForGDBean extends ViewBean {

    private static final long serialVersionUID = 5111473466361035422L;

    /**
     * Initial value only; the page can replace it through setFormula.
     */
    private String formula = "function1(function1(function1(function1(function1(parameter1)))))+@variable1";
    private List<StLookupDto> dtoList;

    private FileCell photo = new FileCell();

    @PostConstruct
    public void init() {
        dtoList = new ArrayList<>();
        // i runs from 0 to 4, so the entry at index 2 gets id 3, code code3 and description desc3.
        for (int i = 0; i < 5; i++) {
            StLookupDto dto = new StLookupDto();
            dto.setId(i+1);
            dto.setCode("code" + (i+1));
            dto.setDesc("desc" + (i+1));
            dtoList.add(dto);
        }
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public List<StLookupDto> getDtoList() {
        return dtoList;
    }

    public void setDtoList(List<StLookupDto> dtoList) {
        this.dtoList = dtoList;
    }

    public FileCell getPhoto() {
        return photo;
    }

    public void setPhoto(FileCell photo) {
        this.photo = photo;
    }

    public void clickButton(AjaxBehaviorEvent event) {
        FacesContext context = FacesContext.getCurrentInstance();
        Map<String, String> params =
                context.getExternalContext().getRequestParameterMap();

        // javax.faces.behavior.event is the standard JSF request parameter naming the client
        // event, for example click. If it is absent, the message reads You click null.
        String behaviorEvent = params.get("javax.faces.behavior.event");
        MessageUtil.postMessage("You click " + behaviorEvent, false, true);
    }
}
