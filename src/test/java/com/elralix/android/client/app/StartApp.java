package com.elralix.android.client.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.core.PrefsStore;

import com.elralix.android.client.app.api.user.UserAuthRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way its host does and shows its first screen: prints the texts on it and
 * writes a picture of it to target/screen.png. With -Dsession=HASH, or -Dlogin=NAME:PASSWORD
 * (signed in against the stand-in server), it starts signed in. Run by the README's start
 * command; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        String session = System.getProperty("session");
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            String[] parts = login.split(":", 2);
            session = host.engine.execute(new UserAuthRequest(parts[0], parts[1], null)).result.hash;
        }
        if (session != null && !session.isEmpty()) {
            new PrefsStore(RuntimeEnvironment.getApplication()).setSessionHash(session);
        }

        Activity screen = host.launch();
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.texts(decor)) {
            System.out.println("  " + text);
        }

        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        host.engine.stop();
    }
}
