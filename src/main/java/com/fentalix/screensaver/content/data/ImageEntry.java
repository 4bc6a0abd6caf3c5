/*
 * Pairs an image URL with a path. The repository's download and unload queues hold these.
 */
package com.fentalix.screensaver.content.data;

public final class ImageEntry {
	private String url;
	private String path;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String s) {
		url = s;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String s) {
		path = s;
	}
}
