/*
 * A slide-to-unlock screen that shows the time, AM/PM marker, date and a shimmering caption, and
 * is added to and removed from a shared container. fromXml sets the static context before
 * inflating, because onFinishInflate reads the "camera" preference through it. openLayout attaches
 * the view, registers for the per-minute time tick and starts InitDataTask, and each tick starts
 * the task again. The task computes strings and fonts into fields in the background, then writes
 * them into the views on the main thread. closeLayout unregisters the receiver, so it must follow
 * a matching openLayout.
 */
package com.obralix.lockscreeniphone6s.widgets.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.screens.LockScreenActivity;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UnlockLayout extends RelativeLayout {

    /**
     * Static, so it is shared by all instances and set by the last fromXml call.
     */
    private static ViewGroup mContainer;
    private static Context mContext;
    private ProgressWheel mProgressWheel;
    private Shimmer shimmer;
    private TextView  txvLayoutUnlockTime, txvLayoutUnlockDay, txvLayoutUnlockAm;
    private ShimmerTextView stvLayoutUnlock;
    private ImageView  imgLayoutUnlockCamera;
    /**
     * These text fields are written by initData on the background thread and read after
     * onPostExecute, which AsyncTask runs after doInBackground has finished.
     */
    private String dayOfMonth;
    private String weekInMonthText;
    private String hour12Text;
    private String timeText;
    private String amPmText;
    private String monthName;
    private String weekdayName;
    private Typeface mClock1, mClock2;
    /**
     * Reacts only to ACTION_TIME_TICK, which the system sends each minute, by recomputing the
     * display; it is registered in openLayout and unregistered in closeLayout.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals(Intent.ACTION_TIME_TICK))
                new InitDataTask().execute();

        }
    };

    public UnlockLayout(Context context) {
        super(context);
    }

    public UnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * mContext is set before inflate because inflation calls onFinishInflate, and that method
     * already uses mContext.
     */
    public static UnlockLayout fromXml(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        return (UnlockLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_unlock, container, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();



        txvLayoutUnlockTime = (TextView) findViewById(R.id.txv_layout_unlock_time);
        txvLayoutUnlockDay = (TextView) findViewById(R.id.txv_layout_unlock_day);
        stvLayoutUnlock = (ShimmerTextView) findViewById(R.id.stv_layout_unlock);
        txvLayoutUnlockAm = (TextView) findViewById(R.id.txv_layout_unlock_am);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        imgLayoutUnlockCamera = (ImageView) findViewById(R.id.img_layout_unlock_camera);
        SharedPreferencesUtil.init(mContext);
        // The camera icon is decided once, at inflation: it is visible and clickable only when
        // "camera" is "Yes", and a tap does nothing without a live LockScreenActivity.
        if (SharedPreferencesUtil.getpreferences(mContext, "camera").equalsIgnoreCase("Yes")){
            imgLayoutUnlockCamera.setVisibility(VISIBLE);
            imgLayoutUnlockCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    if (LockScreenActivity.getInstance() != null ) {
                        LockScreenActivity.getInstance().startCamera();
                    }
                }
            });
        }else{
            imgLayoutUnlockCamera.setVisibility(GONE);
        }
    }

    public void openLayout() {
        mContainer.addView(this);
        // Registering here pairs with the unregister in closeLayout; unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        mContext.registerReceiver(this.timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        new InitDataTask().execute();

    }

    public void closeLayout() {
        mContext.unregisterReceiver(this.timeReceiver);
        mContainer.removeView(this);
        clearFocus();
    }
    private class InitDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The spinner stays visible while doInBackground computes, and onPostExecute hides it.
            mProgressWheel.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            initData();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The Handler is created in onPostExecute and so posts to the main looper; the inner
            // Thread's run() is called directly rather than start(), so its body runs on the main
            // thread, where touching the views is allowed.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A "name" preference of "0" means no custom caption, so the default
                            // text is shown.
                            if (SharedPreferencesUtil.getpreferences(mContext, "name").equalsIgnoreCase("0")){
                                stvLayoutUnlock.setText("> Slide to Unlock");
                            }else {
                                stvLayoutUnlock.setText(SharedPreferencesUtil.getpreferences(mContext, "name"));
                            }

                            // Uses the Shimmer that initData created on this run, so each refresh
                            // starts a fresh animation object.
                            shimmer.setDuration(2000L);
                            shimmer.start(stvLayoutUnlock);
                            txvLayoutUnlockTime.setTypeface(mClock1);
                            // Under a Vietnamese locale the day and caption keep their default
                            // typeface, while the time always uses mClock1.
                            boolean isVietnamese = Locale.getDefault().getLanguage()
                                    .equals("vi");
                            if (!isVietnamese){
                                txvLayoutUnlockDay.setTypeface(mClock2);
                                stvLayoutUnlock.setTypeface(mClock2);
                            }
                            txvLayoutUnlockTime.setText(timeText);
                            txvLayoutUnlockAm.setText(amPmText);
                            txvLayoutUnlockDay.setText(weekdayName + ", " + monthName + " " + dayOfMonth);
                        }
                    }).run();
                }
            });
            // Runs before the posted runnable, so the spinner is hidden before the new text
            // appears.
            mProgressWheel.setVisibility(View.GONE);
        }

        private void initData() {

            // Runs in doInBackground; it creates the shimmer and loads both fonts again on every
            // minute tick.
            shimmer = new Shimmer();

            mClock1 = Typeface.createFromAsset(mContext.getAssets(), "fonts/lightfont.otf");
            mClock2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeueLTStd-Lt-large-less-greater.otf");

            Calendar calendar = Calendar.getInstance();
            int weekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            // Calendar.HOUR runs from 0 to 11; a single digit is padded below, for example 7
            // becomes "07".
            int hour12 = calendar.get(Calendar.HOUR);
            calendar.get(Calendar.DAY_OF_WEEK);

            dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            weekInMonthText = String.valueOf(weekInMonth);
            hour12Text = String.valueOf(hour12);

            if (hour12Text.length() < 2) {
                hour12Text = ("0" + hour12Text);
            }
            if (weekInMonthText.length() < 2) {
                weekInMonthText = ("0" + weekInMonthText);
            }

            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "h:mm");
            // The default is 12-hour, for example 14:05 gives "2:05" plus the locale's PM marker;
            // "TimeFormat" "Yes" keeps this, "No" switches to 24-hour "14:05" with an empty
            // marker, and any other value keeps the default.
            timeText = formatter.format(now);
            amPmText = new SimpleDateFormat("a").format(now);


            if (SharedPreferencesUtil.getpreferences(mContext, "TimeFormat").equalsIgnoreCase("Yes")) {
                Date date = new Date();

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "h:mm");
                timeText = sdf.format(date);
                amPmText = new SimpleDateFormat("a").format(date);
            }

            if (SharedPreferencesUtil.getpreferences(mContext, "TimeFormat").equalsIgnoreCase("No")) {
                Date date = new Date();

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "H:mm");
                timeText = sdf.format(date);
                amPmText = "";
            }

            // Four or more M letters give the full month name; the weekday comes from a separate
            // Date formatted with "EEEE" as the full day name.
            SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
            monthName = month_date.format(calendar.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            Date d = new Date();
            weekdayName = sdf.format(d);

            // Writes "onsound" = true to the "dovui" preferences on every refresh.
            addStateSound(mContext, true);

        }
        /**
         * commit() writes synchronously, which happens here on the AsyncTask background thread
         * because initData is called from doInBackground.
         */
        public void addStateSound(Context paramContext, boolean paramBoolean) {
            SharedPreferences localSharedPreferences = paramContext
                    .getSharedPreferences("dovui", Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
            localEditor.putBoolean("onsound", paramBoolean);
            localEditor.commit();
        }

    }

}
