/*
 * Handles /ir/checkCount by checking whether the records about to be printed have reached their
 * print-count limit, and records the print if not. Record ids come from the session map named by
 * fileDir, or from the ids JSON array when the session holds no such map. PrintLib supplies the
 * limit setting and the ids already at it. If any id is over the limit, the reply lists those ids,
 * their lookup codes and a localized message. Otherwise the servlet raises the counts, logs a
 * print record and replies with success.
 */
package com.zaldator.web.ir.servlet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawClassLib;
import com.zaldator.core.share.dto.PrintCountType;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ireport.PrintLib;
import com.zaldator.logging.CawLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(name = "IreportPdfPrintCountServlet", urlPatterns = {"/ir/checkCount"})
@SuppressWarnings("unchecked")
public class IreportPdfPrintCountServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * @see HttpServlet#service(HttpServletRequest request, HttpServletResponse response)
     *
     *      {
     *           moduleName: module name,
     *           providerCode: provide code,
     *           menuCode : menu code,
     *           ids: main id,
     *           fileDir: folder id
     *      }
     *
     */
    public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        // Both encodings are set before the first getParameter call, so non-ASCII parameters
        // decode as UTF-8.
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");

        JSONObject returnInfo = new JSONObject();


        String moduleName = request.getParameter("moduleName");
        // A missing moduleName or providerCode ends the request with only an info message and no
        // success flag, so the client must check for success.
        if (StringLib.isEmpty(moduleName)) {
            returnInfo.put("info", "moduleName is null");
            CawClassLib.write_w(response.getWriter(), returnInfo.toJSONString());
            return;
        }

        String providerCode = request.getParameter("providerCode");
        if (StringLib.isEmpty(providerCode)) {
            returnInfo.put("info", "providerCode is null");
            CawClassLib.write_w(response.getWriter(), returnInfo.toJSONString());
            return;
        }

        // A set drops repeated ids, so an id named twice is checked, counted and logged once.
        Set<Long> mainIds = new HashSet<>();

        String fileDir = request.getParameter("fileDir");
        // fileDir names a session attribute that IreportPdfServlet also reads. Here only the map's
        // keys are used, as record ids.
        Map<Object, String> fileNameMap = (Map<Object, String>) request.getSession().getAttribute(fileDir);
        if (fileNameMap == null) {
            String ids = request.getParameter("ids");
            if (StringLib.isNotEmpty(ids)) {
                JSONArray array = JSON.parseArray(ids);
                for (int i = 0; i < array.size(); i++) {
                    mainIds.add(array.getLongValue(i));
                }
            }
        } else {
            for (Object key : fileNameMap.keySet()) {
                // A String key is the text of a JSON array such as "[12,15]", which adds 12 and
                // 15. Any other key is cast to Long and throws ClassCastException if it is another
                // type.
                if (key instanceof String) {
                    JSONArray idArray = JSON.parseArray((String) key);
                    for (int i = 0; i < idArray.size(); i++) {
                        mainIds.add(idArray.getLongValue(i));
                    }
                } else {
                    mainIds.add((Long) key);
                }
            }
        }

        String menuCode = request.getParameter("menuCode");
        String lang = request.getParameter("lang");
        long beId = ConvertLib.toLong(request.getParameter("beId"));
        //check count

        PrintCountType countType = PrintLib.getPrintCountSetting(beId, menuCode, providerCode);
        Set<Long> fullCountIds = PrintLib.checkPrintCount(mainIds, beId, menuCode, providerCode, countType);


        // One id at the limit blocks the whole batch: nothing is counted or logged for the other
        // ids.
        if (fullCountIds.size() > 0) {
            returnInfo.put("fullCountIds", fullCountIds);

            MenuItemConfig menuConfig = CawGlobal.getNavMenu(menuCode);
            // When the menu has no lookup type, its module name is used as the lookup type
            // instead.
            String lookupType = menuConfig.getLookupType();
            if (StringLib.isEmpty(lookupType)) {
                lookupType = menuConfig.getModule();
            }

            // fillCacheDto is called once with all the ids before the per-id getDto calls below.
            StLookupLib.fillCacheDto(lookupType, fullCountIds);

            //codes of the records that reached the print count limit
            StringBuilder sbStr = new StringBuilder();
            for (long id : fullCountIds) {
                // A separator goes before every code but the first, even when the lookup is null.
                // For ids 1, 2 and 3 with no dto for 2, the text becomes "A01, , A03".
                if(sbStr.length() > 0){
                    sbStr.append(", ");
                }
                StLookupDto lookupDto = StLookupLib.getDto(lookupType, id);
                if(lookupDto != null) {
                    sbStr.append(lookupDto.getCode());
                }
            }
            // The trailing space separates the codes from the message text.
            sbStr.append(" ");
            // Without lang, the outstripSetting message comes in the default language.
            if (StringLib.isEmpty(lang)) {
                returnInfo.put("info", sbStr.toString() + CawGlobal.getMess("outstripSetting"));
            } else {
                returnInfo.put("info", sbStr.toString() + CawGlobal.getMess(lang, "outstripSetting"));
            }
            CawClassLib.write_w(response.getWriter(), returnInfo.toJSONString());
            return ;
        }

        Module module = CawGlobal.getModule(moduleName);
        // Failures in counting or logging are only logged, and the reply still reports success.
        try {
            PrintLib.addPrintCount(mainIds, module);


            String printDesc = null;
            // The download flag chooses which description key is stored with the print record.
            if (ConvertLib.toBoolean(request.getParameter("download"))) {
                printDesc = "print.download";
            }  else {
                printDesc = "print.clickPrint";
            }

            PrintLib.insertPrintInfo(mainIds, beId, printDesc, menuCode, moduleName, module.getMainTable(), providerCode, 0);

        } catch (Exception e) {
            CawLog.logException(e);
        }

        returnInfo.put("success", true);

        CawClassLib.write_w(response.getWriter(), returnInfo.toJSONString());
    }
}
