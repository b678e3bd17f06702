// Replacement for the UpdatePlugin library's check callback (not served here), under the name the
// app calls, written from its callers: the moments of one update check that a callback hears of.
package org.lzh.framework.updatepluginlib.b;

import org.lzh.framework.updatepluginlib.model.Update;

public interface c_2 {
    /** A newer version was found; the check offers it to the user itself. */
    void a(Update update);

    /** Other moments of a check, which the app's callback leaves empty. */
    void a();

    void b(Update update);

    void c();

    /** The installed version is the newest. */
    void b();

    /** The check failed. */
    void a(Throwable error);
}
