/*
 * Keeps a full calendar in step with the date field tDate: when that field is validated, the
 * calendar on the page is moved to the entered date. controllerInitialized must run first, because
 * it stores the controller and seeds tDate with the current date, and validation does nothing
 * while the controller is null. Validation itself never rejects input; every path returns true.
 */
package com.zaldator.bean.listener;

import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.ViewListener;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.fullcalender.FullCalendar;
import com.zaldator.web.component.fullcalender.util.CalendarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.faces.component.UIComponent;

public class SchViewListener implements ViewListener {
    private ViewController controller = null;
    private final String tDate = "tDate";

    @Override
    public boolean validateValue(ValidateEvent ve) {
        UIComponent component = ve.getComponent();
        String id = component.getId();

        // Only the tDate field drives navigation; other components pass validation untouched.
        if (id.equals(tDate)) {
            if (controller != null) {
                Object newValue = ve.getNewValue();
                UIComponent myFcComp = WebUtil.findComponent("myFullCalendar");
                if (myFcComp == null)
                    return true;
                FullCalendar myFc = (FullCalendar) myFcComp;
                String dateFormat = CawGlobal.getGlobalOption().getDateFormat();

                if (newValue instanceof Date) {
                    Date myNaviDate = (Date) newValue;
                    try {
                        // The date is formatted in the JVM's default zone and then parsed back as
                        // UTC, so the same wall-clock reading is kept but now stands in UTC.
                        // Fields missing from the global format are dropped; with a pattern like
                        // "yyyy-MM-dd" the time of day is lost and the result is midnight UTC of
                        // the local day.
                        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                        String myZonedDateStr = sdf.format(myNaviDate);
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        myNaviDate = sdf.parse(myZonedDateStr);
                        CalendarUtil.naviToDay(myFc, myNaviDate);
                    } catch (ParseException e) {
						e.printStackTrace();
					}
                } else if (newValue instanceof String) {
                    try {
                        // Text input is parsed with the global date format; parse errors are
                        // swallowed and a null result skips navigation.
                        Date myNaviDate = DateLib.createDate((String) newValue, dateFormat);
                        if (myNaviDate != null)
                            CalendarUtil.naviToDay(myFc, myNaviDate);
                    } catch (Exception e) {

                    }

                }
            }

        }
        return true;

    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
    }


    @Override
    public void actionPerformed(ViewActionEvent vae) {
        int i = 1;
        i++;
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {

    }

    @Override
    public void controllerInitialized(ViewController controller) {

        // The controller is stored before seeding, so later validations can see it.
        this.controller = controller;
        controller.setVariable(tDate, new Date());

    }

}
