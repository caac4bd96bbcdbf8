/*
 * One grid cell's name, icon text and icon colour, all strings with no parsing; an invalid colour
 * string only surfaces in the code that converts it.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 功能格子（名称、图标字符、图标颜色）
 */
public class GvFunctionBean {

    private String name;
    private String icon;
    private String iconcolor;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }
}
