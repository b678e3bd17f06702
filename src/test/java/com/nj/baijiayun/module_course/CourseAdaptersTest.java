/*
 * Robolectric tests that build list adapters, attach each to a RecyclerView measured and laid out
 * at a fixed screen size, and then inspect the rows it bound. ApiFixture is started once for the
 * class, and a canned JSON answer for the getSchool path is registered before any test runs. One
 * test checks keyword highlighting in search suggestions. The other checks that each generated
 * registry returns its expected adapter class and binds its holders. Both tests rely on show() to
 * lay out rows before reading them as child views.
 */
package com.nj.baijiayun.module_course;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.ApiFixture;
import com.nj.baijiayun.module_common.utils.GsonUtils;
import com.nj.baijiayun.module_course.adapter.CourseSearchAdapter;
import com.nj.baijiayun.module_distribution.bean.ChannelBean;
import com.nj.baijiayun.module_distribution.bean.DtbBookBean;
import com.nj.baijiayun.module_distribution.bean.DtbCourseBean;
import com.nj.baijiayun.module_main.bean.AppointTeacherListWrapperBean;
import com.nj.baijiayun.module_public.bean.PublicCourseBean;
import com.nj.baijiayun.module_public.bean.PublicTeacherBean;
import com.nj.baijiayun.processor.CourseAdapterFactory;
import com.nj.baijiayun.processor.DistributionAdapterFactory;
import com.nj.baijiayun.processor.MainAdapterFactory;
import com.nj.baijiayun.processor.Module_publicDefaultAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lists' adapters: search suggestions and the registries that build the other lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAdaptersTest {
    @BeforeClass
    public static void serve() throws Exception {
        // Runs once before the tests, and must come before put() so the answer is registered with
        // a started fixture.
        ApiFixture.start();
        ApiFixture.put("api/app/getSchool", "{\"code\":200,\"data\":[{\"city\":[{\"schools\":[{\"school_id\":3}]}]}]}");
    }

    /** Shows the adapter's rows in a list laid out as on screen. */
    private static RecyclerView show(Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Gives the list a parent view before it is measured, as it would have inside a screen.
        new FrameLayout(context).addView(list);
        // Measuring with exact specs and then calling layout makes the layout manager create and
        // bind the visible rows; without these two steps getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void searchSuggestionsHighlightTheKeywordIgnoringCase() {
        Context context = RuntimeEnvironment.getApplication();
        CourseSearchAdapter adapter = new CourseSearchAdapter(context);
        // The keyword is upper case while the rows hold "Java" and "javascript", so a match must
        // ignore case.
        adapter.setKeyword("JAVA");
        adapter.addAll(List.of("Java与javascript", "Python"));
        RecyclerView list = show(context, adapter);

        Spanned first = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.textview)).getText();
        ForegroundColorSpan[] spans = first.getSpans(0, first.length(), ForegroundColorSpan.class);
        // In "Java与javascript", "Java" covers 0 to 4, '与' sits at 4, and "java" covers 5 to 9.
        // Sorting both spans' starts and ends gives 0, 4, 5, 9, so every occurrence is
        // highlighted, not only the first.
        assertEquals(List.of(0, 4, 5, 9), Stream.of(spans).flatMap(span -> Stream.of(first.getSpanStart(span), first.getSpanEnd(span)))
                .sorted().collect(Collectors.toList()));
        // Only the first span's colour is compared; it must be the common_646464 resource resolved
        // for this context.
        assertEquals(ContextCompat.getColor(context, R.color.common_646464), spans[0].getForegroundColor());
        Spanned second = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.textview)).getText();
        // "Python" has no match, so its text carries no colour span at all.
        assertEquals(0, second.getSpans(0, second.length(), ForegroundColorSpan.class).length);

        // the keyword is matched as typed, its "+" and "(" no pattern syntax
        CourseSearchAdapter symbols = new CourseSearchAdapter(context);
        symbols.setKeyword("c++(");
        symbols.addAll(List.of("C++(入门)"));
        Spanned typed = (Spanned) ((TextView) show(context, symbols).getChildAt(0).findViewById(R.id.textview)).getText();
        ForegroundColorSpan span = typed.getSpans(0, typed.length(), ForegroundColorSpan.class)[0];
        // "c++(" is four characters and matches "C++(" at 0 to 4 ignoring case. Read as a regular
        // expression, its unclosed "(" would not compile.
        assertEquals(List.of(0, 4), List.of(typed.getSpanStart(span), typed.getSpanEnd(span)));
    }

    @Test
    public void eachRegistryBuildsItsAdapterFromItsHolders() {
        Context context = RuntimeEnvironment.getApplication();
        // Seven factory methods are called, and their adapters' simple class names are compared in
        // call order.
        List<String> built = Stream.of(CourseAdapterFactory.createCalendarAdapter(context), CourseAdapterFactory.createCertificateAdapter(context),
                CourseAdapterFactory.createDefaultAdapter(context), CourseAdapterFactory.createLearnedDetailAdapter(context),
                CourseAdapterFactory.createMyLearnedAdapter(context), CourseAdapterFactory.createOutlineAdapter(context),
                CourseAdapterFactory.createSearchAdapter(context)).map(adapter -> adapter.getClass().getSimpleName()).collect(Collectors.toList());
        assertEquals(List.of("Module_courseCalendarAdapter", "Module_courseCertificateAdapter", "Module_courseDefaultAdapter",
                "Module_courseLearneddetailAdapter", "Module_courseMylearnedAdapter", "Module_courseOutlineAdapter",
                "Module_courseSearchAdapter"), built);

        // No keyword is set, so the bound row must show the string unchanged in R.id.textview.
        BaseRecyclerAdapter<Object> search = CourseAdapterFactory.createSearchAdapter(context);
        search.addAll(List.of("高等数学"));
        assertEquals("高等数学", ((TextView) show(context, search).getChildAt(0).findViewById(R.id.textview)).getText().toString());

        // The distribution list's rows: books, channels, and courses, whose holder its resolver picks.
        BaseRecyclerAdapter<Object> distribution = DistributionAdapterFactory.createDefaultAdapter(context);
        // Four beans of different types go into one adapter. Both DtbCourseBean and
        // PublicCourseBean are expected to resolve to the same holder class, whose name is
        // compared exactly as spelled.
        distribution.addAll(List.of(new DtbBookBean(), new ChannelBean(), new DtbCourseBean(), new PublicCourseBean()));
        RecyclerView rows = show(context, distribution);
        // Each laid-out row's holder is looked up through the list, so the names follow the order
        // the beans were added in.
        assertEquals(List.of("DtbBookHolder", "DtbChannelHolder", "DtbCourseWIthCoverHolder", "DtbCourseWIthCoverHolder"),
                IntStream.range(0, 4).mapToObj(i -> rows.getChildViewHolder(rows.getChildAt(i)).getClass().getSimpleName())
                        .collect(Collectors.toList()));

        // The main and public registries; the home feed's block of teachers to book (which no
        // answer fills yet) lists them through the appoint-teacher registry.
        assertEquals(List.of("Module_mainUserAdapter", "Module_publicDefaultAdapter"), Stream.of(MainAdapterFactory.createUserAdapter(context),
                new Module_publicDefaultAdapter(context)).map(adapter -> adapter.getClass().getSimpleName()).collect(Collectors.toList()));
        BaseRecyclerAdapter<Object> feed = MainAdapterFactory.createDefaultAdapter(context);
        // The teacher is parsed through the shared Gson with only its name set, and the wrapper
        // fills a single feed row that holds the whole list.
        feed.addAll(List.of(new AppointTeacherListWrapperBean(List.of(GsonUtils.getGson().fromJson("{\"name\":\"王老师\"}", PublicTeacherBean.class)))));
        // The nested list R.id.rv inside the first feed row is laid out together with the outer
        // list, so its first child is the teacher's row.
        RecyclerView teachers = show(context, feed).getChildAt(0).findViewById(R.id.rv);
        assertEquals("王老师", ((TextView) teachers.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
