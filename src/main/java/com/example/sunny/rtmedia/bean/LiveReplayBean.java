package com.example.sunny.rtmedia.bean;

/**
 * 直播回顾：字段与正在直播频道（{@link LiveGridBean}）相同
 */
public class LiveReplayBean extends LiveGridBean {
}
