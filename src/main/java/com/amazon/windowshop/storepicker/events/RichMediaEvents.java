/*
 * Event types for rich media playback: four carry no data, and the video and audio events share
 * the final url field of an abstract base.
 */
package com.amazon.windowshop.storepicker.events;

public class RichMediaEvents {
	
	// Big Event Bus
	public static class RichMediaStopRequested { }
	public static class RichMediaFetchFailed { }
	public static class RichMediaLoading { }
	public static class RichMediaStarted { }
	public static class RichMediaStopped { }
	
	public static abstract class MediaUrlReceived {
		public final String url;
		
		public MediaUrlReceived(String url) {
			this.url = url;
		}
	}
	
	public static class VideoUrlReceived extends MediaUrlReceived {
		public VideoUrlReceived(String url) { super(url); }
	}
	
	/**
	 * Unlike the video event, it also records which panel and button the audio belongs to.
	 */
	public static class AudioUrlReceived extends MediaUrlReceived {
		public final int panelIndex;
		public final int buttonIndex;
		
		public AudioUrlReceived(String url, int panelIndex, int buttonIndex) {
			super(url);
			this.panelIndex = panelIndex;
			this.buttonIndex = buttonIndex;
		}
	}
}
