/*
 * Holds one recognized word and its bounding rectangle. Native code updates the rectangle in place
 * through the private setPosition, and getPositions returns that same one-element array.
 */
package com.baidu.vis;

import android.graphics.Rect;

public class WordInfo {

    private Rect[] positions = new Rect[1];
    String word = null;

    public WordInfo() {
        positions[0] = new Rect(0, 0, 0, 0);
    }


    public Rect[] getPositions() {
        return positions;
    }


    // used by native code
    private void setPosition(int left, int top, int right, int bottom) {
        positions[0].set(left, top, right, bottom);
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
