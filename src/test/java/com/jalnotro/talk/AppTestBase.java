package com.jalnotro.talk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * Starts the app as the launcher does and follows the activities it starts (the UI job tests).
 */
public abstract class AppTestBase extends ServerTestBase {

    /** Launches the launcher activity, follows what it starts; returns the screen the user ends on. */
    protected Activity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        return follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Builds the activity the app started last (and what that one starts in turn); null if none. */
    protected Activity followNext() {
        return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Drives the lifecycle of the activity follow() built last. */
    protected ActivityController<? extends Activity> controller;

    protected Activity follow(Intent intent) {
        Activity activity = null;
        while (intent != null) {
            try {
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                activity = controller.get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out and returns the row at the adapter position. */
    protected static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's options button and picks the menu item, as the row's popup menu does. */
    protected static void pickOption(View list, int position, int itemId) {
        View row = row(list, position);
        row.findViewById(R.id.moreOptions).performClick();
        PopupMenu menu = new PopupMenu(row.getContext(), row);
        menu.inflate(R.menu.thread_options);
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        ((PopupMenu.OnMenuItemClickListener) holder).onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /** A user's drag that reaches the end of the list. */
    protected static void dragToEnd(View list) throws Exception {
        RecyclerView recycler = (RecyclerView) list;
        row(list, 0);
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(recycler, RecyclerView.SCROLL_STATE_DRAGGING);
        recycler.scrollBy(0, 1_000_000);
        state.invoke(recycler, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The positive button of the dialog on screen. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
