package com.quaviza.core.drawing;

/**
 * 组合形状属性
 */
public final class GroupProps extends ShapeProps {

}
