/*
 * Turns HTML fragments into display text with Jsoup. getSummary gives plain text cut to
 * DESCRIPTION_SUMMARY_LENGTH characters, and getThumbImageLink gives a comma-joined list of image
 * URLs.
 */
package com.belrador.cropinfo.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleSummaryAndThumbGenerator {

	
	public static String getSummary(String data) {
		Document doc = Jsoup.parse(data);
		
		String summary = doc.body().text();
		// Example: 150 characters of text are cut to the first 100. If that cut does not end in a
		// space and the last space is at index 94, 94 characters remain. A cut that ends in a
		// space keeps it, and text without a space keeps all 100.
		if(summary.length()>Constants.DESCRIPTION_SUMMARY_LENGTH) {
			summary = summary.substring(0,Constants.DESCRIPTION_SUMMARY_LENGTH);
			if(!summary.substring(0, Constants.DESCRIPTION_SUMMARY_LENGTH).endsWith(" ")) {
				// cut at the last word boundary, if there is one
				int lastSpace = summary.lastIndexOf(" ");
				if(lastSpace >= 0) {
					summary = summary.substring(0,lastSpace);
				}
			}
		} 
		return summary;
		
	}
	
	public static String getThumbImageLink(String data) {
		Document doc = Jsoup.parse(data);
		
		Elements imgs = doc.select("img");
		StringBuilder sb = new StringBuilder();
		for(Element img: imgs) {
			if(img!=null) {
				String url =img.absUrl("src");
				// Images whose URL contains node-comments are skipped. The rest end up
				// comma-joined with no trailing comma, such as "a.jpg,b.jpg", or "" when none
				// qualify.
				if(!url.contains("node-comments")){
					sb.append(img.absUrl("src")).append(",");
				}
			}
			
		}
		String str ;
		if(sb.toString().endsWith(",")) {
			str = sb.toString();
			str  = str.substring(0,str.length()-1);
		} else {
			str = sb.toString();
		}
		
		
		return str;
		
	}
}
