/*
 * Supplies two title strings: one for the previous page and one for the current page.
 */
package app.mapnav;

public interface PageTitleSource {

    String getPrePageTitle();

    String getPageTitle();
}
