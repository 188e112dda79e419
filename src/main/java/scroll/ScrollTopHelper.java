package scroll;

import android.view.View;

/**
 * Makes a tap on a page's header scroll the page's list back to the top.
 */
public class ScrollTopHelper {

    public void bind(View header, final Runnable scrollTop) {
        if (header == null || scrollTop == null) {
            return;
        }
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollTop.run();
            }
        });
    }
}
