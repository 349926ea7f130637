/*
 * Checks the feedback screen. Feedback.startFeedback from any activity starts FeedbackActivity.
 * Committing empty text toasts and keeps the screen open. Committing real text syncs a comment
 * through the feedback agent's default thread, toasts success and finishes. Committing while
 * offline toasts failure and stays.
 */
package com.quavavel.libs;

import static com.gardetix.amagic.TestEnv.lastToast;
import static com.gardetix.amagic.TestEnv.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.gardetix.amagic.activity.GuideActivity;
import com.quavavel.libs.platform.feedback.Feedback;
import com.quavavel.libs.platform.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void emptyTextIsRefusedAndACommentIsSynced() {
		// The guide activity serves only as the starting context.
		Feedback.startFeedback(Robolectric.buildActivity(GuideActivity.class).setup().get());
		Intent intent = nextStarted();
		assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the exact intent startFeedback produced, so any extras it set
		// are applied.
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

		feedback.findViewById(R.id.btn_commit).performClick();
		assertEquals(feedback.getString(R.string.feedback_err_empty), lastToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.et_content)).setText("希望能加上语音");
		feedback.findViewById(R.id.btn_commit).performClick();
		// The sync result is delivered on the main looper, so idling is needed before checking the
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feedback.getString(R.string.feedback_err_ok), lastToast());
		assertTrue(feedback.isFinishing());
		// A new agent on the same context reads the default thread; its last comment must be the
		// text just sent.
		List<Comment> sent = new FeedbackAgent(feedback).getDefaultThread().getCommentsList();
		assertEquals("希望能加上语音", sent.get(sent.size() - 1).getContent());
	}

	@Test
	public void aFailedSyncKeepsTheScreen() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// The network is cleared after setup and before commit, so only the sync sees the device
		// as offline.
		shadowOf((ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望能加上语音");
		feedback.findViewById(R.id.btn_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(feedback.getString(R.string.feedback_err_fail), lastToast());
		assertFalse(feedback.isFinishing());
	}
}
