// Part of the in-process replacement for the LeanCloud SDK: one feedback comment.
package com.avos.avoscloud.feedback;

public class Comment {

	private final String mContent;

	public Comment(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}
}
