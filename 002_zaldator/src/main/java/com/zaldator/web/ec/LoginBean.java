/*
 * Backs the login page as a view-scoped JSF bean. When the bean is built it reads cookies and
 * request parameters to pick the theme and language, warns about or blocks login as the bomb date
 * nears, flags auto-login, checks the client IP for brute-force attacks and, when SAML login is
 * set up, turns an incoming SAML response into a user id. Login actions run through doLogin, which
 * packs the credentials as JSON and calls the login EJB either inline or on a background thread
 * whose Response is parked in LongRequestLib until an afterVerify action collects it.
 * handleLoginResp then opens an MFA dialog, reports the error, or fills the session UserController
 * through verifySuccess and navigates to the outcome. The last credentials and client data stay in
 * fields so the MFA dialog callback can resend them.
 */
package com.zaldator.web.ec;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawClassLib;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.ge.GlobalSecurity;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.dto.ge.SamlSetting;
import com.zaldator.core.share.handler.LoginHandlerLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.localinterface.general.FileLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.CawLoginRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.CawLoginData;
import com.zaldator.core.share.util.SamlUtil;
import com.zaldator.fde.Ec;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.application.WebClient;
import com.zaldator.ui.component.captcha.CaptchaValidateEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.cache.JsfCache;
import com.zaldator.web.component.imgCrop.CropCoordinate;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.WidgetUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.ws.rs.core.Response;

import net.shibboleth.utilities.java.support.component.ComponentInitializationException;
import net.shibboleth.utilities.java.support.xml.BasicParserPool;

import org.opensaml.core.config.InitializationException;
import org.opensaml.core.config.InitializationService;
import org.opensaml.core.xml.XMLObject;
import org.opensaml.messaging.decoder.MessageDecodingException;
import org.opensaml.saml.common.SAMLObject;
import org.opensaml.saml.saml2.binding.decoding.impl.HTTPPostDecoder;
import org.opensaml.saml.saml2.core.Artifact;
import org.opensaml.saml.saml2.core.ArtifactResolve;
import org.opensaml.saml.saml2.core.ArtifactResponse;
import org.opensaml.saml.saml2.core.Assertion;
import org.opensaml.saml.saml2.core.Attribute;
import org.opensaml.saml.saml2.core.AttributeStatement;
import org.opensaml.saml.saml2.core.StatusResponseType;

@ManagedBean(
   name = "loginBean"
)
@ViewScoped
public class LoginBean extends ViewBean implements Serializable {
   private static final long serialVersionUID = -7187078512830209545L;
   /**
    * Session-level bean that verifySuccess fills with the logged-in user's profile; JSF injects it
    * through setUserController.
    */
   @ManagedProperty("#{userController}")
   private UserController userController;
   /**
    * Set only in debug mode, from the lang request parameter; when non-empty it replaces the
    * user's language after a successful login.
    */
   private String debugLang = "";
   /**
    * Taken from the redirectUrl request parameter; after a successful login it is passed on as the
    * redirectHash request attribute.
    */
   private String redirectUrl = "";
   /**
    * Session timeout in seconds, captured in init for the page.
    */
   private int maxInactiveInterval = 0;
   /**
    * Becomes true only when the server reports an invalid password; it forces the captcha on and
    * triggers another brute-force check. doLogin resets it at the start of each attempt.
    */
   private boolean loginError = false;
   /**
    * Default navigation outcome; the out request parameter replaces it in init, and doLogin reads
    * out again for each attempt.
    */
   private String outcome = "loginSuccess";
   /**
    * Read from the domainLogin cookie; doLogin adds it to the credentials only when it is true.
    */
   private boolean domainLogin = false;
   /**
    * Set when the bomb date has passed or the client IP is flagged by the brute-force check; the
    * page reads it through isDisableLogin and isBombExploded.
    */
   private boolean disableLogin = false;
   /**
    * When true and no auto-login key came with the request, verifySuccess asks the EJB for a new
    * key and stores it in a cookie.
    */
   private boolean autoLoginChecked = false;
   /**
    * Copy of the request parameters taken once in init, exposed through getParams.
    */
   private Map<String, String> params = new HashMap<>();
   /**
    * True only when auto-login is enabled globally and an autoLoginKey cookie is present.
    */
   private boolean autoLogin = false;
   private boolean noNeedLogin = false;
   /**
    * When non-empty, noNeedLogin is set; the key is sent with the credentials and later used for
    * cookies after success or for the redirect target once it has expired.
    */
   private String nnlKey = "";
   private boolean samlLogin = false;
   /**
    * Zero means no SAML user has been resolved yet; setSamlLoginUser fills it from the SAML code
    * map, and the samlLogin action sends it to the EJB.
    */
   private Long samlUserId = 0L;
   @EJB(
      beanName = "FileEJB"
   )
   FileLocal FileEJB;
   @EJB(
      beanName = "CawLoginEJB"
   )
   private CawLoginRestful loginEJB;
   /**
    * JSON of the last submitted credentials; together with checkLoginUser_data it is reused by the
    * login thread and by dialogCallback for the MFA retry, so doLogin must run before that
    * callback.
    */
   private String checkLoginUser_loginInfos = "";
   private CawLoginData checkLoginUser_data = null;

   @PostConstruct
   public void init() {
      FacesContext context = FacesContext.getCurrentInstance();
      // getSession(true) creates the session when none exists, so the theme and language
      // attributes below always have somewhere to go.
      HttpSession session = (HttpSession)context.getExternalContext().getSession(true);
      this.domainLogin = ConvertLib.toBoolean(FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "domainLogin"));
      this.nnlKey = FacesUtil.getRequestParamMap(context).get("nnlKey");
      if(!StringLib.isEmpty(this.nnlKey)) {
         this.noNeedLogin = true;
      }

      // A theme is chosen only once per session. For example, themeCode "custom" with themeId 12
      // stores both; "custom" with a missing or zero id falls back to "green".
      if(session.getAttribute("theme") == null) {
         String themeCode = FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "themeCode");
         if(StringLib.isEmpty(themeCode)) {
            themeCode = "green";
         } else if(themeCode.equals("custom")) {
            long themeId = ConvertLib.toLong(FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "themeId"));
            if(themeId > 0L) {
               session.setAttribute("themeId", themeId);
            } else {
               themeCode = "green";
            }
         }

         session.setAttribute("theme", themeCode);
      }

      // Language priority: the global login language, if it resolves to a known language;
      // otherwise the language cookie, but only when the session has no language yet. An empty
      // result leaves the session untouched.
      String language = null;
      GlobalSetting gs = CawGlobal.getGlobalOption();
      if(gs.getLoginLang() != 0L) {
         MyMessLang mml = MessLib.getMessInfo().getLang(gs.getLoginLang());
         if(mml != null) {
            language = mml.getKey();
         }
      }

      if(StringLib.isEmpty(language) && session.getAttribute("language") == null) {
         language = FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "language");
      }

      if(!StringLib.isEmpty(language)) {
         FacesUtil.getSessionMap(context).put("language", language);
      }

      if(WebUtil.isDebug()) {
         this.debugLang = FacesUtil.getRequestParamMap().get("lang");
      }

      // A non-empty out parameter replaces the default loginSuccess outcome.
      String outParam = FacesUtil.getRequestParamMap(context).get("out");
      if(!StringLib.isEmpty(outParam)) {
         this.outcome = outParam;
      }

      this.redirectUrl = FacesUtil.getRequestParamMap(context).get("redirectUrl");
      this.maxInactiveInterval = session.getMaxInactiveInterval();
      this.initParams();
      // The bomb checks below run only when a bomb date is returned.
      Date bomb = Ec.getExpDate();
      if(bomb != null) {
         String bombStr = DateLib.dateToString(bomb);
         int checkDays = 7;
         boolean isAwsBomb = false;
         // On AWS SaaS the earlier of the two dates applies. When the AWS date wins, the generic
         // m18 message keys are kept instead of the mmma or saas variants.
         if(CawLib.isAwsSaas()) {
            Date awsBomb = CawLib.getAwsBomb();
            if(awsBomb != null && awsBomb.before(bomb)) {
               bomb = awsBomb;
               isAwsBomb = true;
            }
         }

         // Worked example: a bomb date 3 days away gives dayDiff 3, so the infoshort text is
         // posted as an ERROR because 3 <= 4; 6 days gives a WARNING; -1 disables login with the
         // exp text; 7 or more posts nothing.
         long dayDiff = DateLib.dateDiff(DateLib.getCurTime(), bomb, DatePart.Day);
         if(dayDiff < checkDays) {
            String info = "";
            if(dayDiff < 0L) {
               this.disableLogin = true;
               info = "core.bomb.m18.exp";
               if(!isAwsBomb) {
                  if(CawLib.isAwsMma()) {
                     info = "core.bomb.mmma.exp";
                  } else if(CawLib.isAwsSaas()) {
                     info = "core.bomb.saas.exp";
                  }
               }
            } else {
               info = "core.bomb.m18.infoshort";
               if(!isAwsBomb) {
                  if(CawLib.isAwsMma()) {
                     info = "core.bomb.mmma.infoshort";
                  } else if(CawLib.isAwsSaas()) {
                     info = "core.bomb.saas.infoshort";
                  }
               }
            }

            // The token "bomb" in the message text is replaced by the formatted date before the
            // message is encoded.
            info = WebUtil.encodeMess(CawGlobal.getMess(info).replace("bomb", bombStr));
            MessageUtil.postNotice(dayDiff <= 4L?WebMessage.MessageType.ERROR:WebMessage.MessageType.WARNING, info, true);
         }
      }

      if(this.isEnableAutoLogin()) {
         String autoLoginKey = FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "autoLoginKey");
         if(StringLib.isNotEmpty(autoLoginKey)) {
            this.autoLogin = true;
         }
      }

      // The brute-force IP check is skipped for auto-login, no-need-login and already-disabled
      // pages.
      if(!this.autoLogin && !this.noNeedLogin && !this.disableLogin && this.isBBFA()) {
         this.doBBFA(context);
      }

      SamlSetting samlSetting = CawGlobal.getSamlSetting();
      if(!samlSetting.isUseSamlLogin()) {
         return;
      }

      // When response checking is on, a certificate id is required; without one SAML handling
      // stops after logging.
      if(samlSetting.isCheckResp() && samlSetting.getCertificateId() <= 0L) {
         CawLog.error("CertificateId is 0");
         return;
      }

      this.checkSaml(context);
   }

   /**
    * Asks the login EJB whether the client IP is flagged for attacks; if it is, it posts an error
    * notice and disables login. It is called from init and again after an invalid-password
    * response.
    */
   private void doBBFA(FacesContext context) {
      HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
      String bfaip = WebUtil.getIp(request);
      if(!StringLib.isEmpty(bfaip)) {
         int commaIndex = bfaip.indexOf(',');
         String checkIp = bfaip;
         // On AWS SaaS, when the IP string holds a comma-separated list, only the text up to and
         // including the first comma is checked.
         if(CawLib.isAwsSaas() && commaIndex > 0) {
            checkIp = bfaip.substring(0, commaIndex + 1);
         }

         boolean checkbfa = this.loginEJB.isIpAttacks(checkIp);
         if(checkbfa) {
            CawLog.error("Blocking Brute Force Attacks for ip = " + bfaip);
            String info = WebUtil.encodeMess(CawGlobal.getMess("core.bbfainfo"));
            MessageUtil.postNotice(WebMessage.MessageType.ERROR, info, true);
            this.disableLogin = true;
         }
      }

   }

   /**
    * Shared by all instances, so the OpenSAML library is initialised once per class loader.
    */
   private static boolean isBootstrapped = false;

   /**
    * Synchronized so that only one thread runs the initialisation; a failure leaves the flag
    * false, so the next SAML request tries again.
    */
   private static synchronized void doBootstrap() {
      if(!isBootstrapped) {
         try {
            if(!isBootstrapped) {
               InitializationService.initialize();
               isBootstrapped = true;
            }
         } catch (InitializationException e) {
            isBootstrapped = false;
            CawLog.error(e);
         }

      }
   }

   /**
    * Repeats the configuration checks made in init, bootstraps OpenSAML, then uses the POST
    * binding when the protocol is exactly "httppost" and the artifact binding for any other value.
    */
   private void checkSaml(FacesContext context) {
      SamlSetting samlSetting = CawGlobal.getSamlSetting();
      if(samlSetting.isUseSamlLogin() && (!samlSetting.isCheckResp() || samlSetting.getCertificateId() > 0L)) {
         doBootstrap();
         if(!"httppost".equals(samlSetting.getProtocol())) {
            this.checkArtifactSaml(samlSetting, context);
         } else {
            this.checkHttpPostSaml(samlSetting, context);
         }

      } else {
         return;
      }
   }

   /**
    * Decodes a SAML response posted to this request and, after checking its destination and
    * lifetime, hands it to setSamlLoginUser. Any exception, including decoding failures wrapped as
    * RuntimeException, is caught here and leaves samlLogin false.
    */
   public void checkHttpPostSaml(SamlSetting samlSetting, FacesContext context) {
      try {
         HTTPPostDecoder decoder = new HTTPPostDecoder();
         decoder.setHttpServletRequest(FacesUtil.getRequest(context));

         try {
            BasicParserPool parserPool = new BasicParserPool();
            parserPool.initialize();
            decoder.setParserPool(parserPool);
            decoder.initialize();
            decoder.decode();
         } catch (MessageDecodingException e) {
            throw new RuntimeException(e);
         } catch (ComponentInitializationException e) {
            throw new RuntimeException(e);
         }

         SAMLObject samlResponse = decoder.getMessageContext().getMessage();
         // The decoded message is cast to StatusResponseType, so a non-response message ends in
         // the catch block above.
         SamlUtil.validateDestinationAndLifetime((StatusResponseType)samlResponse, FacesUtil.getRequest(context));
         this.setSamlLoginUser(samlResponse, samlSetting);
      } catch (Exception e) {
      }
   }

   /**
    * Builds an artifact from the request, resolves it against the configured resolution URL and
    * passes the returned message to setSamlLoginUser. A null at any step is logged and stops the
    * flow, with samlLogin left false.
    */
   public void checkArtifactSaml(SamlSetting samlSetting, FacesContext context) {
      HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
      HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();
      Artifact artifact = SamlUtil.buildArtifactFromRequest(request);
      if(artifact.getArtifact() == null) {
         CawLog.info("artifact is null");
      } else {
         CawLog.info("artifact : " + artifact.getArtifact());
         ArtifactResolve artifactResolve = SamlUtil.buildArtifactResolve(artifact, samlSetting.getSpIdentifier(), samlSetting.getArtiResUrl());
         if(artifactResolve == null) {
            CawLog.info("artifactResolve is null");
         } else {
            CawLog.info("artifactResolve : " + SamlUtil.logSAMLObject(artifactResolve));
            ArtifactResponse artifactResponse = SamlUtil.sendAndReceiveArtifactResolve(artifactResolve, response, samlSetting.getArtiResUrl());
            if(artifactResponse == null) {
               CawLog.info("artifactResponse is null");
            } else {
               CawLog.info("artifactResponse : " + SamlUtil.logSAMLObject(artifactResponse));
               SamlUtil.validateDestinationAndLifetime(artifactResponse, request);
               SAMLObject samlResponse = artifactResponse.getMessage();
               this.setSamlLoginUser(samlResponse, samlSetting);
            }
         }
      }
   }

   /**
    * Finds the Assertion among the response's children and scans its attribute statements for the
    * configured user identifier attribute. The value is mapped to a user id through the SAML code
    * map, and samlLogin becomes true only for a mapped id above zero.
    */
   public void setSamlLoginUser(SAMLObject samlResponse, SamlSetting samlSetting) {
      if(samlSetting == null) {
         CawLog.info("samlSetting is null");
      } else if(samlResponse == null) {
         CawLog.info("samlResponse is null");
      } else {
         CawLog.info("samlResponse : " + samlResponse.toString());
         List<XMLObject> childrenList = samlResponse.getOrderedChildren();
         if(childrenList == null) {
            CawLog.info("childrenList is null");
         } else {
            CawLog.info("childrenList : " + childrenList.toString());
            Assertion assertion = null;

            int x;
            // The loop does not stop at a match, so when several children are Assertions the last
            // one is used.
            for(x = 0; x < childrenList.size(); ++x) {
               if(childrenList.get(x).getDOM().getLocalName().equals("Assertion")) {
                  assertion = (Assertion)childrenList.get(x);
               }
            }

            if(assertion == null) {
               CawLog.info("Assertion is null");
            } else {
               CawLog.info("assertion : " + SamlUtil.logSAMLObject(assertion));
               // The signature is verified only when a certificate is configured; with no
               // certificate any assertion is accepted.
               if(samlSetting.getCertificateId() > 0L && !SamlUtil.checkAssertionSignature(assertion, samlSetting)) {
                  CawLog.info("certificate is invalid - loginBean");
               } else {
                  List<AttributeStatement> attributeStatements = assertion.getAttributeStatements();

                  for(int i = 0; i < attributeStatements.size(); ++i) {
                     List<Attribute> attributes = attributeStatements.get(i).getAttributes();

                     for(x = 0; x < attributes.size(); ++x) {
                        String strAttributeName = attributes.get(x).getDOM().getAttribute("Name");
                        List<XMLObject> attributeValues = attributes.get(x).getAttributeValues();

                        for(int y = 0; y < attributeValues.size(); ++y) {
                           String strAttributeValue = attributeValues.get(y).getDOM().getTextContent();
                           CawLog.info(strAttributeName + ": " + strAttributeValue + " ");
                           // Only the first match is looked up, because later values are ignored
                           // once samlUserId is no longer zero.
                           if(samlSetting.getUserIdentifierKey().equals(strAttributeName) && this.samlUserId.longValue() == 0L) {
                              this.samlUserId = samlSetting.getSamlCodeMap().get(strAttributeValue);
                              CawLog.info("samlUserId : " + String.valueOf(this.samlUserId));
                              if(this.samlUserId != null && this.samlUserId.longValue() > 0L) {
                                 this.samlLogin = true;
                              }
                           }
                        }
                     }
                  }

               }
            }
         }
      }
   }

   /**
    * Handles page actions: the four login commands start doLogin, and afterVerify collects the
    * result of a background login.
    */
   @Override
   public void actionPerformed(ViewActionEvent vae) {
      String actionCommand = vae.getActionCommand();
      if("QRCodeLogin".equals(actionCommand) || "autoLogin".equals(actionCommand) || "noNeedLogin".equals(actionCommand) || "samlLogin".equals(actionCommand)) {
         // doLogin returns null on every path, so this redirectTo never navigates; navigation
         // happens later in handleLoginResp.
         this.redirectTo(this.doLogin(actionCommand));
      } else if("afterVerify".equals(actionCommand)) {
         // The background thread stored its Response under the wait action id; the request carries
         // that key back as longReqKey. If no entry exists, nothing happens.
         String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
         LongRequestCache lrc = LongRequestLib.get(longReqKey);
         if(lrc != null) {
            Response resp = (Response)lrc.getResult();
            this.handleLoginResp(resp);
         }
      }

   }

   /**
    * Turns a login Response into UI steps. A 401 with the MFA-needed error opens the MFA dialog.
    * Success runs verifySuccess and navigates. Any other failure shows the error unless the
    * attempt was a QR-code login.
    */
   private void handleLoginResp(Response resp) {
      if(resp != null && resp.getStatus() == HttpServletResponse.SC_UNAUTHORIZED) {
         int errInd = RestFulLib.getErrorId(resp);
         if(errInd == CawError.LOING_MFA_NEED.getErrorId()) {
            CawDialog dlg = new CawDialog("/view/dialog/mfacode.xhtml", "mfacode");
            dlg.setDialogID("mfacode");
            WebUtil.showDialog(dlg);
            return;
         }
      }

      if(RestFulLib.isResponseOK(resp)) {
         Map<String, String> responseMap = RestFulLib.resolveResponseAsMap(resp);
         // After a successful no-need-login key login, the cookies returned for that key are added
         // to the HTTP response.
         if(ConvertLib.toString(responseMap.get("loginType")).equals("nnlKey")) {
            FacesContext context = FacesUtil.getContext();
            HttpServletResponse httpResponse = (HttpServletResponse)context.getExternalContext().getResponse();
            Set<Cookie> cookieSet = LoginHandlerLib.afterNnlKeyLogin(this.nnlKey);
            if(cookieSet != null && !cookieSet.isEmpty()) {
               for(Cookie cookie : cookieSet) {
                  httpResponse.addCookie(cookie);
               }
            }
         }

         this.redirectTo(this.verifySuccess(responseMap));
      } else if(!ConvertLib.toBoolean(this.controller.getVariable("qrCodeLogin"))) {
         int errorId = RestFulLib.getErrorId(resp);
         // An expired no-need-login key sends the browser to the URL given for that key, marked
         // with nnlRedirect. For example "/portal/home" becomes "/portal/home?nnlRedirect=true",
         // and "/p?a=1" becomes "/p?a=1&nnlRedirect=true".
         if(errorId == CawError.LOING_NNLKEY_EXPIRED.getErrorId()) {
            String redirectUrl = LoginHandlerLib.afterNnlKeyExpired(this.nnlKey);
            if(StringLib.isNotEmpty(redirectUrl)) {
               if(StringLib.isNotEmpty(redirectUrl)) {
                  if(redirectUrl.contains("?")) {
                     redirectUrl = redirectUrl + "&nnlRedirect=true";
                  } else {
                     redirectUrl = redirectUrl + "?nnlRedirect=true";
                  }
               }

               String jsCommand = "window.location = \'" + redirectUrl + "\';";
               FacesAssistant.getCurrentInstance().execute(jsCommand);
               return;
            }
         } else if(errorId == CawError.LOING_INVALID_PWD.getErrorId()) {
            this.loginError = true;
         }

         // Only invalid-password failures recheck the IP for brute-force attacks, which may
         // disable login on this page.
         if(this.loginError && this.isBBFA()) {
            this.doBBFA(FacesUtil.getContext());
         }

         // Shows the error carried by the response and re-renders the loginBox component so the
         // captcha and the disabled state appear.
         WebUtil.showMessageInfo(resp, null, null);
         WebUtil.update("loginBox");
      }

   }

   /**
    * Navigates through the JSF navigation handler; a null or empty outcome does nothing.
    */
   private void redirectTo(String outcome) {
      if(StringLib.isNotEmpty(outcome)) {
         Application application = FacesUtil.getContext().getApplication();
         application.getNavigationHandler().handleNavigation(FacesUtil.getContext(), null, outcome);
      }

   }

   private void initParams() {
      this.params.putAll(FacesUtil.getRequestParamMap());
   }

   public int getMaxInactiveInterval() {
      return this.maxInactiveInterval;
   }

   /**
    * Collects the client details that are sent with each login: IP, proxy IP, session id, user
    * agent, OS, character encoding and accept-language.
    */
   private CawLoginData getLoginData(HttpServletRequest request) {
      CawLoginData loginData = new CawLoginData();
      loginData.setIp(WebUtil.getIp(request));
      loginData.setTransferAgentIp(WebUtil.getTransferAgentIp(request));
      // getSession() creates a session when none exists, so a session id is always available.
      loginData.setSessionId(request.getSession().getId());
      String agent = request.getHeader("user-agent");
      loginData.setUserAgent(agent);
      // the OS is the text between '(' and ')' of the user agent
      int start = agent == null ? -1 : agent.indexOf('(');
      int end = agent == null ? -1 : agent.indexOf(')');
      if(start >= 0 && end > start) {
         String os = agent.substring(start + 1, end);
         loginData.setOs(os);
      }
      // The request character encoding is what gets stored as the accept encoding.
      loginData.setAcceptEncoding(request.getCharacterEncoding());
      String acceptLang = request.getHeader("accept-language");
      if(StringLib.isNotEmpty(acceptLang)) {
         loginData.setAcceptLang(acceptLang);
      }

      return loginData;
   }

   /**
    * Starts a login attempt for the given action command and always returns null; the result
    * arrives through handleLoginResp, either directly or by way of the afterVerify action.
    */
   public String doLogin(String actionCommand) {
      try {
         // Adds a short random pause before each attempt; an interrupted sleep is ignored.
         Thread.sleep(2 + MathLib.nextInt(16));
      } catch (Exception e) {
      }

      this.loginError = false;
      FacesContext context = FacesContext.getCurrentInstance();
      HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
      CawLoginData loginData = this.getLoginData(request);
      MessageUtil.clearMessage();
      Map<String, String> reqMap = FacesUtil.getRequestParamMap(context);
      // Only the text "true", in any case, turns parameter encoding on; the choice is kept in the
      // controller and copied to the session after success.
      boolean encodeReqParam = "true".equalsIgnoreCase(reqMap.getOrDefault("encodeReqParam", "false"));
      this.controller.setVariable("encodeReqParam", encodeReqParam);
      // The outcome for this attempt is read from the current request and falls back to the field;
      // verifySuccess later reads it from the controller.
      String outcomeParam = reqMap.getOrDefault("out", this.outcome);
      this.controller.setVariable("outcomeParam", outcomeParam);
      Thread waitThread;
      // A SAML login sends only the resolved samlUserId, on a background thread. loginData is
      // built before the thread starts, while the JSF request is still available.
      if("samlLogin".equals(actionCommand)) {
         final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("login");
         waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
               Response resp = LoginBean.this.loginEJB.checkSamlLoginUser(LoginBean.this.samlUserId, loginData);
               LongRequestLib.putResult(waitAction.getId(), resp);
            }
         });
         waitThread.start();
         return null;
      } else {
         boolean qrCodeLogin = "QRCodeLogin".equals(actionCommand);
         this.controller.setVariable("qrCodeLogin", qrCodeLogin);
         // Only credential keys present in the request are copied, so absent fields are missing
         // from the JSON rather than empty.
         Map<String, String> param = new HashMap<>();
         if(reqMap.containsKey("username")) {
            param.put("username", reqMap.get("username"));
         }

         if(reqMap.containsKey("password")) {
            param.put("password", reqMap.get("password"));
         }

         if(reqMap.containsKey("loginKey")) {
            param.put("loginKey", reqMap.get("loginKey"));
         }

         if(reqMap.containsKey("login_regKey")) {
            param.put("login_regKey", reqMap.get("login_regKey"));
         }

         if(!StringLib.isEmpty(this.nnlKey)) {
            param.put("nnlKey", this.nnlKey);
         }

         if(this.domainLogin) {
            param.put("domainLogin", String.valueOf(this.domainLogin));
         }

         if(reqMap.containsKey("autoLoginKey")) {
            String autoLoginKey = reqMap.get("autoLoginKey");
            param.put("autoLoginKey", autoLoginKey);
            this.controller.setVariable("autoLoginKey", autoLoginKey);
         }

         Map<String, Object> sessionMap = FacesUtil.getSessionMap(context);
         String lang = (String)sessionMap.get("language");
         if(!StringLib.isEmpty(lang)) {
            param.put("lang", lang);
         }

         // These fields are set before the thread starts because the thread reads them when it
         // runs. They stay in place for the MFA retry in dialogCallback.
         this.checkLoginUser_loginInfos = JSON.toJSONString(param);
         this.checkLoginUser_data = loginData;
         // The call runs inline when the request asks for it, or on AWS SaaS when no password was
         // sent; otherwise it runs in the background.
         boolean disableLongReq = false;
         if(ConvertLib.toBoolean(reqMap.get("disableLongReq"))) {
            disableLongReq = true;
         } else if(CawLib.isAwsSaas() && StringLib.isEmpty(reqMap.get("password"))) {
            disableLongReq = true;
         }

         if(disableLongReq) {
            Response resp = this.loginEJB.checkLoginUser(this.checkLoginUser_loginInfos, this.checkLoginUser_data);
            this.handleLoginResp(resp);
         } else {
            final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("login");
            waitThread = new Thread(new Runnable() {
               @Override
               public void run() {
                  Response resp = LoginBean.this.loginEJB.checkLoginUser(LoginBean.this.checkLoginUser_loginInfos, LoginBean.this.checkLoginUser_data);
                  LongRequestLib.putResult(waitAction.getId(), resp);
               }
            });
            waitThread.start();
         }

         return null;
      }
   }

   /**
    * Loads the user named by the response key and fills the UserController with profile, photo,
    * desktop, flags and theme. It updates session language and encoding, may issue an auto-login
    * cookie, and returns the outcome chosen in doLogin.
    */
   private String verifySuccess(Map<String, String> responseMap) {
      FacesContext context = FacesContext.getCurrentInstance();
      UserDto user = CawGlobal.getUser(responseMap.get("key"));
      CawContext.setUser(user);
      this.userController.setUserInfo(user);
      this.userController.setDomainUser(responseMap.get("domainUserCode"));
      this.userController.setDomainLogin(ConvertLib.toBoolean(responseMap.get("domainLogin")));
      this.userController.setPwdExpired(ConvertLib.toBoolean(responseMap.get("pwdExpired")));
      this.userController.setAllowChangePwd(ConvertLib.toBoolean(responseMap.get("allowChangePwd")));
      this.userController.setServerTimeDiffDbTime(ConvertLib.toBoolean(responseMap.get("serverTimeDiffDbTime")));
      StLookupDto userDto = StLookupLib.getDto("user", user.getUid());
      this.userController.setUserName(userDto.getDesc());
      this.userController.setPhotoCode(responseMap.get("photoCode"));
      this.userController.setDesktop(WidgetUtil.getUserDesktop(user.getUid()));
      // Preloads the navigation menu cache for this user's id.
      JsfCache.preLoadCache("com.zaldator.jsf.cache.navMenu", this.userController.getUserInfo().getUid());
      if(!FacesUtil.isEmpty(this.debugLang)) {
         this.userController.getUserInfo().setLang(this.debugLang);
      }

      this.userController.setPhotoCoord(new CropCoordinate(responseMap.get("photoCoord")));
      Map<String, Object> sessionMap = FacesUtil.getSessionMap();
      sessionMap.put("language", this.userController.getUserInfo().getLang());
      // Copies the encodeReqParam flag saved in doLogin into the session.
      sessionMap.put("encodeReqParam", this.controller.getVariable("encodeReqParam"));
      UserSettingDto settingDto = UserLib.getSetting(user.getUid());
      if(settingDto != null) {
         this.userController.setThemeCode(settingDto.getThemeCode());
      }

      if(!StringLib.isEmpty(this.redirectUrl)) {
         context.getAttributes().put("redirectHash", this.redirectUrl);
      }

      String outcomeParam = (String)this.controller.getVariable("outcomeParam");
      // The menu opens automatically, through the flash scope, only for the default loginSuccess
      // outcome.
      if("loginSuccess".equals(outcomeParam)) {
         context.getExternalContext().getFlash().put("autoOpenMenu", true);
      }

      GlobalSetting gs = CawGlobal.getGlobalOption();
      GlobalSecurity gsy = gs.getSecurity();
      String autoLoginKey = (String)this.controller.getVariable("autoLoginKey");
      // A new auto-login key is issued only when none came with the request, the user ticked the
      // option and auto-login is enabled globally. Otherwise the incoming key, which may be null,
      // is stored.
      if(StringLib.isEmpty(autoLoginKey) && this.isAutoLoginChecked()) {
         if(gs.isAutoLogin()) {
            Response resp = this.loginEJB.genAutoLoginKey(user.getUid());
            if(RestFulLib.isResponseOK(resp)) {
               SqlTable autoLoginData = RestFulLib.resolveResponseAsSqlTable(resp);
               HttpServletResponse httpResponse = (HttpServletResponse)context.getExternalContext().getResponse();
               autoLoginKey = autoLoginData.getString(1, "autoLoginKey");
               this.userController.setAutoLoginKey(autoLoginKey);
               Cookie cookie = CawClassLib.Cookie("autoLoginKey", autoLoginKey);
               cookie.setPath(FacesUtil.getContextPath(context) + "/login.faces");
               // Lifetime in seconds: for example, 30 days gives 30 * 24 * 60 * 60 = 2,592,000.
               // The cookie path limits the cookie to the login page.
               cookie.setMaxAge(gs.getAutoLoginDays() * 24 * 60 * 60);
               httpResponse.addCookie(cookie);
            }
         }
      } else {
         this.userController.setAutoLoginKey(autoLoginKey);
      }

      this.userController.setLoginWithIPControlled(gsy.isIpRange());
      WebClient client = FacesUtil.getAssistant().getClient();
      if(client != null && StringLib.isNotEmpty(client.getUserAgent())) {
         // Any user agent containing "mobi", in any case, marks the session as coming from a
         // mobile device.
         boolean mobile = client.getUserAgent().toLowerCase().indexOf("mobi") >= 0;
         this.userController.setMobileDevice(mobile);
      }

      return outcomeParam;
   }

   public void setUserController(UserController userController) {
      this.userController = userController;
   }

   public boolean isLoginError() {
      return this.loginError;
   }

   /**
    * The captcha shows after an invalid password in this view, or always when the global setting
    * asks for it.
    */
   public boolean isShowCaptcha() {
      if(this.loginError) {
         return true;
      } else {
         GlobalSetting gs = CawGlobal.getGlobalOption();
         if(gs.isShowCaptcha()) {
            return true;
         } else {
            return false;
         }
      }
   }

   public String getPwdAutocomplete() {
      GlobalSetting gs = CawGlobal.getGlobalOption();
      return gs.isLoginPwdAc()?"on":"off";
   }

   /**
    * On a failed captcha, only the message area is re-rendered.
    */
   public void onCaptchaValidate(CaptchaValidateEvent event) {
      if(!event.getValidateResult()) {
         WebUtil.update("message");
      }

   }

   /**
    * Returns the same flag as isDisableLogin, which is also set by the brute-force check.
    */
   public boolean isBombExploded() {
      return this.disableLogin;
   }

   public boolean isDisableLogin() {
      return this.disableLogin;
   }

   public boolean isEnableAutoLogin() {
      return CawGlobal.getGlobalOption().isAutoLogin();
   }

   public boolean isBBFA() {
      return CawGlobal.getGlobalOption().getSecurity().isBbfa();
   }

   public boolean isAllowDomainLogin() {
      return CawGlobal.getGlobalOption().isAllowDomainLogin();
   }

   public Map<String, String> getParams() {
      return this.params;
   }

   public String getLoginTitle() {
      return "Cloud-at-Work";
   }

   public boolean isDomainLogin() {
      return this.domainLogin;
   }

   public void setDomainLogin(boolean domainLogin) {
      this.domainLogin = domainLogin;
   }

   public boolean isAutoLogin() {
      return this.autoLogin;
   }

   public boolean isAutoLoginChecked() {
      return this.autoLoginChecked;
   }

   public void setAutoLoginChecked(boolean autoLoginChecked) {
      this.autoLoginChecked = autoLoginChecked;
   }

   public boolean isNoNeedLogin() {
      return this.noNeedLogin;
   }

   public void setNoNeedLogin(boolean noNeedLogin) {
      this.noNeedLogin = noNeedLogin;
   }

   public boolean isSamlLogin() {
      return this.samlLogin;
   }

   public boolean isRenderUdfLogo() {
      return StringLib.isNotEmpty(CawGlobal.getGlobalOption().getLogoInLoginPage());
   }

   public String getUdfLogo() {
      return RenderUtil.getResourceURL(FacesUtil.getContext(), CawGlobal.getGlobalOption().getLogoInLoginPage(), ImageResource.ImageType.original.getLibrary());
   }

   /**
    * Reports whether device registration is enabled in the global settings.
    */
   public boolean anableDeviceReg() {
      GlobalSetting gs = CawGlobal.getGlobalOption();
      if(gs.isEnableDeviceReg()) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isDisplayLoginText() {
      return CawGlobal.getGlobalOption().isDisplayLoginText();
   }

   public String getLoginText() {
      return CawGlobal.getGlobalOption().getLoginText();
   }

   public String getLoginLink() {
      return CawGlobal.getGlobalOption().getLoginLink();
   }

   /**
    * Receives the code entered in the MFA dialog and resends the stored credentials and client
    * data with it. An empty code ends the attempt silently.
    */
   @Override
   public void dialogCallback(ViewActionEvent vae) {
      CawDialog dialog = (CawDialog)vae.getSource();
      String dialogName = dialog.getDialogName();
      if("mfacode".equals(dialogName)) {
         String mdi = (String)dialog.getReturn().getResult();
         if(!StringLib.isEmpty(mdi)) {
            // The code is written into the stored login data, so it is sent with every later retry
            // from this view as well.
            this.checkLoginUser_data.setMfaNum(mdi);
            Response resp = this.loginEJB.checkLoginUser(this.checkLoginUser_loginInfos, this.checkLoginUser_data);
            this.handleLoginResp(resp);
         }
      }

   }
}
