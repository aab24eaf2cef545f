package com.quaviza.core.drawing;

import com.quaviza.paragraph.ParagraphProperties;

/**
 * 格式化段落对象 
 * 
 */
public final class ParagraphPropsExt extends ParagraphProperties {

}
