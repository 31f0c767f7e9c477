package br.com.cytavel.aa.model;

import java.io.Serializable;

/**
 * A timer of the Timers list: its length in minutes and, while it runs, the time left as "MM:SS".
 */
public class TimerModel implements Serializable {
    private String uniqueId;
    private String name;
    private int min;
    private boolean start;
    private String time;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
