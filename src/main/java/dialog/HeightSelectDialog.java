package dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/** Lets the user pick a height (cm) from the list the server sent. */
public class HeightSelectDialog {
    private final AlertDialog dialog;
    private HeightSelectListener listener;

    public interface HeightSelectListener {
        void onHeightSelected(String height);
    }

    public HeightSelectDialog(Context context, final List<String> heightList) {
        String[] items = new String[heightList == null ? 0 : heightList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = heightList.get(i) + "cm";
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> {
                    if (listener != null) {
                        listener.onHeightSelected(heightList.get(which));
                    }
                })
                .create();
    }

    public void setOnListener(HeightSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
