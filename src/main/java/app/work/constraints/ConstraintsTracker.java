/*
 * Decides whether each work id is free of all device constraints by polling seven
 * ConstraintController objects, and passes their changes on to a ConstraintsCallback. The seven
 * cover charging, battery not low, storage not low, network connected, unmetered, not roaming and
 * idle. replaceWorkSpecs hands every controller the new spec set and reattaches this tracker as
 * their listener; the controllers then call onConstraintsMet or onConstraintsUnmet. Met lists are
 * filtered through isConstraintsMet before they are forwarded, while unmet lists go straight
 * through. One lock guards every public method.
 */
package app.work.constraints;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.List;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.IdleController;
import controllers.NetworkConnectedController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;

import model.WorkSpec;

import executor.TaskExecutor;

public class ConstraintsTracker implements ConstraintController.ConstraintListener {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    private final ConstraintsCallback callback;
    private final ConstraintController<?>[] controllers;
    private final Object lock;

    public ConstraintsTracker(Context context, TaskExecutor taskExecutor, ConstraintsCallback constraintsCallback) {
        // The controllers get the application context rather than the one passed in.
        Context applicationContext = context.getApplicationContext();
        this.callback = constraintsCallback;
        this.controllers = new ConstraintController[]{new BatteryChargingController(applicationContext, taskExecutor), new BatteryNotLowController(applicationContext, taskExecutor), new StorageNotLowController(applicationContext, taskExecutor), new NetworkConnectedController(applicationContext, taskExecutor), new NetworkUnmeteredController(applicationContext, taskExecutor), new NetworkNotRoamingController(applicationContext, taskExecutor), new IdleController(applicationContext, taskExecutor)};
        this.lock = new Object();
    }

    @Override // controllers.ConstraintController.ConstraintListener
    public void onConstraintsMet(List<String> list) {
        synchronized (this.lock) {
            // A controller reporting met covers only its own constraint, so each id is rechecked
            // against all seven. For example, if the charging controller reports w1 met while the
            // network controller still constrains w1, w1 is dropped from the list.
            ArrayList arrayList = new ArrayList();
            for (String str : list) {
                if (isConstraintsMet(str)) {
                    Logger.get().a(TAG, String.format("Constraints met for %s", str));
                    arrayList.add(str);
                }
            }
            ConstraintsCallback constraintsCallback = this.callback;
            // The callback may be null. When present, it gets the filtered list even when that
            // list is empty.
            if (constraintsCallback != null) {
                constraintsCallback.onConstraintsMet(arrayList);
            }
        }
    }

    @Override // controllers.ConstraintController.ConstraintListener
    public void onConstraintsUnmet(List<String> list) {
        synchronized (this.lock) {
            // No filtering is needed here, because one unmet constraint is enough.
            ConstraintsCallback constraintsCallback = this.callback;
            if (constraintsCallback != null) {
                constraintsCallback.onConstraintsUnmet(list);
            }
        }
    }

    public boolean isConstraintsMet(String str) {
        synchronized (this.lock) {
            ConstraintController<?>[] constraintControllerArr = this.controllers;
            int length = constraintControllerArr.length;
            // Checks the controllers in array order and stops at the first one that constrains the
            // id, logging its class name. Returns true only when none does.
            for (int i = 0; i < length; i++) {
                ConstraintController<?> constraintController = constraintControllerArr[i];
                if (constraintController.isConstrained(str)) {
                    Logger.get().a(TAG, String.format("Work %s constrained by %s", str, constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public void replaceWorkSpecs(Iterable<WorkSpec> iterable) {
        synchronized (this.lock) {
            ConstraintController<?>[] constraintControllerArr = this.controllers;
            int length = constraintControllerArr.length;
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                // Listeners are detached first, so no callback arrives while some controllers
                // still hold the old specs.
                constraintControllerArr[i2].replaceListener(null);
            }
            for (ConstraintController<?> constraintController : this.controllers) {
                constraintController.replaceWorkSpecs(iterable);
            }
            ConstraintController<?>[] constraintControllerArr2 = this.controllers;
            int length2 = constraintControllerArr2.length;
            while (i < length2) {
                // Reattaches this tracker once every controller holds the new set.
                constraintControllerArr2[i].replaceListener(this);
                i++;
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            // Resets every controller while holding the lock.
            for (ConstraintController<?> constraintController : this.controllers) {
                constraintController.reset();
            }
        }
    }
}
