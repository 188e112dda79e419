package com.veldelor.goods.app;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import event.InitDoneEvent;

/** The welcome screen waits for InitDoneEvent, which ensureInit posts according to the init stage. */
@RunWith(RobolectricTestRunner.class)
public class EnsureInitTest {
    private final List<InitDoneEvent> events = new ArrayList<>();

    @Subscribe
    public void onInitDone(InitDoneEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void firstCallInitsAfter150msThenLaterCallsPostAtOnce() {
        AppApplication app = AppApplication.getInstance();

        app.ensureInit();
        ShadowLooper.idleMainLooper(149, TimeUnit.MILLISECONDS);
        assertEquals(0, events.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, events.size());

        app.ensureInit();
        assertEquals(2, events.size());
        assertEquals(0, events.get(1).getInitTime());
    }
}
