/*
 * Robolectric tests that build the form, valuation slider, image and loading widgets in a bare
 * Activity. Through public calls and simulated clicks and touches, they check how selections are
 * capped, how slider progress becomes a position and a lit label, and which feedback views show.
 * The helpers click and touch act as a user would, while selected and highlighted read the state
 * back.
 */
package com.velvarel.core.views.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.core.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.enums.Weather;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.rest.codes.ErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private static void click(WFormLayout form, int section, int item) {
        // Items start at child 1 of the group view, so item n is child n + 1. performClick runs
        // the same listeners as a tap.
        form.getGroup(section).getChildAt(item + 1).performClick();
    }

    private static List<Integer> selected(WFormLayout form, int section) {
        SparseArray<ArrayList<Integer>> all = form.getSelected();
        // SparseArray.get gives null for a section with no entry, so only sections expected to
        // hold a selection are read.
        return all.get(section);
    }

    @Test
    public void formSelectionFollowsEachSectionsMaximum() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WFormLayout form = new WFormLayout(activity);
        List<int[]> clicks = new ArrayList<>();
        form.setOnFormItemClickListener((view, section, child) -> clicks.add(new int[] {section, child}));
        FormEnum[] items = {Weather.Rain, Weather.Snow, Weather.Fog};
        // This gives section 0 one choice, section 1 at most two, and section 2 the single
        // OPTIONAL Wind item.
        form.addSection(items, WFormLayout.RADIO_BUTTON);
        form.addSection(items, 2);
        form.addItem(Weather.Wind, WFormLayout.OPTIONAL);

        // Item 0, then item 2 twice, leaves [2]: a new radio choice replaces the old one, and
        // clicking the chosen item again keeps it.
        click(form, 0, 0);
        click(form, 0, 2);
        click(form, 0, 2);
        assertEquals(Arrays.asList(2), selected(form, 0));

        // The third click exceeds the maximum of two and is refused, leaving [0, 1]. Clicking 0
        // again deselects it, giving [1], and is still reported as (1, 0).
        click(form, 1, 0);
        click(form, 1, 1);
        click(form, 1, 2);
        assertEquals(Arrays.asList(0, 1), selected(form, 1));
        click(form, 1, 0);
        assertEquals(Arrays.asList(1), selected(form, 1));
        assertArrayEquals(new int[] {1, 0}, clicks.get(clicks.size() - 1));

        // Clicking the optional item does not count as selecting group 2, but selectItem does.
        // That completes the form, since sections 0 and 1 hold [2] and [1].
        click(form, 2, 0);
        assertFalse(form.isGroupSelected(2));
        assertFalse(form.areAllGroupsSelected());
        form.selectItem(2, 0);
        assertTrue(form.areAllGroupsSelected());

        // selectItem ignores the maximum: adding 0 and 2 to [1] gives three items, listed in item
        // order, not selection order.
        form.selectItem(1, 0);
        form.selectItem(1, 2);
        assertEquals(Arrays.asList(0, 1, 2), selected(form, 1));
        form.resetSection(1);
        assertFalse(form.isGroupSelected(1));

        // After removing the first section the others move down, also for their clicks.
        form.removeSection(0);
        // Former section 1 was reset, so this click selects only its item 1 and is reported under
        // the new index 0.
        click(form, 0, 1);
        assertArrayEquals(new int[] {0, 1}, clicks.get(clicks.size() - 1));
        assertEquals(Arrays.asList(1), selected(form, 0));
        form.resetForm();
        assertFalse(form.isGroupSelected(0) || form.isGroupSelected(1));
    }

    private static void touch(SeekBar bar, int percent) {
        // The tap lands at a share of the track between the paddings. For example, width 500 with
        // padding 20 on each side gives 20 + round(460 × 0.45) = 227 for 45 percent.
        int available = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + Math.round(available * percent / 100f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap. Each event goes back to the
        // MotionEvent pool once dispatched.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static List<Integer> highlighted(WValuationSlider slider) {
        // Child 0 of the slider is the label row and child 1 the SeekBar. A lit label has the
        // dark_grey_text colour.
        LinearLayout labels = (LinearLayout) slider.getChildAt(0);
        int dark = slider.getResources().getColor(R.color.dark_grey_text);
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (((TextView) labels.getChildAt(i)).getCurrentTextColor() == dark) found.add(i);
        }
        return found;
    }

    @Test
    public void sliderRoundsProgressHalfUpToOneLitLabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WValuationSlider slider = new WValuationSlider(activity, Robolectric.buildAttributeSet().build());
        int[] heard = {-1};
        slider.setValuationListener((s, valuation) -> heard[0] = valuation);
        // Attaching with MATCH_PARENT and idling the main looper runs layout, so the bar has the
        // width that touch computes its points from.
        activity.setContentView(slider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = (SeekBar) slider.getChildAt(1);
        assertFalse(slider.isInValidPosition());

        // The expected positions fit a 0 to 10 scale rounded half up: 45 percent is 4.5 and gives
        // 5, and 44 gives 4. 4 gives 0, which counts as invalid and lights no label.
        touch(bar, 45);
        assertEquals(5, slider.getPosition());
        assertEquals(5, heard[0]);
        assertEquals(Arrays.asList(5), highlighted(slider));
        touch(bar, 4);
        assertEquals(0, slider.getPosition());
        assertFalse(slider.isInValidPosition());
        assertTrue(highlighted(slider).isEmpty());
        touch(bar, 44);
        assertEquals(4, slider.getPosition());

        // A tapped label animates the bar to its value.
        ((LinearLayout) slider.getChildAt(0)).getChildAt(7).performClick();
        // Both the position and the listener must reach 7 within the 5000 passed to idleUntil, so
        // a label tap also reports a valuation.
        assertTrue(AppHost.idleUntil(() -> slider.getPosition() == 7 && heard[0] == 7, 5000));
        ((ViewGroup) slider.getParent()).removeView(slider);
    }

    @Test
    public void sliderMadeInCodeReachesPositionSetBeforeAttach() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WValuationSlider slider = new WValuationSlider(activity);
        slider.setPosition(7);
        // The animation starts while the slider is not yet attached.
        Thread.sleep(300);
        activity.setContentView(slider);
        assertTrue(AppHost.idleUntil(() -> slider.getPosition() == 7, 5000));
        ((ViewGroup) slider.getParent()).removeView(slider);
    }

    @Test
    public void imageMadeInCodeKeepsSpinnerHiddenOnceLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WImageView image = new WImageView(activity);
        assertSame(image, image.getImageView().getParent());
        image.getImageView().setImageDrawable(new ColorDrawable(0xff000000));
        // After a drawable is set, hiding and showing the view again must leave the progress bar
        // gone.
        image.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, image.getProgressBar().getVisibility());
    }

    @Test
    public void loadingLayoutMadeInCodeShowsRetryWithMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WLoadingLayout layout = new WLoadingLayout(activity);
        layout.showLoadingFeedback();
        layout.hideLoadingFeedback("Sin conexión", ErrorCode.NO_NETWORK_M3);
        assertEquals("Sin conexión", layout.getErrorTextView().getText().toString());
    }
}
