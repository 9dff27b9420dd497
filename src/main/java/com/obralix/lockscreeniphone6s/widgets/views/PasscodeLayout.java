/*
 * A four-digit passcode pad that sits over the lock screen and unlocks it when the typed digits
 * match the stored passcode. fromXml must run first, because it sets the static container and
 * context that every later method reads; openLayout then adds the view and hides it when the
 * "SetPasscode" preference is "NO" or "0". Every key goes through onPasscodeClick to onClickedNum,
 * which appends to mPasscode and calls fillDots. On the fourth digit, fillDots either detaches the
 * lock view through the service and finishes LockScreenActivity, or shakes the dot row and resets
 * the entry. Clear empties the entry, and Emergency asks the activity to open the dialer.
 */
package com.obralix.lockscreeniphone6s.widgets.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralix.lockscreeniphone6s.R;
import com.obralix.lockscreeniphone6s.animations.MyAnim;
import com.obralix.lockscreeniphone6s.configs.Constant;
import com.obralix.lockscreeniphone6s.screens.LockScreenActivity;
import com.obralix.lockscreeniphone6s.services.LockscreenViewService;
import com.obralix.lockscreeniphone6s.utils.DeviceUtil;
import com.obralix.lockscreeniphone6s.utils.MyToast;
import com.obralix.lockscreeniphone6s.utils.SharedPreferencesUtil;

public class PasscodeLayout extends RelativeLayout {
    /**
     * Static, so it is shared by every instance and holds whichever container the last fromXml
     * call passed; openLayout adds this view to it and closeLayout removes it.
     */
    private static ViewGroup mContainer;
    /**
     * Static context from the last fromXml call, used for preferences, toasts and vibration, and
     * cast to LockscreenViewService on a match, so that cast succeeds only when the context passed
     * to fromXml is that service.
     */
    private static Context mContext;
    /**
     * Digits typed so far, 0 to 4 characters; set back to "" on a match, a mismatch or Clear.
     */
    private String mPasscode = "";
    private Button btnLayoutPasscodeNum1, btnLayoutPasscodeNum2,
            btnLayoutPasscodeNum3, btnLayoutPasscodeNum4, btnLayoutPasscodeNum5,
            btnLayoutPasscodeNum6, btnLayoutPasscodeNum7, btnLayoutPasscodeNum8,
            btnLayoutPasscodeNum9, btnLayoutPasscodeNum0;
    private TextView txvLayoutPasscodeClear, txvLayoutPasscodeEmergency;
    private RelativeLayout rllLayoutPasscodePass;
    private ImageView imgLayoutPasscodeDot1, imgLayoutPasscodeDot2,
            imgLayoutPasscodeDot3, imgLayoutPasscodeDot4;

    private TextView txvLayoutPasscodePass;
    private Typeface mClock1, mClock2;

    public PasscodeLayout(Context context) {
        super(context);
    }

    public PasscodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasscodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * attachToRoot is false, so the returned view is not yet in the container; openLayout adds it
     * later.
     */
    public static PasscodeLayout fromXml(Context context, ViewGroup container) {
        PasscodeLayout l = (PasscodeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_passcode, container, false);
        mContainer = container;
        mContext = context;
        return l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rllLayoutPasscodePass = (RelativeLayout) findViewById(R.id.rll_layout_passcode_pass);
        imgLayoutPasscodeDot1 = (ImageView) findViewById(R.id.img_layout_passcode_dot1);
        imgLayoutPasscodeDot2 = (ImageView) findViewById(R.id.img_layout_passcode_dot2);
        imgLayoutPasscodeDot3 = (ImageView) findViewById(R.id.img_layout_passcode_dot3);
        imgLayoutPasscodeDot4 = (ImageView) findViewById(R.id.img_layout_passcode_dot4);

        btnLayoutPasscodeNum1 = (Button) findViewById(R.id.btn_layout_passcode_num1);
        btnLayoutPasscodeNum2 = (Button) findViewById(R.id.btn_layout_passcode_num2);
        btnLayoutPasscodeNum3 = (Button) findViewById(R.id.btn_layout_passcode_num3);
        btnLayoutPasscodeNum4 = (Button) findViewById(R.id.btn_layout_passcode_num4);
        btnLayoutPasscodeNum5 = (Button) findViewById(R.id.btn_layout_passcode_num5);
        btnLayoutPasscodeNum6 = (Button) findViewById(R.id.btn_layout_passcode_num6);
        btnLayoutPasscodeNum7 = (Button) findViewById(R.id.btn_layout_passcode_num7);
        btnLayoutPasscodeNum8 = (Button) findViewById(R.id.btn_layout_passcode_num8);
        btnLayoutPasscodeNum9 = (Button) findViewById(R.id.btn_layout_passcode_num9);
        btnLayoutPasscodeNum0 = (Button) findViewById(R.id.btn_layout_passcode_num0);

        txvLayoutPasscodeClear = (TextView) findViewById(R.id.txv_layout_passcode_clear);
        txvLayoutPasscodeEmergency = (TextView) findViewById(R.id.txv_layout_passcode_emergency);
        txvLayoutPasscodePass = (TextView) findViewById(R.id.txv_layout_passcode_pass);

        btnLayoutPasscodeNum1.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum2.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum3.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum4.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum5.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum6.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum7.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum8.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum9.setOnClickListener(onPasscodeClick);
        btnLayoutPasscodeNum0.setOnClickListener(onPasscodeClick);

        txvLayoutPasscodeEmergency.setOnClickListener(onPasscodeClick);
        txvLayoutPasscodeClear.setOnClickListener(onPasscodeClick);


    }

    /**
     * Runs on every openLayout, so a changed "SetPasscode" value takes effect the next time the
     * pad is opened; the test ignores case, so "no" also hides it.
     */
    private void setUpData() {


        if (SharedPreferencesUtil.getpreferences(mContext, "SetPasscode")
                .equalsIgnoreCase("NO") || SharedPreferencesUtil.getpreferences(mContext, "SetPasscode")
                .equalsIgnoreCase("0")) {
            setVisibility(GONE);

        } else {
            setVisibility(VISIBLE);

        }
    }

    /**
     * Redraws the dots for an entry of entry.length() digits. Callers always pass mPasscode,
     * and the match check below reads mPasscode itself. Each call fills only the newest dot, so
     * the dots stay correct only while digits are added one at a time from an empty entry.
     */
    private void fillDots(String entry) {
        Bitmap localBitmap = null;

        // Only the empty case reopens dots 1 to 3, so resetting the entry must go through
        // fillDots("") to clear earlier fills.
        if (entry.length() == 0) {
            localBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.open_dot)).getBitmap();
            this.imgLayoutPasscodeDot1.setImageBitmap(localBitmap);
            this.imgLayoutPasscodeDot2.setImageBitmap(localBitmap);
            this.imgLayoutPasscodeDot3.setImageBitmap(localBitmap);
            this.imgLayoutPasscodeDot4.setImageBitmap(localBitmap);
        }
        // For example, typing "7" gives length 1 and fills dot 1 only; typing "5" next gives "75"
        // and fills dot 2.
        if (entry.length() == 1) {
            localBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.feelpass)).getBitmap();
            this.imgLayoutPasscodeDot1.setImageBitmap(localBitmap);
        }
        if (entry.length() == 2) {
            localBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.feelpass)).getBitmap();
            this.imgLayoutPasscodeDot2.setImageBitmap(localBitmap);
        }
        if (entry.length() == 3) {
            localBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.feelpass)).getBitmap();
            this.imgLayoutPasscodeDot3.setImageBitmap(localBitmap);
        }
        if (entry.length() == 4) {
            localBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.feelpass)).getBitmap();
            this.imgLayoutPasscodeDot4.setImageBitmap(localBitmap);

            // With stored passcode "1234", the entry "1234" matches here; the entry "1243" goes to
            // the shake branch.
            if (this.mPasscode
                    .equalsIgnoreCase(SharedPreferencesUtil.getpreferences(mContext,
                            Constant.PASS_CODE))) {

                // Sound plays only when "Screen_Sound" is "Yes"; MediaPlayer.create returns null
                // on failure, which skips playback, and otherwise the player releases itself on
                // completion.
                if (SharedPreferencesUtil.getpreferences(mContext, "Screen_Sound")
                        .equalsIgnoreCase("Yes")) {
                    MediaPlayer localMediaPlayer = MediaPlayer.create(mContext,
                            R.raw.screen_sound);
                    if (localMediaPlayer != null) {
                        localMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        localMediaPlayer.start();
                    }
                }
                //ClosePasscodeLayout
                mPasscode = "";
                // This recursive call has length 0, so it reopens all four dots before the view is
                // detached, and the pad starts blank next time.
                fillDots(this.mPasscode);
                ((LockscreenViewService) mContext).detachLockScreenView();
                // The activity may not exist; in that case the lock view is still detached through
                // the service.
                if (LockScreenActivity.getInstance() != null) {
                    LockScreenActivity.getInstance().finish();
                }
            } else {
                // On a mismatch the dot row shakes, the 500 ms buzz runs if "Vibrate" is "Yes",
                // and the entry resets; any exception thrown in this block is caught and ignored.
                try {
                    MyAnim.animShake(mContext, rllLayoutPasscodePass);
                    if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate")
                            .equalsIgnoreCase("Yes")) {
                        DeviceUtil.runVibrate(mContext);
                    }
                    mPasscode = "";
                    fillDots(this.mPasscode);
                } catch (Exception localException) {

                }
            }
        }
    }


    /**
     * Clear drops the whole entry rather than the last digit, then redraws four open dots.
     */
    private void onClickedClear() {

        mPasscode = "";
        fillDots(this.mPasscode);
        if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate")
                .equalsIgnoreCase("Yes")) {
            DeviceUtil.runVibrate(mContext);
        }

    }

    /**
     * With no live LockScreenActivity only the "Error!" toast shows, and there is no vibration.
     */
    private void onClickedEmergency() {
        if (LockScreenActivity.getInstance() != null) {
            LockScreenActivity.getInstance().startEmergencyDialer();
            if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate")
                    .equalsIgnoreCase("Yes")) {
                DeviceUtil.runVibrate(mContext);
            }
        }else{
            MyToast.showToast(mContext, "Error!");
        }
    }

    /**
     * Compares the clicked view by reference against each stored key, so the fields must already
     * be bound by onFinishInflate; a click from any other view does nothing.
     */
    public View.OnClickListener onPasscodeClick = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (paramView == btnLayoutPasscodeNum1) {
                onClickedNum("1");
            } else if (paramView == btnLayoutPasscodeNum2) {
                onClickedNum("2");
            } else if (paramView == btnLayoutPasscodeNum3) {
                onClickedNum("3");
            } else if (paramView == btnLayoutPasscodeNum4) {
                onClickedNum("4");
            } else if (paramView == btnLayoutPasscodeNum5) {
                onClickedNum("5");
            } else if (paramView == btnLayoutPasscodeNum6) {
                onClickedNum("6");
            } else if (paramView == btnLayoutPasscodeNum7) {
                onClickedNum("7");
            } else if (paramView == btnLayoutPasscodeNum8) {
                onClickedNum("8");
            } else if (paramView == btnLayoutPasscodeNum9) {
                onClickedNum("9");
            } else if (paramView == btnLayoutPasscodeNum0) {
                onClickedNum("0");
            } else if (paramView == txvLayoutPasscodeClear) {
                onClickedClear();
            } else if (paramView == txvLayoutPasscodeEmergency) {
                onClickedEmergency();
            }
        }
    };

    /**
     * Appends one digit, up to four. The guard only fires if mPasscode already holds four
     * characters, because a fourth digit normally triggers the check and reset in fillDots.
     */
    public void onClickedNum(String num) {
        // For example, "123" has length 3 and passes; it becomes "1234" and fillDots then checks
        // it and resets it to "".
        if (this.mPasscode.length() > 3) {
            MyToast.showToast(mContext, "4 Digit Only");
            return;
        }

        this.mPasscode += num;
        fillDots(this.mPasscode);
        if (SharedPreferencesUtil.getpreferences(mContext, "Vibrate")
                .equalsIgnoreCase("Yes")) {
            // Each digit gets the 50 ms tap, while Clear and a mismatch use the 500 ms buzz.
            DeviceUtil.runVibrateDot(mContext);
        }
    }

    /**
     * Valid only after fromXml, because initData adds this view to the static container.
     */
    public void openLayout() {
        initData();
        requestFocus();
        requestLayout();

    }

    /**
     * mPasscode is not reset here, so a partial entry is still there if the same instance is
     * opened again.
     */
    public void closeLayout() {
        mContainer.removeView(this);
        clearFocus();


    }

    /**
     * The view is added before its visibility is set, so it joins the container even when
     * "SetPasscode" hides it.
     */
    private void initData() {
        mContainer.addView(this);
        setUpData();
    }


}
