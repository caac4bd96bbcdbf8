/*
 * Holds one weather record for a city: status, figure and temperature values numbered 1 and 2,
 * plus pollution_l, chy_l and udate_time. Every field is a String with only a setter, so values
 * are kept as given and nothing is parsed into numbers.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 天气
 */
public class WeatherBean {

    private String city;
    private String status1;
    private String status2;
    private String figure1;
    private String figure2;
    /**
     * Temperatures are Strings, so any unit or sign text in the source is kept unchanged.
     */
    private String temperature1;
    private String temperature2;
    private String pollution_l;
    private String chy_l;
    private String udate_time;

    public void setCity(String city) {
        this.city = city;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public void setFigure1(String figure1) {
        this.figure1 = figure1;
    }

    public void setFigure2(String figure2) {
        this.figure2 = figure2;
    }

    public void setTemperature1(String temperature1) {
        this.temperature1 = temperature1;
    }

    public void setTemperature2(String temperature2) {
        this.temperature2 = temperature2;
    }

    public void setPollution_l(String pollution_l) {
        this.pollution_l = pollution_l;
    }

    public void setChy_l(String chy_l) {
        this.chy_l = chy_l;
    }

    public void setUdate_time(String udate_time) {
        this.udate_time = udate_time;
    }
}
