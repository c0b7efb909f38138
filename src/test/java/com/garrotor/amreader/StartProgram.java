/*
 * Starts the app through AppTestSupport.startApp and lets three seconds of main-thread work run so
 * the first screen can fill. It then walks the window's view tree and prints every visible,
 * non-empty text, indented two more spaces for each level of nesting.
 */
package com.garrotor.amreader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command (`mvn -B test -Dtest=StartProgram`). Starts the stand-in
 * server and HomeActivity, then prints the texts the first screen shows. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram extends AppTestSupport {

    @Test
    public void start() {
        HomeActivity home = startApp();
        idleFor(3000);
        System.out.println("==== first screen ====");
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts inside a hidden
        // or gone container are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
