/*
 * One dictionary pair kept as two strings, each null until its setter runs.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 语言字典项（汉语key，藏语value）
 */
public class LanguageBean {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
