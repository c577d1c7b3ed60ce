package com.zaldator.ui.component.form.inputdate;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawConverterHelper;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.util.Date;
import java.util.Locale;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-datepicker.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-datepicker.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(
        value = "com.zaldator.faces.inputDate", name = "inputDate",
        rendererType = "com.zaldator.faces.inputDate", category = "Form Elements"
)
public class InputDate extends CawFormInput implements CawConverterHelper, CawCompListener {
    /** default date format */
    public static final String defaultFormat = "yyyy-mm-dd";

    /**
     * 0 : hour<br/>
     * 1 : day<br/>
     * 2 : month<br/>
     * 3 : year<br/>
     * 4 : decade<br/>
     */

    /** Corresponding parameters in Bootstrap_datepicker */
    protected enum DatepickerPropertyKeys implements OptionEnum {
        autoClose("autoclose"),
        calendarWeeks,
        clearBtn,
        daysOfWeekDisabled,
        datesDisabled,
        defaultViewDate,
        endDate,
        forceParse,
        format,
        keyboardNavigation,
        language,
        minView("minViewMode"),
        orientation,
        startDate,
        weekStart,
        startView,
        todayBtn,
        todayHighlight,
        // non-in-built
        showOnFocus,
        disableTouchKeyboard,
        enableOnReadonly,
        withTimeZone,
        //mask , used by inputmask
        mask;

        String key;

        DatepickerPropertyKeys(String key) {
            this.key = key;
        }

        DatepickerPropertyKeys() {

        } // using this name as key


        @Override
        public String getKey() {
            // Constants built with the no-argument constructor leave key null, so the enum
            // constant's own name is the option key; only autoClose and minView map to a different
            // datepicker name ("autoclose", "minViewMode").
            if (key != null && !key.isEmpty()) {
                return key;
            } else {
                return super.toString();
            }
        }
    }

    @Override
    public String getRole() {
        return "inputDate";
    }

    /**
     * Set the date format, defaults to yyyy-mm-dd eg: mm/dd/yyyy will display as 02/08/2016
     *
     * @param format the required format
     */
    public void setFormat(String format) {
        getStateHelper().put(DatepickerPropertyKeys.format, format);
    }

    public String getFormat() {
        // When no format is stored the datepicker default "yyyy-mm-dd" is returned, never null.
        return (String) getStateHelper().eval(DatepickerPropertyKeys.format, defaultFormat);
    }

    /**
     * Set the starting day of the week
     *
     * @param start 0 (Sunday) to 6 (Saturday)
     */
    public void setWeekStart(int start) {
        // Values outside 0..6 are silently ignored, keeping any previously stored week start.
        if (start >= 0 && start <= 6) {
            getStateHelper().put(DatepickerPropertyKeys.weekStart, start);
        }
    }

    public int getWeekStart() {
        // The default 0 means the week starts on Sunday.
        return (int) getStateHelper().eval(DatepickerPropertyKeys.weekStart, 0);
    }

    /**
     * set the minimum date, all dates before this date will be disabled
     *
     * @param date min date, inclusive
     */
    public void setStartDate(Date date) {
        getStateHelper().put(DatepickerPropertyKeys.startDate, date);
    }

    public Date getStartDate() {
        return (Date) getStateHelper().eval(DatepickerPropertyKeys.startDate);
    }

    /**
     * set the maximum date, all dates after this will be disabled
     *
     * @param date max date, inclusive
     */
    public void setEndDate(Date date) {
        getStateHelper().put(DatepickerPropertyKeys.endDate, date);
    }

    public Date getEndDate() {
        return (Date) getStateHelper().eval(DatepickerPropertyKeys.endDate);
    }

    /**
     * Whether or not to close the datepicker immediately when a date is selected.
     * <p/>
     * Defaults to true
     *
     * @param autoClose set the boolean
     */
    public void setAutoClose(boolean autoClose) {
        getStateHelper().put(DatepickerPropertyKeys.autoClose, autoClose);
    }

    public boolean isAutoClose() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.autoClose, true);
    }

    /**
     * Display calendar's weeks of year on the left
     *
     * @param calendarWeeks set the boolean
     */
    public void setCalendarWeeks(boolean calendarWeeks) {
        getStateHelper().put(DatepickerPropertyKeys.calendarWeeks, calendarWeeks);
    }

    public boolean isCalendarWeeks() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.calendarWeeks, false);
    }

    /**
     * Display clear button under the datepicker
     *
     * @param clearBtn set the boolean
     */
    public void setClearBtn(boolean clearBtn) {
        getStateHelper().put(DatepickerPropertyKeys.clearBtn, clearBtn);
    }

    public boolean isClearBtn() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.clearBtn, false);
    }

    /**
     * Set the view that the datepicker should show when it is opened.
     * <p/>
     * 1 or 'month' for the month view (the default) <br/>
     * 2 or 'year' for 12-month overview <br/>
     * 3 or 'decade' for 10-year overview. <br/>
     * Useful for date-of-birth datepickers
     *
     * @param view the view to be shown when it is open
     */
    public void setStartView(String view) {
        getStateHelper().put(DatepickerPropertyKeys.startView, view);
    }

    public String getStartView() {
        return (String) getStateHelper().eval(DatepickerPropertyKeys.startView);
    }

    /**
     * Set the lowest view that the datepicker should be allowed to show.
     *
     * @param view the lowest view, e.g. day, month or year
     */
    public void setMinView(String view) {
        getStateHelper().put(DatepickerPropertyKeys.minView, view);
    }

    public String getMinView() {
        return (String) getStateHelper().eval(DatepickerPropertyKeys.minView);
    }

    /*
     * Function to get the view mode of min Viwe, this function will be invoked in renderer
     */
    protected int getMinViewMode(String view) {
        // Null, empty and unknown values all yield 0 (day view), the lowest mode. Example: "Years"
        // lowercases to "years" and yields 2.
        if (view == null || view.isEmpty()) {
            return 0;
        }

        view = view.toLowerCase();
        switch (view) {
            case "0":
            case "day":
            case "days":
                return 0;
            case "1":
            case "month":
            case "months":
                return 1;
            case "2":
            case "year":
            case "years":
                return 2;
            default:
                return 0;
        }
    }

    // Attribute numbering is shifted down by one for the datepicker: "1"/month maps to 0, "2"/year
    // to 1, "3"/decade to 2. Unknown or empty input falls back to 0 (month view).
    protected int getStartViewMode(String view) {
        if (view == null || view.isEmpty()) {
            return 0;
        }

        view = view.toLowerCase();
        switch (view) {
            case "1":
            case "month":
            case "months":
                return 0;
            case "2":
            case "year":
            case "years":
                return 1;
            case "3":
            case "decade":
            case "decades":
                return 2;
            default:
                return 0;
        }
    }

    // Unlike the other two mappings, this one returns -1 for empty or unrecognised input, so
    // callers can tell "unset" from hour view (0).
    protected int getViewMode(String view) {
        if (view == null || view.isEmpty()) {
            return -1;
        }

        switch (view.toLowerCase()) {
            case "0":
            case "hour":
                return 0;
            case "1":
            case "day":
                return 1;
            case "2":
            case "month":
                return 2;
            case "3":
            case "year":
                return 3;
            case "4":
            case "decade":
                return 4;
        }
        return -1;
    }

    /**
     * Input Mask for the date picker
     *
     * @param mask the required input mask
     */
    public void setMask(String mask) {
        getStateHelper().put(DatepickerPropertyKeys.mask, mask);
    }

    /**
     * Get input mask for the date picker
     *
     * @return the input mask, if any
     */
    public String getMask() {
        return (String) getStateHelper().eval(DatepickerPropertyKeys.mask);
    }

    /**
     * Display "today" button at the bottom of the datepicker to select the current date.
     * <p/>
     * This will select the current date, update the viewDate, move to the appropriate view, update the field
     * value and fire the change.date event.
     * <p/>
     * If autoclose is true, as selecting today will set the current date (not the current time), the
     * selection of now/today will be from the start of the day
     * <p/>
     * if false, as the datepicker remains open after clicking on the today button,
     * the time component will not be reset - this allows the user to select the current time,
     * if the date restrictions allow it.
     * <p/>
     * The same is true for todayHighlight.
     *
     * @param todayBtn set the boolean
     */
    public void setTodayBtn(boolean todayBtn) {
        getStateHelper().put(DatepickerPropertyKeys.todayBtn, todayBtn);
    }

    /**
     * The Same as setTodayBtn
     *
     * @return the boolean
     * @see InputDate#setTodayBtn(boolean)
     */
    public boolean isTodayBtn() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.todayBtn, true);
    }

    /**
     * Highlight the current day.
     *
     * @param todayHighlight set the boolean
     */
    public void setTodayHighlight(boolean todayHighlight) {
        getStateHelper().put(DatepickerPropertyKeys.todayHighlight, todayHighlight);
    }

    public boolean isTodayHighlight() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.todayHighlight, true);
    }

    /**
     * Enable keyboard navigation so the display date can be changed using the arrow keys on the keyboard.
     *
     * @param keyboardNavigation set the boolean
     */
    public void setKeyboardNavigation(boolean keyboardNavigation) {
        getStateHelper().put(DatepickerPropertyKeys.keyboardNavigation, keyboardNavigation);
    }

    public boolean isKeyboardNavigation() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.keyboardNavigation, true);
    }

    /**
     * Set the language of the localization
     *
     * @param language the language to be set
     */
    public void setLanguage(String language) {
        getStateHelper().put(DatepickerPropertyKeys.language, language);
    }

    public String getLanguage() {
        // Defaults to the current render language when the attribute is unset.
        return (String) getStateHelper().eval(DatepickerPropertyKeys.language, RenderUtil.getLanguage());
    }

    public void setForceParse(boolean forceParse) {
        getStateHelper().put(DatepickerPropertyKeys.forceParse, forceParse);
    }

    /**
     * Try to parse the date in the text input when blurred or when the picker is closed, updating the date and adjusting the input text to match.
     * <p/>
     * If this option is wanted, set it back to true in the options returned by getDatepickerOptions (after the defaults) to restore this behaviour.
     * <p/>
     * Allows close to work with formats that are not accepted by the Date constructor (such as the default format),
     * but may cause unexpected results, as unrecognized formats will be parsed one internal format at a time until one works,
     * unaware of the format properties specified. If you are running in a locale where the default date format is different than mm/dd/yyyy, see the tip above about key control for an alternative solution.
     *
     * @return the boolean
     */
    public boolean isForceParse() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.forceParse, true);
    }

    /**
     * Disable the days of the week.
     *
     * @param days array of days
     */
    public void setDaysOfWeekDisabled(int[] days) {
        getStateHelper().put(DatepickerPropertyKeys.daysOfWeekDisabled, days);
    }

    public int[] getDaysOfWeekDisabled() {
        return (int[]) getStateHelper().eval(DatepickerPropertyKeys.daysOfWeekDisabled);
    }

    /**
     * Disable explict dates
     *
     * @param dates array of dates
     */
    public void setDatesDisabled(Date[] dates) {
        getStateHelper().put(DatepickerPropertyKeys.datesDisabled, dates);
    }

    public Date[] getDatesDisabled() {
        return (Date[]) getStateHelper().eval(DatepickerPropertyKeys.datesDisabled);
    }

    public void setDefaultViewDate(Date date) {
        getStateHelper().put(DatepickerPropertyKeys.defaultViewDate, date);
    }

    /**
     * Sets the initial view when the datepicker shown and no date has been selected.
     * <p/>
     * Can be set with the date string format (in either the format option or ISO8601),
     * with an object containing one or more of year, month, or day keys,
     * or an integer. When an integer, it is interpreted as a delta from the current date.
     * <p/>
     * For example {day: 0, month: 0, year: 2012} , 12, '01/01/2012'
     *
     * @return the date
     */
    public Date getDefaultViewDate() {
        return (Date) getStateHelper().eval(DatepickerPropertyKeys.defaultViewDate);
    }

    /**
     * Sets the orientation of the datepicker explicitly.
     * <p/>
     * Can be a comma separated strings of top or bottom, right or left.
     * <p/>
     * If not present, the orientation is chosen automatically
     *
     * @param orientation the required orientation
     */
    public void setOrientation(String orientation) {
        getStateHelper().put(DatepickerPropertyKeys.orientation, orientation);
    }

    public String getOrientation() {
        // "auto" lets the datepicker pick placement itself.
        return (String) getStateHelper().eval(DatepickerPropertyKeys.orientation, "auto");
    }

    /**
     * Allow showing a datepicker widget popup when the input is focused
     * <p/>
     * This might be a problem in mobile devices (especially iOS)
     *
     * @param showOnFocus set the boolean
     */
    public void setShowOnFocus(boolean showOnFocus) {
        getStateHelper().put(DatepickerPropertyKeys.showOnFocus, showOnFocus);
    }

    public boolean isShowOnFocus() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.showOnFocus, false);
    }

    /**
     * Whether to disable the touch keyboard in touch devices
     * <p/>
     * That allows only selecting a date from of the widget.
     *
     * @param disableTouchKeyboard set the boolean
     */
    public void setDisableTouchKeyboard(boolean disableTouchKeyboard) {
        getStateHelper().put(DatepickerPropertyKeys.disableTouchKeyboard, disableTouchKeyboard);
    }

    public boolean isDisableTouchKeyboard() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.disableTouchKeyboard, false);
    }

    /**
     * Whether to allow readonly inputs.
     *
     * @param enableOnReadonly set the boolean
     */
    public void setEnableOnReadonly(boolean enableOnReadonly) {
        getStateHelper().put(DatepickerPropertyKeys.enableOnReadonly, enableOnReadonly);
    }

    public boolean isEnableOnReadonly() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.enableOnReadonly, false);
    }

    /**
     * Indicate whether the date info is with timezone
     *
     * @param withTimeZone set the boolean
     */
    public void setWithTimeZone(boolean withTimeZone) {
        getStateHelper().put(DatepickerPropertyKeys.withTimeZone, withTimeZone);
    }

    /**
     * Indicate whether the date info is with timezone
     *
     * @return the boolean
     */
    public boolean isWithTimeZone() {
        return (boolean) getStateHelper().eval(DatepickerPropertyKeys.withTimeZone, false);
    }

    /**
     * Invoked when component is created
     */
    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // The input-mask scripts are only added as resources when a mask attribute is present,
        // since the static dependencies above do not include them.
        if (!FacesUtil.isEmpty((String) getAttributes().get("mask"))) {
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "inputmask.min.js");
            FacesUtil.addDynamicResource(ctx.getFacesContext(), "js/cawfaces", "inputmask-extension.min.js");
        }
    }

    /**
     * Invoked when all descendants are populated
     */
    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
    }

    /**
     * Method used to obtain the format used by Java date formatting
     */
    public String getJavaFormat() {
        String format = getFormat();
        // Order matters: "DD" must be replaced before the single "D", and "MM" before "M", or "DD"
        // would become "EEEEE" then be hit again. Java letters introduced here (E, M) contain no
        // D, so earlier results are not rewritten by later steps.
        format = format.replaceAll("D{2}", "EEEEE");
        format = format.replaceAll("D{1}", "EEE");
        format = format.replaceAll("M{2}", "MMMMM");
        format = format.replaceAll("M{1}", "MMM");
        // Runs last, turning the datepicker's lowercase month "m" into Java's "M". Example: the
        // default "yyyy-mm-dd" becomes "yyyy-MM-dd"; "DD, MM d" becomes "EEEEE, MMMMM d".
        format = format.replace("m", "M");
        return format;
    }

    /**
     * Method used to set the pattern, time zone and locale of a date converter
     */
    @Override
    public void prepareConverter(FacesContext context, UIComponent component, Converter converter) {
        // The pattern is only imposed when the component has no explicit converter or that
        // converter has no pattern of its own, so an author-set pattern is kept.
        if (converter instanceof DateTimeConverter &&
                (getConverter() == null || ((DateTimeConverter) converter).getPattern() == null)) {
            ((DateTimeConverter) converter).setPattern(getJavaFormat());
            // Without timezone info the converter's zone is cleared, leaving the converter to fall
            // back to its own default zone handling.
            if (!isWithTimeZone()) {
                ((DateTimeConverter) converter).setTimeZone(null);
            }
            ((DateTimeConverter) converter).setLocale(Locale.forLanguageTag(getLanguage()));
        }
    }
}
