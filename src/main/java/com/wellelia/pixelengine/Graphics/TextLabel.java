/*
 * A texture whose content is text. setText splits the text into lines and sizes a power-of-two
 * texture from a rough estimate. draw(Canvas, float) paints those lines with a static Paint that
 * every label shares. The GL draw renders the loaded texture like a bitmap sprite and returns
 * without drawing while loaded is false.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.util.LinkedObjectList;
import com.wellelia.pixelengine.util.ListNode;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextLabel extends Texture
{
	/**
	 * Shared by all labels, so draw sets every property it relies on each time rather than
	 * trusting what another label left behind.
	 */
	public static Paint sharedPaint = new Paint();
	public Typeface typeface;
	public String cacheKey;
	public boolean hasShadow = false;
	private LinkedObjectList<String> lines = new LinkedObjectList<String>(25);
	public Paint.Align alignment = Paint.Align.LEFT;
	public int color = Color.WHITE; // ARGB
	public float textSize;
	private String text = "";
	public float lineSpacing = 22;
	public int strokeWidth = 2;
	private final static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();
	public boolean underlined;
	
	public TextLabel()
	{
		this.loaded = false;
		this.textSize = 32;
		this.releaseRequested = false;
		this.underlined = false;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setText(String text)
	{
		// Cleared before the null check: setText(null) leaves no lines, while width and height
		// keep their previous values.
		lines.clear();
		
		this.text = text;
		if(this.text != null)
		{
			int largestLine = 0;
			String[] textLines = this.text.split("\n");
			
			for(String textLine : textLines)
			{
				lines.add(textLine);
				if(largestLine < textLine.length())
					largestLine = textLine.length();
			}
			
			// Estimates 0.7 of the text size per character of the longest line. At size 32, 10
			// characters give 224, which rounds up to 256.
			width = (int) (largestLine * textSize * 0.7f);
			
			// Rounds up to a power of two from 64 to 1024; any estimate over 512, even 2000,
			// becomes 1024.
			if(width > 512)
			{
				width = 1024;
			}
			else if(width > 256)
				width = 512;
			else if(width > 128)
				width = 256;
			else if(width > 64)
				width = 128;
			else
				width = 64;
			
			// Each line takes textSize plus lineSpacing: two lines at 32 + 22 give 108, which
			// rounds up to 128; the smallest height is 32.
			height = (int) ((textSize + lineSpacing) * lines.getSize());
			
			if(height > 512)
			{
				height = 1024;
			}
			else if(height > 256)
				height = 512;
			else if(height > 128)
				height = 256;
			else if(height > 64)
				height = 128;
			else if(height > 32)
				height = 64;
			else
				height = 32;
			
			// The frame covers the whole texture, so the GL draw scales the full width and height.
			frameHeight = height;
			frameWidth = width;
		}
	}
	
	public void draw(Canvas canvas, float fontSize)
	{
		sharedPaint.setColor(color);
		sharedPaint.setTextAlign(alignment);
		sharedPaint.setAntiAlias(true);
		sharedPaint.setTextSize(textSize);
		sharedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		sharedPaint.setStrokeWidth(strokeWidth);
		// Cleared first so a typeface set by another label doesn't carry over when this one has
		// none.
		sharedPaint.setTypeface(null);
		sharedPaint.setUnderlineText(underlined);
		
		if(typeface != null)
		{
			sharedPaint.setTypeface(typeface);
		}
		
		if(hasShadow == true)
		{
			sharedPaint.setShadowLayer(5, 3, 3, Color.BLACK);
		}
		else
			sharedPaint.setShadowLayer(0, 0, 0, Color.BLACK);
		
		ListNode runner = lines.getHead();
		
		// Line n sits at 2*yPos*n + lineSpacing*(n-1) + 1; a font size of 100 puts line 1 at
		// 79 and line 2 at 179.
		float yPos = fontSize*.39f;
		int line = 1;
		
		// Left-aligned text starts 3 px in. Centre and right alignment anchor at the canvas middle
		// or edge, since Paint aligns the text around x.
		float xStart = 3;
		
		if(alignment == Paint.Align.CENTER)
		{
			xStart = canvas.getWidth()/2f;
		}
		else if(alignment == Paint.Align.RIGHT)
		{
			xStart = canvas.getWidth();
		}
		
		while (runner != null)
		{
			canvas.drawText((String) runner.value, xStart, (yPos*2)*line+ lineSpacing*(line-1)+1, sharedPaint);

			runner = runner.next;
			line++;
		}
	}

	@Override
	public void draw(SpriteInstance instance, int[] bounds)
	{
		GL10 gl = GLState.getGL();
		if(gl != null)
		{
			assert(loaded == true);
			if(loaded == false)
				return;
			
			gl.glEnable(GL11.GL_TEXTURE_2D);
			GLState.bindTexture(GL11.GL_TEXTURE_2D, textureId);
			GLState.setTexParams(bounds);
			// RGB is premultiplied by alpha, e.g. (1, 1, 1, 0.5) is sent as (0.5, 0.5, 0.5, 0.5).
			gl.glColor4f(instance.color.values[0] * instance.color.values[3], instance.color.values[1] * instance.color.values[3], instance.color.values[2] * instance.color.values[3], instance.color.values[3]);
			
			((GL11Ext) gl).glDrawTexfOES(instance.position.x, instance.position.y, instance.position.z, frameWidth * instance.scaleX, frameHeight * instance.scaleY);
			// Resets to opaque white so later untinted draws are not affected.
			gl.glColor4f(1, 1, 1, 1);
		}
	}

}
