/*
 * Lets the user pick a date from the last 30 days up to today. The selected date is kept in time
 * as epoch milliseconds. Confirm returns it in the "time" extra with result code
 * HttpUrlManage.CALENDARCODE, or shows a toast when nothing has been picked. The back area
 * finishes without setting a result. Both click handlers extend NoDoubleClickListener and call
 * super.onClick first.
 */
package daldania.com.wit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;
import java.util.Date;

import daldania.com.wit.http.HttpUrlManage;
import daldania.com.wit.ui.base.MyBaseActivity;
import daldania.com.wit.util.NoDoubleClickListener;

/**
 * 日期选择（最近30天）
 */
public class OrderCalendar30MaxActivity extends MyBaseActivity implements OnDateSelectedListener,
        OnMonthChangedListener {

    MaterialCalendarView calendarView;
    RelativeLayout rel_back;
    RelativeLayout rel_practice;
    TextView tv_comfirm;
    /**
     * Empty until a date is picked; afterwards holds the date's epoch milliseconds as a decimal
     * string.
     */
    String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_calendar);
        ((TextView) findViewById(R.id.tv_title)).setText("日期选择");
        rel_back = (RelativeLayout) findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                finish();
            }
        });
        rel_practice = (RelativeLayout) findViewById(R.id.rel_practice);
        tv_comfirm = (TextView) findViewById(R.id.tv_add);
        // The confirm button is the first child of rel_practice.
        TextView tv = (TextView) rel_practice.getChildAt(0);
        tv.setText("确定");
        tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (time.equals("")) {
                    Toast.makeText(OrderCalendar30MaxActivity.this, "请选择日期!", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("time", time);
                    // The caller receives CALENDARCODE as the result code, not RESULT_OK, and must
                    // check for it.
                    setResult(HttpUrlManage.CALENDARCODE, intent);
                    finish();
                }
            }
        });

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        Calendar instance = Calendar.getInstance();
        long today = new Date().getTime();
        // The 30L forces long arithmetic: 30 × 86,400,000 = 2,592,000,000 ms, which exceeds the
        // int maximum of 2,147,483,647 and would overflow without it.
        long changeday = today - (30L * 24 * 60 * 60 * 1000);
        // Range runs from now minus 30 days to now.
        calendarView.state().edit().setMinimumDate(new Date(changeday))
                .setMaximumDate(new Date(today)).commit();
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);


    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Runs for selection and deselection alike, since the selected flag isn't checked, so time
        // holds the last date touched.
        time = date.getDate().getTime() + "";
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    }

}
