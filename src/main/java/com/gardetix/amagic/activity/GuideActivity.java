/*
 * Shows the guide screen until its start button is tapped; the tap saves isfirst as false, opens
 * MainActivity and finishes this activity.
 */
package com.gardetix.amagic.activity;

import android.os.Bundle;
import android.view.View;

import com.gardetix.amagic.R;
import com.quavavel.libs.base.BaseActivity;
import com.quavavel.libs.utils.SPUtils;

public class GuideActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);

    mViewFinder.onClick(R.id.btn_start, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The guide shows once: LaunchActivity goes straight to MainActivity from now on.
        SPUtils.put(GuideActivity.this, "isfirst", false);
        startActivity(MainActivity.class);
        // Finishing removes the guide from the back stack, so Back from MainActivity doesn't
        // return here.
        finish();
      }
    });
  }
}
