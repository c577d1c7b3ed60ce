/*
 * A JSF input component whose value is a PicklistModel holding a source list and a target list of
 * items. Its attributes are kept in the state helper, and each getter supplies its own default.
 * queueEvent turns Ajax behavior events into picklist events. For select and unselect it converts
 * one posted item and swaps it into the matching list, but only when that side is shown as a
 * table. For transfer, reorder and editColChange it replaces both lists with posted JSON. Items
 * are built by the attached Converter when one is set, otherwise by fastjson into valClass.
 * tableColumn options collect under COLUMNS.
 */
package com.zaldator.web.component.pickList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.pickList.event.PickListSelectEvent;
import com.zaldator.web.component.pickList.event.PickListTransferEvent;
import com.zaldator.web.component.pickList.event.PickListUnselectEvent;
import com.zaldator.web.event.MessAutoComplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.FacesEvent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
    @ResourceDependency(library="js/main",name="jquery.min.js"),
    @ResourceDependency(library="js/main",name="jquery-ui.min.js"),
    @ResourceDependency(library="bootstrap4/js",name="tether.min.js"),
    @ResourceDependency(library="bootstrap4/js",name="bootstrap.min.js"),
    @ResourceDependency(library="js/cawfaces",name="bootstrap-datepicker.min.js"),
    @ResourceDependency(library="js/cawfaces",name="inputmask.min.js"),
    @ResourceDependency(library="js/cawfaces",name="inputmask-extension.min.js"),
    @ResourceDependency(library="js/cawfaces/ztree",name="jquery.ztree.all.min.js"),
    @ResourceDependency(library="js/cawfaces/ztree",name="jquery.ztree.exhide.min.js"),
    @ResourceDependency(library="js/cawfaces/tree",name="treeEx.min.js"),
    @ResourceDependency(library="js/cawfaces",name="cawfaces.min.js"),
    @ResourceDependency(library="js/cawfaces/picklist",name="picklist.min.js"),
    @ResourceDependency(library="bootstrap4/css",name="bootstrap.min.css"),
    @ResourceDependency(library="css/cawfaces",name="bootstrap-datepicker.min.css"),
    @ResourceDependency(library="css/cawfaces",name="tree.min.css"),
    @ResourceDependency(library="css/cawfaces",name="picklist.min.css"),
    @ResourceDependency(library="font/cawIcon",name="style.min.css"),
})
@CawFacesComponent(value="com.zaldator.faces.pickList",name = "pickList",rendererType = "com.zaldator.faces.pickList")
public class PickList extends UIInput implements ClientBehaviorHolder,CawComponent,OptionContainer,CawCompListener {
  // Keys for the attributes held in the state helper. Every constant uses the no-argument
  // constructor, so toString falls back to the constant's own name.
  protected enum PropertyKeys{
    style,styleClass,disabled,showButton,onTransfer,onSelect,onUnselect,onReorder,showCheckbox,
    addLabel,addAllLabel,removeLabel,removeAllLabel,sourceCaption,targetCaption,dragType,sourceShowModel,targetShowModel,
    listItemFormatter,listTreeSettingFormatter;

    String toString;
    PropertyKeys(String toString){
      this.toString = toString;
    }
    PropertyKeys(){

    }
    @Override
    public String toString(){
      return toString != null ? toString : super.toString();
    }
  }

  
  // Each getter evaluates the attribute through the state helper, taking a value expression or a
  // stored value, and returns the second argument when neither is set.
  public String getStyle(){
    return (String)getStateHelper().eval(PropertyKeys.style,null);
  }
  public void setStyle(String _style){
    getStateHelper().put(PropertyKeys.style,_style);
  }
  
  public String getStyleClass(){
    return (String)getStateHelper().eval(PropertyKeys.styleClass,null);
  }
  public void setStyleClass(String _styleClass){
    getStateHelper().put(PropertyKeys.styleClass,_styleClass);
  }
  
  public boolean isDisabled(){
    return (boolean)getStateHelper().eval(PropertyKeys.disabled,false);
  }
  public void setDisabled(boolean _disabled){
    getStateHelper().put(PropertyKeys.disabled,_disabled);
  }
  
  // Unlike the other flags, showButton defaults to true.
  public boolean isShowButton(){
    return (boolean)getStateHelper().eval(PropertyKeys.showButton,true);
  }
  public void setShowButton(boolean _showButton){
    getStateHelper().put(PropertyKeys.showButton,_showButton);
  }
  
  public String getOnTransfer(){
    return (String)getStateHelper().eval(PropertyKeys.onTransfer,null);
  }
  public void setOnTransfer(String _onTransfer){
    getStateHelper().put(PropertyKeys.onTransfer,_onTransfer);
  }
  
  public String getOnSelect(){
    return (String)getStateHelper().eval(PropertyKeys.onSelect,null);
  }
  public void setOnSelect(String _onSelect){
    getStateHelper().put(PropertyKeys.onSelect,_onSelect);
  }
  
  public String getOnUnselect(){
    return (String)getStateHelper().eval(PropertyKeys.onUnselect,null);
  }
  public void setOnUnselect(String _onUnselect){
    getStateHelper().put(PropertyKeys.onUnselect,_onUnselect);
  }
  
  public String getOnReorder(){
    return (String)getStateHelper().eval(PropertyKeys.onReorder,null);
  }
  public void setOnReorder(String _onReorder){
    getStateHelper().put(PropertyKeys.onReorder,_onReorder);
  }
  
  public boolean isShowCheckbox(){
    return (boolean)getStateHelper().eval(PropertyKeys.showCheckbox,false);
  }
  public void setShowCheckbox(boolean _showCheckbox){
    getStateHelper().put(PropertyKeys.showCheckbox,_showCheckbox);
  }
  
  // The default label comes from the message key picklist.add. It is looked up on every call, even
  // when a label has been set, because Java evaluates the argument before eval runs.
  public String getAddLabel(){
    return (String) getStateHelper().eval(PropertyKeys.addLabel, CawGlobal.getMess("picklist.add"));
  }
  public void setAddLabel(String _addLabel){
    getStateHelper().put(PropertyKeys.addLabel,_addLabel);
  }
  
  public String getAddAllLabel(){
    return (String) getStateHelper().eval(PropertyKeys.addAllLabel, CawGlobal.getMess("picklist.addAll"));
  }
  public void setAddAllLabel(String _addAllLabel){
    getStateHelper().put(PropertyKeys.addAllLabel,_addAllLabel);
  }
  
  public String getRemoveLabel(){
    return (String) getStateHelper().eval(PropertyKeys.removeLabel, CawGlobal.getMess("picklist.remove"));
  }
  public void setRemoveLabel(String _removeLabel){
    getStateHelper().put(PropertyKeys.removeLabel,_removeLabel);
  }
  
  public String getRemoveAllLabel(){
    return (String) getStateHelper().eval(PropertyKeys.removeAllLabel,CawGlobal.getMess("picklist.removeAll"));
  }
  public void setRemoveAllLabel(String _removeAllLabel){
    getStateHelper().put(PropertyKeys.removeAllLabel,_removeAllLabel);
  }
  
  // The default caption is the literal text sourceCaption, not a message lookup.
  public String getSourceCaption(){
    return (String) getStateHelper().eval(PropertyKeys.sourceCaption,"sourceCaption");
  }
  public void setSourceCaption(String _sourceCaption){
    getStateHelper().put(PropertyKeys.sourceCaption,_sourceCaption);
  }
  
  public String getTargetCaption(){
    return (String) getStateHelper().eval(PropertyKeys.targetCaption,"targetCaption");
  }
  public void setTargetCaption(String _targetCaption){
    getStateHelper().put(PropertyKeys.targetCaption,_targetCaption);
  }
  
  // Unless set, dragType is the string disable.
  public String getDragType(){
    return (String) getStateHelper().eval(PropertyKeys.dragType,"disable");
  }
  public void setDragType(String _dragTypeType){
    getStateHelper().put(PropertyKeys.dragType,_dragTypeType);
  }
  
  // Defaults to list. queueEvent only updates the model on select or unselect when this side is
  // table.
  public String getSourceShowModel(){
    return (String)getStateHelper().eval(PropertyKeys.sourceShowModel,"list");
  }
  public void setSourceShowModel(String _sourceShowModel){
    getStateHelper().put(PropertyKeys.sourceShowModel,_sourceShowModel);
  }
  
  public String getTargetShowModel(){
    return (String)getStateHelper().eval(PropertyKeys.targetShowModel,"list");
  }
  public void setTargetShowModel(String _targetShowModel){
    getStateHelper().put(PropertyKeys.targetShowModel,_targetShowModel);
  }

  
  // Defaults to an empty string rather than null.
  public String getListItemFormatter(){
    return (String)getStateHelper().eval(PropertyKeys.listItemFormatter,"");
  }
  public void setListItemFormatter(String _listItemFormatter){
    getStateHelper().put(PropertyKeys.listItemFormatter,_listItemFormatter);
  }
  
  public String getListTreeSettingFormatter(){
    return (String)getStateHelper().eval(PropertyKeys.listTreeSettingFormatter,"");
  }
  public void setListTreeSettingFormatter(String _listTreeSettingFormatter){
    getStateHelper().put(PropertyKeys.listTreeSettingFormatter,_listTreeSettingFormatter);
  }

  // Stored under a plain string key, not a PropertyKeys constant. convert uses it as the target
  // class when no Converter is attached.
  public Class<?> getValClass(){
    return (Class<?>) getStateHelper().eval("valClass", null);
  }
  public void setValClass(Class<?> _valClass){
    getStateHelper().put("valClass",_valClass);
  }

  @Override
  public void queueEvent(FacesEvent event) {
    // The event's source is cast to PickList, so every event queued here must come from a
    // PickList.
    PickList picklist = (PickList)event.getComponent();
    FacesContext context = getFacesContext();
    // Events that are not Ajax behavior events go straight to the superclass unchanged.
    if(event instanceof AjaxBehaviorEvent){
      FacesEvent wrapperEvent = null;
      AjaxBehaviorEvent behaviorEvent = (AjaxBehaviorEvent) event;
      Map<String,String> params = context.getExternalContext().getRequestParameterMap();
      // The standard JSF request parameter names the client behavior event that fired.
      String eventName = params.get("javax.faces.behavior.event");
      if("select".equals(eventName) || "unselect".equals(eventName)){
        // String.valueOf turns a missing parameter into the text null. A missing dataFrom
        // therefore makes isSource false, and the target list is updated.
        String dataFrom = String.valueOf(params.get("dataFrom"));
        String itemDataStr = String.valueOf(params.get("itemData"));
        String itemKey  = String.valueOf(params.get("itemKey"));
        boolean isSource = "source".equals(dataFrom);
        Object item = convert(context,itemDataStr,getConverter());
        Map<String,Object> updateData = new HashMap<String, Object>();
        // Only a table-shown side gets the item into updateData. Otherwise the map stays empty,
        // and updateModelDataList rebuilds the list with the same items in the same order.
        if((isSource && "table".equals(getSourceShowModel()))
          || (!isSource && "table".equals(getTargetShowModel()))){
          updateData.put(itemKey,item);
        }
        //update model node check info.
        updateModelDataList(updateData,isSource);

        // The converted item travels with the event, so listeners receive an object, not JSON
        // text.
        if("select".equals(eventName)){
          wrapperEvent = new PickListSelectEvent(picklist,behaviorEvent.getBehavior(),item);
        }else{
          wrapperEvent = new PickListUnselectEvent(picklist,behaviorEvent.getBehavior(),item);
        }
      }else if("transfer".equals(eventName)){
        // transferType is passed to the event as posted and is not checked here.
        String transferType =String.valueOf(params.get("transferType"));
        String transferItemDataStr = String.valueOf(params.get("transferItemData"));// transfer Data
        // When WebUtil says request parameters are encoded, the JSON is decoded with
        // RenderUtil.decodeReqParamBase64 before it is parsed.
        if(WebUtil.isNeedEncodeReqParam()){
          transferItemDataStr = RenderUtil.decodeReqParamBase64(transferItemDataStr);
        }
        List<Object> transferData = convert2PicklistData(context,transferItemDataStr);
        wrapperEvent = new PickListTransferEvent(picklist,behaviorEvent.getBehavior(),transferData,transferType);

        //current source/target data will be sent back, so update model.
        updateDataModel(context,params);
      }else if("reorder".equals(eventName) || "editColChange".equals(eventName)){
        // These events are queued as they are. Their only side effect is replacing both lists from
        // the request.
        wrapperEvent = behaviorEvent;
        //update source/target data.
        updateDataModel(context,params);
      }
      // The wrapper takes the original event's phase, so listeners run in the same phase the
      // behavior asked for.
      if(wrapperEvent != null)
        wrapperEvent.setPhaseId(behaviorEvent.getPhaseId());
      super.queueEvent(wrapperEvent);
    }else{
      super.queueEvent(event);
    }
  }

  // Rebuilds the source or target list. Each item is read as JSON, and any item whose key property
  // matches a key in updateData is replaced by that entry. For example, source [A(key a), B(key
  // b)] with updateData {b: B2} becomes [A, B2]. Keys in updateData that match no item are
  // ignored. The component value must be a non-null PicklistModel, and each item must convert to a
  // JSON object.
  public void updateModelDataList(Map<String,Object> updateData,boolean isSource){
    PicklistModel model = (PicklistModel)getValue();
    List<Object> newList = new ArrayList<Object>();
    List<Object> datas = isSource ? model.getSource() : model.getTarget();
    for(int i = 0; i < datas.size(); i++){
      Object data = datas.get(i);
      JSONObject oJson = (JSONObject) JSON.toJSON(data);
      String key = oJson.getString("key");
      if(updateData.containsKey(key)){
        newList.add(updateData.get(key));
      }else{
        newList.add(data);
      }
    }
    // A new list is set on the model rather than editing the old one, so anyone holding the old
    // list keeps its original contents.
    if(isSource){
      model.setSource(newList);
    }else{
      model.setTarget(newList);
    }
  }

  // Reads both lists from the request parameters clientId_sourceData and clientId_targetData and
  // replaces the model's lists. The client sends the current contents of both lists with these
  // events.
  public void updateDataModel(FacesContext context,Map<String,String> params){
    PicklistModel model = (PicklistModel)getValue();

    String sourceDataStr = params.get(getClientId()+"_sourceData");
    String targetDataStr = params.get(getClientId()+"_targetData");
    if(WebUtil.isNeedEncodeReqParam()){
      sourceDataStr = RenderUtil.decodeReqParamBase64(sourceDataStr);
      targetDataStr = RenderUtil.decodeReqParamBase64(targetDataStr);
    }
    // A parameter that StringLib.isEmpty treats as empty yields an empty list, which clears that
    // side of the model.
    model.setSource(convert2PicklistData(context,sourceDataStr));
    model.setTarget(convert2PicklistData(context,targetDataStr));
  }

  // Parses dataStr as a JSON array and converts each element in order. Each element is read back
  // as a string, so an object element passes as its JSON text to convert. Empty input returns an
  // empty list.
  public List<Object> convert2PicklistData(FacesContext context,String dataStr){
    List<Object> list = new ArrayList<Object>();
    if(!StringLib.isEmpty(dataStr)){
      // The converter is fetched once and reused for every element.
      Converter converter = getConverter();
      JSONArray data = JSON.parseArray(dataStr);
      for(int i = 0; i < data.size(); i++){
        list.add(convert(context,data.getString(i),converter));
      }
    }
    return list;
  }
  // An attached Converter takes precedence. Only without one is the text parsed by fastjson into
  // valClass.
  public Object convert(FacesContext context,String itemDataStr,Converter converter){
    Object item = null;
    if(converter != null){
      item = converter.getAsObject(context,this,itemDataStr);
    }else{
      item = JSON.parseObject(itemDataStr,getValClass());
    }
    return item;
  }


  // These are the behavior event names the component accepts. Each name matches a branch in
  // queueEvent.
  private final static Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(
    Arrays.asList("transfer", "select", "unselect","reorder","editColChange")
  );
  // CSS class strings for the picklist markup. The compound values combine a base class with a
  // specific one, for example picklist-list plus picklist-source.
  public static final String CONTAINER_CLASS = "picklist";
  public static final String LIST_CLASS = "picklist-list";
  public static final String LIST_WRAPPER_CLASS = "picklist-list-wrapper";
  public static final String SOURCE_CLASS = "picklist-list picklist-source";
  public static final String TARGET_CLASS = "picklist-list picklist-target";
  public static final String CAPTION_CLASS = "picklist-caption picklist-corner-tl picklist-corner-tr";
  public static final String BUTTONS_CLASS = "picklist-buttons";
  public static final String BUTTONS_CELL_CLASS = "picklist-buttons-cell";
  public static final String BUTTON_CLASS = "btn btn-primary picklist-button";
  public static final String ADD_BUTTON_CLASS = "btn btn-primary picklist-button picklist-button-add";
  public static final String ADD_ALL_BUTTON_CLASS = "btn btn-primary picklist-button picklist-button-add-all";
  public static final String REMOVE_BUTTON_CLASS = "btn btn-primary picklist-button picklist-button-remove";
  public static final String REMOVE_ALL_BUTTON_CLASS = "btn btn-primary picklist-button picklist-button-remove-all";
  // Icon class names for the four transfer buttons.
  public static final String ADD_BUTTON_ICON = "cicon-arrow-right";
  public static final String ADD_ALL_BUTTON_ICON = "cf-next2";
  public static final String REMOVE_BUTTON_ICON = "cicon-arrow-left";
  public static final String REMOVE_ALL_BUTTON_ICON = "cf-previous2";
  // State-helper key under which tableColumn options accumulate.
  public static final String COLUMNS = "picklist.columns";

  @Override
  public String getFamily() {
    return "com.macfaces.component";
  }

  @Override
  public Collection<String> getEventNames() {
    return EVENT_NAMES;
  }


  public String getCawObj(){
    return null;
  }
  public String getRole(){
    return "pickList";
  }

  // Only options named tableColumn are kept. StateHelper.add appends to a list, so repeated
  // tableColumn options are stored in declaration order.
  public void applyOption(FaceletContext ctx, Option option){
    if("tableColumn".equals(option.getName())){
      getStateHelper().add(COLUMNS,option);
    }
  }
  // Returns the list built by applyOption, or null when no tableColumn option was applied.
  public Object getPicklistColumns(){
    return getStateHelper().get(COLUMNS);
  }
  @Override
  public Class<?> getOptionType(String optionName, String attribute){
    if("tableColumn".equals(optionName)){
      if(isIn(attribute,"width"))
        return Integer.class;
      else if(isIn(attribute,"name","headerText","pattern","align"))
        return String.class;
      else if(isIn(attribute,"editable"))
        return Boolean.class;
    }
    return Object.class;
  }
  @Override
  public boolean optionAccept(String optionName){
    return true;
  }
  
  // Linear search that compares each key to name with equals. A null name returns false.
  protected boolean isIn(String name,String ... keys){
    for(String key : keys){
      if(key.equals(name)){
        return true;
      }
    }
    return false;
  }
  
  // Attaches a MessAutoComplete listener when the tag creates the component.
  public void onComponentCreated(FaceletContext ctx,UIComponent parent){
    addFacesListener(new MessAutoComplete());
  }
  public void onComponentPopulated(FaceletContext ctx,UIComponent parent){
  }
}
