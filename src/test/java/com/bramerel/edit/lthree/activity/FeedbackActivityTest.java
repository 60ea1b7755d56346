/*
 * Checks that feedback is refused until both the content and the contact field are filled, and is
 * then accepted with the content cleared and the screen closed.
 */
package com.bramerel.edit.lthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerel.edit.lthree.TestSupport;
import com.lock.screen.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void submitNeedsBothFieldsThenClosesCleared() throws Exception {
        // Re-enables ButterKnife's clicks, which an earlier test may have left disabled.
        TestSupport.enableButterKnifeClicks();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.etContent.setText("很好用");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertFalse(activity.isFinishing());
        assertTrue(TestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先填写意见或者联系方式"));

        // Runs the post that re-enables ButterKnife's clicks; without it the second submit would
        // be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        activity.etphonenum.setText("13800000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(TestSupport.hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功"));
        assertEquals("", activity.etContent.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
