/*
 * Lets the user type feedback and send it to LeanCloud's default feedback thread. onCreate wires
 * the commit button to onClick, which checks the text, appends it as a comment and syncs. The
 * activity closes only after a successful send.
 */
package com.quavavel.libs.platform.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.quavavel.libs.R;
import com.quavavel.libs.base.BaseActivity;
import com.quavavel.libs.utils.T;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.title_activity_feedback);
        // mViewFinder comes from BaseActivity. The commit button is the only view routed to
        // onClick here, so onClick needs no id check.
        mViewFinder.onClick(R.id.btn_commit, this);

        mEditText = mViewFinder.find(R.id.et_content);

    }

    @Override
    public void onClick(View v) {
        
        String content = mEditText.getText().toString();
        // Text made only of whitespace is not empty, so it is sent as it is.
        if (TextUtils.isEmpty(content)) {
            T.show(this, R.string.feedback_err_empty);
        } else {
            FeedbackAgent feedbackAgent = new FeedbackAgent(this);
            FeedbackThread feedbackThread = feedbackAgent.getDefaultThread();
            Comment userComment = new Comment(content);
            feedbackThread.add(userComment);
            // sync reports sends and fetches separately; only the send result is used here, so
            // fetched comments are ignored.
            feedbackThread.sync(new FeedbackThread.SyncCallback() {
                @Override
                public void onCommentsFetch(List<Comment> list, AVException e) {
                }

                @Override
                public void onCommentsSend(List<Comment> list, AVException e) {
                    // On failure the activity stays open and the typed text is kept, so the user
                    // can try again.
                    if (e != null) {
                        T.show(FeedbackActivity.this, R.string.feedback_err_fail);
                        return;
                    }
                    T.show(FeedbackActivity.this, R.string.feedback_err_ok);
                    finish();
                }
            });
        }
    }


}
