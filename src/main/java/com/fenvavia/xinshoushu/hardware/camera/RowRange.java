/*
 * Mutable start and end row indexes of one band; a crop spans from start up to but not including
 * end.
 */
package com.fenvavia.xinshoushu.hardware.camera;

/**
 * <pre>
 *     desc   : Row Range
 * </pre>
 */
final class RowRange {

    private ImageProcessor imageProcessor;

    public int start;

    public int end;

    public RowRange(final ImageProcessor processor, final int start, final int end) {
        this.start = start;
        this.end = end;
    }
}
