/*
 * Base record that PictureItem and SourceItem extend. It has plain fields with getters and
 * setters, no validation, and two read-side fallbacks: getId gives "-1", and getSmallImage falls
 * back to the big image.
 */
package com.fentalix.screensaver.content.data;

/**
 * Plain holder for one content entry. Fields start null or 0, except version "1.0" and bgStyle
 * -1.
 */
public class ItemInfo {
	private String id = null;
	private String name;
	private String zipPath;
	private String title;
	private String version = "1.0";
	/**
	 * modifiedTime and size are kept as text, and nothing here parses them.
	 */
	private String modifiedTime;
	private String size;
	private String author;
	/**
	 * price, downloadCount and bgStyle are plain ints with no range checks, so the setters accept
	 * any value, negatives included.
	 */
	private int price;
	private int downloadCount;
	private int bgStyle = -1;
	/**
	 * localPath, zipPath and cachePath are independent strings, and setting one never changes
	 * another.
	 */
	private String localPath;
	private String smallImage;
	private String cachePath;
	private String bigImage;

	/**
	 * A null id reads as "-1", the same key ContentRepository seeds as its default group.
	 */
	public final String getId() {
		return id == null ? "-1" : id;
	}

	public final void setPrice(int w) {
		price = w;
	}

	public final void setId(String ids) {
		id = ids;
	}

	public final String getName() {
		return name;
	}

	public final void setDownloadCount(int h) {
		downloadCount = h;
	}

	public final void setName(String s) {
		name = s;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setBgStyle(int i) {
		bgStyle = i;
	}

	public final void setAuthor(String s) {
		author = s;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final void setLocalPath(String s) {
		localPath = s;
	}

	/**
	 * Shares its field only with setCachePath; no image setter touches it.
	 */
	public final String getCachePath() {
		return cachePath;
	}

	public final void setCachePath(String s) {
		cachePath = s;
	}

	// Uses the big image when no small image was set.
	public final String getSmallImage() {
		return smallImage == null ? bigImage : smallImage;
	}

	/**
	 * Stores the value that getSmallImage prefers. getBigImage does not return it.
	 */
	public final void setSmallImage(String s) {
		smallImage = s;
	}

	public final String getZipPath() {
		return zipPath;
	}

	public final void setZipPath(String s) {
		zipPath = s;
	}

	/**
	 * There is no fallback here, so this stays null until setBigImage, even when a small image is
	 * set.
	 */
	public final String getBigImage() {
		return bigImage;
	}

	public final void setBigImage(String s) {
		bigImage = s;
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

	public final String getModifiedTime() {
		return modifiedTime;
	}

	public final void setModifiedTime(String s) {
		modifiedTime = s;
	}

	public final String getSize() {
		return size;
	}

	public final void setSize(String s) {
		size = s;
	}

	public final int getPrice() {
		return price;
	}

	public final int getDownloadCount() {
		return downloadCount;
	}

	public final int getBgStyle() {
		return bgStyle;
	}
}
