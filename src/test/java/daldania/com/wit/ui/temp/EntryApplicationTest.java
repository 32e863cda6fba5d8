/*
 * Covers the person and vehicle entry flow. A form takes a reason and two days; on success it
 * finishes and opens a list screen, where visitors or vehicles are added or changed through
 * separate screens, swiped away and finally submitted. The send tests start from the home grid
 * after a login and chain through apply, the add and change screens and send. They then read the
 * stored application back with Park.ask, using the list screen's appliId extra. The other tests
 * start single screens by intent and check the toasts of the field checks, the calendar limits,
 * the empty state and a reply without a status.
 */
package daldania.com.wit.ui.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import daldania.com.wit.OrderCalendarActivity;
import daldania.com.wit.OrderCalendarNoMaxActivity;
import daldania.com.wit.Park;
import daldania.com.wit.R;

/** Jobs 1 and 2: person and vehicle entry applications, from the home grid to AddTPOV. */
@RunWith(RobolectricTestRunner.class)
public class EntryApplicationTest {

    @Test
    public void personEntrySendsTheVisitorsLeftAfterAddingChangingAndSwiping() throws Exception {
        Activity form = Park.menu(Park.login("user", "123456"), "入园申请");
        // apply sends the entry form and returns the list screen that it opened.
        Activity persons = apply(form);
        ListView list = (ListView) persons.findViewById(R.id.GroupManList);
        // Each visitor goes through the add screen, whose result Park.returnResult feeds back to
        // the list.
        for (String[] visitor : new String[][]{{"张三", "13912345678"}, {"李四", "13812345678"}}) {
            Park.click(persons.findViewById(R.id.rel_practice));
            Activity add = Park.next(persons);
            type(add, R.id.et_name, visitor[0]);
            type(add, R.id.et_phone, visitor[1]);
            Park.click(add.findViewById(R.id.tv_add));
            Park.returnResult(persons, add);
        }
        // Taps the second row, with position and id 1, to open the change screen filled with that
        // visitor.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity change = Park.next(persons);
        assertEquals("李四", ((EditText) change.findViewById(R.id.et_name)).getText().toString());
        // Only the name changes; the phone must stay as it was.
        type(change, R.id.et_name, "李四改");
        Park.click(change.findViewById(R.id.tv_add));
        Park.returnResult(persons, change);
        // Swipes away the first visitor, so only the changed one is left.
        swipe(list, 0);
        // Only the changed name with its original phone may remain in the list.
        assertEquals(Arrays.asList("姓名：李四改", "电话：13812345678"), Park.texts(list));

        send(persons);
        // The list screen carries the application id as its appliId extra, and the stored record
        // is read back with it.
        String sent = Park.ask("/api/IncidentalMotion/GetIMInfo?pid=" + persons.getIntent().getStringExtra("appliId"));
        // A person entry is stored with an empty Plate.
        assertTrue(sent, sent.contains("\"Plate\":\"\",\"Contacts\":\"李四改\",\"Phone\":\"13812345678\""));
        // The swiped visitor must not have been sent.
        assertFalse(sent, sent.contains("张三"));
    }

    @Test
    public void vehicleEntrySendsTheVehiclesWithTheirPlates() throws Exception {
        Activity form = Park.menu(Park.login("user", "123456"), "车辆登记");
        Activity cars = apply(form);
        Park.click(cars.findViewById(R.id.rel_practice));
        Activity add = Park.next(cars);
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13712345678");
        // Vehicle rows carry a plate as well as the name and phone.
        type(add, R.id.et_car_number, "沪A11111");
        Park.click(add.findViewById(R.id.tv_add));
        Park.returnResult(cars, add);
        ListView list = (ListView) cars.findViewById(R.id.GroupManList);
        // Taps the only row, with position and id 0, to open its change screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity change = Park.next(cars);
        assertEquals("沪A11111", ((EditText) change.findViewById(R.id.et_car_number)).getText().toString());
        type(change, R.id.et_car_number, "沪B22222");
        Park.click(change.findViewById(R.id.tv_add));
        Park.returnResult(cars, change);
        // Row texts run plate, name, phone.
        assertEquals(Arrays.asList("车牌号：沪B22222", "姓名：王五", "电话：13712345678"), Park.texts(list));

        send(cars);
        String sent = Park.ask("/api/IncidentalMotion/GetIMInfo?pid=" + cars.getIntent().getStringExtra("appliId"));
        assertTrue(sent, sent.contains("\"Plate\":\"沪B22222\",\"Contacts\":\"王五\",\"Phone\":\"13712345678\""));
    }

    @Test
    public void swipingTheLastVisitorAwayShowsTheEmptyListAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonsToAppActivity.class);
        // An appliId extra is all that is passed to start the list screen alone.
        PersonsToAppActivity persons = Park.start(intent.putExtra("appliId", "1"));
        Park.click(persons.findViewById(R.id.rel_practice));
        Activity add = Park.next(persons);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, "13912345678");
        Park.click(add.findViewById(R.id.tv_add));
        Park.returnResult(persons, add);
        // After one add, the empty view is hidden.
        assertEquals(View.GONE, persons.findViewById(R.id.rel_nodata).getVisibility());
        swipe((ListView) persons.findViewById(R.id.GroupManList), 0);
        // Swiping the only row away brings the empty view back and hides the data view.
        assertEquals(View.VISIBLE, persons.findViewById(R.id.rel_nodata).getVisibility());
        assertEquals(View.GONE, persons.findViewById(R.id.rel_data).getVisibility());
    }

    @Test
    public void entryFormsCheckTheReasonAndTheDays() throws Exception {
        // Columns are reason, start, end and the expected toast. Each row breaks one rule: a blank
        // field, a start after the end (day 3 against day 2), a start before today (day -1), or an
        // end of day 7. Since apply's day 6 is accepted, 6 days ahead is the last end allowed.
        String[][] cases = {
                {"", Park.day(1), Park.day(2), "申请原因不能为空!"},
                {"送货", "", Park.day(2), "开始时间不能为空!"},
                {"送货", Park.day(1), "", "结束时间不能为空!"},
                {"送货", Park.day(3), Park.day(2), "开始时间不能大于结束时间 !"},
                {"送货", Park.day(-1), Park.day(2), "开始时间或结束时间不能早于今天!"},
                {"送货", Park.day(0), Park.day(7), "结束时间不能大于今天7天以上!"}};
        // The person form and the car form run the same cases.
        for (Class<?> screen : new Class<?>[]{PersonToAppActivity.class, CarToAppActivity.class}) {
            Activity form = Park.start(new Intent(RuntimeEnvironment.getApplication(), screen));
            for (String[] c : cases) {
                type(form, R.id.et_reason, c[0]);
                type(form, R.id.et_start, c[1]);
                type(form, R.id.et_end, c[2]);
                // These forms are submitted through tv_app.
                Park.click(form.findViewById(R.id.tv_app));
                // The screen's name is the assertion message, so a failure tells which form broke.
                assertEquals(screen.getSimpleName(), c[3], ShadowToast.getTextOfLatestToast());
            }
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void calendarsOfferTheirDaysAndWantOnePicked() throws Exception {
        // Today plus 6 days, which is the last day the bounded calendar may offer.
        Calendar sixDays = Calendar.getInstance();
        sixDays.add(Calendar.DAY_OF_MONTH, 6);
        // Rows match the screens below. Both calendars start at today; the second has no maximum,
        // so null is expected.
        CalendarDay[][] ranges = {{CalendarDay.today(), CalendarDay.from(sixDays)}, {CalendarDay.today(), null}};
        Class<?>[] screens = {OrderCalendarActivity.class, OrderCalendarNoMaxActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity picker = Park.start(new Intent(RuntimeEnvironment.getApplication(), screens[i]));
            MaterialCalendarView calendar = (MaterialCalendarView) picker.findViewById(R.id.calendarView);
            assertEquals(ranges[i][0], calendar.getMinimumDate());
            assertEquals(ranges[i][1], calendar.getMaximumDate());
            // The confirm button is the first child of rel_practice.
            TextView confirm = (TextView) ((ViewGroup) picker.findViewById(R.id.rel_practice)).getChildAt(0);
            assertEquals("确定", confirm.getText().toString());
            Park.click(confirm);
            // Confirming with no day selected must only toast and leave the picker open.
            assertEquals("请选择日期!", ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());
        }
    }

    @Test
    public void visitorFormsCheckNamePhoneAndPlate() throws Exception {
        // Columns are name, phone, plate and the expected toast. The third phone has eleven digits
        // but starts with 12, and the fourth row only applies to screens with a plate field.
        String[][] cases = {
                {"", "13912345678", "沪A12345", "名字不能为空!"},
                {"张三", "", "沪A12345", "联系电话不能为空!"},
                {"张三", "12912345678", "沪A12345", "联系电话不合法"},
                {"张三", "13912345678", "", "车牌号不能为空!"}};
        Class<?>[] screens = {AddTempUserActivity.class, UpdateTempUserActivity.class, AddTempCarActivity.class,
                UpdateTempCarActivity.class};
        for (Class<?> screen : screens) {
            Activity form = Park.start(new Intent(RuntimeEnvironment.getApplication(), screen));
            // The two car screens are told apart from the person screens by having a plate field.
            boolean car = form.findViewById(R.id.et_car_number) != null;
            // Person screens stop after three cases, while car screens also run the blank plate
            // case.
            for (int i = 0; i < (car ? 4 : 3); i++) {
                type(form, R.id.et_name, cases[i][0]);
                type(form, R.id.et_phone, cases[i][1]);
                if (car) {
                    type(form, R.id.et_car_number, cases[i][2]);
                }
                Park.click(form.findViewById(R.id.tv_add));
                assertEquals(screen.getSimpleName(), cases[i][3], ShadowToast.getTextOfLatestToast());
            }
            assertFalse(form.isFinishing());
            assertNull(shadowOf(form).getResultIntent());
        }
    }

    @Test
    public void entryScreensShowTheFailureOfAReplyWithoutAStatus() throws Exception {
        // The first two screens are forms submitted through tv_app, and the last two are lists
        // submitted through tv_add. All four get appliId 1.
        Class<?>[] screens = {PersonToAppActivity.class, CarToAppActivity.class, PersonsToAppActivity.class,
                CarsToAppActivity.class};
        // The forms toast the M text alone, while the lists put a fixed text in front of it.
        String[] toasts = {"失败", "失败", "提交失败失败", "提交失败失败"};
        try {
            Park.answer("{\"M\":\"失败\"}");
            for (int i = 0; i < screens.length; i++) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i]);
                Activity screen = Park.start(intent.putExtra("appliId", "1"));
                // Counting toasts before the tap lets the wait spot the reply's toast even when
                // the previous screen showed the same text.
                final int shown = ShadowToast.shownToastCount();
                // The forms need valid fields before a request is sent, while the lists are
                // submitted as they start.
                if (i < 2) {
                    type(screen, R.id.et_reason, "送货");
                    type(screen, R.id.et_start, Park.day(1));
                    type(screen, R.id.et_end, Park.day(2));
                    Park.click(screen.findViewById(R.id.tv_app));
                } else {
                    Park.click(screen.findViewById(R.id.tv_add));
                }
                Park.waitUntil(() -> ShadowToast.shownToastCount() > shown);
                assertEquals(screens[i].getSimpleName(), toasts[i], ShadowToast.getTextOfLatestToast());
                assertFalse(screen.isFinishing());
            }
        } finally {
            Park.online();
        }
    }

    /** Fills the entry form with a reason and two days from the calendar, sends it, returns the list it opens. */
    private static Activity apply(final Activity form) throws Exception {
        // A fixed reason is used, and the days are picked 1 and 6 ahead, within the span the entry
        // forms accept.
        type(form, R.id.et_reason, "送货");
        Park.pickDay(form, form.findViewById(R.id.et_start), 1);
        Park.pickDay(form, form.findViewById(R.id.et_end), 6);
        assertEquals(Park.day(1), ((EditText) form.findViewById(R.id.et_start)).getText().toString());
        assertEquals(Park.day(6), ((EditText) form.findViewById(R.id.et_end)).getText().toString());
        // On success the form finishes and starts the list screen, which Park.next then returns.
        Park.click(form.findViewById(R.id.tv_app));
        Park.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        return Park.next(form);
    }

    /** Taps 提交 and waits until the list screen has had its answer. */
    private static void send(final Activity list) throws Exception {
        Park.click(list.findViewById(R.id.tv_add));
        Park.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.isFinishing();
            }
        });
        // The toast is read only after the finish, so it is the one shown with the reply.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Drags a row two thirds of the list's width to the right and lets the removal run. */
    private static void swipe(ListView list, int position) {
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The drag starts near the left edge, at the row's vertical middle.
        float x = 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of a sixth of the width each reach two thirds; on a list 600 wide, x goes
        // 110, 210, 310, 410.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x + i * list.getWidth() / 6f, y, 0));
        }
        // The finger is released at the last move's point, 50 ms after the down event.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 4 * list.getWidth() / 6f, y, 0));
        // Moves the main looper 300 ms forward, so work the swipe posted within that time, such as
        // the removal, runs before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
