package com.beldavel.LLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLActivityTest {

    @Test
    public void hostLaunchSetsTheInstanceAndReachesXmApi() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        assertSame(controller.get(), LLActivity.getSelfInstance());
        controller.pause().stop().destroy();

        List<String> heard = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XmApi"))
            heard.add(item.msg.split(" ")[0]);
        assertEquals(List.of("onCreate", "onResume", "onPause", "onDestroy"), heard);
    }
}
