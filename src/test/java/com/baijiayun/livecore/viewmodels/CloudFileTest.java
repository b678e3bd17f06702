/*
 * Drives the teacher's CloudFileVM against canned answers for the cloud list and delete calls,
 * which are put into ApiFixture before each request. The VM keeps one current file list that each
 * response replaces or extends, and it emits the folder path as a list whenever that path changes.
 * The tests step with idleUntil until the list shows the expected content, then check both the
 * list and the form bodies the server received.
 */
package com.baijiayun.livecore.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.nj.baijiayun.ApiFixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The teacher's cloud disk from the live API stand-in: folders, pages, search and delete. */
public class CloudFileTest extends LiveRooms {
    @Override
    LiveRoom enter(String number, int role) throws Exception {
        return enter(roomServer, number, role, "", "");
    }

    /**
     * Every list call gets this same body, whatever its folder or page, until serve is called
     * again. Each answer must therefore be set just before the request meant to see it.
     */
    private static void serve(int total, String files) throws Exception {
        ApiFixture.put("live/cloud/list", "{\"code\":0,\"data\":{\"total\":" + total + ",\"list\":[" + files + "]}}");
    }

    @Test
    public void theTeacherOpensAFolderPagesThroughItAndGoesBackToTheTop() throws Exception {
        CloudFileVM cloud = teacher.getCloudFileVM();
        List<List<LPCloudFileModel>> records = Collections.synchronizedList(new ArrayList<>());
        cloud.getObservableOfDirRecordChanged().subscribe(records::add);
        // The first entry is a folder (is_directory 1) with finder id F1; the second is a plain
        // file.
        serve(2, "{\"fid\":\"d1\",\"finder_id\":\"F1\",\"name\":\"Slides\",\"is_directory\":1},{\"fid\":\"f1\",\"name\":\"a.ppt\"}");
        cloud.requestCloudFileAll();
        ApiFixture.idleUntil(() -> cloud.getCloudFileList().size() == 2);
        LPCloudFileModel folder = cloud.getCloudFileList().get(0);
        assertTrue(folder.isDirectory());

        serve(3, "{\"fid\":\"f2\",\"name\":\"b.ppt\"},{\"fid\":\"f3\",\"name\":\"c.ppt\"}");
        // A page size of 2 with a total of 3 means the folder takes two pages: two files come now
        // and one more after loadNextPage.
        cloud.initPageSize(2);
        cloud.requestCloudFileInDir(folder);
        ApiFixture.idleUntil(() -> "f2".equals(cloud.getCloudFileList().get(0).getFileId()));
        // The last posted body must carry the folder's finder_id (F1), so the folder request is
        // keyed by finder_id and not by fid "d1".
        assertTrue(ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1).contains("finder_id=F1"));
        assertEquals("F1", cloud.getCloudFileList().get(0).getParentFinderId());
        serve(3, "{\"fid\":\"f4\",\"name\":\"d.ppt\"}");
        // A null return means the next-page request went out. Once 3 of 3 files are loaded, the
        // same call returns code -1 instead.
        assertNull(cloud.loadNextPage("F1"));
        ApiFixture.idleUntil(() -> cloud.getCloudFileList().size() == 3);
        assertEquals(-1, cloud.loadNextPage("F1").getCode());

        // Going back with -1 makes the path emit a third time. Across the three emissions the path
        // goes from empty to one folder and back to empty, with sizes 0, 1 and 0.
        cloud.requestBackDirRecord(-1);
        ApiFixture.idleUntil(() -> records.size() == 3);
        assertEquals(List.of(0, 1, 0), List.of(records.get(0).size(), records.get(1).size(), records.get(2).size()));
    }

    @Test
    public void aSearchMarksItsKeyAndADeletedFileLeavesTheList() throws Exception {
        CloudFileVM cloud = teacher.getCloudFileVM();
        serve(1, "{\"fid\":\"f9\",\"name\":\"plan.ppt\"}");
        cloud.requestSearchFile("plan", true);
        ApiFixture.idleUntil(() -> cloud.getCloudFileList().size() == 1);
        // The search key is copied onto each result, and the posted body carries it as the keyword
        // field.
        assertEquals("plan", cloud.getCloudFileList().get(0).getSearchKey());
        assertTrue(ApiFixture.server.posted().get(ApiFixture.server.posted().size() - 1).contains("keyword=plan"));

        // The delete answers code 0, after which the VM drops f9 from its current list.
        ApiFixture.put("live/cloud/delete", "{\"code\":0}");
        cloud.deleteCloudFile("f9");
        ApiFixture.idleUntil(() -> cloud.getCloudFileList().isEmpty());
        assertTrue(cloud.getCloudFileList().isEmpty());
    }
}
