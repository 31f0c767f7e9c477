/*
 * Holds one meridian point as seventeen strings set once by the constructor; after that, only the
 * note can change, through setNotes. The class is Serializable so that a list of points can travel
 * as an intent extra, which is how MeridianDetailActivity receives it.
 */
package br.com.cytavel.aa.model;

import java.io.Serializable;

/**
 * One meridian point: a row of the points CSV, argument i holding column i, plus the user's note.
 */
public class MeridianPointModel implements Serializable {
    private String nickname;
    private String extra_nicknames;
    private String meridian;
    private String name;
    private String meaning;
    private String categories;
    private String localization;
    private String actions;
    private String indications;
    private String targetarea;
    private String energeticlevel;
    private String keywords;
    /**
     * The key that links the point to its note: in the notes file, each note's name is a point
     * uid, and a meridian row lists its points by these uids.
     */
    private String uid;
    private String back_img;
    private String front_img;
    private String pos;
    /**
     * The only field that can change after construction.
     */
    private String notes;

    /**
     * Stores each argument as given, with no trimming and no null checks; a field passed as null
     * makes its getter return null.
     */
    public MeridianPointModel(String nickname, String extra_nicknames, String meridian, String name, String meaning, String categories, String localization, String actions, String indications, String targetarea, String energeticlevel, String keywords, String uid, String back_img, String front_img, String pos, String notes) {
        this.nickname = nickname;
        this.extra_nicknames = extra_nicknames;
        this.meridian = meridian;
        this.name = name;
        this.meaning = meaning;
        this.categories = categories;
        this.localization = localization;
        this.actions = actions;
        this.indications = indications;
        this.targetarea = targetarea;
        this.energeticlevel = energeticlevel;
        this.keywords = keywords;
        this.uid = uid;
        this.back_img = back_img;
        this.front_img = front_img;
        this.pos = pos;
        this.notes = notes;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getCategories() {
        return categories;
    }

    public String getLocalization() {
        return localization;
    }

    public String getActions() {
        return actions;
    }

    public String getIndications() {
        return indications;
    }

    public String getTargetarea() {
        return targetarea;
    }

    public String getEnergeticlevel() {
        return energeticlevel;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getUid() {
        return uid;
    }

    public String getBack_img() {
        return back_img;
    }

    public String getFront_img() {
        return front_img;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Changes only this object. A point read back from an intent extra is a deserialized copy, so
     * setting its note does not change the sender's object.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
