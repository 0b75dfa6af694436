package com.privedex.xsmarttool.Bean;

/**
 * One note, stored as JSON by NoteUtil.
 */
public class NoteBean {
    private int id;
    private String title;
    private String content;

    public NoteBean(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }
}
