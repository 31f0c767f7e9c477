/*
 * Plain serializable holder for an identifier, a name, a time string, a whole number of minutes
 * and a finished flag, each read and written through its own getter and setter with no checks.
 * Because it implements Serializable, instances can go through Java serialization as a whole.
 */
package br.com.cytavel.aa.model;

import java.io.Serializable;

public class TimerValueModel implements Serializable {
    private String uniqueId;
    private String str_name;
    private String str_time;
    private int minutes;
    /**
     * Starts false and is reached only through isFinish() and setFinish().
     */
    private boolean isFinish;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStr_name() {
        return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String getStr_time() {
        return str_time;
    }

    public void setStr_time(String str_time) {
        this.str_time = str_time;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
