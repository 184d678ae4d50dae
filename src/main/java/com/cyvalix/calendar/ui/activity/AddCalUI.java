/*
 * Lets the user create or edit a dated reminder. initContent fills the form, using the serialized
 * "Schedule" extra when one is passed, and keeps the chosen date in the calendar field, which each
 * pick in showDatePicker replaces. The confirm button builds a new Schedule from the form and
 * hands it to saveSchedule. That method either adds it through MyApplication or updates it in
 * background tasks, possibly clearing another schedule's top flag. After 300 ms it posts the
 * save-success event, shows a toast and closes, and screens listening for that event, such as the
 * detail screen, close as well.
 */
package com.cyvalix.calendar.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import callback.ResultCallback;
import app.calendar.core.data.dao.ScheduleDao;
import toast.ToastUtil;
import app.status.OperateInfo;
import app.status.StatusKeys;
import app.schedule.task.UpdateScheduleTask;
import app.util.DateUtil;
import app.util.Logger;
import app.module.calendar.widget.picker.view.DatePicker;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.ui.BaseUI;
import com.cyvalix.calendar.ui.MyApplication;
import com.cyvalix.calendar.widget.view.SwitchButton;
import com.tomato.meta.calendar.R;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddCalUI extends BaseUI {

    /**
     * The schedule being edited, or null when adding; saveSchedule uses null versus non-null to
     * choose between add and update.
     */
    private Schedule schedule;
    private TextView dateTv;
    /**
     * Holds the selected date with a 0-based month, as java.util.Calendar uses, so the picker adds
     * 1 on the way in and subtracts 1 on the way out.
     */
    private Calendar calendar;

    private EditText titleEdt;
    private EditText descEdt;
    /**
     * Set by the radio group to 0, 1, 2 or 3 by which button is checked, and stays 0 until one is
     * checked.
     */
    private int repeatType = 0;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_add_cal);
        TextView titleTv = findView(R.id.titleTv);
        titleTv.setText("添加提醒日");
        TextView editTv = findView(R.id.editTv);
        editTv.setText("确定");

        RadioGroup repeatGroup = findView(R.id.repetRG);
        SwitchButton isTop = findView(R.id.isTop);
        repeatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.norepetRb == checkedId) {
                    repeatType = 0;
                } else if (R.id.repetWeekRb == checkedId) {
                    repeatType = 1;
                } else if (R.id.repetMonthRb == checkedId) {
                    repeatType = 2;
                } else if (R.id.repetYearRb == checkedId) {
                    repeatType = 3;
                }
                Logger.logWithTag("----"," " + repeatType);
            }
        });

        editTv.setVisibility(View.VISIBLE);
        // The extra may be absent; then the form stays blank and today's date is shown.
        schedule = (Schedule) getIntent().getSerializableExtra("Schedule");

        descEdt = findView(R.id.hintEdt);
        titleEdt = findView(R.id.edtTitle);
        if (schedule != null) {
            titleEdt.setText(schedule.getTitle());
            descEdt.setText(schedule.getDesc());
        }
        dateTv = findView(R.id.tvDate);
        calendar = Calendar.getInstance();
        String weekDate = DateUtil.formatDateWithWeek(calendar, activity);
        dateTv.setText(weekDate);

        dateTv.setOnClickListener(v -> {
            showDatePicker();
        });
        if (this.schedule != null) {
            titleEdt.setText(this.schedule.getTitle());
            descEdt.setText(this.schedule.getDesc());
            calendar = Calendar.getInstance();
            // Only year, month and day are replaced, so the current time of day stays in the
            // Calendar; the stored month is 0-based like Calendar.MONTH, so a schedule with month
            // 0 and day 15 shows as January 15.
            calendar.set(this.schedule.getYear(), this.schedule.getMonth(), this.schedule.getDay());
            isTop.setChecked(this.schedule.isTop == 1);

            String date = DateUtil.formatDateWithWeek(calendar, activity);
            dateTv.setText(date);
        }
        editTv.setOnClickListener(v -> {

            String title = titleEdt.getText().toString();
            // An empty title stops the save with a toast, while an empty description is accepted.
            if (android.text.TextUtils.isEmpty(title)) {
                Toast.makeText(activity, "请输入记录名称", Toast.LENGTH_SHORT).show();
                return;
            }


            // This is a new object, not the edited one; saveSchedule copies the edited schedule's
            // id onto it so the update targets the same record.
            Schedule schedule = new Schedule();
            String desc = descEdt.getText().toString();
            schedule.setTitle(title);
            schedule.setDesc(desc);
            schedule.setYear(calendar.get(Calendar.YEAR));
            schedule.setMonth(calendar.get(Calendar.MONTH));
            schedule.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // The time field records the moment of saving, not the chosen date.
            schedule.setTime(System.currentTimeMillis());
            // Every schedule saved from this screen gets type 1 and takes its top flag from the
            // switch.
            schedule.type = 1;

            schedule.isTop = isTop.isChecked() ? 1 : 0;
            Logger.logWithTag("------isTop"," " + schedule.isTop);
            saveSchedule(schedule);

        });
    }

    /**
     * Adds when no schedule was passed in, otherwise updates in the background under the edited
     * schedule's id. On any exception a failure toast shows, and the delayed close below does not run.
     */
    private void saveSchedule(Schedule schedule) {
        try {

            if (this.schedule == null) {
                MyApplication.addSchedule(schedule);
            } else {
                schedule.setId(this.schedule.getId());
                // Read before this update runs, so the edited row's new flag is not seen yet
                List<Schedule> topSchedule = ScheduleDao.getInstance(activity).querySchedules(1,1);
                // The update runs asynchronously and its result is only logged, so the screen
                // closes whether or not it succeeded.
                new UpdateScheduleTask(activity, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        Logger.logWithTag("------UpdateScheduleTask"," onTaskFinished:" + aBoolean);
                    }
                }, schedule).execute();

                // the schedule that was on top so far loses its top flag, if there is one and it
                // is not the edited one itself
                if (schedule.isTop == 1 && !topSchedule.isEmpty() && topSchedule.get(0).getId() != schedule.getId()) {
                    Schedule top = topSchedule.get(0);
                    top.isTop = 0;
                    top.type = 1;
                    Logger.logWithTag("------UpdateScheduleTask",new Gson().toJson(top));
                    new UpdateScheduleTask(activity, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            Logger.logWithTag("------UpdateScheduleTask"," onTaskFinished:" + aBoolean);
                        }
                    }, top).execute();
                }

            }
            // The event, toast and finish run 300 ms later on the UI thread through the date
            // view's message queue; they do not wait for the update tasks to report.
            dateTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new OperateInfo(StatusKeys.instance.getSaveSuc(), ""));
                    ToastUtil.show(activity, "更新成功");
                    finish();
                }
            }, 300);
        } catch (Exception e) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }


    }


    public void showDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.setTextSize(15);
        // The range and the selection use 1-based months, so the selection adds 1 to Calendar's
        // 0-based month.
        picker.setRangeStart(1950, 1, 1);
        picker.setRangeEnd(2050, 1, 11);
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setCanLoop(true);
        picker.setTextColor(0xFF000000);

        picker.setOnDatePickListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // A fresh Calendar replaces the previous date, and the picked month string is
                // 1-based, so "2024", "3", "5" becomes March 5, 2024, stored as month 2.
                calendar = Calendar.getInstance();
                calendar.set(DateUtil.parseIntSafe(year), DateUtil.parseIntSafe(month) - 1, DateUtil.parseIntSafe(day));

                String date = DateUtil.formatDateWithWeek(calendar, activity);
                dateTv.setText(date);

            }
        });

        picker.setOnWheelListener(new DatePicker.OnWheelScrollListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                // The title shows the date as it is being wheeled, combining the moved wheel's new
                // item with the other two wheels' current selections.
                picker.setTitle(item + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                picker.setTitle(picker.getSelectedYear() + "-" + item + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String item) {
                picker.setTitle(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + item);
            }
        });
        picker.show();
    }
}
