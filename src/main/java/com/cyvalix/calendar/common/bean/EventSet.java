package com.cyvalix.calendar.common.bean;

/**
 * A named group of schedules; id 0 is the "no category" row.
 */
public class EventSet {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
