// Stand-in for you.chen.bannerlibrary's page adapter (kept under its obfuscated name a_2):
// d() gives the page count, h() binds a page.
package you.chen.bannerlibrary;

import androidx.recyclerview.widget.RecyclerView;

public abstract class a_2<VH extends b_2> extends RecyclerView.Adapter<VH> {

    public abstract int d();

    public abstract void h(VH holder, int position);

    @Override
    public int getItemCount() {
        return d();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        h(holder, position);
    }
}
