/*
 * Custom view that draws one random zigzag line seven times, each with a different stroke path
 * effect and color, stacked 60 pixels apart. The line is built once in the constructor. onDraw
 * rebuilds the effects from the current phase and then requests another frame, so the dashed rows
 * keep moving.
 */
package com.fenvavia.xinshoushu.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.SumPathEffect;
import android.view.View;

final class PathEffectView extends View
{
	/**
	 * Slot i is drawn with colors[i], so both arrays must keep the same length of seven.
	 */
	private PathEffect[] effects = new PathEffect[7];
    private int[] colors;
    /**
     * Offset into the dash patterns; it grows by one per drawn row, so by seven per frame.
     */
    private float phase;
    private Paint paint = new Paint();
    private Path path;
    private DemoActivity parent;
    
    public PathEffectView(DemoActivity context, Context context2)
    {
        super(context2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        path = new Path();
        path.moveTo(0, 0);
        // Fifteen segments 20 px apart with heights from 0 up to 60, so the path spans x = 0 to
        // 300.
        for (int i = 1; i <= 15; i++) 
        {
            path.lineTo(i*20, (float) Math.random() * 60);
        }

        colors = new int[] { Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN,
                       Color.MAGENTA, Color.RED, Color.YELLOW };
    }

    @Override
    protected final void onDraw(Canvas canvas) 
    {
        canvas.drawColor(Color.WHITE);

        effects[0] = null; // no effect
        
        effects[1] = new CornerPathEffect(10f);
        
        effects[2] = new DiscretePathEffect(3.0f, 5.0f);
        
        // The pattern is 20 on, 10 off, 5 on, 10 off, which repeats every 45 pixels and is shifted
        // by phase.
        effects[3] = new DashPathEffect(new float[] { 20, 10, 5, 10 }, phase);

        Path p = new Path();
        p.addRect(0, 0, 8, 8, Path.Direction.CCW);
        effects[4] = new PathDashPathEffect(p, 12, phase,
                                            PathDashPathEffect.Style.ROTATE);        
        // The inner effect runs first: 8-pixel squares are stamped along the path, and then the
        // stamped outline is roughened.
        effects[5] = new ComposePathEffect(effects[2], effects[4]); 

        // Draws the square stamps and the dashes over one another.
        effects[6] = new SumPathEffect(effects[4], effects[3]); 

        canvas.translate(8f, 8f);
        
        for (int i = 0; i < effects.length; i++)
        {
            paint.setPathEffect(effects[i]);
            paint.setColor(colors[i]);
            canvas.drawPath(path, paint);
            canvas.translate(0, 60);
            phase += 1;
            // Invalidating from inside onDraw schedules the next draw, which picks up the advanced
            // phase and so animates the dashes.
            invalidate();
        }
    }
}
