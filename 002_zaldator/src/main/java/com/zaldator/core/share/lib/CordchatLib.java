package com.zaldator.core.share.lib;

import com.zaldator.core.share.server.MetaReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The link to a cordchat (team chat) server, which the core server holds: GET
 * cordchat/checkToken?server=&token= -> "true" when the server accepts the token.
 */
public class CordchatLib {

    public static boolean checkToken(String server, String token) {
        // An empty server or token is refused here and never sent to the cordchat server.
        if (StringLib.isEmptyStr(server) || StringLib.isEmptyStr(token)) {
            return false;
        }
        Map<String, String> query = new HashMap<>();
        query.put("server", server);
        query.put("token", token);
        // The reply is read by ConvertLib.toBoolean; only a true result accepts the token.
        return ConvertLib.toBoolean(MetaReader.get("cordchat/checkToken", query));
    }
}
