// Replacement for the UpdatePlugin library's update model (not served here), under the name the
// app calls: the app only hands it on, reading nothing from it.
package org.lzh.framework.updatepluginlib.model;

/**
 * Has no fields, unlike the library's Update, which carries the new version's details.
 */
public class Update {
}
