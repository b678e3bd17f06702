/*
 * Exercises ChatVM between the teacher and the student that LiveRooms enters. The tests check that
 * a sent message reaches the other side, that a whisper reaches only its addressee and can be
 * revoked from both lists, and that a pool size caps how many messages one side keeps. Delivery
 * runs through the room server asynchronously, so every check first waits with ApiFixture.await on
 * a condition and asserts only after it holds.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.nj.baijiayun.ApiFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A teacher and a student chatting in one room on the room-server stand-in. */
public class ChatTest extends LiveRooms {
    /**
     * Both users enter with no extra class_data or partner_config members.
     */
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, "", "");
    }

    @Test
    public void aMessageTheStudentSendsArrivesAtTheTeacher() throws Exception {
        // The list is synchronized because the subscriber adds to it on the receiving side while
        // the test thread polls it.
        List<IMessageModel> heard = Collections.synchronizedList(new ArrayList<>());
        teacher.getChatVM().getObservableOfReceiveMessage().subscribe(heard::add);

        student.getChatVM().sendMessage("hello");
        ApiFixture.await(() -> !heard.isEmpty());
        assertEquals("hello", heard.get(0).getContent());
        // "s1" is the number LiveRooms gives the student, as opposed to its user id.
        assertEquals("s1", heard.get(0).getFrom().getNumber());
        assertEquals(LPConstants.MessageType.Text, heard.get(0).getMessageType());
        assertEquals(1, teacher.getChatVM().getMessageCount());
    }

    @Test
    public void aWhisperReachesItsRecipientOnlyAndATakenBackMessageLeavesBothLists() throws Exception {
        ChatVM teacherChat = teacher.getChatVM();
        ChatVM studentChat = student.getChatVM();
        // User "99" is not in the room, yet the teacher's own list still counts that whisper. The
        // teacher therefore ends at 2 messages, while the student, addressee of the second whisper
        // only, ends at 1.
        teacherChat.sendMessageToUser(new LPUserModel("99"), "to someone else");
        teacherChat.sendMessageToUser(student.getCurrentUser(), "to you");
        ApiFixture.await(() -> teacherChat.getMessageCount() == 2 && studentChat.getMessageCount() == 1);
        assertEquals("to you", studentChat.getMessage(0).getContent());
        assertEquals(idOf(student), studentChat.getMessage(0).getToUserId());

        // The revoke names the message by its id and gives the teacher's id as its sender. After
        // it, the teacher keeps only the whisper to "99" and the student keeps nothing.
        teacherChat.requestMsgRevoke(studentChat.getMessage(0).getId(), idOf(teacher));
        ApiFixture.await(() -> teacherChat.getMessageCount() == 1 && studentChat.getMessageCount() == 0);
        assertEquals("to someone else", teacherChat.getMessage(0).getContent());
        assertTrue(studentChat.getMessageList().isEmpty());
    }

    @Test
    public void thePoolKeepsOnlyTheNewestMessages() throws Exception {
        ChatVM studentChat = student.getChatVM();
        // The cap of 2 is set before anything is sent. Of "a", "b" and "c", the student keeps the
        // newest two, so index 0 is "b" and index 1 is "c", while the uncapped teacher holds all
        // 3.
        studentChat.setMessagePoolSize(2);
        for (String text : List.of("a", "b", "c")) {
            teacher.getChatVM().sendMessage(text);
        }
        ApiFixture.await(() -> teacher.getChatVM().getMessageCount() == 3);
        // The wait also requires "c" to be last, because two entries alone could be "a" and "b"
        // before "c" arrives.
        ApiFixture.await(() -> studentChat.getMessageCount() == 2 && "c".equals(studentChat.getMessage(1).getContent()));
        assertEquals(2, studentChat.getMessageCount());
        assertEquals("b", studentChat.getMessage(0).getContent());
    }
}
