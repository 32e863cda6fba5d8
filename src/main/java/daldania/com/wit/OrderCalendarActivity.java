/*
 * Lets the user pick a date from today through six days ahead. The selection is stored in time as
 * a string formatted by MyStringUtil.fromatPartTimeV. Confirm returns it in the "time" extra with
 * result code HttpUrlManage.CALENDARCODE, or shows a toast when nothing has been picked. Back
 * finishes without a result.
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
import daldania.com.wit.util.MyStringUtil;

/**
 * 日期选择
 */
public class OrderCalendarActivity extends MyBaseActivity implements OnDateSelectedListener,
        OnMonthChangedListener {

    MaterialCalendarView calendarView;
    RelativeLayout rel_back;
    RelativeLayout rel_practice;
    TextView tv_comfirm;
    /**
     * Empty until a date is picked; the confirm check tests for exactly this empty value.
     */
    String time ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_calendar);
        ((TextView)findViewById(R.id.tv_title)).setText("日期选择");
        rel_back = (RelativeLayout)findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rel_practice = (RelativeLayout)findViewById(R.id.rel_practice);
        tv_comfirm = (TextView)findViewById(R.id.tv_add);
        // The confirm button is the first child of rel_practice.
        TextView tv = (TextView)rel_practice.getChildAt(0);
        tv.setText("确定");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No date picked yet: shows a hint and keeps the screen open.
                if (time.equals("")){
                    Toast.makeText(OrderCalendarActivity.this,"请选择日期!",Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("time",time);
                    // The caller receives CALENDARCODE as the result code and must check for it.
                    setResult(HttpUrlManage.CALENDARCODE,intent);
                    finish();
                }
            }
        });

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        Calendar instance = Calendar.getInstance();
        long today = new Date().getTime();
        // 6 × 24 × 60 × 60 × 1000 = 518,400,000 ms, which fits in an int, so the product doesn't
        // overflow before being added to the long.
        long changeday = today + (6 * 24 * 60 * 60 * 1000);
        // The offset is positive, so changeday is always later: the minimum becomes today and the
        // maximum today plus six days.
        calendarView.state().edit().setMinimumDate(new Date(changeday < today ? changeday : today))
                .setMaximumDate(new Date(changeday > today ? changeday : today)).commit();
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
    }


    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Runs on selection and deselection alike; time is replaced by the formatted value of the
        // last date touched.
        time = MyStringUtil.fromatPartTimeV(date.getDate().getTime());

    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    }

}
