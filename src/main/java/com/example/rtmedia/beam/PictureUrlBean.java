/*
 * Holds one picture's address, alt text and description, set one by one and written out with
 * default Java serialization.
 */
package com.example.rtmedia.beam;

import java.io.Serializable;

/**
 * One picture of an item's gallery. Serializable because XNewsBean, which holds a list of them, is.
 */
public class PictureUrlBean implements Serializable {
    /**
     * All three fields take part in serialization, so renaming or retyping one changes the stored
     * form.
     */
    private String url;
    private String alt;
    private String description;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
