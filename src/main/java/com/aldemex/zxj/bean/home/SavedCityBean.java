package com.aldemex.zxj.bean.home;

/**
 * A picked city: kept in the history list and posted on EventBus when the city changes.
 */
public class SavedCityBean {

    private String name;
    private int id;

    /**
     * The no-argument constructor with setters serves code that fills the fields one by one.
     */
    public SavedCityBean() {
    }

    public SavedCityBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
