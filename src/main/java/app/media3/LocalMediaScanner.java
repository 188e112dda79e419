/*
 * Scans one directory, not its subdirectories, and turns each regular file that passes the picker
 * configuration's filters into a LocalMedia item. loadMediaList reads the shared configuration
 * from f_2.c().d(), gets each file's MIME type, filters by mode, MIME list and duration, then
 * fills the item. loadMediaFolder wraps that list in a LocalMediaFolder whose summary fields come
 * from the list's first element after p_2.f has run on it. A null or empty path gives null from
 * both methods.
 */
package app.media3;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import g6.c_2;
import g6.d_2;
import g6.e_2;
import g6.f_2;
import k6.b_2;

import java.io.File;
import java.io.FileFilter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import v6.j_2;
import v6.m_2;
import v6.p_2;
import v6.t_2;

public final class LocalMediaScanner {

    public static LocalMediaFolder loadMediaFolder(Context context, String dirPath) {
        ArrayList<LocalMedia> list = loadMediaList(context, dirPath);
        // A null list (empty path) and an empty scan both yield null rather than an empty folder.
        if(list!=null && list.size()>0){
            // p_2.f runs before get(0), so any reordering it does decides which item supplies the
            // folder's fields; the count still comes from the full list.
            p_2.f(list);
            LocalMedia item = list.get(0);
            LocalMediaFolder folder = new LocalMediaFolder();
            folder.o(item.u());
            folder.m(item.w());
            folder.n(item.r());
            folder.j(item.e());
            folder.p(list.size());
            folder.l(list);
            return folder;
        }
        return null;
    }

    public static ArrayList<LocalMedia> loadMediaList(Context context, String dirPath) {
        if(TextUtils.isEmpty(dirPath)){return null;}
        ArrayList<LocalMedia> result =  new ArrayList<>();
        File folder = new File(dirPath);
        // A missing directory gives an empty list, unlike an empty path, which gives null.
        if(!folder.exists()){return result;}
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.isDirectory();
            }
        });
        // listFiles returns null when the path is not a directory or cannot be read.
        if(files==null){return result;}
        e_2 config = f_2.c().d();
        MessageDigest digest = null;
        try {
            // One MessageDigest serves the whole loop, and digest() resets it after each file, so
            // every id hashes only that file's path. If MD5 is unavailable, ids fall back to
            // modification seconds.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        for(File f: files){
            String mimeType = j_2.i(f.getAbsolutePath());
            // At most one of the three mode branches applies, and none does for any other value of
            // config.a. Within a branch, a non-empty list R, S or T acts as an allow-list of MIME
            // types, while a null or empty list lets through every type the c_2 check accepts.
            if(config.a == d_2.c()){
                if(!c_2.j(mimeType)){continue;}
                if(config.R!=null && config.R.size()>0 && !config.R.contains(mimeType)){continue;}
            }else if(config.a == d_2.d()){
                if(!c_2.k(mimeType)){continue;}
                if(config.S!=null && config.S.size()>0 && !config.S.contains(mimeType)){continue;}
            }else if(config.a == d_2.b()){
                if(!c_2.e(mimeType)){continue;}
                if(config.T!=null && config.T.size()>0 && !config.T.contains(mimeType)){continue;}
            }
            if(!config.E && c_2.g(mimeType)){continue;}
            String absolutePath = f.getAbsolutePath();
            long size = f.length();
            // Zero-length files are skipped, as are entries whose length cannot be read, since
            // length() then returns 0.
            if(size<=0){continue;}
            long id;
            if(digest!=null){
                digest.update(absolutePath.getBytes());
                // Signum 1 makes the 128-bit hash non-negative, but longValue keeps only its low
                // 64 bits, so the id can still be negative.
                BigInteger bigInteger = new BigInteger(1, digest.digest());
                id = bigInteger.longValue();
            }else{
                id = f.lastModified()/1000;
            }
            long bucketId = t_2.e(folder.getName().hashCode());
            // lastModified is in milliseconds, and dividing by 1000 gives whole seconds; for
            // example, 1500 ms becomes 1.
            long lastModified = f.lastModified()/1000;
            int width = 0;
            int height = 0;
            long duration = 0;
            if(c_2.k(mimeType)) {
                b_2 imageExtraInfo = j_2.l(context, absolutePath);
                width = imageExtraInfo.c();
                height = imageExtraInfo.b();
                duration = imageExtraInfo.a();
            } else if(c_2.e(mimeType)){
                b_2 videoExtraInfo = j_2.d(context, absolutePath);
                width = videoExtraInfo.c();
                height = videoExtraInfo.b();
                duration = videoExtraInfo.a();
            } else {
                b_2 audioExtraInfo = j_2.f(context, absolutePath);
                width = audioExtraInfo.c();
                height = audioExtraInfo.b();
                duration = 0;
            }
            if(c_2.k(mimeType) || c_2.e(mimeType)){
                if (config.r > 0 && duration < config.r) {
                    continue;
                }
                // && binds tighter than ||, so this reads (q > 0 && duration > q) || duration ==
                // 0. With r = 0 and q = 10000, durations 0 and 12000 are dropped and 5000 is kept.
                // Only the two types in the enclosing check reach this filter.
                if (config.q > 0 && duration > config.q || duration == 0) {
                    continue;
                }
            }
            LocalMedia localMedia = LocalMedia.a();
            localMedia.q0(id);
            localMedia.y0(absolutePath);
            localMedia.A0(absolutePath);
            localMedia.m0(f.getName());
            localMedia.x0(folder.getName());
            localMedia.j0(duration);
            localMedia.W(config.a);
            localMedia.s0(mimeType);
            localMedia.F0(width);
            localMedia.p0(height);
            localMedia.C0(size);
            localMedia.T(bucketId);
            localMedia.i0(lastModified);
            localMedia.B0(m_2.f()?absolutePath:null);
            result.add(localMedia);
        }
        return result;
    }


}
