/*
 * Checks OnlineUserVM on both sides after LiveRooms has entered the teacher and then the student.
 * The student, entering second, must learn that the teacher was already in, and both sides must
 * count two users. The teacher then moves the student into the active list and back out, and the
 * active and inactive lists must show each move.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.nj.baijiayun.ApiFixture;

import org.junit.Test;

/**
 * The online users: who is in already and who comes in after reach the list, and the speakers among them.
 */
public class OnlineUserTest extends LiveRooms {
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, "", "");
    }

    @Test
    public void aLaterUserLearnsWhoIsAlreadyInAndBothCountEveryone() throws Exception {
        ApiFixture.await(() -> student.getOnlineUserVM().getUserByNumber("t1") != null);
        assertEquals(idOf(teacher), student.getOnlineUserVM().getUserByNumber("t1").getUserId());
        assertEquals(2, student.getOnlineUserVM().getUserCount());
        assertEquals(2, teacher.getOnlineUserVM().getUserCount());
    }

    @Test
    public void aLaterUserReachesTheTeachersListAndBecomesASpeakerThere() throws Exception {
        OnlineUserVM teacherUsers = teacher.getOnlineUserVM();
        // enterBoth already waited for the teacher to see the student, so this lookup by number
        // needs no wait of its own.
        IUserModel s1 = teacherUsers.getUserByNumber("s1");
        assertEquals(idOf(student), s1.getUserId());
        assertEquals(1, teacherUsers.getStudentList().size());
        assertFalse(teacherUsers.isActiveUser(s1));

        // The request goes through the room, so the test waits for the round trip. Afterwards the
        // student is the first active user and is missing from the inactive list.
        teacherUsers.requestAddActiveUser(s1);
        ApiFixture.await(() -> teacherUsers.isActiveUser(s1));
        assertEquals(s1.getUserId(), teacherUsers.getActiveUserList().get(0).getUserId());
        assertTrue(teacherUsers.getUnActiveUserList().stream().noneMatch(u -> u.getUserId().equals(s1.getUserId())));

        teacherUsers.requestRemoveActiveUser(s1);
        ApiFixture.await(() -> !teacherUsers.isActiveUser(s1));
        assertFalse(teacherUsers.isActiveUser(s1));
    }
}
