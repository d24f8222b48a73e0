package net.britenor.word_jumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.properties.SdkProperties;

import io.realm.Realm;

import net.britenor.word_jumble.controller.LevelActivity;
import net.britenor.word_jumble.controller.PackActivity;
import net.britenor.word_jumble.controller.SectionActivity;
import net.britenor.word_jumble.model.LevelRealm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the tests do on the screens, as a player would. */
final class Screens {

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the ad stand-in load its ads, as it does a moment after initialize. */
    static void adsLoad() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The ad stand-in's state lives in static fields, which outlast a test: each test starts it afresh. */
    static void resetAds() throws ReflectiveOperationException {
        for (Field field : new Field[] {SdkProperties.class.getDeclaredField("initialized"),
                UnityAds.class.getDeclaredField("ready"), UnityAds.class.getDeclaredField("listener")}) {
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** The screen is left for another and then comes back. */
    static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().resume();
        idle();
    }

    static PackActivity launch() {
        PackActivity activity = Robolectric.buildActivity(PackActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the pack at the given position on the pack screen, which imports its levels the first time. */
    static ActivityController<SectionActivity> pack(PackActivity packs, int position) {
        row(packs, R.id.packRecyclerView, position).itemView.performClick();
        return follow(packs, SectionActivity.class);
    }

    /** Opens the given level of a pack as the level list does. */
    static ActivityController<LevelActivity> open(int levelNum, int packId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)
                .putExtra("levellist", levelNum).putExtra("levellist_pack_id", packId);
        ActivityController<LevelActivity> controller = Robolectric.buildActivity(LevelActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Starts the activity that {@code from} started last and checks that it is of the given class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    /** Up is handled and leads to the parent, which is singleTop so that it comes back as it was. */
    static void assertUp(AppCompatActivity from, Class<?> parent) throws Exception {
        assertTrue(shadowOf(from).clickMenuItem(android.R.id.home));
        assertEquals(parent.getName(), from.getSupportParentActivityIntent().getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                from.getPackageManager().getActivityInfo(new ComponentName(from, parent), 0).launchMode);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("net.britenor.word_jumble.prefs", 0);
    }

    static LevelRealm level(int packId, int levelNum) {
        return Realm.getDefaultInstance().where(LevelRealm.class).equalTo("packId", packId).equalTo("levelNum", levelNum).findFirst();
    }

    static void solve(int packId, int... levelNums) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(r -> {
            for (int levelNum : levelNums) {
                r.where(LevelRealm.class).equalTo("packId", packId).equalTo("levelNum", levelNum).findFirst().setAnswerState(true);
            }
        }, () -> { }, error -> { });
        realm.close();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position);
    }

    static String rowTitle(Activity activity, int listId, int position) {
        return ((TextView) row(activity, listId, position).itemView.findViewById(R.id.baseTitle)).getText().toString();
    }

    /** The letter button or answer slot of the given tag (slots 1 to 14, letters 15 to 28). */
    static Button button(Activity activity, int tag) {
        return activity.getWindow().getDecorView().findViewWithTag(String.valueOf(tag));
    }

    /** Taps, for each letter of the word, the first letter button that shows it. */
    static void type(Activity activity, String word) {
        for (char letter : word.replace("-", "").toCharArray()) {
            for (int tag = 15; tag <= 28; tag++) {
                Button button = button(activity, tag);
                if (button.isEnabled() && button.getText().toString().equals(String.valueOf(letter))) {
                    button.performClick();
                    break;
                }
            }
        }
        idle();
    }

    static String dialogTitle() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? ((MaterialDialog) latest).getTitleView().getText().toString() : null;
    }

    static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        idle();
    }
}
