// Stand-in for Luban's compress listener (top.zibin:Luban, not in any registry). Written from the
// app's calls only: start, then success with the compressed file or an error, each with the index
// of the source in the load list.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(int index, File file);

    void onError(int index, Throwable e);
}
