/*
 * Public fields with getters and setters that only assign and return. newsBodyPath and
 * thumbnailPath hold paths to the body and image, not their content, and nothing in this class
 * reads those files.
 */
package be.cydador.auto247.data;

/**
 * Plain holder for one news row as the news list shows it, in the user's language. isRead is kept
 * as the text "true" or "false", the same as the unread column it is written back to.
 */
public class NewsItem {

	/**
	 * isRead is a String, so a check must compare it with the text true; a null matches neither
	 * true nor false.
	 */
	public String sfdcId, newsTitle, newsBodyPath, thumbnailPath, newsDate, isRead;

	public String getSfdcId() {
		return sfdcId;
	}

	public void setSfdcId(String sfdcId) {
		this.sfdcId = sfdcId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsBodyPath() {
		return newsBodyPath;
	}

	public void setNewsBodyPath(String newsBodyPath) {
		this.newsBodyPath = newsBodyPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getNewsDate() {
		return newsDate;
	}

	public void setNewsDate(String newsDate) {
		this.newsDate = newsDate;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
