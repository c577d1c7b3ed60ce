/*
 * Runs CAWFACES renderers against Request, a hand-made FacesContext that becomes the current
 * instance on construction, writes HTML into a StringWriter and takes request parameters from a
 * map the tests fill. Each test creates one Request, and the @After method releases it. Encoding
 * tests compare the written markup or the JSON option a renderer builds. Decoding tests check
 * queued events, submitted values or recorded answers. Private option builders are reached by
 * reflection and given a CawRenderBuilder with an open div, so their output lands in the same
 * writer.
 */
package com.zaldator.ui.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.component.form.buttongroup.ButtonGroup;
import com.zaldator.ui.component.form.buttongroup.ButtonGroupRenderer;
import com.zaldator.ui.component.form.inputradio.InputRadio;
import com.zaldator.ui.component.form.inputradio.InputRadioRenderer;
import com.zaldator.ui.component.form.inputtime.InputTime;
import com.zaldator.ui.component.form.inputtime.InputTimeRenderer;
import com.zaldator.ui.component.form.itemgroup.checkgroup.CheckGroup;
import com.zaldator.ui.component.separator.Separator;
import com.zaldator.ui.component.separator.SeparatorRenderer;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.component.captcha.Captcha;
import com.zaldator.web.component.captcha.CaptchaAns;
import com.zaldator.web.component.captcha.CaptchaRenderer;
import com.zaldator.web.component.formula.Formula;
import com.zaldator.web.component.formula.FormulaRenderer;
import com.zaldator.web.component.wizard.FrameStep;
import com.zaldator.web.component.wizard.FrameWizard;
import com.zaldator.web.component.wizard.FrameWizardRenderer;
import com.zaldator.web.renderer.NoRightCheckGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.sun.faces.config.WebConfiguration;
import com.sun.faces.renderkit.html_basic.HtmlResponseWriter;

import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.faces.application.ProjectStage;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIParameter;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.faces.context.PartialViewContext;
import javax.faces.context.PartialViewContextWrapper;
import javax.faces.context.ResponseWriter;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.FacesEvent;
import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitWrapper;
import javax.faces.render.Renderer;
import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Test;

/**
 * The CAWFACES renderers write a component through CawCoreRenderer: its div, the class and style
 * of its parts, and the ajax requests of its behaviors; decoding hands a request to the behavior
 * of its event.
 */
public class CawCoreRendererTest {

    /** A faces context of one request, writing into a string. */
    public static class Request extends FacesContextWrapper {
        /**
         * Everything the response writer emits collects here, and tests read it with toString.
         */
        public final StringWriter out = new StringWriter();
        /**
         * Package-private so tests can put request parameters in before calling decode;
         * getRequestParameterMap returns this same map.
         */
        final Map<String, String> params = new HashMap<>();
        private final Map<Object, Object> attributes = new HashMap<>();
        private final Map<String, Object> applicationMap = new HashMap<>();
        private final Map<String, Object> sessionMap = new HashMap<>();
        /**
         * Mojarra's HTML writer, writing text/html in UTF-8 into out.
         */
        private final ResponseWriter writer = new HtmlResponseWriter(out, "text/html", "UTF-8", false, false,
                WebConfiguration.DisableUnicodeEscaping.False, false);
        /**
         * The servlet context proxy gives an empty enumeration for methods returning Enumeration,
         * 3 for methods returning int, and null for everything else.
         */
        private final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ServletContext.class}, (proxy, method, args) ->
                        method.getReturnType() == java.util.Enumeration.class ? Collections.emptyEnumeration()
                                : method.getReturnType() == int.class ? 3 : null);

        public Request() {
            super(null);
            // Becoming the current instance here lets code that calls
            // FacesContext.getCurrentInstance(), such as wizardOf below, find this request;
            // release undoes it.
            setCurrentInstance(this);
        }

        @Override
        public void release() {
            setCurrentInstance(null);
        }

        @Override
        public Map<Object, Object> getAttributes() {
            return attributes;
        }

        @Override
        public ResponseWriter getResponseWriter() {
            return writer;
        }

        /**
         * A new wrapper is built on each call, but it always returns the same maps, so a session
         * entry put through one call is still there on the next.
         */
        @Override
        public ExternalContext getExternalContext() {
            return new ExternalContextWrapper(null) {
                @Override
                public Map<String, Object> getApplicationMap() {
                    return applicationMap;
                }

                @Override
                public Map<String, Object> getSessionMap() {
                    return sessionMap;
                }

                @Override
                public Object getContext() {
                    return servletContext;
                }

                @Override
                public String getInitParameter(String name) {
                    return null;
                }

                @Override
                public Map<String, String> getRequestParameterMap() {
                    return params;
                }
            };
        }

        /**
         * Every request is treated as a full, non-ajax request.
         */
        @Override
        public PartialViewContext getPartialViewContext() {
            return new PartialViewContextWrapper(null) {
                @Override
                public boolean isPartialRequest() {
                    return false;
                }

                @Override
                public boolean isAjaxRequest() {
                    return false;
                }
            };
        }

        /**
         * No project stage matches, so stage-specific behaviour is never switched on.
         */
        @Override
        public boolean isProjectStage(ProjectStage stage) {
            return false;
        }

        @Override
        public RenderKit getRenderKit() {
            // The render kit has no renderer for any family or type, so only renderers the tests
            // construct directly take part.
            return new RenderKitWrapper(null) {
                @Override
                public Renderer getRenderer(String family, String rendererType) {
                    return null;
                }
            };
        }
    }

    private Request request;

    @After
    public void release() {
        request.release();
    }

    @Test
    public void aComponentIsWrittenAsItsDivWithTheClassAndStyleOfItsParts() throws Exception {
        request = new Request();
        Separator separator = new Separator();
        separator.setId("sep");
        separator.setText("Title");
        separator.setStyleClass("wide");
        separator.getAttributes().put("styleClass-text", "big");
        separator.getAttributes().put("style-line", "color:red");

        // Expected: the component's own class "wide" sits between caw-fs-component and the
        // separator classes, styleClass-text goes onto the span and style-line onto the hr.
        new SeparatorRenderer().encodeEnd(request, separator);

        assertEquals("<div id=\"sep\" crole=\"separator\" class=\"caw-fs-component wide noReg fs-separator\">"
                + "<span class=\"big\">Title</span><hr class=\"fs-separator-line\" style=\"color:red\" /></div>",
                request.out.toString());
    }

    private static ButtonGroup groupWithButton(List<FacesEvent> queued) {
        ButtonGroup group = new ButtonGroup() {
            @Override
            public void queueEvent(FacesEvent event) {
                queued.add(event);
            }
        };
        group.setId("grp");
        Option button = new Option("buttonItem");
        button.addAttribute("name", "save");
        button.addAttribute("value", "Save");
        button.addAttribute("update", "@this");
        group.applyOption(null, button);
        return group;
    }

    @Test
    public void aButtonSendsTheAjaxRequestOfItsBehaviorWithItsTargetsResolved() throws Exception {
        request = new Request();
        ButtonGroup group = groupWithButton(new ArrayList<>());

        new ButtonGroupRenderer().encodeEnd(request, group);

        String html = request.out.toString();
        // The button's update target @this appears as the group's id grp in the script.
        assertTrue(html, html.contains("onclick=\"$.CawFaces.ab({s:'grp',e:'save',p:'grp',u:'grp'},ext);\""));
    }

    @Test
    public void decodingQueuesTheBehaviorEventOfTheRequestedButtonOnly() {
        request = new Request();
        List<FacesEvent> queued = new ArrayList<>();
        ButtonGroup group = groupWithButton(queued);
        ButtonGroupRenderer renderer = new ButtonGroupRenderer();

        // Both decodes use source grp: the event "other" matches no behavior and queues nothing,
        // then "save" queues exactly one event, so the count rises from 0 to 1.
        request.params.put("javax.faces.source", "grp");
        request.params.put("javax.faces.behavior.event", "other");
        renderer.decode(request, group);
        assertEquals(0, queued.size());

        request.params.put("javax.faces.behavior.event", "save");
        renderer.decode(request, group);
        assertEquals(1, queued.size());
        AjaxBehaviorEvent event = (AjaxBehaviorEvent) queued.get(0);
        // The queued event carries the first behavior registered under "save", the same
        // AjaxBehavior instance the group holds.
        assertEquals(group.getClientBehaviors().get("save").get(0), event.getBehavior());
        assertTrue(event.getBehavior() instanceof AjaxBehavior);
    }

    /** A readonly radio posts nothing; decoding keeps its checked value instead of unchecking it. */
    @Test
    public void decodingKeepsTheValueOfAReadonlyRadio() {
        request = new Request();
        InputRadio radio = new InputRadio();
        radio.setId("agree");
        // The radio is checked and readonly, and no parameter is posted for it; a null submitted
        // value leaves the value at true rather than clearing it.
        radio.setValue(true);
        radio.setReadonly(true);

        new InputRadioRenderer().decode(request, radio);

        assertNull(radio.getSubmittedValue());
    }

    @Test
    public void aParameterWithoutValueIsSentEmptyWithoutAjax() {
        request = new Request();
        UIForm form = new UIForm();
        form.setId("f");
        UICommand command = new UICommand();
        UIParameter parameter = new UIParameter();
        parameter.setName("p");
        command.getChildren().add(parameter);

        // buildNonAjaxRequest is reached through SeparatorRenderer only to get at
        // CawCoreRenderer's shared code; the parameter has a name but no value, so the script sets
        // an empty value.
        String script = new SeparatorRenderer().buildNonAjaxRequest(request, command, null, form, null, false);

        assertTrue(script, script.contains("i.name='p';i.value='';"));
    }

    /** A check group without rights shows the item text where the group places it. */
    @Test
    public void aCheckGroupWithoutRightShowsItsItemTextAtTheGroupsPosition() throws Exception {
        request = new Request();
        CheckGroup group = new CheckGroup();
        group.setId("days");
        // With the text placed on the right, the item label must follow the closing span inside
        // the label element.
        group.setTextPos("right");
        Option item = new Option("selectItem");
        item.addAttribute("itemLabel", "Monday");
        item.addAttribute("itemValue", "mon");
        group.applyOption(null, item);

        new NoRightCheckGroup().encodeEnd(request, group);

        String html = request.out.toString();
        assertTrue(html, html.contains("******</span>Monday</label>"));
    }

    /** Exposes the wizard option that the renderer sends to the client. */
    static class WizardOption extends FrameWizardRenderer {
        /**
         * The subclass exposes encodeWizardOption and parses the option it returns as JSON.
         */
        JSONObject of(FrameWizard wizard) {
            return JSON.parseObject(encodeWizardOption(FacesContext.getCurrentInstance(), wizard));
        }
    }

    private static FrameWizard wizardOf(String... stepIds) {
        // Needs a current Request, since it writes the session language through
        // FacesContext.getCurrentInstance(); each test therefore creates its Request before
        // calling it.
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("language", "en");
        FrameWizard wizard = new FrameWizard();
        wizard.setId("wiz");
        for (String id : stepIds) {
            FrameStep step = new FrameStep();
            step.setId(id);
            step.setTitle(id);
            wizard.getChildren().add(step);
        }
        return wizard;
    }

    /** Steps before the active one stay open, so the user can go back; the step after the next is closed. */
    @Test
    public void aWizardKeepsTheStepsBeforeTheActiveOneOpen() {
        request = new Request();
        // Traced: five steps with c active give activeIndex 2, counted from zero; a and b before
        // it and d right after it stay open, and only e is disabled, hence "----x".
        FrameWizard wizard = wizardOf("a", "b", "c", "d", "e");
        wizard.setActiveStep("c");

        JSONObject option = new WizardOption().of(wizard);

        assertEquals(2, option.getIntValue("activeIndex"));
        JSONArray steps = option.getJSONArray("steps");
        StringBuilder disabled = new StringBuilder();
        for (int i = 0; i < steps.size(); i++) {
            disabled.append(steps.getJSONObject(i).getBooleanValue("disabled") ? 'x' : '-');
        }
        assertEquals("----x", disabled.toString());
    }

    /** A wizard with no step to show yet has no active step; it is written with no active index. */
    @Test
    public void aWizardWithoutActiveStepIsWritten() {
        request = new Request();
        // With no steps at all, the option reports activeIndex -1 and a step count of 0.
        FrameWizard wizard = wizardOf();

        JSONObject option = new WizardOption().of(wizard);

        assertEquals(-1, option.getIntValue("activeIndex"));
        assertEquals(0, option.getIntValue("stepCount"));
    }

    /** A formula with several attributes set on its tag sends them all in one option. */
    @Test
    public void aFormulaSendsAllItsSetAttributesInOneOption() throws Exception {
        request = new Request();
        request.getExternalContext().getSessionMap().put("language", "en");
        Formula formula = new Formula();
        // Both attributes are set through FacesUtil.setAttribute, and the expected option shows
        // them after the session language en and disabled false.
        FacesUtil.setAttribute(formula, "maxLen", 40);
        FacesUtil.setAttribute(formula, "minLen", 2);
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(request);
        // The option builder writes into an open element, so the div is started first and then
        // ended and flushed before out is read.
        builder.startElement("div");
        Method formulaOption = FormulaRenderer.class.getDeclaredMethod("createFormulaOption",
                CawRenderBuilder.class, FacesContext.class, UIComponent.class);
        formulaOption.setAccessible(true);

        formulaOption.invoke(new FormulaRenderer(), builder, request, formula);
        builder.endElement("div").flush();

        String html = request.out.toString();
        assertTrue(html, html.contains("formulaOption: {language:'en',disabled:false,maxLen:40,minLen:2}}"));
    }

    /** A time picker whose tag asks for seconds sends that choice, which the picker does not make by itself. */
    @Test
    public void aTimePickerAskedForSecondsSendsIt() throws Exception {
        request = new Request();
        InputTime time = new InputTime();
        // Only showSeconds is set, so the expected option holds that one entry.
        FacesUtil.setAttribute(time, "showSeconds", true);
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(request);
        builder.startElement("div");
        Method tpOption = InputTimeRenderer.class.getDeclaredMethod("createTPOption",
                CawRenderBuilder.class, FacesContext.class, UIComponent.class);
        tpOption.setAccessible(true);

        tpOption.invoke(new InputTimeRenderer(), builder, request, time);
        builder.endElement("div").flush();

        String html = request.out.toString();
        assertTrue(html, html.contains("tpOption: {showSeconds:true}"));
    }

    /** A captcha round stored as the choice is the one whose picked images decoding records. */
    @Test
    public void decodingACaptchaClickRecordsThePickedImagesInTheStoredRound() {
        request = new Request();
        Captcha captcha = new Captcha();
        // The round is stored under "choice" and posted with a click action and items "0,2";
        // decoding must record {0, 2} in this same round object.
        CaptchaAns round = new CaptchaAns(Arrays.asList(4, 7, 9));
        captcha.getAttributes().put("choice", round);
        request.params.put("captchaAction", Captcha.EVENT_CAPTCHA_CHOICE_ON_CLICK);
        request.params.put("items", "0,2");

        new CaptchaRenderer().decode(request, captcha);

        assertEquals(new HashSet<>(Arrays.asList(0, 2)), round.getUserAns());
    }
}
