/*
 * Robolectric tests of the works-application lists and their document downloads. applications logs
 * in, walks the 我的 tab to one list and waits for its adapter; row finds a shown row by its project
 * text, and color reads its state's text colour. The tests cover rows, paging, a recycled row, and
 * a download followed by a reopen from the saved file. Failures are fed in through Park.answer or
 * the server that brokenOff starts, and each is undone by Park.online in a finally block.
 */
package daldania.com.wit.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import daldania.com.wit.MainActivity;
import daldania.com.wit.Park;
import daldania.com.wit.R;
import daldania.com.wit.view.refresh.PullToRefreshLayout;

/** Issue 7, jobs 2 and 3: the user's works applications (我的 -> 申请管理) and their documents. */
@RunWith(RobolectricTestRunner.class)
public class ApplyDataTest {

    /** Opens 我的 -> 申请管理 -> the row of that id, and returns the list once its first page has shown. */
    private static Activity applications(int row) throws Exception {
        MainActivity main = Park.login("user", "123456");
        Park.click(main.findViewById(R.id.rb_user));
        Park.click(main.findViewById(R.id.rel_applyManage));
        Activity manage = Park.next(main);
        Park.click(manage.findViewById(row));
        Activity data = Park.next(manage);
        final RecyclerView list = (RecyclerView) data.findViewById(R.id.dataList);
        // Only the adapter's presence is awaited; the list test that follows counts on ten rows
        // already being there when this returns.
        Park.waitUntil(() -> list.getAdapter() != null);
        return data;
    }

    /** The shown row whose project is the given one. */
    private static View row(RecyclerView list, String project) {
        // Only attached children are searched, so a row scrolled out of view counts as absent and
        // ends the test with the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Park.texts(list.getChildAt(i)).contains("项目名称：" + project)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + project);
    }

    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor();
    }

    /** Points the app at a server that begins its one reply and breaks it off, as a dropped network does. */
    private static void brokenOff() throws Exception {
        // Port 0 lets the system pick a free port, which is read back at the end; the socket is
        // bound to the loopback address, so it is reached only from this machine.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                // Reads the request one byte at a time and shifts each byte into last, so last
                // holds the latest four bytes. The loop stops at the CR LF CR LF that ends the
                // HTTP headers, or when the stream ends.
                for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) != -1; ) {
                    last = last << 8 | c;
                }
                OutputStream out = socket.getOutputStream();
                // A chunked reply that announces one 4-byte chunk and sends no zero-length chunk
                // after it, so the body ends before the response is complete.
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\n%PDF\r\n".getBytes("UTF-8"));
                out.flush();
                // Shutting the output ends the stream mid-body; closing the server socket leaves
                // any later request unanswered.
                socket.shutdownOutput();
                server.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, the thread cannot keep the test JVM alive if the app never connects and
        // accept keeps blocking.
        thread.setDaemon(true);
        thread.start();
        System.setProperty("wit.server", "127.0.0.1:" + server.getLocalPort());
    }

    /**
     * Job 2: 用水申请 lists ten applications with state (in its colour), project and opinion, documents on approved
     * rows only; pulling up at the end brings the second page, then 已加载完.
     */
    @Test
    public void waterApplicationsShowStateOpinionAndTheNextPage() throws Exception {
        Activity data = applications(R.id.rel_waterApply);
        final RecyclerView list = (RecyclerView) data.findViewById(R.id.dataList);
        assertEquals("用水申请", ((TextView) data.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
        View approved = row(list, "装修施工项目2");
        assertEquals(Arrays.asList("智汇园区科技有限公司", "审核通过", "项目名称：装修施工项目2", "起始时间：2024-06-19", "审核意见：",
                "材料齐全，同意施工。", "申请协议 (PDF)", "设备接管意见表 (PDF)", "补充合同 (PDF)", "文明施工协议 (PDF)"),
                Park.texts(approved));
        // The states are told apart by text colour: the approved, pending and rejected rows are
        // each compared with a different colour resource.
        assertEquals(data.getResources().getColor(R.color.color_7fbb41), color(approved));
        View pending = row(list, "装修施工项目1");
        assertEquals(data.getResources().getColor(R.color.color_f8b500), color(pending));
        assertFalse(pending.findViewById(R.id.lin_gone).isShown());
        View rejected = row(list, "装修施工项目3");
        assertEquals(data.getResources().getColor(R.color.color_de4848), color(rejected));
        assertTrue(Park.texts(rejected).contains("资料不全，请补充后重新提交。"));
        assertFalse(rejected.findViewById(R.id.lin_gone).isShown());

        // The list sits inside a ScrollView; scrolling by the list's height brings its end into
        // view before the pull up (false) below asks for the next page.
        ScrollView scroll = (ScrollView) list.getParent();
        scroll.scrollTo(0, list.getHeight());
        Park.pull(data.findViewById(R.id.refresh_view), false);
        Park.waitUntil(() -> list.getAdapter().getItemCount() > 10);
        assertTrue(Park.texts(list).contains("项目名称：装修施工项目12"));
        // The toast count is taken before the second pull, so the wait below needs a new toast and
        // not one that was already shown.
        int toasts = ShadowToast.shownToastCount();
        scroll.scrollTo(0, list.getHeight());
        Park.pull(data.findViewById(R.id.refresh_view), false);
        Park.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
    }

    /** A row of an approved application, bound again to an application of another state, hides its documents. */
    @Test
    public void aRecycledRowShowsDocumentsOnlyWhenApproved() throws Exception {
        Activity data = applications(R.id.rel_electricApply);
        RecyclerView list = (RecyclerView) data.findViewById(R.id.dataList);
        // The approved row's holder is rebound by hand to the rejected row's position, as
        // recycling would do; the test then needs binding to set lin_gone to GONE, not just keep
        // the visibility the approved row left.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, "动火作业项目2"));
        int rejected = list.getChildAdapterPosition(row(list, "动火作业项目3"));
        list.getAdapter().bindViewHolder(holder, rejected);
        assertTrue(Park.texts(holder.itemView).contains("项目名称：动火作业项目3"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.lin_gone).getVisibility());
    }

    /**
     * Job 3: tapping a document of an approved application downloads it under its loading dialog and opens it in
     * the viewer, which shows page and page count; a second tap opens the saved file without downloading.
     */
    @Test
    public void approvedDocumentDownloadsOnceAndOpensInTheViewer() throws Exception {
        final Activity data = applications(R.id.rel_network_apply);
        RecyclerView list = (RecyclerView) data.findViewById(R.id.dataList);
        View protocol = row(list, "高空作业项目2").findViewById(R.id.lin_protocol);
        // The dialog shown while the list loaded is kept, so the latest dialog after the tap can
        // be checked to be a different one.
        Dialog listLoading = ShadowDialog.getLatestDialog();
        Park.click(protocol);
        // The download finishes later, so the test waits for the viewer's start intent; by then
        // the download dialog must already be closed.
        Park.waitUntil(() -> shadowOf(data).peekNextStartedActivity() != null);
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertNotSame(listLoading, downloading);
        assertFalse(downloading.isShowing());
        Activity viewer = Park.next(data);
        assertEquals("文明施工协议", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.tv_pdf_page)).getText().toString());
        // The uri extra carries the saved file's path, and the file must be non-empty.
        File saved = new File(viewer.getIntent().getStringExtra("uri"));
        assertEquals("protocol_17.pdf", saved.getName());
        assertTrue(saved.length() > 0);

        Park.click(viewer.findViewById(R.id.rel_back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Park.click(protocol);
        // The intent is read right after the click with no wait, so the second open must start at
        // once from the saved file. The latest dialog being unchanged shows that no new download
        // dialog was made.
        Intent again = shadowOf(data).getNextStartedActivity();
        assertEquals(Pdf_ViewerActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(saved.getPath(), again.getStringExtra("uri"));
        assertSame(downloading, ShadowDialog.getLatestDialog());
    }

    /** A reply without its list says 暂无数据 to the first page and 已加载完 to the next, and the screen stays. */
    @Test
    public void aReplyWithoutItsListSaysSo() throws Exception {
        MainActivity main = Park.login("user", "123456");
        Park.click(main.findViewById(R.id.rb_user));
        Park.click(main.findViewById(R.id.rel_applyManage));
        Activity manage = Park.next(main);
        try {
            // The canned reply has S and M fields but no D list of rows.
            Park.answer("{\"S\":\"1\",\"M\":\"\"}");
            Park.click(manage.findViewById(R.id.rel_waterApply));
            final ApplyDataActivity data = Park.next(manage);
            Park.waitUntil(() -> data.findViewById(R.id.nodata_view).isShown());
            int toasts = ShadowToast.shownToastCount();
            // Calls the pull-up handler directly with the activity's refresh layout, then waits
            // for a toast newer than the recorded count.
            data.onLoadMore((PullToRefreshLayout) data.findViewById(R.id.refresh_view));
            Park.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("已加载完", ShadowToast.getTextOfLatestToast());
            assertFalse(data.isFinishing());
        } finally {
            Park.online();
        }
    }

    /** A document download that breaks off closes its loading dialog, says 加载失败 and opens nothing. */
    @Test
    public void aBrokenOffDownloadClosesItsDialogAndSaysSo() throws Exception {
        final Activity data = applications(R.id.rel_network_apply);
        // lin_apply is a document of the approved row; the test watches what the failed download
        // of it does.
        View apply = row((RecyclerView) data.findViewById(R.id.dataList), "高空作业项目2").findViewById(R.id.lin_apply);
        Dialog listLoading = ShadowDialog.getLatestDialog();
        try {
            brokenOff();
            int toasts = ShadowToast.shownToastCount();
            Park.click(apply);
            Park.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
            // A new dialog was made for the download, and it is closed after the failure; no
            // viewer was started.
            assertNotSame(listLoading, ShadowDialog.getLatestDialog());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(data).peekNextStartedActivity());
        } finally {
            Park.online();
        }
    }
}
