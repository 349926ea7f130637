/*
 * Opens FeedbackActivity from the given activity, where the user types a comment and sends it.
 */
package com.quavavel.libs.platform.feedback;

import android.app.Activity;
import android.content.Intent;

/**
 * <p/>
 * 反馈
 * <br/>
 * <br/>
 */
public class Feedback {

    public static void startFeedback(Activity context) {

        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }


}
