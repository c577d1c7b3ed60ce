/*
 * Provides an image-selection captcha: each render builds a fresh set of target keys plus shuffled
 * images from the configured library, keeps it in component state and view session data, and a
 * later submit is checked against that stored set. getCaptchaOption builds the set and
 * validateCaptcha checks it, and both read the imageOption entry, so a render must come before a
 * submit can pass. A try counter, advanced on non-refresh renders, raises the number of target
 * keys every promoteCount tries, within limits. The onValidate expression becomes a listener when
 * the component is created.
 */
package com.zaldator.ui.component.captcha;

import com.zaldator.core.share.lib.MathLib;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.CaptchaImage;
import com.zaldator.ui.config.CaptchaImageKey;
import com.zaldator.ui.config.CaptchaImageLibrary;
import com.zaldator.ui.config.CaptchaImageOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.sun.faces.facelets.tag.MethodRule;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.el.MethodExpression;
import javax.faces.application.FacesMessage;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@CawFacesComponent(value = "com.zaldator.faces.imageCaptcha", name = "imageCaptcha", rendererType = "com.zaldator.faces.imageCaptcha")
@ResourceDependencies({@ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")})
public class ImageCaptcha extends UIPanel implements CawComponent, CawCompListener {

    // Lets the onValidate tag attribute bind as a method expression that takes a
    // CaptchaValidateEvent and returns nothing; decorateMetaRule registers it.
    private static final MethodRule actionRule = new MethodRule("onValidate", Void.class,
            new Class[]{CaptchaValidateEvent.class});

    // Keys into the state helper; imageOption, tryCount and optionSessionKey have no setters here
    // and are written by the component's own methods.
    protected enum PropertyKeys {
        onValidate,
        style,
        styleClass,
        library,
        label,
        optionCount,
        keyCount,
        promoteCount,
        maxOption,
        imageOption,
        tryCount,
        optionSessionKey
    }

    @Override
    public String getFamily() {
        // Must equal the renderer's componentFamily so that the two pair up.
        return "com.macfaces.component";
    }

    @Override
    public String getRole() {
        return "imageCaptcha";
    }

    public void setLabel(String label) {
        getStateHelper().put(PropertyKeys.label, label);
    }

    public String getLabel() {
        return (String) getStateHelper().eval(PropertyKeys.label, "Please select :");
    }

    public void setLibrary(CaptchaImageLibrary library) {
        getStateHelper().put(PropertyKeys.library, library);
    }

    public CaptchaImageLibrary getLibrary() {
        return (CaptchaImageLibrary) getStateHelper().eval(PropertyKeys.library);
    }

    @Override
    public String getStyleClass() {
        return (String) getStateHelper().eval(PropertyKeys.styleClass, "");
    }

    public void setStyleClass(String styleClass) {
        getStateHelper().put(PropertyKeys.styleClass, styleClass);
    }

    @Override
    public String getStyle() {
        return (String) getStateHelper().eval(PropertyKeys.style, "");
    }

    public void setStyle(String style) {
        getStateHelper().put(PropertyKeys.style, style);
    }

    public void setOptionCount(int count) {
        getStateHelper().put(PropertyKeys.optionCount, count);
    }

    public int getOptionCount() {
        // Total number of images shown per captcha; getCaptchaOption adds filler images until it
        // reaches this many.
        return (Integer) getStateHelper().eval(PropertyKeys.optionCount, 9);
    }

    public void setKeyCount(int count) {
        getStateHelper().put(PropertyKeys.keyCount, count);
    }

    public int getKeyCount() {
        // Initial number of target keys, used only when no earlier option exists; after that the
        // previous option's key count carries over.
        return (Integer) getStateHelper().eval(PropertyKeys.keyCount, 1);
    }

    public void setPromoteCount(int count) {
        getStateHelper().put(PropertyKeys.promoteCount, count);
    }

    public int getPromoteCount() {
        // Number of tries between promotions; zero or the default -1 turns promotion off.
        return (Integer) getStateHelper().eval(PropertyKeys.promoteCount, -1);
    }

    public void setMaxOption(int count) {
        getStateHelper().put(PropertyKeys.maxOption, count);
    }

    public int getMaxOption() {
        // Upper bound on target keys after promotion; the optionCount - 2 bound applies as well.
        return (Integer) getStateHelper().eval(PropertyKeys.maxOption, 3);
    }

    public void setOnValidate(MethodExpression methodExpression) {
        getStateHelper().put(PropertyKeys.onValidate, methodExpression);
    }

    public MethodExpression getOnValidate() {
        return (MethodExpression) getStateHelper().eval(PropertyKeys.onValidate);
    }

    @Override
    public String getCawObj() {
        return null;
    }

    // Returns true only if the submitted indices select exactly the images whose key is a target
    // key. Each string must parse as an int, or Integer.parseInt throws NumberFormatException.
    // Every failure path adds an error message under this client id and returns false.
    public boolean validateCaptcha(String[] captchaSubmit) {
        FacesContext context = FacesUtil.getContext();
        if (captchaSubmit != null && captchaSubmit.length != 0) {
            int[] captchaIndex = new int[captchaSubmit.length];
            for (int i = 0; i < captchaSubmit.length; i++) {
                captchaIndex[i] = Integer.parseInt(captchaSubmit[i]);
            }

            // This is the option stored by the latest getCaptchaOption call; without one there is
            // nothing to check against.
            CaptchaImageOption option = (CaptchaImageOption) getStateHelper().eval(PropertyKeys.imageOption);
            if (option == null) {
                String message = RenderUtil.localeText("imageCaptcha.validateFailed", "Captcha Error");
                context.addMessage(getClientId(), new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
                return false;
            }

            List<CaptchaImageKey> imageKeys = option.getCaptchaKey();
            Serializable[] keys = new Serializable[option.getCaptchaKey().size()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = imageKeys.get(i).getKey();
            }

            List<CaptchaImage> images = option.getImageOption();
            // check match
            for (int i = 0; i < captchaIndex.length; i++) {
                int index = captchaIndex[i];
                if (index < 0 || index >= images.size()) {
                    String message = RenderUtil.localeText("imageCaptcha.validateFailed", "Captcha Error");
                    context.addMessage(getClientId(), new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
                    return false;
                }

                CaptchaImage image = images.get(index);
                if (!inArray(keys, image.getKey())) {
                    String message = RenderUtil.localeText("imageCaptcha.validateFailed", "Captcha Error");
                    context.addMessage(getClientId(), new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
                    return false;
                }
            }

            // check not match
            for (int i = 0; i < images.size(); i++) {
                // No unselected image may carry a target key. Example: with images [cat, dog, cat]
                // and target cat, submitting {0, 2} passes, {0} fails here at index 2, and {0, 1}
                // fails above at dog.
                if (!inArray(captchaIndex, i)) {
                    CaptchaImage image = images.get(i);
                    if (inArray(keys, image.getKey())) {
                        String message = RenderUtil.localeText("imageCaptcha.validateFailed", "Captcha Error");
                        context.addMessage(getClientId(), new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
                        return false;
                    }
                }
            }

            return true;
        } else {
            String message = RenderUtil.localeText("imageCaptcha.emptySubmit", "Empty Captcha");
            context.addMessage(getClientId(), new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message));
            return false;
        }
    }

    // Works for both int[] and Object[] through reflection; ints are boxed by Array.get, so an
    // Integer element compares by value.
    private boolean inArray(Object array, Object element) {
        int len = Array.getLength(array);
        for (int i = 0; i < len; i++) {
            if (element.equals(Array.get(array, i))) {
                return true;
            }
        }

        return false;
    }

    // Returns the stored option, or builds and stores a new one when none exists or refresh is
    // true; returns null if no library is set. With promote set, the try counter also advances and
    // may raise the key count. The new option goes into component state and into view session data
    // under getOptionSessionKey.
    public CaptchaImageOption getCaptchaOption(boolean refresh, boolean promote) {
        CaptchaImageOption option = (CaptchaImageOption) getStateHelper().eval(PropertyKeys.imageOption);
        if (option == null || refresh) {
            CaptchaImageLibrary library = getLibrary();
            if (library != null) {
                List<CaptchaImageKey> keys = null;
                int keyCount = getKeyCount();
                int optionCount = getOptionCount();
                // keys is the old option's own list, so the next set can avoid repeating its keys;
                // the removal branch below shrinks that list.
                if (option != null) {
                    keys = option.getCaptchaKey();
                    keyCount = keys.size();
                } else {
                    keys = Collections.emptyList();
                }

                option = new CaptchaImageOption();

                int promoteCount = getPromoteCount();
                int tryCount = getTryCount();
                // Example: promoteCount 3 with tryCount 6 promotes and raises keyCount from 1 to
                // 2, while tryCount 0 never promotes. The caps leave at least two image slots for
                // non-target keys and keep the count within maxOption.
                if (promote && promoteCount > 0 && tryCount > 0 && tryCount % promoteCount == 0) {
                    keyCount++;
                    int maxCount = getMaxOption();
                    if (keyCount > optionCount - 2) {
                        keyCount = optionCount - 2;
                    }

                    if (keyCount > maxCount) {
                        keyCount = maxCount;
                    }
                }

                List<CaptchaImageKey> optionKeys = new ArrayList<>(library.getImageKeys());
                // The key count can't exceed the number of keys the library defines.
                if (keyCount > optionKeys.size()) {
                    keyCount = optionKeys.size();
                }

                // The branch depends on whether the keys unused last time are enough. If they are
                // not, this branch starts from every library key and drops previous keys until
                // keyCount remain, so every unused key is kept. Because keyCount >= total -
                // previous, removeCount never exceeds the previous key count. Example: with 5
                // library keys, 2 previous and keyCount 3, both previous keys are dropped; with
                // keyCount 4, one is dropped.
                if (keyCount >= optionKeys.size() - keys.size()) {
                    // add old and add new
                    option.getCaptchaKey().addAll(optionKeys);
                    int removeCount = optionKeys.size() - keyCount;
                    if (removeCount > 0) {
                        if (removeCount == keys.size()) {
                            option.getCaptchaKey().removeAll(keys);
                        } else {
                            int count = keys.size();
                            while (removeCount > 0) {
                                // Each pass takes an index from MathLib.nextInt over the shrinking
                                // previous list and removes that key from both lists.
                                int index = MathLib.nextInt(count--);
                                option.getCaptchaKey().remove(keys.remove(index));
                                removeCount--;
                            }
                        }
                    }
                } else {
                    // Enough unused keys exist here, so previous keys are excluded and keyCount
                    // keys are drawn from the rest; for example, 5 library keys, 1 previous and
                    // keyCount 2 picks 2 of the other 4.
                    optionKeys.removeAll(keys);
                    int rand = optionKeys.size();
                    for (int count = 0; count < keyCount; count++) {
                        int index = MathLib.nextInt(rand--);
                        option.getCaptchaKey().add(optionKeys.remove(index));
                    }
                }

                // image option
                optionKeys.clear();
                optionKeys.addAll(option.getCaptchaKey());

                List<CaptchaImage> images = new ArrayList<>(library.getImageLibrary());
                // One image per target key is placed first and removed from the pool, so the
                // filler loop can't pick it again.
                for (CaptchaImageKey key : optionKeys) {
                    CaptchaImage[] matchImages = images.parallelStream()
                            .filter(image -> key.getKey().equals(image.getKey()))
                            .toArray(CaptchaImage[]::new);

                    int index = MathLib.nextInt(matchImages.length);
                    option.getImageOption().add(matchImages[index]);
                    images.remove(matchImages[index]);
                }
                // Filler images come from the whole remaining pool, so they may share a target
                // key, and validateCaptcha then treats them as required selections too.
                while (option.getImageOption().size() < optionCount) {
                    int index = MathLib.nextInt(images.size());
                    option.addImageOption(images.remove(index));
                }

                // Shuffling hides where the guaranteed key images sit; the final positions become
                // the checkbox values the renderer emits.
                Collections.shuffle(option.getImageOption());

                getStateHelper().put(PropertyKeys.imageOption, option);

                // increaseTryCount receives the already incremented value, so it stores that value
                // directly.
                if (promote) {
                    tryCount++;
                    increaseTryCount(tryCount);
                }

                // store in session
                FacesUtil.storeViewDataInSession(FacesUtil.getContext(), getOptionSessionKey(), option);

            } else {
                option = null;
            }
        }

        return option;
    }

    // The key is created once as a random UUID and kept in state, so the same key names the
    // session entry and the image resource paths across requests.
    protected String getOptionSessionKey() {
        String key = (String) getStateHelper().eval(PropertyKeys.optionSessionKey);
        if (key == null) {
            key = UUID.randomUUID().toString();
            getStateHelper().put(PropertyKeys.optionSessionKey, key);
        }

        return key;
    }

    protected int getTryCount() {
        return (Integer) getStateHelper().eval(PropertyKeys.tryCount, 0);
    }

    // A negative argument means adding one to the stored count; any other value is stored as
    // given.
    protected void increaseTryCount(int tryCount) {
        if (tryCount < 0) {
            tryCount = getTryCount() + 1;
        }

        getStateHelper().put(PropertyKeys.tryCount, tryCount);
    }

    @Override
    public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
        metaRule.addRule(actionRule);
        return metaRule;
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // Builds a zero-argument form of the same expression, so the listener gets both shapes;
        // any failure is only logged, which leaves the component without a validate listener.
        try {
            MethodExpression me = getOnValidate();
            if (me != null) {
                MethodExpression meNoArg = FacesUtil.createMethodExpression(ctx, me.getExpressionString(), Void.class,
                        new Class[0]);
                this.addFacesListener(new CaptchaValidateMethodListener(me, meNoArg));
            }
        } catch (Exception e) {
            CawLog.logException(e);
        }
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

    }
}
