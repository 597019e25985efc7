/*
 * Tests the storage helpers under Robolectric: deleteDir runs on real files in a JUnit temporary
 * folder, the usage-stats check is driven through app-op modes and a granted permission, and
 * GetStorageSpace reads a volume and stats registered with the storage and stats shadows. The
 * temporary folder rule gives each test its own directory and deletes it afterwards.
 */
package com.rennerel.mobile.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.UUID;

/** Storage helpers. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The test application whose system services the shadows below configure.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deleteDirRemovesNestedFoldersAndFiles() throws Exception {
        File root = folder.newFolder("root");
        File file = new File(root, "a/b/c.txt");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        // A folder holding subfolders and a file is removed completely, and true reports it.
        assertTrue(Manager.deleteDir(root));
        assertFalse(root.exists());

        File single = folder.newFile("single.txt");
        // A plain file is deleted too; a second call on the now missing path returns false.
        assertTrue(Manager.deleteDir(single));
        assertFalse(Manager.deleteDir(single));
    }

    @Test
    public void usageStatsPermissionFollowsTheAppOpThenThePermission() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        int uid = Process.myUid();
        // The mode for this app's uid and package decides: ignored gives false, allowed gives
        // true.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(Manager.hasUsageStatsPermission(app));
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(Manager.hasUsageStatsPermission(app));

        // With the default mode the result depends on the PACKAGE_USAGE_STATS permission: false
        // before the grant, true after.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(Manager.hasUsageStatsPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        assertTrue(Manager.hasUsageStatsPermission(app));
    }

    @Test
    public void storageSpaceOfTheFirstVolumeAndThisApp() throws Exception {
        StorageManager storage = app.getSystemService(StorageManager.class);
        // The volume's directory is the temporary folder and its state "mounted"; its UUID, read
        // back from the built volume, keys both the byte counts and the app's stats.
        StorageVolume volume = new StorageVolumeBuilder(
                "primary", folder.getRoot(), "Internal storage", Process.myUserHandle(), "mounted").build();
        shadowOf(storage).addStorageVolume(volume);
        UUID uuid = UUID.fromString(volume.getUuid());
        StorageStatsManager statsManager = app.getSystemService(StorageStatsManager.class);
        // 100 free of 500 total, with code, cache and data sizes of 10, 20 and 30 below, so each
        // field of the result traces to one distinct source.
        shadowOf(statsManager).setStorageDeviceFreeAndTotalBytes(uuid, 100, 500);
        StorageStats stats = new StorageStats();
        stats.codeBytes = 10;
        stats.cacheBytes = 20;
        stats.dataBytes = 30;
        shadowOf(statsManager).addStorageStats(uuid, app.getPackageName(), Process.myUserHandle(), stats);

        Manager.Storage space = Manager.GetStorageSpace(app);
        assertEquals(100, space.FreeBytes);
        assertEquals(500, space.TotalBytes);
        // The description joins the UUID, the volume label and its state with " : ".
        assertEquals(uuid + " : Internal storage : mounted", space.Description);
        assertEquals(app.getPackageName(), space.AppName);
        assertEquals(10, space.AppBytes);
        assertEquals(20, space.CacheBytes);
        assertEquals(30, space.DataBytes);

        // The stats service is there from Android 8.0 (API 26).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        // At that lowest level the same volume still reports 100 free bytes.
        assertEquals(100, Manager.GetStorageSpace(app).FreeBytes);
    }
}
