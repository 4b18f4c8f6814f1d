package com.wellelia.pixelengine.Graphics;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A grid of w x h vertices with texture coordinates and one color each, drawn as triangle
 * strips. Set the vertices with setVertex; draw between DrawState.begin and DrawState.end.
 */
public class Mesh
{
	private final int across;
	private final int down;
	private final boolean fixedPoint;
	private final int type;
	private final Buffer vertices;
	private final Buffer texCoords;
	private final Buffer colors;
	private final CharBuffer indices;
	private final int indexCount;

	/**
	 * @param across vertices per row, at least 2
	 * @param down rows of vertices, at least 2
	 * @param fixedPoint true for 16.16 fixed point data (GL_FIXED), false for floats
	 */
	public Mesh(int across, int down, boolean fixedPoint)
	{
		this.across = across;
		this.down = down;
		this.fixedPoint = fixedPoint;
		type = fixedPoint ? GL10.GL_FIXED : GL10.GL_FLOAT;

		int count = across * down;
		vertices = newBuffer(count * 3);
		texCoords = newBuffer(count * 2);
		colors = newBuffer(count * 4);

		// One strip per pair of rows, joined by repeating the last and the next first index.
		indexCount = (down - 1) * across * 2 + (down - 2) * 2;
		// Two bytes per index, read as GL_UNSIGNED_SHORT, so across * down must stay at or below
		// 65536. A 3 x 3 grid needs 2 * 3 * 2 + 1 * 2 = 14 indices.
		indices = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder()).asCharBuffer();
		for (int j = 0; j < down - 1; j++)
		{
			// Repeats the first index of this strip. Together with the repeat at the end of the
			// previous strip, this makes zero-area triangles that join the strips.
			if (j > 0)
				indices.put((char) (j * across));
			for (int i = 0; i < across; i++)
			{
				indices.put((char) (j * across + i));
				indices.put((char) ((j + 1) * across + i));
			}
			if (j < down - 2)
				indices.put((char) ((j + 1) * across + across - 1));
		}
		// Rewinds so glDrawElements reads from the first index.
		indices.position(0);
	}

	private Buffer newBuffer(int size)
	{
		// Four bytes per value for both int and float data, in native order as GL reads it.
		ByteBuffer bytes = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder());
		return fixedPoint ? bytes.asIntBuffer() : bytes.asFloatBuffer();
	}

	private void put(Buffer buffer, int index, float value)
	{
		// 16.16 fixed point: 0.5 becomes 32768 and 1 becomes 65536. The cast drops anything finer
		// than 1/65536.
		if (fixedPoint)
			((IntBuffer) buffer).put(index, (int) (value * 65536));
		else
			((FloatBuffer) buffer).put(index, value);
	}

	/**
	 * Sets vertex (i, j) to position (x, y, z) and texture coordinate (u, v); a null color
	 * leaves it opaque white.
	 */
	public void setVertex(int i, int j, float x, float y, float z, float u, float v, float[] color)
	{
		// Row-major: in a 4-wide grid, vertex (1, 2) is index 9. A non-null color needs at least
		// four values.
		int index = j * across + i;
		put(vertices, index * 3, x);
		put(vertices, index * 3 + 1, y);
		put(vertices, index * 3 + 2, z);
		put(texCoords, index * 2, u);
		put(texCoords, index * 2 + 1, v);
		for (int c = 0; c < 4; c++)
		{
			put(colors, index * 4 + c, color != null ? color[c] : 1);
		}
	}

	/**
	 * Colors the vertices in order, one RGBA each, with red, green and blue multiplied by alpha
	 * like the texture draws. A 4-float color colors every vertex.
	 */
	public void setColor(ColorBase color)
	{
		for (int index = 0; index < across * down; index++)
		{
			// Other colors are read four floats per vertex and wrap around. With 16 values, vertex
			// 5 reads from 20 % 16 = 4.
			int s = color.valueCount == 4 ? 0 : (index * 4) % color.values.length;
			float a = color.values[s + 3];
			put(colors, index * 4, color.values[s] * a);
			put(colors, index * 4 + 1, color.values[s + 1] * a);
			put(colors, index * 4 + 2, color.values[s + 2] * a);
			put(colors, index * 4 + 3, a);
		}
	}

	public void drawQuad(GL10 gl, boolean useTexture, boolean useColor)
	{
		// Only sets the pointers and draws; enabling the matching client arrays is left to the
		// caller.
		gl.glVertexPointer(3, type, 0, vertices);
		if (useTexture)
			gl.glTexCoordPointer(2, type, 0, texCoords);
		if (useColor)
			gl.glColorPointer(4, type, 0, colors);
		gl.glDrawElements(GL11.GL_TRIANGLE_STRIP, indexCount, GL10.GL_UNSIGNED_SHORT, indices);
	}
}
