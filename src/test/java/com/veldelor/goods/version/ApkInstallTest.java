package com.veldelor.goods.version;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldelor.goods.localfile.cache.CachePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A downloaded update is handed to the system installer through the app's own file provider. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallTest {

    @Test
    public void downloadedApkGoesToInstallerAsContentUri() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(CachePaths.INSTANCE.getDownloadDir(), "update.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }

        new VersionApkDownloadCallback().onDownloaded(apk.getPath());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals("content", started.getData().getScheme());
        assertEquals("com.veldelor.goods.apkFileProvider", started.getData().getAuthority());
    }
}
