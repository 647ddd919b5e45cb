/*
 * Text helpers: JPEG-then-Base64 encoding of a bitmap, an email pattern check, and a resident ID
 * check that validates the digits, the embedded birth date and the final check character.
 */
package com.pelbelor.lawyer.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TextUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 图片转成Base64字符串
     */
    public static String bitmap2Base64String(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 JPEG; NO_WRAP keeps the Base64 output on one line with no newline characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 邮箱格式是否正确
     */
    public static boolean isEmail(String email) {
        return email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }

    /**
     * 身份证号是否有效（18位或旧的15位）
     */
    public static boolean isValidID(String id) {
        if (id.length() == 18) {
            String body = id.substring(0, 17);
            // Characters 7 to 14 must form a real calendar date; non-lenient parsing rejects
            // values such as month 13 instead of rolling them over.
            if (!body.matches("\\d{17}") || !isDate(id.substring(6, 14), "yyyyMMdd")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // The weighted digit sum modulo 11 picks the expected last character, e.g. a sum of
            // 123 gives 123 % 11 = 2 and expects 'X'; toUpperCase lets a lowercase 'x' pass.
            char check = ID_CHECK_CODES.charAt(sum % 11);
            return Character.toUpperCase(id.charAt(17)) == check;
        } else if (id.length() == 15) {
            return id.matches("\\d{15}") && isDate(id.substring(6, 12), "yyMMdd");
        }
        return false;
    }

    private static boolean isDate(String str, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            format.parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
