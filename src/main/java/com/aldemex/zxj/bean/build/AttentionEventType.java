package com.aldemex.zxj.bean.build;

/**
 * EventBus event telling screens that a follow state changed (name "webview" when it came from
 * a web page, id -1 when the building list sent it). Also used as a name/value pair for filter
 * selections and recommendation status labels.
 */
public class AttentionEventType {

    /**
     * For follow events it may be "webview"; for filter selections and labels it is the text
     * shown.
     */
    public String name;
    /**
     * Read directly as the progress value of a status label.
     */
    public int id;

    public AttentionEventType() {
    }

    public AttentionEventType(String name) {
        this.name = name;
    }

    /**
     * The other constructors leave id at 0; the building list sends -1.
     */
    public AttentionEventType(String name, int id) {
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
