package com.zaldator.core.share.lib;

import com.zaldator.UserDto;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.ge.GlobalSecurity;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.server.MetaReader;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's settings and rights, as the core server keeps them, and the password rules.
 * <ul>
 * <li>GET userLib/setting/{uid} -> UserSettingDto (cache "userSettingCache", key uid)</li>
 * <li>GET userLib/right/{uid} -> UserRightInfo (cache "userRightCache", key uid)</li>
 * <li>GET userLib/isRecordAccessible?menuCode=&id=&beId= -> "true" / "false" (the current user)</li>
 * <li>GET userLib/isMenuAccessible?menuCode=&beId= -> "true" / "false" (the current user)</li>
 * <li>GET userLib/onlineUser/{userKey} -> UserDto of the online-user table, none when unknown</li>
 * </ul>
 */
public class UserLib {

    /** The longest password that is stored. */
    public static final int MAX_PWD_LENGTH = 40;

    /**
     * Generated passwords draw only from these characters, which leave out I, O, l, o, 0 and 1.
     */
    private static final String PWD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789!@#$%&*";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static UserSettingDto getSetting(final long uid) {
        return MetaReader.cachedRead("userSettingCache", uid, UserSettingDto.class, "userLib/setting");
    }

    public static UserRightInfo getRight(final long uid) {
        return MetaReader.cachedRead("userRightCache", uid, UserRightInfo.class, "userLib/right");
    }

    /** Whether the current user may open the record of the menu (in the business entity). */
    public static boolean isRecordAccessible(String menuCode, long id, long beId) {
        Map<String, String> query = new HashMap<>();
        query.put("menuCode", menuCode);
        query.put("id", String.valueOf(id));
        query.put("beId", String.valueOf(beId));
        return ConvertLib.toBoolean(MetaReader.get("userLib/isRecordAccessible", query));
    }

    /** Whether the current user may open the menu (in the business entity; 0 for any). */
    public static boolean isMenuAccessible(String menuCode, long beId) {
        Map<String, String> query = new HashMap<>();
        query.put("menuCode", menuCode);
        query.put("beId", String.valueOf(beId));
        return ConvertLib.toBoolean(MetaReader.get("userLib/isMenuAccessible", query));
    }

    /** The user of the key in the online-user table (also when not in this node's cache); null if none. */
    public static UserDto readTableOnlineUser(String userKey) {
        return StringLib.isEmpty(userKey) ? null : MetaReader.read(UserDto.class, "userLib/onlineUser", userKey);
    }

    /** Rows per page of a kind of list ("searchView", "lookup", "editTable" ...): "caw.pageSize.<kind>", else 20. */
    public static int getQueryPageSize(String view) {
        // A setting of 0 or below gives 20.
        int size = ConvertLib.toInteger(CawLib.getConfig("caw.pageSize." + view));
        return size > 0 ? size : 20;
    }

    /**
     * Null when the password may be used by the user, else a failed message: at most 40
     * characters and, when the global security setting requires password rules
     * (GlobalSecurity.isPasswordRequired), at least its minimum length, letters, numbers and symbols
     * (the rules that the change-password dialog lists; the message's infoMessCode names the rule),
     * and other than the user code.
     */
    public static CheckMsg checkPasswordRequired(String password, String userCode, long uid) {
        String pwd = password == null ? "" : password;
        // The length limit is checked first and holds even when the password rules are off.
        if (pwd.length() > MAX_PWD_LENGTH) {
            return CheckMsgLib.createMsg(CawError.PASSWORD_TOOLONG, "longer than " + MAX_PWD_LENGTH);
        }
        GlobalSecurity security = CawGlobal.getGlobalOption().getSecurity();
        if (security == null || !security.isPasswordRequired()) {
            return null;
        }
        int letters = 0;
        int numbers = 0;
        // isLetter and isDigit count any Unicode letter or digit. Everything else, spaces
        // included, counts as a symbol.
        for (char c : pwd.toCharArray()) {
            letters += Character.isLetter(c) ? 1 : 0;
            numbers += Character.isDigit(c) ? 1 : 0;
        }
        int symbols = pwd.length() - letters - numbers;
        // Only the first unmet rule is reported, in this order: total length, letters, numbers,
        // symbols.
        String rule = pwd.length() < security.getPasswordMinLength() ? "passwordMinLength"
                : letters < security.getLetterMinLength() ? "letterMinLength"
                : numbers < security.getNumberMinLength() ? "numberMinLength"
                : symbols < security.getSymbolMinLength() ? "symbolMinLength" : null;
        if (rule != null) {
            CheckMsg msg = CheckMsgLib.createMsg(CawError.PASSWORD_ERROR, rule);
            msg.setInfoMessCode(rule);
            return msg;
        }
        // The user code is compared ignoring case, and a null user code never matches.
        if (pwd.equalsIgnoreCase(userCode)) {
            return CheckMsgLib.createMsg(CawError.PASSWORD_ERROR, "same as the user code");
        }
        return null;
    }

    /** A new random password that checkPasswordRequired accepts for the user of the row. */
    public static String genUserPwd(SqlTable userData) {
        String userCode = userData != null && userData.size() > 0 && userData.isFieldExist("code")
                ? userData.getString(1, "code") : "";
        GlobalSecurity security = CawGlobal.getGlobalOption().getSecurity();
        // The length is at least 10, the minimum length, and the sum of the three minimums plus 2.
        // For example, a minimum of 8 with 2 letters, 2 numbers and 2 symbols gives max(10, 8, 8)
        // = 10.
        int length = security == null ? 10 : Math.max(10, Math.max(security.getPasswordMinLength(),
                security.getLetterMinLength() + security.getNumberMinLength() + security.getSymbolMinLength() + 2));
        // Random draws are repeated until one passes checkPasswordRequired with the same rules.
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                sb.append(PWD_CHARS.charAt(RANDOM.nextInt(PWD_CHARS.length())));
            }
            if (checkPasswordRequired(sb.toString(), userCode, 0) == null) {
                return sb.toString();
            }
        }
    }
}
