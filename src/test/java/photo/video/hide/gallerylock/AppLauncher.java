/*
 * Robolectric test that finds the launcher activity by reading the manifest, starts it through its
 * full lifecycle, and lays its window out at 1080x1920. It then draws the window into a bitmap and
 * saves it as a PNG named after the activity class. Nothing is asserted, so the test fails only
 * through an exception: no launcher activity, a lifecycle error, or a file that cannot be written.
 */
package photo.video.hide.gallerylock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** Starts the app the way a phone's launcher does and saves a PNG of its screen under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * The manifest path is relative to the working directory, so the test must run from the module
     * root.
     */
    static String launcherActivity() throws Exception {
        // The default factory is not namespace-aware, which is why attributes are looked up by the
        // literal qualified name "android:name".
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                // The first activity in document order that carries the LAUNCHER category wins.
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    String name = activity.getAttribute("android:name");
                    // A relative name such as ".CalculatorActivity" gets the package prefix, and a
                    // fully qualified name passes through unchanged.
                    return name.startsWith(".") ? "photo.video.hide.gallerylock" + name : name;
                }
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    @Test
    public void launch() throws Exception {
        keystore.AndroidKeyStoreProvider.install();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcherActivity());
        // setup() drives create, start, postCreate, resume and visible, so the screen is in its
        // first resumed state.
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out by hand gives the decor view a real 1080x1920 size, which draw
        // needs in order to paint anything.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + cls.getSimpleName() + ".png");
        // Creates target/screenshots if it is missing; FileOutputStream overwrites the PNG from
        // any earlier run.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
