/*
 * Settings screen built as a TabActivity whose five tabs each host an activity; a RadioGroup
 * chooses the tab instead of tab indicators. Radio ids map to tab numbers 1 to 5, and prev keeps
 * the last number so setCurrentTabWithAnim can choose to slide up or down. The on-screen back
 * button and the hardware back key share one 300 ms debounce kept in preTime. Each accepted press
 * plays the exit animations, hides the layouts after 200 ms and finishes after 300 ms. The window
 * background comes from the static save_background.drawable, and onResume refreshes it; onResume
 * also runs when a NEED_TO_REFUSH_BG broadcast arrives.
 */
package com.talterio.timetablev4;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.talterio.timetablev4.save_background.save_background;
import com.talterio.timetablev4.view.Sz_About;
import com.talterio.timetablev4.view.Sz_Feedback;
import com.talterio.timetablev4.view.Sz_SetDatabase;
import com.talterio.timetablev4.view.Sz_Setbackground;
import com.talterio.timetablev4.view.Sz_Week;
import com.umeng.analytics.MobclickAgent;

public class SzActivity extends TabActivity {
    private Context context;
    private TabHost tabHost;
    private RadioGroup group;
    private TabHost sz_bj_layout;
    private LinearLayout sz_cb_layout;
    // 动画
    private Animation in_down, in_up, out_up, out_down;
    private Animation anim_sz_bj_layout_in, anim_sz_cb_layout_in;
    /**
     * Loaded only when the screen is leaving, inside Anim_out.
     */
    private Animation anim_sz_bj_layout_out, anim_sz_cb_layout_out;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ReceiveBroadCast receiveBroadCast;


    /**
     * 返回按钮
     */
    private Button backButton;

    /**************checked事件部分*************/
    private final int WAIT_TIME=300;
    /**
     * Both start at 1 because tab number 1 is shown when the screen opens. Tab numbers are 1-based
     * and become a tab index through now - 1.
     */
    private final static int PREV_ONE = 1;
    private final static int NOW_ONE = 1;
    private int prev = PREV_ONE;
    private int now = NOW_ONE;
    /**
     * Starting at 0 lets the first back press always pass the debounce.
     */
    private long preTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sz_main);
        // Uses whatever drawable was last stored in save_background, for example by StartActivity.
        getWindow().setBackgroundDrawable(save_background.drawable);
        context = SzActivity.this;
        // findid must run first, because Anim_in animates the views it finds and initGroupButtom
        // uses group.
        findid();
        Anim_in();
        initBackButton();
        initTab();
        initGroupButtom();
        initReceiveBroadCast();
    }
    private void initReceiveBroadCast() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Sz_Setbackground.NEED_TO_REFUSH_BG);
        registerReceiver(receiveBroadCast, intentFilter);
    }

    private void findid() {
        sz_bj_layout = (TabHost) findViewById(android.R.id.tabhost);
        sz_cb_layout = (LinearLayout) findViewById(R.id.sz_cb_LinearLayout);
        group = (RadioGroup) findViewById(R.id.sz_radio);
        in_down = AnimationUtils.loadAnimation(this, R.anim.enter_up_down);
        in_up = AnimationUtils.loadAnimation(this, R.anim.enter_down_up);
        out_down = AnimationUtils.loadAnimation(this, R.anim.exit_up_down);
        out_up = AnimationUtils.loadAnimation(this, R.anim.exit_down_up);
    }

    private void initTab() {
        //初始化tabHost
        tabHost = getTabHost();
        // Tabs are added in radio order, so tab index now - 1 matches radio number now. Indicators
        // are null because the RadioGroup takes their place.
        tabHost.addTab(tabHost.newTabSpec("Tab1").setIndicator(null, null)
                .setContent(new Intent(context, Sz_SetDatabase.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab2").setIndicator(null, null)
                .setContent(new Intent(context, Sz_Setbackground.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab3").setIndicator(null, null)
                .setContent(new Intent(context, Sz_Week.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab4").setIndicator(null, null)
                .setContent(new Intent(context, Sz_Feedback.class)));
        tabHost.addTab(tabHost.newTabSpec("Tab5").setIndicator(null, null)
                .setContent(new Intent(context, Sz_About.class)));
    }

    private void initGroupButtom() {
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets now, animates from prev, then saves now as prev for the next
                // switch. For example, moving from 2 to 5 runs the upward pair and shows tab index
                // 4.
                switch (checkedId) {
                    case R.id.sz_radio_one:
                        now = NOW_ONE;
                        setCurrentTabWithAnim(prev, now);
                        prev = PREV_ONE;
                        break;
                    case R.id.sz_radio_two:
                        now = 2;
                        setCurrentTabWithAnim(prev, now);
                        prev = 2;
                        break;
                    case R.id.sz_radio_three:
                        now = 3;
                        setCurrentTabWithAnim(prev, now);
                        prev = 3;
                        break;
                    case R.id.sz_radio_four:
                        now = 4;
                        setCurrentTabWithAnim(prev, now);
                        prev = 4;
                        break;
                    case R.id.sz_radio_five:
                        now = 5;
                        setCurrentTabWithAnim(prev, now);
                        prev = 5;
                        break;
                }
            }
        });
    }

    private void setCurrentTabWithAnim(int prev, int now) {
        // Only a move to a lower number slides down; a higher or equal number slides up. The exit
        // animation starts on the old view, setCurrentTab swaps the views, then the enter
        // animation starts on the new current view.
        if (prev > now) {
            tabHost.getCurrentView().startAnimation(out_down);
            tabHost.setCurrentTab(now - 1);
            tabHost.getCurrentView().startAnimation(in_down);
        } else {
            tabHost.getCurrentView().startAnimation(out_up);
            tabHost.setCurrentTab(now - 1);
            tabHost.getCurrentView().startAnimation(in_up);

        }
    }

    private void Anim_in() {
        anim_sz_bj_layout_in = AnimationUtils.loadAnimation(this,
                R.anim.sz_bj_in);
        anim_sz_cb_layout_in = AnimationUtils.loadAnimation(this,
                R.anim.sz_cb_in);

        // The enter animations start, and the layouts become visible in the same step.
        sz_bj_layout.startAnimation(anim_sz_bj_layout_in);
        sz_cb_layout.startAnimation(anim_sz_cb_layout_in);
        sz_bj_layout.setVisibility(View.VISIBLE);
        sz_cb_layout.setVisibility(View.VISIBLE);

    }
    private void Anim_out() {
        anim_sz_bj_layout_out = AnimationUtils.loadAnimation(this,
                R.anim.sz_bj_out);
        anim_sz_cb_layout_out = AnimationUtils.loadAnimation(this,
                R.anim.sz_cb_out);

        sz_bj_layout.startAnimation(anim_sz_bj_layout_out);
        sz_cb_layout.startAnimation(anim_sz_cb_layout_out);
        // Hides both layouts 200 ms later, inside the 300 ms wait before finish runs.
        initNotShow();

    }

    private void initBackButton() {
        backButton = (Button)findViewById(R.id.activity_setting_button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Presses within 300 ms of the last accepted one are dropped, so repeated taps
                // cannot queue several finish calls.
                if (curTime - preTime >= WAIT_TIME) {
                    preTime = curTime;
                    // finish waits WAIT_TIME so the exit animations started just after this can
                    // play first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SzActivity.this.finish();
                            overridePendingTransition(0, 0);
                        }
                    }, WAIT_TIME);
                Anim_out();
                }
            }
        });
    }
  private void initNotShow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sz_bj_layout.setVisibility(View.INVISIBLE);
                sz_cb_layout.setVisibility(View.INVISIBLE);
            }
        }, 200);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is handled here; the key-down and all other keys go to super.
        if ((event.getKeyCode()== KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_UP)){
            long curTime = System.currentTimeMillis();
            if (curTime - preTime >= WAIT_TIME) {
                preTime = curTime;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SzActivity.this.finish();
                        overridePendingTransition(0, 0);
                    }
                }, WAIT_TIME);
                Anim_out();
            }
            // Returning without calling super keeps the activity's own back handling from
            // finishing at once, so only the delayed finish closes the screen.
            return false;
        }else return super.dispatchKeyEvent(event);
    }
    /**
     * 切换背景更新背景
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Both flags are static fields on Sz_Setbackground. They are cleared here so later resumes
        // do not rebuild the drawable.
        if (Sz_Setbackground.needChangeBackground) {
            if (Sz_Setbackground.ChangeBackgroundIsSystem) {
                Sz_Setbackground.ChangeBackgroundIsSystem = false;
                getWindow().setBackgroundDrawable(save_background.drawable);
            } else {
                // Custom choice: builds a drawable from the file at bitmap_path and stores it back
                // in save_background so other screens share it.
                BitmapDrawable bd = new BitmapDrawable(null,
                        Sz_Setbackground.bitmap_path);
                save_background.drawable = bd;
                getWindow().setBackgroundDrawable(save_background.drawable);
            }
            Sz_Setbackground.needChangeBackground = false;
        }
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call made in onCreate.
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
    }

    public  class ReceiveBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls onResume directly to reapply the background while this activity stays in
            // front.
            onResume();
        }
    }
}
