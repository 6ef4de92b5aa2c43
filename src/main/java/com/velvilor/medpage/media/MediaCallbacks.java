/*
 * Declares a seven-method listener for player events; MediaService in this document implements it
 * and forwards each call to its own ServiceCallback.
 */
package com.velvilor.medpage.media;

public interface MediaCallbacks {

	interface Callback {
		public void onVideoSizeChanged(int width, int height);

		public void onMediaInfo(String message);

		public void onPlayerStateChanged(int playbackState);

		public void onBufferUpdate(int update);

		public void onProgressChanged(int progress);

		public void onPrepared();

		public void onCompletion();
	}

}
