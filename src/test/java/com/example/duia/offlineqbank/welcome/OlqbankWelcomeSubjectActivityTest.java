/*
 * Checks the two other subject pickers. The ZQ picker lists three subjects, each split over two
 * text views. The grouped picker shows one exam group, already expanded, over its subjects. In
 * both, a tap stores the subject in the session, counts a first launch, opens the home screen and
 * finishes the picker. Every test signs in user 7 first, because the pickers work on the signed-in
 * user.
 */
package com.example.duia.offlineqbank.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.offlineqbank.R;
import com.example.duia.olqbank.SignedInUser;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.OlqbankHomeActivity_;
import com.example.duia.olqbank.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The two other subject pickers over the bundled subjects: a tap keeps the subject and opens home. */
@RunWith(RobolectricTestRunner.class)
public class OlqbankWelcomeSubjectActivityTest {

    @Before
    public void signIn() {
        SignedInUser.signIn(7, "ann", null);
    }

    @Test
    public void theZqPickerSplitsEachNameOnTwoLinesAndOpensHomeOnTheChosenSubject() {
        OlqbankZQWelcomeSubjectActivity picker = Robolectric.setupActivity(OlqbankZQWelcomeSubjectActivity.class);
        ListView subjects = picker.findViewById(R.id.lv_olqbankzq_subject);
        assertEquals(3, subjects.getAdapter().getCount());
        // Row 2 shows its name in two parts: everything but the last character in the first view,
        // and the last character in the second.
        View row = subjects.getAdapter().getView(2, null, subjects);
        assertEquals("会计电算", ((TextView) row.findViewById(R.id.olqbank_subject_01)).getText().toString());
        assertEquals("化", ((TextView) row.findViewById(R.id.olqbank_subject_02)).getText().toString());

        // The subject stored is the whole name, not either of the two shown parts.
        subjects.performItemClick(row, 2, 2);
        assertEquals("会计电算化", UserSession.getInstance().getSubjectName());
        assertEquals(1, PrefUtils.getInt(picker, "sku_luncher_count_1", 0));
        assertEquals(OlqbankHomeActivity_.class.getName(),
                Shadows.shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theGroupedPickerShowsEachExamOverItsSubjectsAndOpensHomeOnTheChosenOne() {
        OlqbankWelcomeSubjectActivity picker = Robolectric.setupActivity(OlqbankWelcomeSubjectActivity.class);
        ExpandableListView groups = picker.findViewById(R.id.elv_olqbank_kemu);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // There is only one group, and it is expanded from the start, so its children are on
        // screen without a tap.
        assertEquals(1, adapter.getGroupCount());
        assertTrue(groups.isGroupExpanded(0));
        assertEquals("会计从业", ((TextView) adapter.getGroupView(0, true, null, groups)
                .findViewById(R.id.tv_olqbank_group_sku)).getText().toString());
        // Child 1 of group 0 is the second subject in that group.
        View child = adapter.getChildView(0, 1, false, null, groups);
        assertEquals("财经法规", ((TextView) child.findViewById(R.id.tv_olqbank_child_subject)).getText().toString());

        // With the group expanded, the flat positions are the group header at 0, child 0 at 1 and
        // child 1 at 2. A tap at position 2 therefore picks the same subject as child 1.
        groups.performItemClick(child, 2, 1);
        assertEquals("财经法规", UserSession.getInstance().getSubjectName());
        assertEquals(1, PrefUtils.getInt(picker, "sku_luncher_count_1", 0));
        assertEquals(OlqbankHomeActivity_.class.getName(),
                Shadows.shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // After the pick the picker finishes, so going back does not return to it.
        assertTrue(picker.isFinishing());
    }
}
