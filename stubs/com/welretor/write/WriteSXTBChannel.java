package com.welretor.write;

/**
 * Stand-in for the maker's closed com.welretor.write.WriteSXTBChannel (not served anywhere).
 * The app only constructs it (ui.MainActivity, after the sxtb channel is known) and keeps the
 * channel itself in its "sxtbSubarea" preferences; nothing more is called.
 */
public class WriteSXTBChannel {

	public WriteSXTBChannel() {
	}
}
