/*
 * Immutable holder for one news entry parsed from the server's JSON; the fragment passes an empty
 * image when the entry has none.
 */
package modulo.principal.generica.bd.mapeos;

public class NewsItem {

	private String title;
	private String media;
	private String date;
	private String image;

	public NewsItem(String title, String media, String date, String image) {
		this.title = title;
		this.media = media;
		this.date = date;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public String getMedia() {
		return media;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}
}
