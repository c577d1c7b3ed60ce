/*
 * Adapts the attribute handling inherited from UdfHelper to an EditTable component. Tag processing
 * first marks the table as a UDF table when UdfID is positive. Attributes then pass a filter that
 * drops table-level names and admits columnInfo only while editCol is true. A primarykey value
 * must name only known fields, gathered from the data-dictionary table, the columnInfo JSON and a
 * view-scoped udfGuide bean. columnInfo is finally parsed into a per-column setting map stored on
 * the component.
 */
package com.zaldator.web.component.edittable;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.dialog.UdfGuideBean;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.UdfField;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewListener;
import com.zaldator.web.component.edittable.entity.ColumnAttr;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.UdfHelper;
import com.zaldator.web.util.MessageUtil;
import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.mgbean.BeanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

public class EditTableHelper extends UdfHelper {
    boolean editCol = false; //when false, the columnInfo attribute is not visited

    public boolean isEditCol() {
        return editCol;
    }

    public void setEditCol(boolean editCol) {
        this.editCol = editCol;
    }

    public EditTableHelper(ComponentConfig config) {
        super(config);
    }

    /**
     * Returns false for tableName, udfValid and readonly on every call, and for columnInfo unless
     * editCol is set. Every other name defers to the parent rule.
     */
    @Override
    public boolean visitAttribute(String name, DdColumn dd) {
        if(name.equals("tableName") || name.equals("udfValid") || name.equals("readonly")) {//ignore this attr
            return false;
        } else if (!isEditCol() && name.equals("columnInfo")) {
            return false;
        } else {
            return super.visitAttribute(name,dd);
        }
    }

    /**
     * Only primarykey is checked; any other name, or an empty primarykey, is valid. Example:
     * primarykey "id;code" passes if id is a column of the table named by tableName and code
     * appears in columnInfo. Any key found in neither source fails the check and posts one
     * message.
     */
    @Override
    public boolean validateAttribute(String name, Object value, DdColumn dd, Map<String, Object> attributes, String  messageTarget) {
        boolean valid = true;
        if(name.equals("primarykey")) {
            String primarykey = ConvertLib.toString(value);
            if(!StringLib.isEmpty(primarykey)) {
                DdTable ddTable = null;
                // The table is looked up only when tableName is present and non-empty; otherwise
                // ddTable stays null and only fieldList can match.
                if(attributes.containsKey("tableName")) {
                    String tableName = ConvertLib.toString(attributes.get("tableName"));
                    if(!StringLib.isEmpty(tableName)) {
                        ddTable = CawGlobal.getDDTable(tableName);
                    }
                }
                List<String> fieldList = new ArrayList<>();
                if(attributes.containsKey("columnInfo")) {
                    String colSettingStr = ConvertLib.toString(attributes.get("columnInfo"));
                    if(!StringLib.isEmpty(colSettingStr)) {
                        final List<ColumnAttr> colSetting = JSON.parseArray(colSettingStr, ColumnAttr.class);
                        if(colSetting != null) {
                            for(ColumnAttr attr : colSetting) {
                                fieldList.add(attr.getColName());
                            }
                        }
                    }
                }

                // Footer field codes are appended after the columnInfo names, skipping codes
                // already listed so each name appears once.
                UdfGuideBean bean = (UdfGuideBean) getCurrentBeanInstance("udfGuide");
                if(bean != null) {
                    final List<UdfField> fields = bean.getFooterData();
                    if(fields != null) {
                        for(UdfField field : fields) {
                            if(!fieldList.contains(field.getCode())) {
                                fieldList.add(field.getCode());
                            }
                        }
                    }
                }

                // Keys are separated by semicolons and compared exactly, so a space after a
                // semicolon makes that key unmatched.
                final String[] keys = primarykey.split(";");
                for(String key : keys) {
                    if((ddTable == null || !ddTable.getColumn().containsKey(key)) &&
                            (fieldList == null || !fieldList.contains(key))) {
                        valid = false;
                        break;
                    }
                }
                if(!valid) {
                    MessageUtil.postMessage(CawGlobal.getMess("core.primarykeyInvalid"));
                }
            }
        }
        return valid;
    }

    @Override
    public void applyTag(FaceletContext ctx, UIComponent component, Tag tag) {
        TagAttribute attribute = tag.getAttributes().get("UdfID");
        if (attribute != null) {
            // A non-numeric UdfID makes Long.parseLong throw NumberFormatException; zero or a
            // negative id leaves the table flag unchanged.
            long srcId = Long.parseLong(attribute.getValue());
            if (srcId > 0) {
                EditTable eTable = (EditTable) component;
                eTable.setUdfTable(true);
            }
        }
    }

    /**
     * An empty or missing columnInfo leaves the component's setting map untouched.
     */
    @Override
    public void applyAttribute(FacesContext context, UIComponent component, Map<String, Object> attributes) {
        String colSettingStr = ConvertLib.toString(attributes.get("columnInfo"));
        if(!StringLib.isEmpty(colSettingStr)) {
            final List<ColumnAttr> attrs = JSON.parseArray(colSettingStr, ColumnAttr.class);
            final Map<String, ColumnAttr> colSetting = new HashMap<>();
            // Entries are keyed by column name, so when two entries share a name the later one
            // replaces the earlier.
            for(ColumnAttr attr : attrs) {
                colSetting.put(attr.getColName(), attr);
            }
            ((EditTable) component).setUdfColSetting(colSetting);
        }
    }

    /**
     * Returns the view-scoped bean stored under beanName only if it implements ViewListener and
     * the bean manager reports it as managed; in all other cases it returns null.
     */
    private ViewListener getCurrentBeanInstance(String beanName) {
        ViewListener instance = null;
        if (!StringLib.isEmpty(beanName)) {
            FacesContext context = FacesUtil.getContext();
            // Passing false means the view map is not created here; when the view has no map yet,
            // this yields null and the method returns null.
            Map<String, Object> viewMap = context.getViewRoot().getViewMap(false);
            if (viewMap != null && !viewMap.isEmpty()) {
                ApplicationAssociate applicationAssociate = ApplicationAssociate.getInstance(context.getExternalContext());
                if (applicationAssociate != null) {
                    for (Map.Entry<String, Object> entry : viewMap.entrySet()) {
                        String name = entry.getKey();
                        Object bean = entry.getValue();
                        if (beanName.equals(name) && ViewListener.class.isAssignableFrom(bean.getClass())) {
                            BeanManager beanManager = applicationAssociate.getBeanManager();
                            if (beanManager != null && beanManager.isManaged(name)) {
                                instance = (ViewListener) bean;
                                return instance;
                            }
                        }
                    }
                }
            }
        }
        return instance;
    }



}
