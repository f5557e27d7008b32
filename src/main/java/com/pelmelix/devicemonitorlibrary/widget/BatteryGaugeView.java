/*
 * Custom View that draws a square pie gauge with a disk and a label on top. onMeasure records the
 * offered size and forces a square; onDraw rescales levels into degrees in place, draws the first
 * slice in colors[1] and later ones in colors[2] from the top, covers the middle with a colors[0]
 * disk and a tint, then prints centerText if set, else gaugeLabel with a percent sign. One Paint
 * is shared, so each step sets its own size, alignment and color first.
 */
package com.pelmelix.devicemonitorlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.StringIds;

public class BatteryGaugeView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float[] sweepAngles;
    private RectF bounds;
    private int viewWidth;
    private int viewHeight;
    /**
     * Set in onDraw, so getSquareSize returns 0 before the first draw.
     */
    private int squareSize;

    /* Values that can be modified via code */
    public int[] colors = new int[]{Color.argb(255, 26, 165, 11), 
    		                        Color.argb(255, 255, 200, 0),
    		                        Color.argb(255, 255, 200, 0)};
    // Values that can be added to it
    public float[] levels = new float[2];
    public String centerText = null;
    public int textColor = 0;
    public String gaugeLabel = "";

    // Constructor
    public BatteryGaugeView(Context context) {
        super(context);
        textColor = context.getResources().getColor(ColorRes.gray);
    }

    private void drawLevelText(String text, Canvas canvas, RectF rect) {
    	
		// Three or more characters get a smaller size: for a 180 px wide rect, 52.9 px for "100"
		// versus 66.7 for "75".
		if (text.length() >= 3)
	    	paint.setTextSize(rect.width() / 3.4f);
		else
	    	paint.setTextSize(rect.width() / 2.7f);
    	paint.setTextAlign(Paint.Align.CENTER);
    	
    	paint.setColor(colors[1]);
    	
    	int textwidth = (int) rect.width();
    	// breakText counts how many characters fit the rect width; start centers that run in the
    	// string, so overlong text is trimmed evenly from both ends.
    	int length = paint.breakText(text, true, textwidth, null);
    	int start = (text.length() - length) / 2;
    	// Adding a third of the text size lowers the baseline so the glyphs sit near the vertical
    	// center.
    	canvas.drawText(text, start, start + length, rect.centerX(), rect.centerY() + paint.getTextSize() / 3.0f, paint);
    	
    	String addChar = getResources().getString(StringIds.percent);
    	float xFraction = 0f;
    	
    	// The percent sign goes right of center: with centerX 100 it is drawn at x 155 for
    	// three-character labels and 150 otherwise, slightly below the label.
    	if (text.length() >= 3) {
	    	paint.setTextSize(rect.width() / 7.2f);
	    	xFraction = 1.55f;
    	}
    	else {
	    	paint.setTextSize(rect.width() / 6.2f);
	    	xFraction = 1.5f;
    	}
    	
    	length = paint.breakText(addChar, true, textwidth, null);
    	// For a one-character string this gives start 0, so the whole suffix is drawn.
    	start = (1 - length) / 2;
    	canvas.drawText(addChar, start, start + length, rect.centerX() * xFraction, 1.1f * (rect.centerY() + paint.getTextSize() / 3.0f), paint);
    }
    
	/**
	 * Same centering as drawLevelText but with smaller sizes, textColor and no suffix.
	 */
	private void drawCenteredText(String text, Canvas canvas, RectF rect) {
		
		if (text.length() >= 3)
	    	paint.setTextSize(rect.width() / 5.4f);
		else
	    	paint.setTextSize(rect.width() / 4.2f);
    	paint.setTextAlign(Paint.Align.CENTER);
    	paint.setColor(textColor);
    	
    	int textwidth = (int) rect.width();
    	int length = paint.breakText(text, true, textwidth, null);
    	int start = (text.length() - length) / 2;
    	canvas.drawText(text, start, start + length, rect.centerX(), rect.centerY() + paint.getTextSize() / 3.0f, paint);
    }
	
// Public Methods

    public int getSquareSize() {
    	return squareSize;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	    // Uses the raw sizes kept by onMeasure; e.g. 300 by 200 gives 200 and bounds from 10 to
	    // 190, a 180 px circle.
	    squareSize = Math.min(viewWidth, viewHeight);
	    
	    bounds = new RectF(10, 10, squareSize - 10, squareSize - 10);
	
	    float centerX = bounds.centerX();
	    float centerY = bounds.centerY();
	
	    float totalSum = 0;
	    if (levels.length >= 1) {
		    for (int i = 0; i < levels.length; i++) {
		        totalSum += levels[i];
		    }
	    }
	    
	    // convert levels to sweep angles in degrees, padding the last one up to a full circle
	    float tempSum = 0;
	    // E.g. levels 30 and 70 give totalSum 100 and become 108 and 252 degrees; the padding only
	    // adds when float rounding leaves the total under 360. The values stay in degrees, and a
	    // later draw normalizes them again to the same proportions.
	    for (int i = 0; i < levels.length; i++) {
	        levels[i] = levels[i] / totalSum * 360;
	        tempSum += levels[i];
	        if (i == levels.length - 1 && tempSum < 360)
	            levels[i] += 360 - tempSum;
	    }
	
	    // Rotating by 270 moves angle 0 from 3 o'clock to 12 o'clock, so slices start at the top
	    // and run clockwise.
	    canvas.rotate(270, (float) bounds.centerX(), (float) bounds.centerY());
	    sweepAngles = new float[levels.length];
	    for (int i = 0; i < levels.length; i++) {
	        sweepAngles[i] = levels[i];
	    }
	    
	    // Start of each later slice, summed from earlier sweeps truncated to int, e.g. 108.6
	    // becomes 108, so a slice may overlap the previous one by under a degree.
	    int newangle = 0;
	    for (int i = 0; i < sweepAngles.length; i++) {
	        if (i == 0) {
	        Log.d("EXCLUDED_APPS", "BatteryIndicator colors[1] = " + colors[1]);
	            paint.setColor(colors[1]);
	            // start at the beginning
	            canvas.drawArc(bounds, 0, sweepAngles[i], true, paint);
	        } else {
	            // move by previous arc's length
	            newangle += (int) sweepAngles[i - 1];
	        Log.d("EXCLUDED_APPS", "BatteryIndicator colors[2] = " + colors[2]);
	            paint.setColor(colors[2]);
	            canvas.drawArc(bounds, newangle, sweepAngles[i], true, paint);
	        }
	    }
	    
	    // Undoing the rotation before the disk and text keeps the label upright.
	    canvas.rotate(-270, (float) bounds.centerX(), (float) bounds.centerY());
	    Log.d("EXCLUDED_APPS", "BatteryIndicator colors[0] = " + colors[0]);
	    paint.setColor(colors[0]);
	    // Radius height/2.525 is about 40% of the side against the pie's 50%, leaving a ring of
	    // slices visible; 180 px bounds give 71.3 against 90.
	    canvas.drawCircle(centerX, centerY, (float) bounds.height() / 2.525f, paint);
	
	    paint.setColor(getResources().getColor(ColorRes.transparent_white_ten_percent));
	    canvas.drawCircle(centerX, centerY, (float) bounds.height() / 2.525f, paint);
	    
	    if (centerText != null) {
		    Log.e("EXCLUDED_APPS", "text");
	    	drawCenteredText(centerText, canvas, bounds);
	    }
	    else {
		    Log.e("EXCLUDED_APPS", "gaugeLevel");
	        drawLevelText(gaugeLabel, canvas, bounds);
	    }
	    
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    
	    // Raw spec sizes are kept for onDraw, while the measured size becomes their minimum so the
	    // view is square.
	    int width = View.MeasureSpec.getSize(widthMeasureSpec);
	    int height = View.MeasureSpec.getSize(heightMeasureSpec);
	
	    viewWidth = width;
	    viewHeight = height;
	    
	    int minSize = Math.min(viewWidth, viewHeight);
	    setMeasuredDimension(minSize, minSize);
	}

}
