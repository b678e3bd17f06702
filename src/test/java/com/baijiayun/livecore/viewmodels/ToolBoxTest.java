/*
 * Checks that a teacher's toolbox requests reach a student in the same room, entered with no extra
 * entry fields. The timer test sends a start and a revoke back to back and waits only for the
 * revoke, so it relies on the start having arrived before it. The web-page test opens a page and
 * then closes it by sending the teacher's stored model back with status 0, and the student keeps
 * the url after the close.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.nj.baijiayun.ApiFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A teacher's tools reaching a student in one room: the timer and the shared web page. */
public class ToolBoxTest extends LiveRooms {
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        // Both fragments are empty, so these rooms carry no extra entry fields.
        return enter(roomServer, number, role, "", "");
    }

    @Test
    public void theTeachersTimerStartsAndIsTakenBackForTheStudentNamingTheTeacher() throws Exception {
        List<LPTimerModel> starts = Collections.synchronizedList(new ArrayList<>());
        List<LPTimerModel> revokes = Collections.synchronizedList(new ArrayList<>());
        student.getToolBoxVM().getObservableOfTimerStart().subscribe(starts::add);
        student.getToolBoxVM().getObservableOfTimerRevoke().subscribe(revokes::add);
        LPTimerModel timer = new LPTimerModel();
        timer.value = new LPTimerModel.ValueBean();
        timer.value.duration = 90;

        // Start and revoke go out without waiting in between; both events must carry the teacher's
        // id although the test sets only the duration.
        teacher.getToolBoxVM().requestTimerStart(timer);
        teacher.getToolBoxVM().requestTimerRevoke();
        ApiFixture.await(() -> !revokes.isEmpty());
        assertEquals(90, starts.get(0).value.duration);
        assertEquals(idOf(teacher), starts.get(0).userId);
        assertEquals(idOf(teacher), revokes.get(0).userId);
    }

    @Test
    public void theSharedWebPageIsKeptUntilTheTeacherClosesIt() throws Exception {
        ToolBoxVM studentTools = student.getToolBoxVM();
        LPWebPageInfoModel page = new LPWebPageInfoModel();
        page.status = 1;
        page.url = "https://example.org";
        teacher.getToolBoxVM().requestOpenWebPage(page);
        // Both sides are polled because the teacher's own copy of the page is also set
        // asynchronously.
        ApiFixture.await(() -> studentTools.getWebPageInfo() != null && teacher.getToolBoxVM().getWebPageInfo() != null);
        assertTrue(studentTools.getWebPageInfo().isOpenStatus());
        assertEquals("https://example.org", studentTools.getWebPageInfo().url);

        LPWebPageInfoModel shared = teacher.getToolBoxVM().getWebPageInfo();
        // The teacher's stored model is changed and sent back, so the close carries the same url,
        // which the student keeps.
        shared.status = 0;
        teacher.getToolBoxVM().requestOpenWebPage(shared);
        ApiFixture.await(() -> !studentTools.getWebPageInfo().isOpenStatus());
        assertFalse(studentTools.getWebPageInfo().isOpenStatus());
        assertEquals("https://example.org", studentTools.getWebPageInfo().url);
    }
}
