/*
 * Declares an activity with no members of its own, so it behaves exactly as MyBaseActivity.
 */
package daldania.com.wit.ui.manage;

import daldania.com.wit.ui.base.MyBaseActivity;

public class PdfViewerActivity extends MyBaseActivity {
}
