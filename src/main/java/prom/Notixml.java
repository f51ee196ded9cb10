/*
 * Gathers element text while a SAX parser walks the document and stores the trimmed value of six
 * known element names, ignoring other names. The getters read these results once parsing has
 * finished. A repeated element keeps its last value, and an absent one stays null.
 */
package prom;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads notification.xml: the promoted app and the texts of its notification
 */
public class Notixml extends DefaultHandler {

	private StringBuilder value = new StringBuilder();

	private String packagename, notification, title, text, text2, link;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		value.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		value.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String v = value.toString().trim();
		switch (qName) {
			case "packagename": packagename = v; break;
			case "notification": notification = v; break;
			case "title": title = v; break;
			case "text": text = v; break;
			case "text2": text2 = v; break;
			case "link": link = v; break;
		}
	}

	public String getPackagename() {
		return packagename;
	}

	/**
	 * Only the exact text "true" counts, so a missing element gives false.
	 */
	public boolean getNotification() {
		return "true".equals(notification);
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getText2() {
		return text2;
	}

	public String getLink() {
		return link;
	}
}
