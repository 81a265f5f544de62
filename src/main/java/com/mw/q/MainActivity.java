/*
 * Hosts the four main screens in one container, R.id.content, starting on f1 and switching screens
 * when a bottom tab is clicked. Each click builds a new fragment and replaces the one shown, so a
 * screen's state does not survive a tab change.
 */
package com.mw.q;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Holds one fragment at a time: f1 (apps), f2 (starred), f3 (articles) or f4 (profile), picked by
 * the bottom tabs. The fragments find their views through this activity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        findViewById(R.id.tab1).setOnClickListener(new TabClickListener());
        findViewById(R.id.tab2).setOnClickListener(new TabClickListener());
        findViewById(R.id.tab3).setOnClickListener(new TabClickListener());
        findViewById(R.id.tab4).setOnClickListener(new TabClickListener());
        show(new f1());
    }

    /**
     * replace removes the current fragment from R.id.content before adding the new one, so only
     * one screen shows at a time.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One listener class serves all four tabs and picks a screen by the clicked view's id;
            // any other id does nothing.
            switch (v.getId()) {
                case R.id.tab1:
                    show(new f1());
                    break;
                case R.id.tab2:
                    show(new f2());
                    break;
                case R.id.tab3:
                    show(new f3());
                    break;
                case R.id.tab4:
                    show(new f4());
                    break;
            }
        }
    }
}
