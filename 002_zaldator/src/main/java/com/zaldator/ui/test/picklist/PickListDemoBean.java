/*
 * Backs a view-scoped demo page for a pick list. On initialization it creates a JSON converter and
 * a PicklistModel whose source list holds seven country items and whose target list holds two
 * more. Items carry a key, a label, status text, a width and the current date, and some name
 * another item's key as their parent. The page reads the model and converter through the getters,
 * and pick-list events reach the onTransfer, onSelect, onUnselect and onReorder listeners.
 */
package com.zaldator.ui.test.picklist;

import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.pickList.event.PickListSelectEvent;
import com.zaldator.web.component.pickList.event.PickListTransferEvent;
import com.zaldator.web.component.pickList.event.PickListUnselectEvent;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PickListDemoBean extends ModuleBean{

	private static final long serialVersionUID = 5748106269524993706L;

	/**
	 * Turns items to and from JSON text for the page; it stays null until initialized runs.
	 */
	private PicklistDemoConverter converter;
	/**
	 * Holds the source and target item lists that the pick list renders; it is built once in
	 * initialized.
	 */
	private PicklistModel<PicklistDemoItem> model;
	
	/**
	 * Builds the converter and both lists in one pass; getModel returns null if the page reads it
	 * before this runs.
	 */
	@Override
	protected void initialized() {
		converter = new PicklistDemoConverter();
		List<PicklistDemoItem> source = new ArrayList<>();
		PicklistDemoItem g1 = new PicklistDemoItem("CN","China");
		g1.setMessCode("probation");
		g1.setWidth(100);
		g1.setWorkStatus("probation");
		g1.setDate(DateLib.getCurDate());
		source.add(g1);
		PicklistDemoItem g2 = new PicklistDemoItem("UN","England");
		g2.setMessCode("formal");
		g2.setWidth(100);
		g2.setWorkStatus("formal");
		g2.setDate(DateLib.getCurDate());
		source.add(g2);
		PicklistDemoItem g3 = new PicklistDemoItem("USA","American");
		// The parent key "UN" matches the key of g2, so this item is linked to the England entry
		// by key.
		g3.setParentKey("UN");
		g3.setMessCode("resigned");
		g3.setWidth(100);
		g3.setWorkStatus("resigned");
		g3.setDate(DateLib.getCurDate());
		source.add(g3);
		PicklistDemoItem g4 = new PicklistDemoItem("KO","Korea");
		g4.setMessCode("suspended");
		g4.setWidth(100);
		g4.setWorkStatus("suspended");
		g4.setDate(DateLib.getCurDate());
		source.add(g4);
		PicklistDemoItem g5 = new PicklistDemoItem("FR","France");
		g5.setMessCode("retired");
		g5.setWidth(100);
		g5.setWorkStatus("retired");
		g5.setDate(DateLib.getCurDate());
		source.add(g5);
		PicklistDemoItem g6 = new PicklistDemoItem("SL","Solal");
		g6.setParentKey("UN");
		g6.setMessCode("sawww");
		g6.setWidth(100);
		g6.setWorkStatus("sawwws");
		g6.setDate(DateLib.getCurDate());
		source.add(g6);
		PicklistDemoItem g7 = new PicklistDemoItem("WO","Wlosle");
		// The parent key "SL" matches g6, which is itself under "UN", giving a two-level chain:
		// Wlosle under Solal under England.
		g7.setParentKey("SL");
		g7.setMessCode("w3");
		g7.setWidth(100);
		g7.setWorkStatus("w3");
		g7.setDate(DateLib.getCurDate());
		source.add(g7);
		
		// g8 and g9 are new objects with the same field values as g6 and g7, not the same
		// instances, so these entries start in both lists.
		List<PicklistDemoItem> target = new ArrayList<>();
		PicklistDemoItem g8 = new PicklistDemoItem("SL","Solal");
		g8.setParentKey("UN");
		g8.setMessCode("sawww");
		g8.setWidth(100);
		g8.setWorkStatus("sawwws");
		g8.setDate(DateLib.getCurDate());
		target.add(g8);
		PicklistDemoItem g9 = new PicklistDemoItem("WO","Wlosle");
		g9.setParentKey("SL");
		g9.setMessCode("w3");
		g9.setWidth(100);
		g9.setWorkStatus("w3");
		g9.setDate(DateLib.getCurDate());
		target.add(g9);

		// Source and target are handed over together; the model is never rebuilt after this, apart
		// from the setter.
		model = new PicklistModel<>(source, target);
	}
	public void onTransfer(PickListTransferEvent e) {
		e.getBehavior();
	}

	public void onSelect(PickListSelectEvent e) {
		e.getBehavior();
	}

	public void onUnselect(PickListUnselectEvent e) {
		e.getBehavior();
	}

	public void onReorder() {
		model.getSource().size();
	}
	public PicklistDemoConverter getConverter() {
		return converter;
	}
	public void setConverter(PicklistDemoConverter converter) {
		this.converter = converter;
	}

	public PicklistModel<PicklistDemoItem> getModel() {
		return model;
	}
	public void setModel(PicklistModel<PicklistDemoItem> model) {
		this.model = model;
	}
}
