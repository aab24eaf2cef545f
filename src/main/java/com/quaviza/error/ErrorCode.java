/*
 * Defines a closed set of error values, each an integer code with an optional message and an
 * optional category, all built once in the static initializer through private constructors. A few
 * public fields alias others and so name the same object. No equals method is defined, so two
 * objects sharing a code differ under ==, and getCode is the way to compare numbers. toBundle
 * copies a value into a Bundle, and isError separates code 0 from every other code.
 */
package com.quaviza.error;

import android.os.Bundle;
import android.text.TextUtils;

public final class ErrorCode {
    /**
     * Blank static finals: each must be assigned exactly once in the static block below, or the
     * class does not compile.
     */
    public static final ErrorCode SUCCESS;
    public static final ErrorCode UNKNOWN_ERROR;
    public static final ErrorCode FORMAT_ERROR;
    public static final ErrorCode FILE_NOT_FOUND;
    public static final ErrorCode SOURCE_NOT_FOUND;
    public static final ErrorCode GENERIC_FAILURE;
    public static final ErrorCode LIMIT_EXCEEDED;
    public static final ErrorCode DEFAULT_ERROR;

    public static final ErrorCode INTERRUPTED;
    public static final ErrorCode FILE_LOCKED;
    public static final ErrorCode PASSWORD_REQUIRED;
    
    public static final ErrorCode ENGINE_FAILURE;
    public static final ErrorCode DECRYPT_FAILED;
    public static final ErrorCode CORRUPT_FILE;
    public static final ErrorCode CORRUPT_HEADER;
    public static final ErrorCode CORRUPT_STREAM;
    public static final ErrorCode CORRUPT_BODY;
    public static final ErrorCode OPEN_FAILED;
    public static final ErrorCode UNEXPECTED_FORMAT;
    public static final ErrorCode CANCELLED;
    public static final ErrorCode TOO_LARGE;
    
    public static final ErrorCode UNSUPPORTED_FEATURE;
    public static final ErrorCode UNSUPPORTED_VERSION;
    public static final ErrorCode UNSUPPORTED_ENCODING;
    public static final ErrorCode UNSUPPORTED_CHARSET;
    
    public static final ErrorCode INVALID_PARAMETER;
    public static final ErrorCode INVALID_STATE;
    public static final ErrorCode INVALID_ARGUMENT;
    public static final ErrorCode LEGACY_VERSION;
    
    public static final ErrorCode NO_PERMISSION;
    public static final ErrorCode TIMEOUT;
    public static final ErrorCode IO_FAILURE;
    public static final ErrorCode SAVE_FAILED;
    
    static {

        // Only a code, with no message or category, so toBundle gives this value just an errcode
        // entry of 0.
        SUCCESS = new ErrorCode(0);
        // A null message is left out of the bundle by toBundle.
        UNKNOWN_ERROR = new ErrorCode(-100, null);
        FORMAT_ERROR = new ErrorCode(-101, "文件格式错误，无法打开");
        FILE_NOT_FOUND = new ErrorCode(-102, "文件已不存在");
        // The zip reader's name for a book that is gone.
        SOURCE_NOT_FOUND = FILE_NOT_FOUND;
        
        // Negative codes are errors too; isError only checks for zero, so -1 counts.
        GENERIC_FAILURE = new ErrorCode(-1);
        LIMIT_EXCEEDED = new ErrorCode(100000);
        // codes created without being kept in a field
        new ErrorCode(50000);
        new ErrorCode(80000);
        new ErrorCode(80099);
        new ErrorCode(50014, (String)null, "UNEXPECTEDFILE");
        new ErrorCode(50017, (String)null, "UNEXPECTEDFILE");
        new ErrorCode(80001, (String)null, "UNEXPECTEDFILE");
        new ErrorCode(800016, (String)null, "UNEXPECTEDFILE");
        new ErrorCode(50001,"非PPT格式文件", "UNEXPECTEDFILE");
        new ErrorCode(50002, "暂不支持打开Office95及之前版本的文档");
        new ErrorCode(50003, "文档解密失败");
        new ErrorCode(50011, "文档解析失败");
        new ErrorCode(50012, "文档解析失败");
        new ErrorCode(50013, "文档解析失败");
        new ErrorCode(50015, "文件太大，暂不支持打开");
        new ErrorCode(50016, "文件格式错误，无法打开", "UNEXPECTEDFILE");
        new ErrorCode(50001, "文件或有损坏，无法打开");
        new ErrorCode(800012, "文件或有损坏，无法打开");
        new ErrorCode(800013, "文件或有损坏，无法打开");
        new ErrorCode(800014, "文件或有损坏，无法打开");
        new ErrorCode(800017, "文件或有损坏，无法打开");
        new ErrorCode(800018);
        new ErrorCode(70000);
        new ErrorCode(70099);
        new ErrorCode(70098);
        new ErrorCode(700016);
        new ErrorCode(700012, "文件或有损坏，无法打开");
        new ErrorCode(700013, "文件或有损坏，无法打开");
        new ErrorCode(700014, "文件或有损坏，无法打开");
        new ErrorCode(700015, "非Word格式文件", "UNEXPECTEDFILE");
        new ErrorCode(700017);
        new ErrorCode(700018);
        new ErrorCode(700019);
        new ErrorCode(700020);

        new ErrorCode(40000);
        new ErrorCode(40001);
        new ErrorCode(40002);
        new ErrorCode(40003);

        new ErrorCode(40004);
        new ErrorCode(40005);
        new ErrorCode(40006);

        new ErrorCode(70001);
        new ErrorCode(70002);
        new ErrorCode(700015);
        new ErrorCode(700020);

        ENGINE_FAILURE = new ErrorCode(90000);
        PASSWORD_REQUIRED = new ErrorCode(90027);
        FILE_LOCKED = new ErrorCode(100002);
        // An alias, not a new object: DEFAULT_ERROR == ENGINE_FAILURE holds, and the line must
        // follow ENGINE_FAILURE's assignment because a blank static final cannot be read before it
        // is set.
        DEFAULT_ERROR = ENGINE_FAILURE;

        DECRYPT_FAILED = new ErrorCode(90001);
        CORRUPT_HEADER = new ErrorCode(90016);
        CORRUPT_FILE = new ErrorCode(90012, "文件或有损坏，无法打开");
        CORRUPT_STREAM = new ErrorCode(90013, "文件或有损坏，无法打开");
        CORRUPT_BODY = new ErrorCode(90014, "文件或有损坏，无法打开");
        OPEN_FAILED = new ErrorCode(90021, "文件打开失败");
        UNEXPECTED_FORMAT = new ErrorCode(90018, "文件或有损坏，无法打开", "UNEXPECTEDFILE");
        new ErrorCode(90019, "文件或有损坏，无法打开");

        new ErrorCode(90002);
        new ErrorCode(90015);
        new ErrorCode(90017);
        new ErrorCode(90032);
        CANCELLED = new ErrorCode(100001);
        new ErrorCode(90020);
        TOO_LARGE = new ErrorCode(90022);
        UNSUPPORTED_FEATURE = new ErrorCode(90023);
        UNSUPPORTED_VERSION = new ErrorCode(90024);
        UNSUPPORTED_ENCODING = new ErrorCode(90025);
        UNSUPPORTED_CHARSET = new ErrorCode(90026);
        INVALID_PARAMETER = new ErrorCode(90029);
        INVALID_STATE = new ErrorCode(90030);
        INVALID_ARGUMENT = new ErrorCode(90031);
        // Reuses code 90032, already given to an unstored object above; the two are distinct under
        // == yet equal by getCode, and only this one carries a message and category.
        LEGACY_VERSION = new ErrorCode(90032, "暂不支持旧版本(Office95及以前)的Excel文件.",
                "UNEXPECTEDFILE");
        NO_PERMISSION = new ErrorCode(90033);
        TIMEOUT = new ErrorCode(90034);
        INTERRUPTED = new ErrorCode(90035);
        IO_FAILURE = new ErrorCode(90036);
        // Writing a sheet back failed.
        SAVE_FAILED = IO_FAILURE;
        
    }

    /**
     * Private, so instances come only from the static block; the constructors just assign fields
     * and register nothing.
     */
    private ErrorCode(int error) {
        this.code = error;
    }
    private ErrorCode(int error,String message) {
        this.code = error;
        this.message = message;
    }
    private ErrorCode(int error,String msg,String cat) {
        this.code = error;
        this.message = msg;
        this.category = cat;
    }
   

    /**
     * These initialisers run before each constructor body whatever their place in the source, so
     * the constructor's assignments always win; a field a constructor skips keeps 0 or null.
     */
    private int code = 0;
    private String message = null;
    private String category = null;

    /**
     * get error code
     * 
     * @return error code
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * convert it to a bundle
     * 
     * @return bundle with the code and, if set, message and category
     */
    public final Bundle toBundle() {
        // Keys are errcode, errmsg and category; TextUtils.isEmpty treats null and empty alike, so
        // FILE_NOT_FOUND yields errcode -102 plus errmsg, while UNKNOWN_ERROR yields only errcode
        // -100.
        Bundle b = new Bundle();
        b.putInt("errcode", this.code);
        if (!TextUtils.isEmpty(this.message))
            b.putString("errmsg", this.message);
        if (!TextUtils.isEmpty(this.category))
            b.putString("category", this.category);
        return b;
    }

    /**
     * is really error
     * 
     * @return true if the code is not 0
     */
    public final boolean isError() {
        // SUCCESS is the only value built with code 0, so every other constant, including
        // GENERIC_FAILURE at -1, reports true.
        return this.code != 0;
    }

    @Override
    public final String toString() {
        // Category is left out, and a missing message prints as null, for example code:-100
        // followed by a tab and msg:null.
        return "code:" + this.code + " \tmsg:" + this.message;
    }
}
