package com.fentalix.screensaver.content.data;

/**
 * Plain holder for one content entry. Fields start null or 0, except version "1.0" and position
 * -1. Getter and setter names do not always match the field they use, so go by which setter feeds
 * which getter.
 */
public class ItemInfo {
	private String id2 = null;
	private String id;
	private String tag;
	private String title;
	private String version = "1.0";
	private String description;
	private String author;
	private String url;
	private int width;
	private int height;
	private int position = -1;
	private String localPath;
	private String smallUrl;
	private String largeUrl;
	private String fallbackUrl;

	/**
	 * Reports "-1" until setId is called with a non-null value. "-1" is also the key of the
	 * default group in ContentRepository.
	 */
	public final String getId() {
		return id2 == null ? "-1" : id2;
	}

	public final void setWidth(int w) {
		width = w;
	}

	public final void setId(String ids) {
		id2 = ids;
	}

	/**
	 * Returns whatever setName stored. This is separate from getId, which reads the value from
	 * setId.
	 */
	public final String getName() {
		return id;
	}

	public final void setHeight(int h) {
		height = h;
	}

	public final void setName(String s) {
		id = s;
	}

	public final String getUrl() {
		return url;
	}

	public final void setPosition(int i) {
		position = i;
	}

	public final void setUrl(String s) {
		url = s;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final void setLocalPath(String s) {
		localPath = s;
	}

	/**
	 * Shares its field only with setCachePath; no URL setter touches it.
	 */
	public final String getCachePath() {
		return largeUrl;
	}

	public final void setCachePath(String s) {
		largeUrl = s;
	}

	// Uses the URL set through setSmallUrl when none was set through setLargeUrl.
	public final String getImageUrl() {
		return smallUrl == null ? fallbackUrl : smallUrl;
	}

	/**
	 * Stores the value that getImageUrl prefers. getSmallUrl does not return it.
	 */
	public final void setLargeUrl(String s) {
		smallUrl = s;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String s) {
		tag = s;
	}

	public final String getSmallUrl() {
		return fallbackUrl;
	}

	public final void setSmallUrl(String s) {
		fallbackUrl = s;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String s) {
		title = s;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String s) {
		version = s;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String s) {
		description = s;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String s) {
		author = s;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getPosition() {
		return position;
	}
}
