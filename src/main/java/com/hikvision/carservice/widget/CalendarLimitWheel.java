/*
 * Builds a year, month and day wheel picker that only offers dates between a start date and an end
 * date; initView sets these to January 1 of 1919 and the current day. Each wheel holds only text
 * labels, so a chosen value is rebuilt as the wheel position plus the first value that wheel
 * lists: startYear for years, crtMonth for months, crtDate for days. Choosing a year rebuilds the
 * month list and then the day list, and choosing a month rebuilds the day list, so the lists
 * shrink at the two ends of the range. After each choice the numeric year, month and day go to an
 * optional OnCalendarChangerListener.
 */
package com.hikvision.carservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.hikvision.carservice.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the item listener for all three of its own wheels and tells them apart by view id in
 * onItemSelected.
 */
public class CalendarLimitWheel extends LinearLayout implements WheelPicker.OnItemSelectedListener {
    static final String CHINESE_TAG = "CHINESE_TAG";
    static final String ENGLISH_TAG = "ENGLISH_TAG";
    static final String CAMBODIA_TAG = "CAMBODIA_TAG";
    static final String UN_ENGLISH_TAG = "UN_ENGLISH_TAG";
    /**
     * Chooses the label format for every list; initView sets it to CHINESE_TAG before any list is
     * built, so that format is the one in effect.
     */
    String LANGUAGE_TAG = ENGLISH_TAG;
    /**
     * Index 0 holds month 1; initView fills these lists, and initMonth reads them with month minus
     * one.
     */
    List<String> englishMonth = new ArrayList<>();
    List<String> cambodiaMonth = new ArrayList<>();
    private Calendar mCalendar;
    /**
     * These hold numeric values with months counted 1 to 12, not the zero-based Calendar.MONTH.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;

    public int getmSelectedYear() {
        return mSelectedYear;
    }

    public int getmSelectedMonth() {
        return mSelectedMonth;
    }

    public int getmSelectedDay() {
        return mSelectedDay;
    }

    public CalendarLimitWheel(Context context) {
        super(context);
        initView(context);
    }

    public CalendarLimitWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarLimitWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    WheelPicker dayWheel;
    WheelPicker monthWheel;
    WheelPicker yearWheel;
    public OnCalendarChangerListener onCalendarChangerListener;

    private static final Map<Integer, List<String>> DAYS = new HashMap<>();
    /**
     * startYear and endYear are static, so every instance shares them, and each new instance's
     * initView resets them for all instances.
     */
    static int startYear;
    int startMonth;
    int startDay;
    static int endYear;
    int endMonth;
    int endDay;
    /**
     * Last day listed when the start year and start month are selected.
     */
    int startDayMax;
    Context mContext;

    /**
     * The range must be set before initYear runs, and initFirstDate then reselects everything for
     * the end date, with each list rebuilt in year, month, day order.
     */
    void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.widget_calendar_wheel_limit, null);
        dayWheel = view.findViewById(R.id.day_wheel);
        monthWheel = view.findViewById(R.id.month_wheel);
        yearWheel = view.findViewById(R.id.year_wheel);
        mCalendar = Calendar.getInstance();
        englishMonth.add("January");
        englishMonth.add("February");
        englishMonth.add("March");
        englishMonth.add("April");
        englishMonth.add("May");
        englishMonth.add("June");
        englishMonth.add("July");
        englishMonth.add("August");
        englishMonth.add("September");
        englishMonth.add("October");
        englishMonth.add("November");
        englishMonth.add("December");

        cambodiaMonth.add("មករា");
        cambodiaMonth.add("កុម្ភៈ");
        cambodiaMonth.add("មីនា");
        cambodiaMonth.add("មេសា");
        cambodiaMonth.add("ឧសភា");
        cambodiaMonth.add("មិថុនា");
        cambodiaMonth.add("កក្កដា");
        cambodiaMonth.add("សីហា");
        cambodiaMonth.add("កញ្ញា");
        cambodiaMonth.add("តុលា");
        cambodiaMonth.add("វិច្ឆិកា");
        cambodiaMonth.add("ធ្នូ");
        // Overrides the ENGLISH_TAG default, so years, months and days get the suffix labels of
        // the CHINESE_TAG branches.
        LANGUAGE_TAG = CHINESE_TAG;
        init1790TimeFrame();

        initYear();
        initMonth();
        initDate();
        initFirstDate();
        yearWheel.setOnItemSelectedListener(this);
        monthWheel.setOnItemSelectedListener(this);
        dayWheel.setOnItemSelectedListener(this);
        addView(view);
    }

    /**
     * Selects the last entry of each wheel, in order. Example: last year position plus startYear
     * gives endYear, so initMonth lists months 1 to endMonth with crtMonth 1. The last month is
     * endMonth, so initDate lists days 1 to endDay, and the picker starts on the end date.
     */
    void initFirstDate() {
        yearWheel.setSelectedItemPosition(yearWheel.getData().size() - 1);
        mSelectedYear = yearWheel.getCurrentItemPosition() + startYear;
        initMonth();
        monthWheel.setSelectedItemPosition(monthWheel.getData().size() - 1);
        mSelectedMonth = monthWheel.getCurrentItemPosition() + crtMonth;
        initDate();
        dayWheel.setSelectedItemPosition(dayWheel.getData().size() - 1);
        mSelectedDay = dayWheel.getCurrentItemPosition() + crtDate;
    }

    /**
     * Expects "year-month-day" with numeric parts; Integer.parseInt throws NumberFormatException
     * on any other text. Each wheel is matched after the list before it is rebuilt, so positions
     * line up with fresh crtMonth and crtDate values.
     */
    public void initFirstDate(String date) {
        String[] strings = date.split("-");
        String crDay;
        String crMonth;
        String crYear;
        try {
            crDay = strings[2];
            crMonth = strings[1];
            crYear = strings[0];
        } catch (ArrayIndexOutOfBoundsException e) {
            crDay = "" + (dayWheel.getData().size() - 1 + crtDate);
            crMonth = "" + (monthWheel.getData().size() - 1 + crtMonth);
            crYear = "" + (yearWheel.getData().size() - 1 + startYear);
        }
        // If no year matches, the wheel and mSelectedYear keep their earlier values; the month and
        // day loops behave the same way.
        for (int i = 0; i < yearWheel.getData().size(); i++) {
            if (startYear + i == Integer.parseInt(crYear)) {
                yearWheel.setSelectedItemPosition(i);
                mSelectedYear = yearWheel.getCurrentItemPosition() + startYear;
            }
        }
        // Must follow the year step, since the month list and crtMonth depend on mSelectedYear.
        initMonth();
        for (int i = 0; i < monthWheel.getData().size(); i++) {
            if (crtMonth + i == Integer.parseInt(crMonth)) {
                monthWheel.setSelectedItemPosition(i);
                mSelectedMonth = monthWheel.getCurrentItemPosition() + crtMonth;
            }
        }
        initDate();
        for (int i = 0; i < dayWheel.getData().size(); i++) {
            if (crtDate + i == Integer.parseInt(crDay)) {
                dayWheel.setSelectedItemPosition(i);
                mSelectedDay = dayWheel.getCurrentItemPosition() + crtDate;
            }
        }
    }

    /**
     * Rebuilds the day list for the selected year and month and sets crtDate to the first day
     * listed. The end month stops at endDay, the start month starts at startDay, and any other
     * month lists every day it has.
     */
    private void initDate() {
        List<String> days = new ArrayList<>();
        if (mSelectedYear == endYear && mSelectedMonth == endMonth) {
            for (int i = 1; i <= endDay; i++
                    ) {
                crtDate = 1;
                String s = String.format("%02d", i);
                switch (LANGUAGE_TAG) {
                    case CHINESE_TAG:
                        days.add(s + "日");
                        break;
                    case ENGLISH_TAG:
                        days.add(s);
                        break;
                    case CAMBODIA_TAG:
                        days.add("日" + s);
                }
            }
        } else if (mSelectedYear == startYear && mSelectedMonth == startMonth) {
            // With the 1919 range this is days 1 to 31, since startDay is 1 and startDayMax is 31.
            for (int i = startDay; i <= startDayMax; i++
                    ) {
                crtDate = startDay;
                String s = String.format("%02d", i);
                switch (LANGUAGE_TAG) {
                    case CHINESE_TAG:
                        days.add(s + "日");
                        break;
                    case ENGLISH_TAG:
                        days.add(s);
                        break;
                    case CAMBODIA_TAG:
                        days.add("日" + s);
                }
            }
        } else {
            // The day of month is set to 1 first, so setting the year and month cannot roll
            // over into the next month before getActualMaximum is read.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, mSelectedYear);
            // Calendar.MONTH counts from zero, so month 3 is stored as 2.
            mCalendar.set(Calendar.MONTH, mSelectedMonth - 1);

            // Example: year 1924, month 2 sets the calendar to February 1924, and the maximum is
            // 29, so the list runs 01 to 29.
            int maxDate = mCalendar.getActualMaximum(Calendar.DATE);
            for (int i = 1; i <= maxDate; i++
                    ) {
                crtDate = 1;
                String s = String.format("%02d", i);
                switch (LANGUAGE_TAG) {
                    case CHINESE_TAG:
                        days.add(s + "日");
                        break;
                    case ENGLISH_TAG:
                        days.add(s);
                        break;
                    case CAMBODIA_TAG:
                        days.add("日" + s);
                }
            }
        }
        dayWheel.setData(days);
    }

    /**
     * Rebuilds the month list for mSelectedYear and sets crtMonth to the first month listed. The
     * end year lists 1 to endMonth, the start year lists startMonth to 12, and any other year
     * lists all twelve. Example: if endMonth is 5 and the end year is chosen, five labels are
     * listed and position 4 maps to 4 + 1 = 5.
     */
    private void initMonth() {
        List<String> months = new ArrayList<>();
        switch (LANGUAGE_TAG) {
            case CAMBODIA_TAG:
                // Each language branch uses the same year tests and changes only the label text.
                if (mSelectedYear == endYear) {
                    for (int i = 1; i <= endMonth; i++
                            ) {
                        crtMonth = 1;
                        months.add(cambodiaMonth.get(i - 1));
                    }
                }
                if (mSelectedYear == startYear) {
                    for (int i = startMonth; i <= 12; i++
                            ) {
                        crtMonth = startMonth;
                        months.add(cambodiaMonth.get(i - 1));
                    }
                }
                if (mSelectedYear != endYear && mSelectedYear != startYear) {
                    for (int i = 1; i <= 12; i++
                            ) {
                        crtMonth = 1;
                        months.add(cambodiaMonth.get(i - 1));
                    }
                }
                break;
            case CHINESE_TAG:
                if (mSelectedYear == endYear) {
                    for (int i = 1; i <= endMonth; i++
                            ) {
                        crtMonth = 1;
                        months.add(String.format("%02d", i) + "月");
                    }
                }
                if (mSelectedYear == startYear) {
                    for (int i = startMonth; i <= 12; i++
                            ) {
                        crtMonth = startMonth;
                        months.add(String.format("%02d", i) + "月");
                    }
                }
                if (mSelectedYear != endYear && mSelectedYear != startYear) {
                    for (int i = 1; i <= 12; i++
                            ) {
                        crtMonth = 1;
                        months.add(String.format("%02d", i) + "月");
                    }
                }
                break;
            case ENGLISH_TAG:
                if (mSelectedYear == endYear) {
                    for (int i = 1; i <= endMonth; i++
                            ) {
                        crtMonth = 1;
                        months.add(englishMonth.get(i - 1));
                    }
                }
                if (mSelectedYear == startYear) {
                    for (int i = startMonth; i <= 12; i++
                            ) {
                        crtMonth = startMonth;
                        months.add(englishMonth.get(i - 1));
                    }
                }
                if (mSelectedYear != endYear && mSelectedYear != startYear) {
                    for (int i = 1; i <= 12; i++
                            ) {
                        crtMonth = 1;
                        months.add(englishMonth.get(i - 1));
                    }
                }
                break;
            // Any other tag uses the same numbered labels as CHINESE_TAG.
            default:
                if (mSelectedYear == endYear) {
                    for (int i = 1; i <= endMonth; i++
                            ) {
                        crtMonth = 1;
                        months.add(String.format("%02d", i) + "月");
                    }
                }
                if (mSelectedYear == startYear) {
                    for (int i = startMonth; i <= 12; i++
                            ) {
                        crtMonth = startMonth;
                        months.add(String.format("%02d", i) + "月");
                    }
                }
                if (mSelectedYear != endYear && mSelectedYear != startYear) {
                    for (int i = 1; i <= 12; i++
                            ) {
                        crtMonth = 1;
                        months.add(String.format("%02d", i) + "月");
                    }
                }
        }
        monthWheel.setData(months);
    }

    /**
     * Sets a range that runs from 80 years before today to 18 years before today, each moved back
     * one more day. Calendar.add carries across month and year edges, so one day back from the
     * first of a month lands on the last day of the month before.
     */
    private void initTimeFrame() {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.YEAR, -18);
        endCalendar.add(Calendar.DAY_OF_MONTH, -1);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.YEAR, -80);
        startCalendar.add(Calendar.DAY_OF_MONTH, -1);

        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH) + 1;
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        // getMaximum gives the largest day of month any month can have (31 in the Gregorian
        // calendar), not the length of the start month.
        startDayMax = startCalendar.getMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The end is today's year, month and day, and the start is January 1 of 1919.
     */
    private void init1790TimeFrame() {
        endYear = Calendar.getInstance().get(Calendar.YEAR);
        endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        endDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        startYear = 1919;
        startMonth = 1;
        startDay = 1;
        startDayMax = 31;
    }

    /**
     * Adds one label per year from startYear to endYear inclusive, so position i stands for
     * startYear + i.
     */
    private void initYear() {
        List<String> years = new ArrayList<>();
        for (int i = startYear; i <= endYear; i++
                ) {
            switch (LANGUAGE_TAG) {
                case CHINESE_TAG:
                    years.add(i + "年");
                    break;
                case ENGLISH_TAG:
                    years.add(i + "");
                    break;
                case CAMBODIA_TAG:
                    years.add("年" + i);
                    break;
            }
        }
        yearWheel.setData(years);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Wheels are told apart by the ids set in the inflated layout.
        int id = picker.getId();
        if (id == R.id.year_wheel) {
            // Example: position 5 gives 1919 + 5 = 1924.
            mSelectedYear = position + startYear;
            initMonth();
            // Reads the month wheel's position against the rebuilt list, so the new crtMonth
            // applies; the day is then worked out the same way against the rebuilt day list.
            mSelectedMonth = monthWheel.getSelectedItemPosition() + crtMonth;
            initDate();
            mSelectedDay = dayWheel.getSelectedItemPosition() + crtDate;
        } else if (id == R.id.month_wheel) {
            // A month change leaves the year alone and rebuilds only the days.
            mSelectedMonth = position + crtMonth;
            initDate();
            mSelectedDay = dayWheel.getSelectedItemPosition() + crtDate;
        } else if (id == R.id.day_wheel) {
            mSelectedDay = position + crtDate;
        }

        // The listener is called on every change, with the values as they stand after the lists
        // were rebuilt.
        if (onCalendarChangerListener != null) {
            onCalendarChangerListener.onSelect(mSelectedYear, mSelectedMonth, mSelectedDay);
        }
    }

    // Value shown by the first item of the day / month wheel
    int crtDate = 1, crtMonth = 1;


    /**
     * Passing null stops the notifications, since onItemSelected checks for null first.
     */
    public void setOnCalendarChangerListener(OnCalendarChangerListener onCalendarChangerListener) {
        this.onCalendarChangerListener = onCalendarChangerListener;
    }

    /**
     * Receives the year, the month from 1 to 12 and the day of month after each change on a wheel.
     */
    public interface OnCalendarChangerListener {
        void onSelect(int year, int month, int day);
    }
}
