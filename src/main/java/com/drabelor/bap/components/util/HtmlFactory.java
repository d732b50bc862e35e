package com.drabelor.bap.components.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Costruisce frammenti HTML annidati (usato dai comparatori del designer)
 */
public class HtmlFactory {

	public static Tag table(String attrs) {
		return new Tag("table", attrs);
	}

	public static Tag row() {
		return new Tag("tr", null);
	}

	public static Tag cell() {
		return new Tag("td", null);
	}

	public static Tag cell(String attrs) {
		return new Tag("td", attrs);
	}

	public static Tag cellHead(String attrs) {
		return new Tag("th", attrs);
	}

	public static Tag div(String attrs) {
		return new Tag("div", attrs);
	}

	public static Tag textarea(String attrs) {
		return new Tag("textarea", attrs);
	}

	/**
	 * Elemento HTML: nome, attributi e contenuto (testo o altri elementi)
	 */
	public static class Tag {

		private String name;
		private String attrs;
		private List<Object> children = new ArrayList<Object>();

		public Tag(String name, String attrs) {
			this.name = name;
			this.attrs = attrs;
		}

		public Tag addChild(Tag child) {
			children.add(child);
			return this;
		}

		public Tag addChild(String text) {
			children.add(text);
			return this;
		}

		public Tag add(Tag child) {
			return addChild(child);
		}

		public Tag add(String text) {
			return addChild(text);
		}

		@Override
		public String toString() {
			StringBuilder html = new StringBuilder("<").append(name);
			if (attrs != null && attrs.length() > 0) {
				html.append(' ').append(attrs);
			}
			html.append('>');
			for (Object child : children) {
				html.append(child);
			}
			return html.append("</").append(name).append('>').toString();
		}
	}
}
