/*
 * Exercises a student's DocListVM against the teacher's in the same room; both rooms come from
 * LiveRooms, whose enter is overridden here to join roomServer. Changes made on the teacher's side
 * are observed on the student through the add and delete observables, or by polling with
 * ApiFixture.await, since they arrive asynchronously. Permission results are read from the
 * returned errors: null means accepted, -13 a refused action and -1 a document that is absent. One
 * test sends a raw doc_all_res_trigger message through a Console on the room server. Another
 * cancels a homework download while a local socket holds the request unanswered.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.nj.baijiayun.ApiFixture;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/** A teacher's documents reaching a student in one room, and what a student may do with them. */
public class DocListTest extends LiveRooms {
    /**
     * The hook the LiveRooms base uses to create each participant; it passes empty strings as the
     * last two arguments of the five-argument enter.
     */
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, "", "");
    }

    /**
     * Builds an upload with the given page count, named Lesson plus the fid. The student's add
     * event is checked against that name.
     */
    private static LPUploadDocModel upload(String fid, int pages) {
        LPUploadDocModel doc = new LPUploadDocModel();
        doc.fid = fid;
        doc.name = "Lesson " + fid;
        doc.url = "http://cdn.invalid/" + fid + ".png";
        doc.pageCount = pages;
        return doc;
    }

    @Test
    public void aDocumentTheTeacherAddsAndDeletesComesAndGoesForTheStudent() throws Exception {
        DocListVM studentDocs = student.getDocListVM();
        // Synchronized lists, because subscriptions fill them while await's polling reads them.
        List<LPDocumentModel> added = Collections.synchronizedList(new ArrayList<>());
        List<String> deleted = Collections.synchronizedList(new ArrayList<>());
        studentDocs.getObservableOfDocAdd().subscribe(added::add);
        studentDocs.getObservableOfDocDelete().subscribe(deleted::add);

        assertNull(teacher.getDocListVM().addDocument(upload("7", 2)));
        ApiFixture.await(() -> !added.isEmpty());
        assertEquals("Lesson 7", added.get(0).name);
        // getDocList holds one entry per page, so the two-page document gives two entries. Page 1
        // of doc 7 maps to absolute index 1, so doc 7's pages start at index 0.
        List<LPDocListViewModel.DocModel> pages = studentDocs.getDocList();
        assertEquals(2, pages.size());
        assertEquals(1, studentDocs.getAbsolutePageIndex("7", 1));

        // A student's delete is refused with -13 and changes nothing.
        assertEquals("a student deletes nothing", -13, studentDocs.deleteDocument("7").getCode());
        // The teacher's own copy is awaited before deleting. Without it the delete would find
        // nothing and return -1, as the final delete does.
        ApiFixture.await(() -> teacher.getDocListVM().getDocument("7") != null);
        assertNull(teacher.getDocListVM().deleteDocument("7"));
        ApiFixture.await(() -> !deleted.isEmpty());
        assertEquals(List.of("7"), deleted);
        assertTrue(studentDocs.getDocumentList().isEmpty());
        ApiFixture.await(() -> teacher.getDocListVM().getDocument("7") == null);
        // Deleting the same fid a second time is refused with -1.
        assertEquals(-1, teacher.getDocListVM().deleteDocument("7").getCode());
    }

    @Test
    public void aStudentTheTeacherAuthorisesTurnsPagesAndAddsDocuments() throws Exception {
        DocListVM studentDocs = student.getDocListVM();
        // Without PPT auth a student can neither add a document nor change anyone's auth; both
        // calls return -13 instead of null.
        assertFalse(studentDocs.hasPPTAuth());
        assertEquals(-13, studentDocs.addDocument(upload("8", 1)).getCode());
        assertEquals(-13, studentDocs.requestStudentPPTAuthChange(true, "s1").getCode());

        // The teacher's grant for s1 is awaited on the student. After that the same upload is
        // accepted and reaches the teacher.
        assertNull(teacher.getDocListVM().requestStudentPPTAuthChange(true, "s1"));
        ApiFixture.await(studentDocs::hasPPTAuth);
        assertNull(studentDocs.addDocument(upload("8", 1)));
        ApiFixture.await(() -> teacher.getDocListVM().getDocument("8") != null);

        // Revoking the auth also empties the student's auth list.
        teacher.getDocListVM().requestStudentPPTAuthChange(false, "s1");
        ApiFixture.await(() -> !studentDocs.hasPPTAuth());
        assertTrue(studentDocs.getStudentPPTAuthList().isEmpty());
    }

    @Test
    public void theRoomsDocumentListReplacesWhatTheStudentHad() throws Exception {
        // Sends directly over the room server socket, with no teacher action involved.
        Console console = new Console(roomServer);
        // Doc 0 lists explicit page_ids 0 and 3. Doc 9 gives a url_prefix and total_pages 2, so
        // the flattened list has four pages: doc 0's two, then doc 9's pages 0 and 1, whose URLs
        // are the prefix plus the page plus .png. The opening position, doc 9 page 1, becomes
        // absolute index 3.
        console.socket.send("{\"message_type\":\"doc_all_res_trigger\",\"doc_id\":\"9\",\"page\":1,\"doc_list\":["
                + "{\"id\":\"0\",\"page_info\":{\"page_ids\":[0,3]}},"
                + "{\"id\":\"9\",\"page_info\":{\"url_prefix\":\"http://cdn.invalid/9/\",\"total_pages\":2}}]}");
        DocListVM studentDocs = student.getDocListVM();
        // the list comes first, the page it opens at last
        ApiFixture.await(() -> studentDocs.getDocumentList().size() == 2 && studentDocs.getDocPageIndex() == 3);
        List<LPDocListViewModel.DocModel> pages = studentDocs.getDocList();
        assertEquals(4, pages.size());
        // Doc 0's second page keeps its given id 3.
        assertEquals(3, pages.get(1).pageId);
        assertEquals("http://cdn.invalid/9/1.png", pages.get(3).url);
        // The init page model names the document the message opens at.
        assertEquals("9", student.getDocListVM().getInitPageModel().docId);
        assertEquals(3, studentDocs.getDocPageIndex());
    }

    @Test
    public void aHomeworkDownloadStopsWhenCancelledByItsFile() throws Exception {
        // Saved so that finally restores it even when an assertion fails.
        String apiHost = System.getProperty("app.host");
        // an API that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points the API host at a loopback server socket, with backlog 1, that accepts
            // connections but never writes.
            System.setProperty("app.host", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort());
            File file = File.createTempFile("homework", ".pdf");
            List<Exception> failures = Collections.synchronizedList(new ArrayList<>());
            student.getDocListVM().downLoadHomework("9", file, new BJDownloadCallback() {
                @Override
                public void onProgress(long progress, long total) {
                }

                @Override
                public void onDownloadFinish(BJResponse response, File downloaded) {
                }

                @Override
                public void onFailure(Exception e) {
                    failures.add(e);
                }
            });
            // Holding the accepted connection keeps the download in flight when cancel is called,
            // so a failure reported within the loop comes after the cancel.
            try (Socket held = silent.accept()) {
                student.getDocListVM().cancelDownloadHomework(file);
                // well before the client's 10 s read timeout
                for (int i = 0; i < 60 && failures.isEmpty(); i++) {
                    Thread.sleep(50);
                    // Idling the main looper runs callbacks posted to it, so an onFailure
                    // delivered there lands in failures.
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                }
                assertFalse("stopped while the API still holds the request", failures.isEmpty());
            }
        } finally {
            // Restores the host read before the try.
            System.setProperty("app.host", apiHost);
        }
    }
}
