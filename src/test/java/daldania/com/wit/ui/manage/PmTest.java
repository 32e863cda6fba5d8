package daldania.com.wit.ui.manage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import daldania.com.wit.Park;
import daldania.com.wit.R;

/** Issue 7, job 5: the PM2.5 stations (home -> PM2.5). */
@RunWith(RobolectricTestRunner.class)
public class PmTest {

    /** What the screen shows of the selected station: name, PM value, level, humidity, temperature, time, colour. */
    private static List<Object> shown(Activity pm) {
        return Arrays.asList(text(pm, R.id.tv_company), text(pm, R.id.tv_number), text(pm, R.id.tv_level),
                text(pm, R.id.tv_hum), text(pm, R.id.tv_tem), text(pm, R.id.tv_date),
                ((ColorDrawable) ((ViewGroup) pm.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Selects the station at position, as the cover flow does when a swipe or tap brings it to the centre (a real
     * swipe never ends here: the flow's scroller reposts itself while Robolectric's clock stands still).
     */
    private static void select(Gallery flow, int position) {
        flow.setSelection(position);
        Park.idle();
    }

    /** Job 5: the stations fill the cover flow; the selected one shows its PM value, level (in its colour), humidity, temperature and time. */
    @Test
    public void stationsShowTheirReadingsWhenSelected() throws Exception {
        final Activity pm = Park.menu(Park.login("user", "123456"), "PM2.5");
        final Gallery flow = (Gallery) pm.findViewById(R.id.fancyCoverFlow);
        Park.waitUntil(() -> flow.getAdapter() != null && text(pm, R.id.tv_company).length() > 0);
        assertEquals(3, flow.getAdapter().getCount());
        assertEquals(Arrays.<Object>asList("东门监测站", "35", "优", "56", "22", "数据更新时间：2024-06-28 10:00",
                pm.getResources().getColor(R.color.color_5c9e16)), shown(pm));
        select(flow, 1);
        assertEquals(Arrays.<Object>asList("中心广场监测站", "78", "良", "61", "23", "数据更新时间：2024-06-28 10:00",
                pm.getResources().getColor(R.color.color_c9b906)), shown(pm));
        select(flow, 2);
        assertEquals(Arrays.<Object>asList("西区厂房监测站", "120", "轻度污染", "48", "25", "数据更新时间：2024-06-28 10:00",
                pm.getResources().getColor(R.color.color_d47b31)), shown(pm));
    }
}
