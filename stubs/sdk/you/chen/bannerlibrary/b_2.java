// Stand-in for you.chen.bannerlibrary's page view holder (kept under its obfuscated name b_2;
// the banner library has no served artifact).
package you.chen.bannerlibrary;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {
    public b_2(View itemView) {
        super(itemView);
    }
}
