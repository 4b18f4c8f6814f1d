/*
 * Collects written characters into a line buffer and logs each finished line at verbose level;
 * flush and close emit any unfinished line.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.util.Logger;

import java.io.Writer;

/**
 * Sends what GLDebugHelper writes to the log, one line per entry.
 */
class LogWriter extends Writer
{
	private StringBuilder line = new StringBuilder();

	@Override
	public void write(char[] buf, int offset, int count)
	{
		for (int i = 0; i < count; i++)
		{
			char c = buf[offset + i];
			// A newline ends the entry and is not logged; empty lines are dropped.
			if (c == '\n')
			{
				flush();
			}
			else
			{
				line.append(c);
			}
		}
	}

	@Override
	public void flush()
	{
		if (line.length() > 0)
		{
			Logger.verbose("GLSurfaceView", line.toString());
			line.delete(0, line.length());
		}
	}

	@Override
	public void close()
	{
		flush();
	}
}
