/*
 * Switches between four fragments that live as long as the activity; tabIds and fragments are
 * matched by index. Checking a radio button finds its index, and showTab hides every other added
 * fragment and shows the chosen one, adding it on first use, so each fragment keeps its views and
 * state between tabs. The calendar tab is checked after the listener is set, so it is shown at
 * start.
 */
package com.cyvalix.calendar.ui;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import app.base.core.common.ui.fragment.BaseFragment;

import com.cyvalix.calendar.ui.fragment.HistoryFragment;
import com.cyvalix.calendar.ui.fragment.ImportantFragment;
import com.cyvalix.calendar.ui.fragment.ScheduleFragment;
import com.cyvalix.calendar.ui.fragment.SettingFragment;
import com.tomato.meta.calendar.R;

/**
 * The four tabs: calendar, reminder days, history today and settings.
 */
public class MainUI extends BaseUI {

    private final int[] tabIds = {R.id.tabCalendar, R.id.tabImportant, R.id.tabHistory, R.id.tabSetting};
    private final BaseFragment[] fragments = {new ScheduleFragment(), new ImportantFragment(),
            new HistoryFragment(), new SettingFragment()};

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_main);
        RadioGroup tabs = findView(R.id.mainTabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    showTab(i);
                }
            }
        });
        tabs.check(R.id.tabCalendar);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index) {
                if (fragments[i].isAdded()) {
                    transaction.hide(fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.show(fragments[i]);
            } else {
                // Added only on first visit, where BaseFragment's onViewCreated calls onShow;
                // later visits reach onShow through onHiddenChanged.
                transaction.add(R.id.mainContainer, fragments[i]);
            }
        }
        // commitNow applies the changes at once, so isAdded is already true for the next tab
        // switch.
        transaction.commitNow();
    }
}
