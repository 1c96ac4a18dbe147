/*
 * Holds one recognized text line: its text, a confidence value, one bounding rectangle that native
 * code sets in place through the private setPosition, and an array of word objects.
 */
package com.baidu.vis;

import android.graphics.Rect;

public class General {

    private Rect[] positions = new Rect[1];
    private String lineOcrResult = null;
    private float confidence;
    private Object[] wordArray = null;

    public General() {
        positions[0] = new Rect(0, 0, 0, 0);
    }

    /**
     * Casts the stored array, so it returns null when none is set and throws ClassCastException
     * unless the array was created as WordInfo[].
     */
    public WordInfo[] getWordInfoArray() {
        return (WordInfo[]) wordArray;
    }

    public Object[] getWordArray() {
        return wordArray;
    }


    public void setWordArray(Object[] wordArray2) {
        this.wordArray = wordArray2;
    }


    public Rect[] getPositions() {
        return positions;
    }


    // used by native code
    private void setPosition(int left, int top, int right, int bottom) {
        positions[0].set(left, top, right, bottom);
    }

    public String getlineOcrResult() {
        return lineOcrResult;
    }

    public void setlineOcrResult(String lineOcrResult) {
        this.lineOcrResult = lineOcrResult;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

}
