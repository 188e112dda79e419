/*
 * Coordinates the session, page and event managers behind ATracker. The first page or event call
 * runs trackerInit, which builds the managers from that call's context. Later work is queued as
 * tasks on TaskSchedule. The session and user id are shared fields. Resume fetches or creates the
 * session, and pause saves the closed page and stamps the session end time. Events and fragment
 * hides use whatever session is current when their task runs. Sign-in and sign-off replace the
 * session.
 */
package com.veldelor.tracker;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.veldelor.tracker.bean.Session;
import com.veldelor.tracker.task.Task;
import com.veldelor.tracker.task.TaskSchedule;

import java.util.Map;

public class TrackerAgent {

    /**
     * Set only by trackerInit; onProfileSignIn can create a sessionManager while leaving this
     * false.
     */
    private boolean isInit = false;

    private Context context;

    /**
     * 当前session
     */
    private Session session;
    /**
     * 用户id
     */
    private long userId;
    /**
     * 事件管理
     */
    private EventManager eventManager;
    /**
     * 页面 管理
     */
    private PageManager pageManager;
    /**
     * session 管理
     */
    private SessionManager sessionManager;

    /**
     * 页面resume调用
     *
     * @param context
     */
    public void onPageResume(final Context context) {
        if (!isInit) {
            // Initialises with this call's context; PageManager hooks lifecycle callbacks only
            // when that context is an Activity.
            trackerInit(context);
        }
        TaskSchedule.executeTask(new Task() {
            @Override
            protected void schedule() {
                if (sessionManager != null) {
                    // Replaces the shared session that later pause, fragment and event tasks
                    // attach to their records.
                    session = sessionManager.getSession(userId);
                }
            }
        });
    }

    /**
     * 页面pause调用
     *
     * @param context
     */
    public void onPagePause(final Context context) {
        if (!isInit) {
            trackerInit(context);
        }
        TaskSchedule.executeTask(new Task() {
            @Override
            protected void schedule() {
                if (pageManager != null) {
                    // The context is passed so an Activity implementing PageParamCallback can add
                    // its parameters to the saved page.
                    pageManager.savePage(context, session);
                }
                if (sessionManager != null) {
                    sessionManager.updateSessionEndTime();
                }
            }
        });
    }

    /**
     * 页面显示时调用
     *
     * @param context
     */
    public void onPageStart(final Fragment context) {
        // this.context is set only by trackerInit, so a Fragment call that comes first initialises
        // with the Fragment's host Activity.
        if (!isInit) {
            trackerInit(context.getActivity());
        }
        TaskSchedule.executeTask(new Task() {
            @Override
            protected void schedule() {
                if (pageManager != null) {
                    pageManager.showFragment(context);
                }
            }
        });
    }

    /**
     * 页面不显示时调用
     *
     * @param context
     */
    public void onPageEnd(final Fragment context) {
        if (!isInit) {
            trackerInit(context.getActivity());
        }
        TaskSchedule.executeTask(new Task() {
            @Override
            protected void schedule() {
                if (pageManager != null) {
                    pageManager.hideFragment(context, session);
                }
            }
        });
    }

    /**
     * 自定义事件调用
     *
     * @param context
     * @param event
     * @param param
     */
    public void onEvent(final Context context, final String event, final Map<String, String> param) {
        if (!isInit) {
            trackerInit(context);
        }
        // A null id stops here; no task is queued.
        if (eventManager != null && event != null) {
            TaskSchedule.executeTask(new Task() {
                @Override
                protected void schedule() {
                    // The session is read when the task runs, not when onEvent was called.
                    eventManager.onEvent(context, event, param, session);
                }
            });
        }
    }

    /**
     * 登录/退出登录切换session
     *
     * @param context
     * @param userId
     */
    public void onProfileSignIn(Context context, long userId) {
        // A manager is created whenever tracking is uninitialised, even if one already exists.
        // isInit stays false, so the next page call still runs trackerInit, which keeps this
        // manager.
        if (!isInit || sessionManager == null) {
            sessionManager = new SessionManager(context);
        }
        this.userId = userId;
        // With no session yet, only userId is stored; the first resume then creates the session
        // with it.
        if (session != null) {
            TaskSchedule.executeTask(new Task() {
                @Override
                protected void schedule() {
                    sessionManager.changeSession(TrackerAgent.this.userId);
                    // changeSession has already made the new session, so this returns it and also
                    // triggers an upload.
                    session = sessionManager.getSession(TrackerAgent.this.userId);
                }
            });
        }
    }

    /**
     * 退出登录
     */
    public void onProfileSignOff() {
        // Before any manager exists, sign-off does nothing and userId keeps its previous value.
        if (sessionManager == null) return;
        userId = 0;
        TaskSchedule.executeTask(new Task() {
            @Override
            protected void schedule() {
                // userId is read when the task runs, after being reset to 0 above.
                sessionManager.changeSession(userId);
                session = sessionManager.getSession(userId);
            }
        });
    }

    /**
     * 销毁时页面管理中页面生命周期注销
     *
     * @param context
     */
    public void onAppExit(Context context) {
        // Callbacks are unregistered and the session end time is saved on the calling thread, then
        // TaskSchedule is exited.
        if (pageManager != null) {
            pageManager.unRegisterActivityCallbacks();
        }
        if (sessionManager != null) {
            sessionManager.updateSessionEndTime();
        }
        TaskSchedule.exit();
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void trackerInit(Context context) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(context);
        }
        if (pageManager == null) {
            pageManager = new PageManager(context);
        }
        if (eventManager == null) {
            eventManager = new EventManager(context, pageManager);
        }
        // Only the application context is kept here; the managers above received the context
        // exactly as passed in.
        this.context = context.getApplicationContext();
        isInit = true;
    }
}
