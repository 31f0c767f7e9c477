/*
 * Holds one meridian row as read. getPoints turns the comma-separated uid string into a new list
 * on every call.
 */
package br.com.cytavel.aa.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the meridians CSV. The points field holds the uids of the meridian's points,
 * separated by commas.
 */
public class MeridiansItemModel implements Serializable {
    private String uid;
    private String meridian;
    private String points;
    private String element;
    private String time;

    public MeridiansItemModel(String uid, String meridian, String points, String element, String time) {
        this.uid = uid;
        this.meridian = meridian;
        this.points = points;
        this.element = element;
        this.time = time;
    }

    public String getMeridian() {
        return meridian;
    }

    /**
     * Splits on commas, trims each piece and drops the empty ones. For example, "LU1, LU2,,LU3 "
     * gives [LU1, LU2, LU3]. points must not be null, or split fails.
     */
    public List<String> getPoints() {
        List<String> pointList = new ArrayList<>();
        for (String point : points.split(",")) {
            if (!point.trim().isEmpty())
                pointList.add(point.trim());
        }
        return pointList;
    }

    public String getElement() {
        return element;
    }

    public String getTime() {
        return time;
    }
}
