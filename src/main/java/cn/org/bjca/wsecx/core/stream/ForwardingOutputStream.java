/*
 * Passes every write, flush and close straight to the wrapped stream. Array writes go through
 * write(int) one byte at a time, so an override of write(int) alone sees every byte.
 */
package cn.org.bjca.wsecx.core.stream;

import java.io.IOException;
import java.io.OutputStream;

public class ForwardingOutputStream extends OutputStream {
	public OutputStream s;

	public ForwardingOutputStream(OutputStream s)
	{
		this.s = s;
	}

	@Override
	public void write(int b) throws IOException
	{
		s.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] buf, int off, int len) throws IOException
	{
		for (int i = 0; i < len; i++)
		{
			write(buf[off + i]);
		}
	}

	@Override
	public void flush() throws IOException
	{
		s.flush();
	}

	@Override
	public void close() throws IOException
	{
		s.close();
	}
}
