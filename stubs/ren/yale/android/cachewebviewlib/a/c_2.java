// Stand-in for the CacheWebView library (not served), under the names the app calls: which file
// extensions are cached.
package ren.yale.android.cachewebviewlib.a;

import java.util.HashSet;
import java.util.Set;

public class c_2 {
    private final Set<String> extensions = new HashSet<>();

    public c_2() {
        for (String extension : new String[]{"html", "htm", "js", "css", "png", "jpg", "jpeg", "gif", "svg", "woff", "ttf", "swf"}) {
            extensions.add(extension);
        }
    }

    /** Adds an extension to cache. */
    public c_2 a(String extension) {
        extensions.add(extension);
        return this;
    }

    /** Whether files of the extension are cached. */
    public boolean canCache(String extension) {
        return extensions.contains(extension);
    }

    /** Stops caching an extension. */
    public c_2 e(String extension) {
        extensions.remove(extension);
        return this;
    }

}
