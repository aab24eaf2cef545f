package com.quaviza.style;

/**
 * Turns number-format codes into the form the renderer's formatter (POI's DataFormatter) reads.
 */
public final class StyleCache {
    private StyleCache() {
    }

    /**
     * "!" escapes the next character as "\" does, so "!(" becomes "\(". A quoted literal made of
     * 年, 月 and 日 only loses its quotes, because the formatter takes those characters as date
     * text only bare: "yyyy\"年\"m\"月\"" becomes "yyyy年m月". One made of "-,./ " only is
     * escaped with "\" instead, as the formatter prints the quotes of a date code: "\", \"" becomes "\,\ ".
     */
    public static String normalizeFormatCode(String code) {
        StringBuilder sb = new StringBuilder(code.length());
        int i = 0;
        while (i < code.length()) {
            char c = code.charAt(i);
            if (c == '"') {
                int end = code.indexOf('"', i + 1);
                if (end < 0) {
                    sb.append(code, i, code.length());
                    break;
                }
                String text = code.substring(i + 1, end);
                if (!text.isEmpty() && text.replaceAll("[年月日]", "").isEmpty()) {
                    sb.append(text);
                } else if (!text.isEmpty() && text.replaceAll("[-,./ ]", "").isEmpty()) {
                    sb.append(text.replaceAll(".", "\\\\$0"));
                } else {
                    sb.append(code, i, end + 1);
                }
                i = end + 1;
            } else if ((c == '\\' || c == '!') && i + 1 < code.length()) {
                sb.append('\\').append(code.charAt(i + 1));
                i += 2;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }
}
