/*
 * Sends the multipart body through a counting wrapper, so a listener gets the running byte total
 * after every write.
 */
package com.fenrimex.mdf.dc.netTask;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 可报告已写出字节数的 multipart 实体
 */
public class CpicCustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private ProgressListener listener;

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// Each writeTo call makes a new wrapper whose count starts at 0, so a repeated send
			// restarts the total.
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Forwarding the whole chunk avoids FilterOutputStream's default of writing byte
				// by byte; writes of 4096 and then 100 bytes report 4096 and then 4196.
				out.write(b, off, len);
				count(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				count(1);
			}

			private void count(int len) {
				transferred += len;
				if (listener != null) {
					listener.transferred(transferred);
				}
			}
		});
	}
}
