/*
 * Keeps a backed-up route, a destination plus an optional midpoint, in AppSettings, and offers to
 * resume it through a confirm dialog that confirms itself after a countdown. All state is static
 * and shared. state goes from 0 to 1 while the dialog is up, to 2 on confirm, to 3 once
 * advanceIfReady consumes that, or to 4 when the offer is declined, skipped or overridden by
 * attachActivity. backupCount is -1 until countBackupPoints loads the stored points. New points
 * are only accepted by storeBackupPoints in state 4, and are written out later by persistBackup.
 */
package com.tortafen.utility;

import android.app.Activity;
import android.content.Context;

import app.res.ResourceIds4;
import app.scheduler.SchedulerHolder;
import app.util.AppSettings;

import com.tortafen.model.TargetPoint;
import com.tortafen.widget.dialog.AutokingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

public abstract class TargetBackupHelper {
    public interface OnGoto {
        void onGoto();
    }

    /**
     * Valid states are 0 to 4 as above. backupCount is -1 until loaded, then holds how many points
     * are backed up, 0 to 2.
     */
    private static int state = 0, backupCount = -1;
    private static boolean pendingSave = false;
    private static Activity activity = null;
    private static AutokingDialog.KwDialog confirmDialog = null;
    private static CompositeDisposable countdownSubscription;
    private static TargetPoint backupEnd, backupStart;
    private static OnGoto gotoCallback = null;

    public static void persistBackup(Context context) {
        // Does nothing unless storeBackupPoints has queued points since the last save or restore.
        if (!pendingSave) return;

        backupCount = 0;
        if (TargetBackupHelper.backupStart != null) {
            AppSettings.setBackupMidPoint(context, TargetBackupHelper.backupStart);
            backupCount++;
        } else {
            // A point that is absent overwrites the stored one, so an old midpoint does not
            // survive a route without one.
            AppSettings.setBackupMidPoint(context, new TargetPoint(0, 0, 0, "", 0));
        }

        if (TargetBackupHelper.backupEnd != null) {
            AppSettings.setBackupDestination(context, TargetBackupHelper.backupEnd);
            backupCount++;
        } else {
            AppSettings.setBackupDestination(context, new TargetPoint(0, 0, 0, "", 0));
        }
        pendingSave = false;
    }

    public static void setDemoStatus(Context context, boolean setOn, boolean isJson) {
        // setOn false stores 0; setOn true stores 2 for JSON and 1 otherwise.
        AppSettings.setTargetDemoStatus(context, setOn ? isJson ? 2 : 1 : 0);
    }

    public static boolean showBackupDialog(final Activity activity, final OnGoto callback) {
        if (activity.isFinishing()) return false;
        // The callback is replaced even when the method then returns false, so a countdown that is
        // still running calls the newest callback.
        gotoCallback = callback;
        // Only the first call in state 0 shows the dialog; moving to state 1 blocks repeat calls.
        if (state != 0) return false;
        state++;
        TargetBackupHelper.activity = activity;
        int count = TargetBackupHelper.countBackupPoints(activity);
        // With nothing to offer, the helper goes straight to state 4 so that new points can be
        // stored.
        if (count == 0) {
            state = 4;
            return false;
        }

        String message;
        // A midpoint is only counted when a destination exists, so a non-null backupStart here
        // comes with a backupEnd, and the message names both points.
        if (TargetBackupHelper.backupStart != null) {
            message = String.format(activity.getString(ResourceIds4.backup_route_message_with_midpoint), TargetBackupHelper.backupStart.getTargetName(), TargetBackupHelper.backupEnd.getTargetName());
        } else {
            message = String.format(activity.getString(ResourceIds4.backup_route_message), TargetBackupHelper.backupEnd.getTargetName());
        }

        confirmDialog = AutokingDialog.INSTANCE.createInfoButtonDialog(activity, message, new AutokingDialog.OnDialogClick() {
            @Override
            public void onRightClick() {
                cancelCountdown();
                if (!activity.isFinishing()) {
                    state = 2;
                    if (gotoCallback != null)
                        gotoCallback.onGoto();
                }
            }

            @Override
            public void onLeftClick() {
                cancelCountdown();
                state = 4;
                restoreBackup();
            }
        });

        // Not cancelable, so the dialog closes only through a button or the countdown.
        confirmDialog.getDialog().setCancelable(false);
        confirmDialog.getDialog().show();

        startCountdown();

        return true;
    }

    public static void restoreBackup() {
        if (activity == null)
            return;

        if (state != 4) return;

        // With nothing counted, only the pending save is dropped; stored settings are left
        // untouched.
        if (backupCount == 0) {
            pendingSave = false;
            return;
        }

        backupCount = 0;
        pendingSave = false;
        backupStart = null;
        backupEnd = null;
        AppSettings.setBackupMidPoint(activity, new TargetPoint(0, 0, 0, "", 0));
        AppSettings.setBackupDestination(activity, new TargetPoint(0, 0, 0, "", 0));
    }

    public static void undoBackupPoint() {
        if (activity == null)
            return;

        // Only the midpoint is removed, in memory and in storage; the destination stays.
        backupCount--;
        backupStart = null;
        AppSettings.setBackupMidPoint(activity, new TargetPoint(0, 0, 0, "", 0));
    }

    public static TargetPoint loadBackupStart(Context context) {
        // Returns the stored destination point.
        return AppSettings.getBackupDestination(context);
    }

    public static TargetPoint loadBackupEnd(Context context) {
        // Returns the stored midpoint.
        return AppSettings.getBackupMidPoint(context);
    }

    public static int countBackupPoints(Context context) {
        // Loads only once; later calls return the cached count until persistBackup or
        // restoreBackup changes it. For example, a stored destination and midpoint give 2, and a
        // midpoint alone gives 0.
        if (backupCount < 0) {
            backupCount = 0;
            backupEnd = AppSettings.getBackupDestination(context);
            backupStart = AppSettings.getBackupMidPoint(context);
            if (backupEnd != null) {
                backupCount++;
                if (backupStart != null) backupCount++;
            }
        }
        return backupCount;
    }

    public static boolean isConfirmed() {
        return state == 3;
    }

    public static boolean advanceIfReady() {
        // Succeeds at most once per confirmation: state 2 becomes 3 and isConfirmed turns true.
        if (state == 2) {
            state++;
            return true;
        }
        return false;
    }

    public static void cancelCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.clear();
            // clear disposes the tick subscription. The composite is then disposed and nulled, so
            // startCountdown always begins from a fresh one.
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
    }

    public static void storeBackupPoints(TargetPoint startPoint, TargetPoint endPoint) {
        if (state != 4) return;
        TargetBackupHelper.backupStart = startPoint;
        TargetBackupHelper.backupEnd = endPoint;
        pendingSave = true;
    }

    public static void attachActivity(Activity activity) {
        if (TargetBackupHelper.activity == null)
            TargetBackupHelper.activity = activity;
        // Forces state 4 whatever dialog is showing. The activity is kept only if none is stored
        // yet.
        state = 4;
    }

    // Counts down on the confirm button and confirms automatically when the countdown ends.
    private static void startCountdown() {
        cancelCountdown();
        countdownSubscription = new CompositeDisposable();
        // Emits 0 to 6 one second apart, starting at once, then completes. Ticks are timed on the
        // IO scheduler and delivered on the main thread, where the button text is updated.
        Observable.intervalRange(0L, 7L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(SchedulerHolder.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownSubscription.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        updateCountdown(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    private void updateCountdown(Long seconds) {
                        // left is 6 minus the tick, so the label counts 6, 5 … 0 and completion
                        // follows the 0 tick.
                        int left = (int) (7 - 1 - seconds);
                        confirmDialog.getRightButton().setText("確定" + "(" + left + ")");
                    }

                    @Override
                    public void onComplete() {
                        // Completion acts like pressing confirm: it moves to state 2 and calls the
                        // goto callback. As there, neither happens once the activity is finishing,
                        // and the dialog is then left to close with the activity's window.
                        cancelCountdown();
                        if (activity.isFinishing()) return;
                        confirmDialog.getDialog().dismiss();
                        state = 2;
                        if (gotoCallback != null)
                            gotoCallback.onGoto();
                    }
                });
    }
}
