// Plain stand-in for the third-party share targets (WeChat, QQ and the like), services that can't
// be had: it records what each share hands them, for the app's tests to read.
package sharetargets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareTargets {
    /** One share: the target, its title, text and link, and the image bytes when one is shared. */
    public static class Share {
        public final String target;
        public final String title;
        public final String content;
        public final String url;
        public final byte[] image;

        Share(String target, String title, String content, String url, byte[] image) {
            this.target = target;
            this.title = title;
            this.content = content;
            this.url = url;
            this.image = image;
        }
    }

    private static final List<Share> SHARED = Collections.synchronizedList(new ArrayList<>());

    public static void share(String target, String title, String content, String url, byte[] image) {
        SHARED.add(new Share(target, title, content, url, image));
    }

    public static List<Share> shared() {
        return new ArrayList<>(SHARED);
    }

    public static void clear() {
        SHARED.clear();
    }
}
