/*
 * Records 8 kHz, 16-bit mono microphone audio into a WAV file. Calls go setOutputFile, prepare,
 * start, then stop or reset. prepare opens the file and reserves the 44-byte header, and start
 * runs record() on a worker thread that appends samples. stop ends the loop and writes the header
 * with the final data size. The listener is called on the worker thread with 800 once maxDuration
 * has passed or 801 once the file reaches maxFileSize, and it is called again on every read pass
 * until recording ends.
 */
package com.fenvavia.xinshoushu.hardware.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit mono PCM with AudioRecord into a WAV file; stops itself at the maximum duration (event 800)
 * or file size (event 801).
 */
public class WavRecorderWrapper implements Recorder {
	private static final int SAMPLE_RATE = 8000;
	private static final int HEADER_SIZE = 44;
	private AudioRecord audioRecord;
	private RandomAccessFile out;
	private String outputFile;
	private long maxDurationMs;
	private long maxFileSize;
	/**
	 * Bytes of sample data written so far, two per sample.
	 */
	private int payloadSize;
	/**
	 * Peak absolute sample since the last getMaxAmplitude call; the worker writes it and other
	 * threads read it.
	 */
	private volatile int maxAmplitude;
	private volatile boolean running;
	private RecorderEventListener listener;
	private Thread worker;

	/**
	 * The argument is not read; each call returns a new recorder.
	 */
	public static WavRecorderWrapper create(boolean unused) {
		return new WavRecorderWrapper();
	}

	public void setRecorderEventListener(RecorderEventListener listener) {
		this.listener = listener;
	}

	public void setOutputFile(String path) {
		this.outputFile = path;
	}

	public void setMaxDuration(long millis) {
		this.maxDurationMs = millis;
	}

	public void setMaxFileSize(long bytes) {
		this.maxFileSize = bytes;
	}

	public void prepare() throws IOException {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
		out = new RandomAccessFile(outputFile, "rw");
		// Truncates any earlier content, then writes a zeroed header that writeHeader fills in
		// later.
		out.setLength(0);
		out.write(new byte[HEADER_SIZE]);
		payloadSize = 0;
	}

	public void start() {
		running = true;
		audioRecord.startRecording();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		});
		worker.start();
	}

	private void record() {
		short[] buffer = new short[1024];
		byte[] bytes = new byte[2048];
		long started = System.currentTimeMillis();
		while (running) {
			int n = audioRecord.read(buffer, 0, buffer.length);
			int max = 0;
			for (int i = 0; i < n; i++) {
				max = Math.max(max, Math.abs(buffer[i]));
				// Writes each sample little-endian, low byte first, as WAV expects. Example:
				// sample 0x1234 is written as 0x34, 0x12.
				bytes[2 * i] = (byte) buffer[i];
				bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
			}
			maxAmplitude = Math.max(maxAmplitude, max);
			try {
				// read can return 0 or a negative error code, and then nothing is written.
				if (n > 0) {
					out.write(bytes, 0, 2 * n);
					payloadSize += 2 * n;
				}
			} catch (IOException e) {
				e.printStackTrace();
				running = false;
			}
			int event = 0;
			// A limit of zero is ignored; duration is measured from when the worker started.
			if (maxDurationMs > 0 && System.currentTimeMillis() - started >= maxDurationMs) {
				event = 800;
			} else if (maxFileSize > 0 && payloadSize + HEADER_SIZE >= maxFileSize) {
				event = 801;
			}
			if (event != 0 && listener != null) {
				listener.onRecorderEvent(this, event);
			}
		}
	}

	@Override
	public int getMaxAmplitude() {
		int max = maxAmplitude;
		maxAmplitude = 0;
		return max;
	}

	@Override
	public void stop() {
		running = false;
		if (audioRecord != null) {
			audioRecord.stop();
		}
		// The worker is never joined from itself, so stop can be called from the listener without
		// waiting on its own thread.
		if (worker != null && worker != Thread.currentThread()) {
			try {
				worker.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		writeHeader();
	}

	private void writeHeader() {
		if (out == null) {
			return;
		}
		try {
			// 8000 samples x 2 bytes = 16000 bytes per second.
			int byteRate = SAMPLE_RATE * 2;
			out.seek(0);
			out.writeBytes("RIFF");
			// RandomAccessFile writes big-endian, so each number is byte-reversed; the RIFF size
			// is 36 plus the data size.
			out.writeInt(Integer.reverseBytes(36 + payloadSize));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
			out.writeInt(Integer.reverseBytes(byteRate));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(payloadSize));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared so a second stop or reset returns early without rewriting the header.
		out = null;
	}

	@Override
	public void reset() {
		// Unlike stop, it neither stops the AudioRecord nor waits for the worker.
		running = false;
		writeHeader();
	}

	@Override
	public void release() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
