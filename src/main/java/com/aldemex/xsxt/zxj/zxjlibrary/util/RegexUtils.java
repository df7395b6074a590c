package com.aldemex.xsxt.zxj.zxjlibrary.util;

import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : 输入校验（手机号、密码、短信验证码）
 * </pre>
 */
public final class RegexUtils {

    /** 手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    /** 密码：至少 6 位，只含字母和数字，且字母、数字都要有 */
    private static final String REGEX_PWD = "^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,}$";
    /** 短信验证码：6 位数字 */
    private static final String REGEX_MSG_CODE = "^\\d{6}$";

    private RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 验证手机号
     *
     * @param input 待验证文本
     * @return true 匹配，false 不匹配（null 也不匹配）
     */
    public static boolean isPhoneValid(CharSequence input) {
        // For example "13800138000" matches, and "12345678901" does not because its second digit
        // is 2.
        return isMatch(REGEX_MOBILE, input);
    }

    /**
     * 验证密码：至少 6 位的字母 + 数字
     */
    public static boolean isPwdValid(CharSequence input) {
        // "abc123" passes, "123456" fails for having no letter, and "abc12!" fails for the symbol.
        return isMatch(REGEX_PWD, input);
    }

    /**
     * 验证短信验证码：6 位数字
     */
    public static boolean isMsgCodeValid(CharSequence input) {
        return isMatch(REGEX_MSG_CODE, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        // Pattern.matches needs the whole input to match and compiles the regex on every call.
        // Null gives false instead of throwing.
        return input != null && Pattern.matches(regex, input);
    }
}
