/*
 * Robolectric tests of the main screen's home and user-centre tabs, and of the course filter
 * screen. serve() puts the answers the class shares; each MainActivity test first puts a
 * bottom-nav answer holding one tab with the chosen router ("Index" or "Person"), then builds the
 * activity. texts turns a section into lines, recursing into nested RecyclerViews. Every test
 * idles with ApiFixture.idleUntil until the views it checks are filled, then compares their text.
 */
package com.nj.baijiayun.module_main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_main.ui.SelectCourseActivity;
import com.nj.baijiayun.module_public.bean.UserInfoBean;
import com.nj.baijiayun.module_public.helper.config.CacheManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home and user-centre tabs, and the course filters, showing what the API answers (the home
 * feed and its entries through the main registry's adapters).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @BeforeClass
    public static void serve() throws Exception {
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
        ApiFixture.put("api/app/nav", "{\"code\":200,\"data\":[{\"name\":\"直播\"},{\"name\":\"题库\"}]}");
        ApiFixture.put("api/app/message/unread", "{\"code\":200,\"data\":{\"un_read_count\":4}}");
        // Seven entries, "课程1" to "课程7", for the first channel; the home test expects only six of
        // them shown. The second channel has four entries and shows three, and the empty third
        // channel adds no line.
        StringBuilder courses = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            courses.append(i > 1 ? "," : "").append("{\"title\":\"课程").append(i).append("\"}");
        }
        ApiFixture.put("api/app/home", "{\"code\":200,\"data\":["
                + "{\"channel_info\":{\"title\":\"精选\",\"type\":1},\"list\":[" + courses + "]},"
                + "{\"channel_info\":{\"title\":\"公开课\",\"type\":5},\"list\":[{\"title\":\"A\"},{\"title\":\"B\"},{\"title\":\"C\"},{\"title\":\"D\"}]},"
                + "{\"channel_info\":{\"title\":\"空\",\"type\":3},\"list\":[]}]}");
        ApiFixture.put("api/app/signStatus", "{\"code\":200,\"data\":{\"is_sign\":true,\"total_integral\":120}}");
        ApiFixture.put("api/app/userCenter", "{\"code\":200,\"data\":{\"nickname\":\"小明\"}}");
        ApiFixture.put("api/app/courseClassify", "{\"code\":200,\"data\":{\"attr_classify\":[{\"name\":\"免费\"}],"
                + "\"app_course_type\":[{\"name\":\"直播课\"},{\"name\":\"录播课\"}],\"classify\":[{\"name\":\"数学\"}]}}");
    }

    private static void signIn() {
        // Writes a token into the "user_config" preferences and caches a blank UserInfoBean; only
        // the signed-in tests call this.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_config", 0).edit().putString("token", "t").commit();
        CacheManager.getInstance().put("user_info", new UserInfoBean());
    }

    private static MainActivity openMainWithTab(String router) throws Exception {
        // Put before the activity is built, since a single tab is what decides which screen these
        // tests land on.
        ApiFixture.put("app/nav/bottom", "{\"code\":200,\"data\":{\"tabs\":[{\"title\":\"T\",\"router\":\"" + router + "\",\"type\":1}]}}");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The lines of a section; a row of a list shows its text, or its own list's joined by " | ". */
    private static List<String> texts(ViewGroup section) {
        List<String> texts = new ArrayList<>();
        if (section instanceof RecyclerView) {
            // Unspecified height lets every row lay out, not only those fitting a screen, so all
            // children are present to read.
            section.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            section.layout(0, 0, 1080, section.getMeasuredHeight());
        }
        for (int i = 0; i < section.getChildCount(); i++) {
            View row = section.getChildAt(i);
            RecyclerView inner = row.findViewById(R.id.rv);
            // Precedence per row: the row is a TextView itself; else it holds a nested list,
            // joined with " | " (the 公开课 row gives "A | B | C"); else its tv_title text.
            texts.add(row instanceof TextView ? ((TextView) row).getText().toString() : inner != null
                    ? String.join(" | ", texts(inner)) : ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return texts;
    }

    @Test
    public void homeTabShowsBannersNavsAndChannelsCutToTheirLimits() throws Exception {
        signIn();
        ApiFixture.put("api/app/banner", "{\"code\":200,\"data\":[{\"title\":\"春季班\"}]}");
        MainActivity activity = openMainWithTab("Index");
        // The null checks let the wait start before the tab's views exist.
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.home_list) != null
                && ((ViewGroup) activity.findViewById(R.id.home_list)).getChildCount() > 0
                && ((TextView) activity.findViewById(R.id.home_messages)).length() > 0
                && ((LinearLayout) activity.findViewById(R.id.home_banners)).getChildCount() > 0);

        assertEquals(List.of("春季班"), texts(activity.findViewById(R.id.home_banners)));
        assertEquals(List.of("直播", "题库"), texts(activity.findViewById(R.id.home_navs)));
        // Headers show in 【】 brackets, 7 courses become 6 rows, the 4 open-class entries become "A
        // | B | C", and the empty channel is absent.
        assertEquals(List.of("【精选】", "课程1", "课程2", "课程3", "课程4", "课程5", "课程6", "【公开课】", "A | B | C"),
                texts(activity.findViewById(R.id.home_list)));
        assertEquals("消息 4", ((TextView) activity.findViewById(R.id.home_messages)).getText().toString());
    }

    @Test
    public void homeTabShowsTheErrorPageWhenBannersFail() throws Exception {
        // Removed here because the banner test puts it and test order is not fixed; without it the
        // fixture answers 404.
        ApiFixture.remove("api/app/banner");
        MainActivity activity = openMainWithTab("Index");
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.home_status) != null
                && "加载失败".contentEquals(((TextView) activity.findViewById(R.id.home_status)).getText()));
        assertEquals("加载失败", ((TextView) activity.findViewById(R.id.home_status)).getText().toString());
    }

    @Test
    public void userCentreShowsSignStatusPointsAndMessages() throws Exception {
        signIn();
        MainActivity activity = openMainWithTab("Person");
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.mine_points) != null
                && ((TextView) activity.findViewById(R.id.mine_points)).length() > 0
                && ((TextView) activity.findViewById(R.id.mine_nickname)).length() > 0
                && ((TextView) activity.findViewById(R.id.mine_messages)).length() > 0);

        assertEquals("小明", ((TextView) activity.findViewById(R.id.mine_nickname)).getText().toString());
        assertEquals("今日已签到", ((TextView) activity.findViewById(R.id.mine_sign)).getText().toString());
        assertEquals("积分 120", ((TextView) activity.findViewById(R.id.mine_points)).getText().toString());
        assertEquals("消息 4", ((TextView) activity.findViewById(R.id.mine_messages)).getText().toString());
    }

    @Test
    public void aPushMessageReloadsTheOpenUserCentre() throws Exception {
        signIn();
        MainActivity activity = openMainWithTab("Person");
        ApiFixture.idleUntil(() -> activity.findViewById(R.id.mine_messages) != null
                && "消息 4".contentEquals(((TextView) activity.findViewById(R.id.mine_messages)).getText()));
        // Raised to 7 before the push, so a reload triggered by it shows a new value.
        ApiFixture.put("api/app/message/unread", "{\"code\":200,\"data\":{\"un_read_count\":7}}");
        PushAgent agent = PushAgent.getInstance(activity);
        // Delivery waits until a notification click handler has been set on the agent.
        ApiFixture.await(() -> agent.getNotificationClickHandler() != null);
        agent.deliverMessage(activity, new UMessage());
        TextView messages = activity.findViewById(R.id.mine_messages);
        ApiFixture.idleUntil(() -> "消息 7".contentEquals(messages.getText()));
        // Restored to 4 because the other tests share the class's fixture and expect "消息 4".
        ApiFixture.put("api/app/message/unread", "{\"code\":200,\"data\":{\"un_read_count\":4}}");
        assertEquals("消息 7", messages.getText().toString());
    }

    @Test
    public void courseFiltersShowTheCategories() throws Exception {
        // Its route opens the React Native page instead (see RouterInterceptorTest).
        SelectCourseActivity activity = Robolectric.buildActivity(SelectCourseActivity.class).setup().get();
        LinearLayout types = activity.findViewById(R.id.select_course_types);
        // The types row is used as the signal that the classify answer has been applied; the other
        // two sections are read after it.
        ApiFixture.idleUntil(() -> types.getChildCount() > 0);

        assertEquals(List.of("免费"), texts(activity.findViewById(R.id.select_course_attrs)));
        assertEquals(List.of("直播课", "录播课"), texts(types));
        assertEquals(List.of("数学"), texts(activity.findViewById(R.id.select_course_classifies)));
    }
}
