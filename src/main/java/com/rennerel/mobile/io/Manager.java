/*
 * Storage helpers for the app: clearing its cache directory, checking the usage-stats app op, and
 * reading volume and per-package sizes into a Storage holder. deleteCache hands the cache
 * directory to the recursive deleteDir, which deletes children depth-first before their parent.
 * GetStorageSpace asks StorageManager for the volume list, then fills the holder through
 * StorageStatsManager, using only the first volume. The methods are static and share no state, so
 * they can be called in any order.
 */
package com.rennerel.mobile.io;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class Manager {

    /**
     * Holder filled by GetStorageSpace. Sizes are in bytes. When no volume is listed, the numbers
     * stay 0 and the strings stay empty.
     */
    public static class Storage {
        public long FreeBytes;
        public long TotalBytes;
        public String Description;
        public String AppName;
        public long AppBytes;
        public long CacheBytes;
        public long DataBytes;

        public Storage() {
            FreeBytes = 0;
            TotalBytes = 0;
            Description = "";
            AppName = "";

            AppBytes = 0;
            CacheBytes = 0;
            DataBytes = 0;
        }
    }

    public static void deleteCache(Context context) throws Exception {
        File dir = context.getCacheDir();
        deleteDir(dir);
    }

    /**
     * Returns true only when dir and everything under it were deleted. It recurses into each child
     * first, because File.delete cannot remove a directory that is not empty. It stops at the
     * first child that fails, which leaves later siblings and dir itself in place. A null dir, or
     * a path that is neither a directory nor a file (for example, a missing one), gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Checks the GET_USAGE_STATS app op for this process's uid and package name.
     */
    public static boolean hasUsageStatsPermission(Context context) {

        AppOpsManager appOps;
        int mode;

        appOps = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
        mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        // MODE_DEFAULT means the op falls back to the ordinary permission check, so
        // PACKAGE_USAGE_STATS decides. Any other mode gives true only for MODE_ALLOWED, so
        // MODE_IGNORED and MODE_ERRORED give false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return (context.checkCallingOrSelfPermission(
                    android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            return (mode == AppOpsManager.MODE_ALLOWED);
        }

    }

    /**
     * Returns defaults untouched if StorageManager lists no volumes. Otherwise it fills every
     * field from the first volume. NameNotFoundException from the package query propagates to the
     * caller.
     */
    public static Storage GetStorageSpace(Context context) throws IOException, PackageManager.NameNotFoundException {
        Storage storage = new Storage();

        StorageStatsManager stats_manager = null;

        // StorageStatsManager is assigned only on API level O and above; the loop below
        // dereferences stats_manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stats_manager = (StorageStatsManager)context.getSystemService(Context.STORAGE_STATS_SERVICE);
        }


        String packageName  = context.getPackageName();
        StorageManager storage_manager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumes = storage_manager.getStorageVolumes();
        UserHandle appUser = android.os.Process.myUserHandle();

        // Only the first storage volume is reported.
        for (StorageVolume volume : volumes) {
            String uuid = volume.getUuid();

            UUID volumeUUID;
            // A null UUID marks the primary shared volume, which StorageStatsManager addresses
            // through StorageManager.UUID_DEFAULT.
            if (uuid == null) {
                volumeUUID = StorageManager.UUID_DEFAULT;
            } else {
                volumeUUID = UUID.fromString(uuid);
            }

            // Produces "<uuid> : <description> : <state>", with the three parts joined by " : ",
            // for example a volume's UUID, its user-visible label and a state such as mounted.
            storage.Description = volumeUUID + " : " + volume.getDescription(context) + " : " + volume.getState();
            storage.FreeBytes = stats_manager.getFreeBytes(volumeUUID);
            storage.TotalBytes = stats_manager.getTotalBytes(volumeUUID);

            storage.AppName = packageName;

            // AppName records this app's package, the one queried. The query throws
            // NameNotFoundException if no such package exists for appUser.
            StorageStats storage_stats = stats_manager.queryStatsForPackage(volumeUUID, packageName, appUser);
            // These are the package's byte counts on that volume as StorageStats reports them;
            // CacheBytes is also counted inside DataBytes, so adding all three counts the cache
            // twice.
            storage.AppBytes = storage_stats.getAppBytes();
            storage.CacheBytes = storage_stats.getCacheBytes();
            storage.DataBytes = storage_stats.getDataBytes();

            break;
        }

        return storage;
    }
}
