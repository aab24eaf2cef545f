package com.quaviza.formula.ptg;

/**
 * The layouts TextValue can read. Each CODE_n picks the width of the stored length, whether a
 * flag byte follows it and whether the chars are 8 or 16 bits (see the TextValue constructor);
 * the other names say which record field uses which layout.
 */
public final class RecordConstants {
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;

    /** Word length, flag byte, chars: XLUnicodeString. */
    public static final int TEXT_VALUE = CODE_1;
    public static final int DEFAULT_TEXT = CODE_1;
    public static final int DEFAULT_TEXT_TYPE = CODE_1;
    public static final int PREFIXED_TEXT = CODE_1;
    public static final int TEXT_HE = CODE_1;
    public static final int TEXT_HD = CODE_1;
    public static final int STYLE_HEADER = CODE_1;

    /** Byte length, flag byte, chars: ShortXLUnicodeString. */
    public static final int BIFF8_STRING = CODE_2;
    public static final int CHART_TEXT = CODE_2;
    public static final int FORMULA_STRING = CODE_2;

    /** Word length, 16-bit chars, no flag: LPWideString. */
    public static final int TEXT_VALUE_SHORT = CODE_3;

    /** 16-bit chars, length set by the caller. */
    public static final int SIZED_DATA = CODE_4;

    /** Flag byte and chars, length set by the caller: XLUnicodeStringNoCch. */
    public static final int SIZED_TEXT = CODE_5;
    public static final int EMPTY_TEXT = CODE_5;

    /** BIFF5 strings: word or byte length, then 8-bit chars. */
    public static final int TEXT_VALUE_WIDE = CODE_7;
    public static final int BIFF5_STRING = CODE_8;
    public static final int TEXT_VALUE_LEGACY = CODE_8;

    /** 8-bit chars, length set by the caller. */
    public static final int TEXT_VALUE_NAME = CODE_9;
    public static final int TEXT_KIND = CODE_9;

    /** Int length, 16-bit chars, no flag: HyperlinkString. */
    public static final int OPTION_HEADER = CODE_11;

    private RecordConstants() {
    }
}
