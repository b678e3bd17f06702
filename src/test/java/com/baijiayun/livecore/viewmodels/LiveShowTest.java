/*
 * Exercises LiveShowVM for the teacher and the student: like counts, gifts and the paged product
 * list. Answers from the live API are set through ApiFixture.put before each request, while likes,
 * gifts and shelf changes travel between the two users through the room. Every check runs pending
 * work with idleUntil until a condition holds, then asserts.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveGiftModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.nj.baijiayun.ApiFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** A teacher and a student in one live show: likes, gifts and the shop. */
public class LiveShowTest extends LiveRooms {
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, "", "");
    }

    @Test
    public void theStudentsLikesAddToTheTotalTheTeacherWasGiven() throws Exception {
        // The like_count answer gives 10, and the teacher asks for it before any likes are sent.
        ApiFixture.put("live/show/like_count", "{\"code\":0,\"data\":{\"count\":10}}");
        LiveShowVM teacherShow = teacher.getLiveShowVM();
        List<Integer> counts = Collections.synchronizedList(new ArrayList<>());
        teacherShow.getObservableOfLiveLikeCountChange().subscribe(counts::add);
        teacherShow.requestLiveLikeCount();
        ApiFixture.idleUntil(() -> teacherShow.getLiveLikeCount() == 10);

        // The student's 3 likes raise the teacher's total from 10 to 13, and each change is
        // emitted, so counts ends as [10, 13]. The student never asked for the total, so it counts
        // only its own 3.
        student.getLiveShowVM().requestSendLiveLike(3);
        ApiFixture.idleUntil(() -> teacherShow.getLiveLikeCount() == 13);
        assertEquals(List.of(10, 13), counts);
        ApiFixture.idleUntil(() -> student.getLiveShowVM().getLiveLikeCount() == 3);
        assertEquals(3, student.getLiveShowVM().getLiveLikeCount());
    }

    @Test
    public void aFailedLikeCountGoesToTheRoomsErrorListener() throws Exception {
        // With a non-zero code, the error reaches the room's listener as an LPError carrying that
        // code, 7.
        ApiFixture.put("live/show/like_count", "{\"code\":7,\"msg\":\"no show\"}");
        List<LPError> errors = new ArrayList<>();
        teacher.setOnLiveRoomListener(errors::add);
        teacher.getLiveShowVM().requestLiveLikeCount();
        ApiFixture.idleUntil(() -> !errors.isEmpty());
        assertEquals(7, errors.get(0).getCode());
    }

    @Test
    public void giftsReachTheTeacherSummedByType() throws Exception {
        LiveShowVM teacherShow = teacher.getLiveShowVM();
        List<List<LPLiveGiftModel>> sent = Collections.synchronizedList(new ArrayList<>());
        teacherShow.getObservableOfSendGift().subscribe(sent::add);
        // Three gifts of types 2, 2 and 5, each with count 1, produce three send events.
        // getGiftAll sums them by type: 2 for type 2 and 1 for type 5.
        for (int type : new int[]{2, 2, 5}) {
            LPLiveGiftModel gift = new LPLiveGiftModel();
            gift.type = type;
            gift.count = 1;
            gift.userId = idOf(student);
            student.getLiveShowVM().requestSendGift(gift);
        }
        ApiFixture.idleUntil(() -> sent.size() == 3);
        assertEquals(idOf(student), sent.get(0).get(0).userId);
        assertEquals(2, teacherShow.getGiftAll().get(2).count);
        assertEquals(1, teacherShow.getGiftAll().get(5).count);
    }

    @Test
    public void productsLoadAPageAtATimeAndTheTeachersShelfChangeReachesTheStudent() throws Exception {
        LiveShowVM studentShow = student.getLiveShowVM();
        // The first page lists 2 of a total of 3, so more remain.
        ApiFixture.put("live/show/products", "{\"code\":0,\"data\":{\"total\":3,\"list\":["
                + "{\"id\":\"p1\",\"is_on_shelf\":true},{\"id\":\"p2\",\"is_on_shelf\":true}]}}");
        studentShow.requestNextPage();
        ApiFixture.idleUntil(() -> studentShow.getSellProductsAll().size() == 2);
        ApiFixture.put("live/show/products", "{\"code\":0,\"data\":{\"total\":3,\"list\":[{\"id\":\"p3\"}]}}");
        studentShow.requestNextPage();
        ApiFixture.idleUntil(() -> studentShow.getSellProductsAll().size() == 3);
        // The second request asks for page=2 and brings in the last product, p3.
        assertTrue(ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1).contains("page=2"));
        // The request count taken here is compared after a third requestNextPage. With 3 of 3
        // loaded, that call must send nothing. The never-true condition on the next line just lets
        // queued work run before the comparison.
        int requests = ApiFixture.server.requested().size();
        studentShow.requestNextPage();
        ApiFixture.idleUntil(() -> false);
        assertEquals("all are loaded", requests, ApiFixture.server.requested().size());
        assertEquals(3, studentShow.getProductCount());

        // The list is read only once, so the wait passes only if p1's entry in that same list
        // changes its shelf flag.
        teacher.getLiveShowVM().requestChangeShelfState("p1", false);
        List<LPLiveProductModel> products = studentShow.getSellProductsAll();
        ApiFixture.idleUntil(() -> !products.get(0).isOnShelf());
        assertFalse(products.get(0).isOnShelf());
    }
}
