/*
 * Drives one Robolectric run of the main screen with native graphics and dumps what it shows.
 * Stub.launch brings MainActivity up against the stub server, an optional word is typed, and
 * looper time and real time advance together so server answers can land. The visible text, any
 * open dialogs, the latest toast and a PNG of the decor view are then written out.
 */
package fi.obtelin.kamu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start, run by the README's start command: the host's part only. It starts the stub
 * server, launches MainActivity as the launcher does, types the word given as -Dsearch=WORD when
 * there is one, then prints what the screen shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException, InterruptedException {
        MainActivity activity = Stub.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        String word = System.getProperty("search");
        if (word != null) {
            ((EditText) activity.findViewById(R.id.activity_main_search)).setText(word);
        }
        // 100 rounds of 20 ms of looper time plus 20 ms of sleep, about 2 s; unlike Stub.await
        // there is no condition, so the full time always passes.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        System.out.println("== Screen ==");
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog ==");
                print(dialog.getWindow().getDecorView());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== Toast ==\n" + ShadowToast.getTextOfLatestToast());
        }

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has zero width or height, so this needs a
        // laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/screenshot.png ==");
    }

    private static void print(View view) {
        // Hidden views are skipped along with their whole subtree, so the hidden list is not
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText is a TextView, so an empty search field prints its hint in brackets.
            System.out.println(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
