// Stand-in for the PaddleOCR SDK's recognised word (com.syvolin.pdocrlibrary.OCRResultBean).
package com.syvolin.pdocrlibrary;

import android.graphics.Rect;

public class OCRResultBean {
    private final String word;
    private final Rect rect;

    public OCRResultBean(String word, Rect rect) {
        this.word = word;
        this.rect = rect;
    }

    public String getWord() { return word; }
    public Rect getRect() { return rect; }
}
