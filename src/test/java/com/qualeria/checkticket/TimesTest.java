/*
 * Tests the session search and the ticket-count editor against backend data: each entry of
 * "activities" has "events" whose "availableCount" is a session's remaining tickets. A search
 * lists the shows that match, and opening one leads to a screen where each session's count can be
 * raised, lowered or cleared and then committed. The tests then read the backend JSON directly to
 * see what was saved, and check whether the search list reloads and clears the app's update flag.
 */
package com.qualeria.checkticket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qualeria.checkticket.application.MyApplication;
import com.qualeria.checkticket.mvc.view.Times.FixTimesActivity;
import com.qualeria.checkticket.mvc.view.Times.QueryTimesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimesTest extends AppTestSupport {

    /** Searches; the rows follow the list's header. */
    private static ListView search(QueryTimesActivity query, String keyword, int found) {
        // Child 0 of the list is its header, so finding n shows means n + 1 adapter items. The
        // wait also requires n + 1 laid-out children before the rows are read.
        ListView list = query.findViewById(R.id.swipe_target);
        ((EditText) query.findViewById(R.id.et1)).setText(keyword);
        tap(query.findViewById(R.id.commit_crv));
        await(() -> list.getAdapter().getCount() == found + 1 && list.getChildCount() == found + 1);
        return list;
    }

    /**
     * Reads a session straight from the backend's JSON by show index and session index, bypassing
     * the app.
     */
    private JsonObject event(int activity, int session) {
        return backend.data.getAsJsonArray("activities").get(activity).getAsJsonObject().getAsJsonArray("events")
                .get(session).getAsJsonObject();
    }

    private String remaining(int activity, int session) {
        // Returned as a string because a session's count can be "", as in the clearing test.
        return event(activity, session).get("availableCount").getAsString();
    }

    private static ActivityController<QueryTimesActivity> queryTimes() {
        // A login is stored before the screen is built. setup() runs it through create, start and
        // resume, and idle() then runs the main looper's posted work.
        loggedInAs("1", "123456");
        ActivityController<QueryTimesActivity> query = Robolectric.buildActivity(QueryTimesActivity.class).setup();
        idle();
        return query;
    }

    @Test
    public void sessionsAreEditedAndTheSearchReloads() {
        ActivityController<QueryTimesActivity> query = queryTimes();
        // "新年" finds two shows. The first has 13 tickets left and can be edited; the second sells
        // online seats and can't be.
        ListView events = search(query.get(), "新年", 2);
        assertEquals("余票：13", text(events.getChildAt(1), R.id.num_tv));
        assertEquals("不可编辑（在线选座）", text(events.getChildAt(2), R.id.edit_tv));
        assertEquals("开始编辑", text(events.getChildAt(1), R.id.edit_tv));

        tap(events.getChildAt(1).findViewById(R.id.check_crv));
        FixTimesActivity fix = awaitStarted(FixTimesActivity.class);
        assertEquals("新年音乐会", text(fix, R.id.name_tv));
        ListView sessions = fix.findViewById(R.id.swipe_target);
        // The first session starts at 5 and the second at 8, which is where the 13 comes from. Two
        // adds take the first to 7 and one add takes the second to 9.
        tap(sessions.getChildAt(0).findViewById(R.id.add_iv));
        tap(sessions.getChildAt(0).findViewById(R.id.add_iv));
        tap(sessions.getChildAt(1).findViewById(R.id.add_iv));
        assertEquals("7", text(sessions.getChildAt(0), R.id.ticketnum_tv));
        // The commit button sits in the row after the two sessions.
        tap(sessions.getChildAt(2).findViewById(R.id.commit_crv));
        await(fix::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("7", remaining(0, 0));
        assertEquals("9", remaining(0, 1));

        // The platform answers from its cache until the list is cleaned on return.
        search(query.get(), "新年", 2);
        // Searching again still shows 13, not 7 + 9.
        assertEquals("余票：13", text(events.getChildAt(1), R.id.num_tv));
        // Pausing and resuming reloads the list to 16 (7 + 9) and resets isNeedUpdataTimeList.
        query.pause().resume();
        await(() -> events.getChildCount() == 3 && "余票：16".equals(text(events.getChildAt(1), R.id.num_tv)));
        assertFalse(MyApplication.staticBean.isNeedUpdataTimeList);
    }

    @Test
    public void sessionRemainingTicketsAreCleared() {
        ListView events = search(queryTimes().get(), "音乐会", 1);
        // The first session's count is blanked in the backend before the editor opens, so the
        // editor receives "".
        event(0, 0).addProperty("availableCount", "");
        tap(events.getChildAt(1).findViewById(R.id.check_crv));
        FixTimesActivity fix = awaitStarted(FixTimesActivity.class);
        ListView sessions = fix.findViewById(R.id.swipe_target);
        // A session with no remaining count given can't be cleared, and add leaves it as it is.
        assertFalse(sessions.getChildAt(0).findViewById(R.id.clean).isEnabled());
        tap(sessions.getChildAt(0).findViewById(R.id.add_iv));
        assertEquals("", text(sessions.getChildAt(0), R.id.ticketnum_tv));

        // Clearing the second session asks for confirmation first. Afterwards it shows 0, its
        // clear button is disabled, the backend holds 0, and the flag is set so the search list
        // reloads on return.
        tap(sessions.getChildAt(1).findViewById(R.id.clean));
        assertEquals("是否清空余票？", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.positiveButton));
        await(() -> "清空成功".equals(toast()));
        assertEquals("0", text(sessions.getChildAt(1), R.id.ticketnum_tv));
        assertFalse(sessions.getChildAt(1).findViewById(R.id.clean).isEnabled());
        assertEquals("0", remaining(0, 1));
        assertTrue(MyApplication.staticBean.isNeedUpdataTimeList);
    }

    @Test
    public void plusAndMinusStayAtOrAboveTheRemainingAndOnlyEditsAreSent() {
        ListView events = search(queryTimes().get(), "音乐会", 1);
        tap(events.getChildAt(1).findViewById(R.id.check_crv));
        FixTimesActivity fix = awaitStarted(FixTimesActivity.class);
        ListView sessions = fix.findViewById(R.id.swipe_target);
        View first = sessions.getChildAt(0);
        // Remove can't go below the starting count of 5. After one add to 6, two removes bring it
        // back to 5 and no lower.
        tap(first.findViewById(R.id.remove_iv));
        assertEquals("5", text(first, R.id.ticketnum_tv));
        tap(first.findViewById(R.id.add_iv));
        tap(first.findViewById(R.id.remove_iv));
        tap(first.findViewById(R.id.remove_iv));
        assertEquals("5", text(first, R.id.ticketnum_tv));
        // Only the second session changes, from 8 to 9. The first ends at its starting value, so
        // the backend still holds 5 for it.
        tap(sessions.getChildAt(1).findViewById(R.id.add_iv));
        tap(sessions.getChildAt(2).findViewById(R.id.commit_crv));
        await(fix::isFinishing);
        assertEquals("5", remaining(0, 0));
        assertEquals("9", remaining(0, 1));

        // A fresh search screen for "非遗" finds one show that is booked by phone and can't be
        // edited.
        ListView others = search(queryTimes().get(), "非遗", 1);
        assertEquals("不可编辑（电话预订）", text(others.getChildAt(1), R.id.edit_tv));
    }
}
