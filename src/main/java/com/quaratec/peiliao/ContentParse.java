/*
 * Turns raw message text into display text. getSimpleText flattens it to one line. getRichText
 * first swaps emoji codes through SmileUtils, then scans the resulting text for http or https
 * addresses and marks each one with a clickable URLSpan.
 */
package com.quaratec.peiliao;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.quaratec.peiliao.widget.EmojiEdit.SmileUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息内容解析：列表、跑马灯用的单行文字，以及聊天气泡用的富文本(表情 + 可点击链接)
 */
public class ContentParse {

	private static final Pattern URL = Pattern.compile("(https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+)");

	/**
	 * 单行文字：换行换成空格，null 当作空串
	 */
	public static CharSequence getSimpleText(String content) {
		if (content == null) {
			return "";
		}
		// Replaces "\r\n" first so a Windows line break becomes one space, not two: "a\r\nb" gives
		// "a b".
		return content.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * 富文本：表情代码换成表情，http/https 地址可点击
	 */
	public static CharSequence getRichText(Context context, String content) {
		SpannableStringBuilder builder = new SpannableStringBuilder(SmileUtils.getSmiledText(context, content));
		Matcher matcher = URL.matcher(builder.toString());
		while (matcher.find()) {
			builder.setSpan(new URLSpan(matcher.group(1)), matcher.start(1), matcher.end(1),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
