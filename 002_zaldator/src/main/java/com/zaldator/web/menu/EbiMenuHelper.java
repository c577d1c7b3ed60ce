/*
 * Builds the list of menu parameters that configure an EBI menu item. Two fixed parameters come
 * first. Then come options drawn from the EBI builder's saved filter criteria, and finally lookup
 * parameters with their search fields. The input parameters are fetched first with initEbiParams,
 * because both later stages look them up: the filter stage by parameter code and the lookup stage
 * by iterating them. The builder record comes from a second web service call. If that call fails,
 * the business entity and filter stages add nothing, but the lookup stage still runs.
 */
package com.zaldator.web.menu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuHelper;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.navmenu.MenuParam;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.CriteriaType;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

public class EbiMenuHelper extends MenuHelper {

    private static final long serialVersionUID = -5904648210689487151L;

    /**
     * When no user is in the context the user id stays 0. The builder code is the source menu
     * code, or the menu's own code when that is empty.
     */
    @Override
    public List<MenuParam> createMenuParam(MenuItemConfig menuConfig) {
        List<MenuParam> paramList = new ArrayList<>();

        paramList.add(new MenuParam("formatId", "ebiFormat", "ebiFormatSearch", null));
        paramList.add(new MenuParam("autoLoad", "ebi.autoLoad", "check", null, true));

        long userId = 0;
        final UserDto userDto = CawContext.getUser();
        if (userDto != null) {
            userId = userDto.getUid();
        }

        String ebiBuilderCode = menuConfig.getSrcMenuCode();

        if (StringLib.isEmpty(ebiBuilderCode)) {
            ebiBuilderCode = menuConfig.getCode();
        }

        boolean useBe = false;
        MenuParam reportOption = null;
        Map<String, EbiInputParam> inputParams = initEbiParams(ebiBuilderCode, userId);

        final RestfulWs ws = WsFactory.createWS("ebiBuilder/readEbiBuilder", WsType.get);

        ws.addQueryParam("builderCode", ebiBuilderCode);
        final HttpResponse response = ws.sendRequest();

        // useBe comes from the useBe column of row 1 of the builder's main data. When it is true,
        // a reportOption parameter and a beId parameter are added, with beId naming reportOption
        // as its fourth argument.
        if (WsFactory.isResponseOK(response)) {
            final SqlEntity entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);

            useBe = entity.getMainData().getBoolean(1, "useBe");
            if (useBe) {
                reportOption = new MenuParam("reportOption", "ebi.reportOption");
                paramList.add(reportOption);

                paramList.add(new MenuParam("beId", "core.beId", "beId", "reportOption"));
            }

            final SqlTable ebiBuilderFilter = entity.getSubDatas().get("ebibuildercriterias");
            // Each criteria row is used only when its criteria JSON has content and its paramCode
            // names an input parameter. That parameter must also be neither a Lookup nor hidden or
            // censored.
            for (int i : ebiBuilderFilter) {
                final String filterJSON = ebiBuilderFilter.getString(i, "criteria");

                if (StringLib.isEmpty(filterJSON)) {
                    continue;
                }
                final String paramCode = ebiBuilderFilter.getString(i, "paramCode");
                final EbiInputParam param = inputParams.get(paramCode);

                if (param != null && !InputDataType.Lookup.equals(param.getDataType()) &&
                    !FieldRight.hidden.equals(param.getFieldRight()) && !FieldRight.censored.equals(param.getFieldRight())) {
                    // The reportOption parameter is created at most once. It is created here on
                    // the first usable criteria row only when useBe has not created it already.
                    if (reportOption == null) {
                        reportOption = new MenuParam("reportOption", "ebi.reportOption");
                        paramList.add(reportOption);
                    }

                    String pattern = param.getPattern();

                    // A parameter without its own pattern gets one from its criteria type: Date
                    // becomes "date", Datetime becomes "datetime" and Boolean becomes "check". Any
                    // other type keeps the empty pattern.
                    if (StringLib.isEmpty(pattern)) {
                        if (param.getCriteriaType() == CriteriaType.Date) {
                            pattern = "date";
                        } else if (param.getCriteriaType() == CriteriaType.Datetime) {
                            pattern = "datetime";
                        } else if (param.getCriteriaType() == CriteriaType.Boolean) {
                            pattern = "check";
                        }
                    }

                    MenuParam menuParam = new MenuParam(param.getCode(), param.getMessCode(), pattern, "reportOption");
                    menuParam.setEnableOperator(param.getDataType() == InputDataType.Criteria);

                    // Operators are enabled only for the Criteria data type. The default operator
                    // is then the key of the operator stored in the row's criteria JSON, when that
                    // JSON has one.
                    if (menuParam.isEnableOperator()) {
                        final FilterCriteriaDto criteria = JSON.parseObject(filterJSON, FilterCriteriaDto.class);

                        if (criteria.getOperator() != null) {
                            menuParam.setDefaultOperator(criteria.getOperator().getKey());
                        }
                    }

                    paramList.add(menuParam);
                } // end if
            } // end for
        } // end if


        // Lookup parameters that are neither hidden nor censored each add a header parameter,
        // followed by one parameter per condition field of their lookup format. They appear in the
        // iteration order of the map returned by initEbiParams.
        for (EbiInputParam param : inputParams.values()) {
            if (!FieldRight.hidden.equals(param.getFieldRight()) && !FieldRight.censored.equals(param.getFieldRight())
                && InputDataType.Lookup.equals(param.getDataType())) {
                StSearchInfo searchInfo = DataMaskLib.getSearchInfo(param.getDsId(), param.getLookupType());

                if (searchInfo != null) {
                    String messCode = param.getMessCode();

                    // The label falls back in turn to the parameter's mess code, the search info's
                    // mess and the parameter code.
                    if (StringLib.isEmpty(messCode)) {
                        if (StringLib.isNotEmpty(searchInfo.getMess())) {
                            messCode = searchInfo.getMess();
                        } else {
                            messCode = param.getCode();
                        }
                    }

                    SearchFormatSrc formatData = StLookupLib.getFormatSrc(param.getLookupType());

                    if (formatData != null) {
                        List<SearchField> fields = formatData.getCondFields();
                        if (fields != null && !fields.isEmpty()) {

                            MenuParam turboParam = new MenuParam(param.getCode(), messCode);
                            paramList.add(turboParam);

                            for (SearchField field : fields) {
                                // skip id fields without a pattern, and business entity fields when useBe is set
                                if (!field.isFolder() && (field.getKey().toUpperCase().contains("ID") && StringLib.isEmpty(field.getPattern())
                                    || (field.getKey().equalsIgnoreCase("beId") || field.getKey().endsWith(".beId")) && useBe)) {
                                    continue;
                                }

                                MenuParam menuParam = null;

                                // The key joins the lookup code and the field key, for example
                                // "cust:name". Fields whose parent is empty or is the search
                                // info's source name the lookup code as their fourth argument, and
                                // other fields name "cust:" plus their parent key.
                                String key = param.getCode() + ":" + field.getKey();
                                if (StringLib.isEmpty(field.getParentKey()) || field.getParentKey().equals(searchInfo.getSrcSt())) {
                                    menuParam = new MenuParam(key, field.getMess(), field.getPattern(), param.getCode());
                                } else {
                                    menuParam = new MenuParam(key, field.getMess(), field.getPattern(), param.getCode() + ":" + field.getParentKey());
                                }
                                // Folder fields are added without operators, while every other
                                // field gets one.
                                if (!field.isFolder()) {
                                    menuParam.setEnableOperator(true);
                                }
                                paramList.add(menuParam);
                            }
                        }
                    }
                }
            }
        }

        return paramList;
    }

    /**
     * Fetches the input parameters available to the given user for this EBI code, keyed by
     * parameter code. On a response that is not OK an empty map is returned, so the lookups and
     * loops in createMenuParam simply find nothing.
     */
    private Map<String, EbiInputParam> initEbiParams(String ebiBuilderCode, long userId) {
        final RestfulWs ws = WsFactory.createWS("ebi/getAvailableInputParams", WsType.get);
        ws.addQueryParam("ebiCode", String.valueOf(ebiBuilderCode));
        ws.addQueryParam("uid", String.valueOf(userId));

        final HttpResponse response = ws.sendRequest();
        Map<String, EbiInputParam> ebiInputParams = new HashMap<>();

        if (WsFactory.isResponseOK(response)) {
            ebiInputParams = JSON.parseObject(WsFactory.resolveResponse(response), new TypeReference<Map<String, EbiInputParam>>() {
            });
        }
        return ebiInputParams;
    }
}
