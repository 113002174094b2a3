/*
 * Turns emoticon codes in text into emoji characters by plain string replacement over a fixed
 * table. The result is a new editable spannable built from the input.
 */
package com.quaratec.peiliao.widget.EmojiEdit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情转换：把文字里的表情代码(如 [):])换成对应的 emoji 字符
 */
public class SmileUtils {

	/**
	 * LinkedHashMap keeps the listed order, and getSmiledText replaces the codes in that order.
	 */
	private static final Map<String, String> emoticons = new LinkedHashMap<>();

	static {
		emoticons.put("[):]", "\uD83D\uDE0A");
		emoticons.put("[:D]", "\uD83D\uDE03");
		emoticons.put("[;)]", "\uD83D\uDE09");
		emoticons.put("[:-o]", "\uD83D\uDE2E");
		emoticons.put("[:p]", "\uD83D\uDE1B");
		emoticons.put("[(H)]", "\uD83D\uDE0E");
		emoticons.put("[:@]", "\uD83D\uDE20");
		emoticons.put("[:s]", "\uD83D\uDE16");
		emoticons.put("[:$]", "\uD83D\uDE33");
		emoticons.put("[:(]", "\uD83D\uDE1E");
		emoticons.put("[:'(]", "\uD83D\uDE22");
		emoticons.put("[:|]", "\uD83D\uDE10");
		emoticons.put("[(a)]", "\uD83D\uDE07");
		emoticons.put("[8o|]", "\uD83D\uDE2C");
		emoticons.put("[8-|]", "\uD83D\uDE13");
		emoticons.put("[+o(]", "\uD83D\uDE37");
		emoticons.put("[<o)]", "\uD83C\uDF89");
		emoticons.put("[|-)]", "\uD83D\uDE34");
		emoticons.put("[*-)]", "\uD83E\uDD14");
		emoticons.put("[:-#]", "\uD83E\uDD10");
		emoticons.put("[:-*]", "\uD83D\uDE18");
		emoticons.put("[^o)]", "\uD83D\uDE12");
		emoticons.put("[8-)]", "\uD83D\uDE44");
		emoticons.put("[(|)]", "\u2764");
		emoticons.put("[(u)]", "\uD83D\uDC94");
		emoticons.put("[(S)]", "\uD83C\uDF19");
		emoticons.put("[(*)]", "\u2B50");
		emoticons.put("[(#)]", "\u2600");
		emoticons.put("[(R)]", "\uD83C\uDF08");
		emoticons.put("[({)]", "\uD83E\uDD17");
		emoticons.put("[(})]", "\uD83E\uDD17");
		emoticons.put("[(k)]", "\uD83D\uDC8B");
		emoticons.put("[(F)]", "\uD83C\uDF39");
		emoticons.put("[(W)]", "\uD83E\uDD40");
		emoticons.put("[(D)]", "\uD83C\uDF78");
	}

	/**
	 * 替换表情代码；null 当作空串
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			String key = entry.getKey();
			// Each code is searched for in the current text, so later searches see the
			// replacements already made for earlier codes.
			int start = builder.toString().indexOf(key);
			while (start >= 0) {
				builder.replace(start, start + key.length(), entry.getValue());
				// The next search starts just after the inserted emoji, because the text has
				// shrunk. Example: replacing a four-char code at index 2 with a two-char emoji
				// resumes the search at index 4.
				start = builder.toString().indexOf(key, start + entry.getValue().length());
			}
		}
		return builder;
	}
}
