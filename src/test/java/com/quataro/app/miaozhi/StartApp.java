package com.quataro.app.miaozhi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quataro.app.miaozhi.view.HomeAct;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): starts the app as the launcher does, agrees to
 * the policy as a first-time user, waits for the home screen's data, then writes target/start-screen.png
 * and prints the texts the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        HomeAct home = StartTest.startAndAgree();
        settle();
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + home.getClass().getSimpleName() + " -> target/start-screen.png");
        for (String text : texts(screen)) System.out.println("  " + text);
    }
}
